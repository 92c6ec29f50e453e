/*
 * Points-mall listing detail screen. Two text tabs swap highlight colours, the exchange button
 * opens GiftExchange, the info block opens IntegralMallProductDetails, and back closes the screen.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

//积分商城房源详情
public class IntegralMallShopDetail extends Activity implements View.OnClickListener{
    private ImageView back;
    private TextView shang,gui,duihuan;
    private LinearLayout info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_integral_mall_shop_detail);
        initView();
        initListerner();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        shang = (TextView)findViewById(R.id.shang);
        gui = (TextView)findViewById(R.id.gui);
        duihuan = (TextView)findViewById(R.id.duihuan);
        // The info block is found by androidx.media.R.id.info, and onClick matches the same
        // constant, so both must change together.
        info = (LinearLayout)findViewById(androidx.media.R.id.info);

    }

    /**
     * Must run after initView, since every listener target is a field that initView assigns.
     */
    private void initListerner() {
      back.setOnClickListener(this);
      shang.setOnClickListener(this);
      gui.setOnClickListener(this);
      duihuan.setOnClickListener(this);
      info.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // With two tabs, highlighting one in the meilin colour always resets the other to
            // black.
            case R.id.shang:
                shang.setTextColor(getResources().getColor(R.color.meilin));
                gui.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.gui:
                gui.setTextColor(getResources().getColor(R.color.meilin));
                shang.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.duihuan:
                startActivity(new Intent(IntegralMallShopDetail.this,GiftExchange.class));
                break;
            case androidx.media.R.id.info:
                startActivity(new Intent(IntegralMallShopDetail.this,IntegralMallProductDetails.class ));
                break;
            default:
                break;
        }
    }
}
