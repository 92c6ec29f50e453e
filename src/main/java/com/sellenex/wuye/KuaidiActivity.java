/*
 * Shows the express delivery menu: three rows open the consignee, mailing and express-order
 * screens, and back closes this one. Only the mailing row passes data on, the community_id this
 * screen was opened with.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellenex.meilin.R;

public class KuaidiActivity extends Activity implements View.OnClickListener {

    private Activity context;
    private ImageView back;
    private LinearLayout llConsignee;
    private LinearLayout llSend;
    private LinearLayout llExpressOrder;

    //快递页面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kuaidi_activity);
        context = this;
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        llConsignee = (LinearLayout) findViewById(R.id.ll_consignee);
        llSend = (LinearLayout) findViewById(R.id.ll_Send);
        llExpressOrder = (LinearLayout) findViewById(R.id.ll_expressOrder);
        // back gets this listener here and again in setListener; both calls set the same listener,
        // so one click still runs onClick once.
        back.setOnClickListener(this);
        llConsignee.setOnClickListener(this);
        llSend.setOnClickListener(this);
        llExpressOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the send branch builds its intent in this variable, because it must add an extra
        // before starting.
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_consignee:
                // The consignee and express-order screens start with no extras.
                startActivity(new Intent(context, ConsigneeActivity.class));
                break;
            case R.id.ll_Send:
                intent = new Intent(context, ExpressMailActivity.class);
                // The community_id extra from the intent that opened this screen is passed on
                // unchanged; if it was absent, getStringExtra returns null and null is put.
                intent.putExtra("community_id",getIntent().getStringExtra("community_id"));
                startActivity(intent);
                break;
            case R.id.ll_expressOrder:
                startActivity(new Intent(context, ExpressOrderActivity.class));
                break;

        }


    }
}
