/*
 * Coupon screen whose only action, tapping the querenchuzu view, opens CarYouHuiShiXiaoActivity;
 * onfinsh closes the screen.
 */
package com.sellenex.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.meilin.R;

/**
 * 车辆优惠券页面
 */
public class CarYouHuiQuan extends AppCompatActivity implements View.OnClickListener {


    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_car_you_hui_quan);
        findViewById(R.id.querenchuzu).setOnClickListener(this);
    }

    /**
     * Takes a View to match the signature Android requires for click handlers named in layout XML.
     */
    public void onfinsh(View view) {
        finish();
    }

    /**
     * 跳转页面
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.querenchuzu) {
            // mContext is this activity, saved in onCreate.
            Intent intent = new Intent(mContext, CarYouHuiShiXiaoActivity.class);
            startActivity(intent);
        }
    }
}
