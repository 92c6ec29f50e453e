/*
 * Shows a fixed, locally built list of eight bank entries, each a name and a drawable, in a
 * vertical RecyclerView, with a back button that closes the screen. onCreate runs initView,
 * initData, setOnClick and setData in that order: initView must create mBeanList and find the
 * views first, because initData hands that list to the adapter, and setData then fills it and
 * calls notifyDataSetChanged so the adapter redraws.
 */
package com.sellenex.yue;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellenex.meilin.R;
import com.sellenex.yue.adapter.YinHangKaRecyclerViewAdapter;
import com.sellenex.yue.bean.KaBean;

import java.util.ArrayList;
import java.util.List;

public class XuanZeYinHangKaActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView  mFinsh;
    private RecyclerView mList;
    private SwipeRefreshLayout mShuaXin;
    private LinearLayoutManager mManager;
    /**
     * Backing list given to mAdapter; created in initView and filled only by setData.
     */
    private List<KaBean> mBeanList;
    private YinHangKaRecyclerViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuan_ze_yin_hang_ka);
        initView();
        initData();
        setOnClick();
        setData();
    }

    private void setOnClick() {
        mFinsh.setOnClickListener(this);
    }

    /**
     * Adds the eight entries in display order, each KaBean getting a bank name and a drawable id
     * through setInt. The adapter was attached while the list was still empty, so without the
     * final notifyDataSetChanged it would not show them.
     */
    private void setData() {
        KaBean bean1=new KaBean();
        bean1.setName("中国工商银行");
        bean1.setInt(R.drawable.gongshang);
        mBeanList.add(bean1);
        KaBean bean2=new KaBean();
        bean2.setName("广发银行");
        bean2.setInt(R.drawable.guangfa);
        mBeanList.add(bean2);
        KaBean bean3=new KaBean();
        bean3.setName("招商银行");
        bean3.setInt(R.drawable.zhaoshang);
        mBeanList.add(bean3);
        KaBean bean4=new KaBean();
        bean4.setName("中国农业银行");
        bean4.setInt(R.drawable.nongye);
        mBeanList.add(bean4);
        KaBean bean5=new KaBean();
        bean5.setName("中国建设银行");
        bean5.setInt(R.drawable.jianshe);
        mBeanList.add(bean5);
        KaBean bean6=new KaBean();
        bean6.setName("中国银行");
        bean6.setInt(R.drawable.zhongguo);
        mBeanList.add(bean6);
        KaBean bean7=new KaBean();
        bean7.setName("中国交通银行");
        bean7.setInt(R.drawable.jiaotong);
        mBeanList.add(bean7);
        KaBean bean8=new KaBean();
        bean8.setName("浦发银行");
        bean8.setInt(R.drawable.pufa);
        mBeanList.add(bean8);
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // Vertical and not reversed, so the first entry added is shown at the top.
        mManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mList.setLayoutManager(mManager);
        mAdapter=new YinHangKaRecyclerViewAdapter(this,mBeanList);
        mList.setAdapter(mAdapter);

    }

    private void initView() {
        mBeanList=new ArrayList<>();
        mList = findViewById(R.id.lv_kalist);
        mShuaXin = findViewById(R.id.shuaxin);
        mFinsh = findViewById(R.id.back);
    }

    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener, so any other id falls through and
        // nothing happens.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
