/*
 * Confirmation screen shown after a repair request. The back control closes it, and the confirm
 * control opens RepairsbillActivity1.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

public class RepairsSuccess extends Activity implements View.OnClickListener {

    private ImageView back;
    private TextView queding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repairs_success);
        initView();
        initListerner();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        queding = (TextView) findViewById(R.id.queding);
    }

    private void initListerner() {
        back.setOnClickListener(this);
        queding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back://返回
                finish();
                break;
            case R.id.queding://跳转到订单页面
                // This screen finishes after starting the bills screen, so pressing back there
                // skips this confirmation and returns to the screen beneath it.
                startActivity(new Intent(this, RepairsbillActivity1.class));
                finish();
                break;
        }
    }
}
