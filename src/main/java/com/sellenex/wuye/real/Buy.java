/*
 * Form screen with back and save actions and a pair of option rows, and no upload or description
 * steps. onCreate finds the views and then makes this activity the click handler for all four.
 */
package com.sellenex.wuye.real;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

public class Buy extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView baocun;
    private LinearLayout lear_geren;
    private ImageView img_geren;
    private LinearLayout lear_zhongjie;
    private ImageView img_zhongjie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_estate_buy);
        init();
        initOnclick();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        baocun = (TextView) findViewById(R.id.baocun);
        lear_geren = (LinearLayout) findViewById(R.id.lear_geren);
        img_geren = (ImageView) findViewById(R.id.img_geren);
        lear_zhongjie = (LinearLayout) findViewById(R.id.lear_zhongjie);
        img_zhongjie = (ImageView) findViewById(R.id.img_zhongjie);
    }

    private void initOnclick() {
        back.setOnClickListener(this);
        baocun.setOnClickListener(this);
        lear_geren.setOnClickListener(this);
        lear_zhongjie.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Save opens SelectPublicationCategory with a bare Intent and carries no data from
            // this screen.
            case R.id.baocun:
                Intent intent1 = new Intent(Buy.this, SelectPublicationCategory.class);
                startActivity(intent1);
                break;
            // The two rows act as one choice. The clicked row's image gets ios_11x_03 and the
            // other's ios_011x_03, so after a click each drawable appears once.
            case R.id.lear_geren:
                img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
                img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                break;
            case R.id.lear_zhongjie:
                img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
                img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                break;
            default:
                break;
        }
    }
}
