package com.sellenex.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.my.view.SimpleDraweeView;

/**
 * Row field holder. The fields are package-private so adapters in com.sellenex.adapter can fill them
 * directly.
 */
class ViewHolder {
    TextView tvProductName;         //获取  标题
    TextView tvVipPrice;          //获取  会员价
    TextView tvCount;           //获取  商品数量
    ImageView imgReduce;         //获取减号按钮
    ImageView imgAdd;         //获取加号按钮
    LinearLayout llySelect;    //获取   角标
    ImageView imgSelect;        //获取角标按钮
    TextView tvStandard;         //获取   规格标签
    SimpleDraweeView imageView;
    LinearLayout ll_Shang;
}
