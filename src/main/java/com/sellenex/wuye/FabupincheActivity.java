/*
 * Shows the publish-carpool screen. Back closes it, and pinche_text opens PinChebiduActivity.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sellenex.meilin.R;

public class FabupincheActivity extends Activity implements View.OnClickListener {

    private Context context;//上下文对象
    private ImageView back;//返回按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fabupinche_activity);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
    }


    private void init() {
        context = this;
        back = (ImageView) findViewById(R.id.back);
        // The listener is attached directly on lookup, since no field keeps this view.
        findViewById(R.id.pinche_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pinche_text:
                startActivity(new Intent(context, PinChebiduActivity.class));//拼车引导页
                break;
        }
    }
}
