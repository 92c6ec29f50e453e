/*
 * Shows the coupon won in the draw and lets the user share it. The coupon arrives as the
 * Parcelable bean extra, so initData must read it before setData fills in the amount and name;
 * setData does nothing when the extra is missing.
 */
package com.sellenex.my.choujiang.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.bean.HongBaoShareBean;
import com.sellenex.meilin.R;
import com.sellenex.util.SharePopwindows;

public class FenXiangChouActivity extends AppCompatActivity {

    private ImageView mBack;
    private TextView mTitle;
    private TextView mJine;
    private Context context;
    private HongBaoShareBean.ReturnDataBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fen_xiang_chou);
        context = this;
        initView();
        initData();
        setData();
        setListenr();
    }

    /**
     * Opens the share popup only when the title, intro, image and link are all non-empty;
     * otherwise the tap does nothing.
     */
    private void fenxiang(String mShare_title, String mShare_intro, String mShare_img, String mShare_url) {
        if(!TextUtils.isEmpty(mShare_title)&&!TextUtils.isEmpty(mShare_intro)&&!TextUtils.isEmpty(mShare_img)&&!TextUtils.isEmpty(mShare_url)){
            SharePopwindows.show(context,mShare_title,mShare_intro,mShare_img,mShare_url);
        }

    }

    private void setData() {
        if (mBean != null) {
            mJine.setText(mBean.getCoupon_amount());
            mTitle.setText(mBean.getCoupon_name());
        }
    }

    private void initData() {
        mBean = getIntent().getParcelableExtra("bean");
    }

    private void setListenr() {
        // Back only closes this screen; the draw screen then reloads its info on resume.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mJine = (TextView) findViewById(R.id.jine);
        mTitle = (TextView) findViewById(R.id.tilte);
        mBack = (ImageView) findViewById(R.id.back);
    }
    /**
     * Reads the four share fields from the bean's share coupon and passes them to fenxiang.
     */
    public void share(View view) {
        HongBaoShareBean.ReturnDataBean.ShareCouponBean share_coupon = mBean.getShare_coupon();
        String mShare_title = share_coupon.getShare_title();
        String mShare_intro = share_coupon.getShare_intro();
        String mShare_img = share_coupon.getShare_img();
        String mShare_url = share_coupon.getShare_url();
        fenxiang(mShare_title,mShare_intro,mShare_img,mShare_url);
    }
}
