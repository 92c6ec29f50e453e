package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * 智能家居: the smart-home entry of the home grid. "tag" says whether the user's room in the
 * current community is verified; only then can the smart devices be set up (the devices
 * settings: door shortcut, shake to open, sound and vibration).
 */
public class ZhinengjiajuActivity extends Activity implements View.OnClickListener {

    private boolean mVerified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhinengjiaju_activity);
        mVerified = getIntent().getBooleanExtra("tag", false);
        TextView state = (TextView) findViewById(R.id.zhinengjiaju_state);
        View setting = findViewById(R.id.zhinengjiaju_setting);
        if (mVerified) {
            state.setText("已认证业主，可以使用本小区的智能设备");
        } else {
            state.setText("您在本小区尚未通过业主认证，认证后才能使用智能设备");
        }
        setting.setEnabled(mVerified);
        setting.setAlpha(mVerified ? 1f : 0.4f);
        setting.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.zhinengjiaju_setting:
                if (mVerified) {
                    startActivity(new Intent(this, ZhinengshebeiSettingActivity.class));
                }
                break;
        }
    }
}
