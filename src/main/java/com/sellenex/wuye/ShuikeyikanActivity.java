/*
 * Lets the user pick the vote's visibility with a radio group and hands the choice back to the
 * caller. onCreate preselects the button that matches the stored value. The ok button both saves
 * the new value and returns it with RESULT_OK, so the next visit starts from the last choice.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;

/**
 * 谁可以看: who may see the vote being published: "0" everyone, "1" only me, "2" my community.
 * The choice is kept (SharedPreUtils "toupiao_who_see") and returned as "moshi".
 */
public class ShuikeyikanActivity extends Activity implements View.OnClickListener {

    public static final String KEY = "toupiao_who_see";

    private RadioGroup mGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuikeyikan_activity);
        mGroup = (RadioGroup) findViewById(R.id.shuikeyikan_group);
        String current = SharedPreUtils.getString(KEY, "0", this);
        // Any stored value other than "1" or "2" checks the public button, so a missing or unknown
        // preference shows as everyone.
        mGroup.check(current.equals("1") ? R.id.shuikeyikan_private
                : current.equals("2") ? R.id.shuikeyikan_community : R.id.shuikeyikan_public);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.shuikeyikan_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                // Back finishes without setResult, so the caller gets RESULT_CANCELED and the
                // stored choice is left as it was.
                break;
            case R.id.shuikeyikan_ok:
                int checked = mGroup.getCheckedRadioButtonId();
                // No checked button (id -1) and the public button both map to "0".
                String choice = checked == R.id.shuikeyikan_private ? "1"
                        : checked == R.id.shuikeyikan_community ? "2" : "0";
                SharedPreUtils.putString(KEY, choice, this);
                setResult(RESULT_OK, new Intent().putExtra("moshi", choice));
                finish();
                break;
        }
    }
}
