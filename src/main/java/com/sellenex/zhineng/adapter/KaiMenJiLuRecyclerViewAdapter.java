/*
 * Binds door-opening records (KMJiLu) into kaimenjilu rows of a RecyclerView. Each bind first
 * picks one of two marker images by row position. It then fills the door name, result, time and
 * open method from the record, skipping any field whose value is empty and skipping the whole
 * record when it is null. The adapter keeps the caller's list by reference and has a single view
 * type.
 */
package com.sellenex.zhineng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.zhineng.bean.KMJiLu;

import java.util.List;

/**
 * 开门记录RecyclerView适配器
 */
public class KaiMenJiLuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private List<KMJiLu> mList;

    public KaiMenJiLuRecyclerViewAdapter(Context context, List<KMJiLu> KMJiLus) {
        this.mContext = context;
        this.mList = KMJiLus;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.kaimenjilu, parent, false);
        return new ViewHolderTwo(inflate);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderTwo viewholder2 = (ViewHolderTwo) holder;
        // Only the first row shows mZhanshi1, and every other row shows mZhanshi2. Both
        // visibilities are set on each bind, so a holder recycled from row 0 to row 3 does not
        // keep the first-row marker.
        if(position==0) {
            viewholder2.mZhanshi1.setVisibility(View.VISIBLE);
            viewholder2.mZhanshi2.setVisibility(View.GONE);
        }else{
            viewholder2.mZhanshi1.setVisibility(View.GONE);
            viewholder2.mZhanshi2.setVisibility(View.VISIBLE);
        }
        KMJiLu kmJiLu = mList.get(position);
        // A null entry still gets its marker set above, but its text and status image stay as the
        // holder last had them.
        if (kmJiLu != null) {
            // 门禁名称
            String door_eq_name = kmJiLu.getDoor_eq_name();
            if (!TextUtils.isEmpty(door_eq_name)) {
                viewholder2.mTv_menName.setText(door_eq_name);
            }

            //设置状态
            String is_success = kmJiLu.getIs_success();
            if (!TextUtils.isEmpty(is_success)) {
                // Any non-empty value other than "Y" counts as not successful; for example, "N"
                // and "y" both show 未成功 with icon_2x54.
                if (is_success.equals("Y")) {
                    viewholder2.mTv_zhuangtai.setText("成功");
                    viewholder2.mImageView.setImageResource(R.drawable.icon_2x53);
                } else {
                    viewholder2.mTv_zhuangtai.setText("未成功");
                    viewholder2.mImageView.setImageResource(R.drawable.icon_2x54);
                }
            }

            //设置时间
            String post_time = kmJiLu.getPost_time();
            if (!TextUtils.isEmpty(post_time)) {
                viewholder2.mTv_time.setText(post_time);
            }

            //设置开门方式
            String open_type = "";

            String link_type = kmJiLu.getLink_type();
            if (!TextUtils.isEmpty(link_type)) {

            }

            String open_type1 = kmJiLu.getOpen_type();
            if (!TextUtils.isEmpty(open_type1)) {
                // Maps the code to its label; for "SHAKE" the row shows "/摇一摇". Codes are
                // case-sensitive, so "qr" falls to default and nothing is shown.
                switch (open_type1) {
                    case "QR":
                        open_type = "二维码";
                        break;
                    case "SCAN":
                        open_type = "扫一扫";
                        break;
                    case "SHAKE":
                        open_type = "摇一摇";
                        break;
                    default:
                        break;
                }
            }
            if (!TextUtils.isEmpty(open_type)) {
                viewholder2.mTv_fangshi.setText("/" + open_type);
            }
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row's views, which are looked up once when the row is inflated.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final TextView mTv_menName;// 门房名称
        private final TextView mTv_time;//时间
        private final TextView mTv_fangshi;//方式
        private final TextView mTv_zhuangtai;//状态
        private final ImageView mImageView;
        private final ImageView mZhanshi1;
        private final ImageView mZhanshi2;

        public ViewHolderTwo(View inflate2) {
            super(inflate2);
            mZhanshi1=inflate2.findViewById(R.id.zhanshi1);
            mZhanshi2=inflate2.findViewById(R.id.zhanshi2);
            mTv_menName = inflate2.findViewById(R.id.tv_menName);
            mTv_time = inflate2.findViewById(R.id.tv_time);
            mTv_fangshi = inflate2.findViewById(R.id.tv_fangshi);
            mTv_zhuangtai = inflate2.findViewById(R.id.tv_zhuangtai);
            mImageView = inflate2.findViewById(R.id.img_zhuang);
        }
    }


}
