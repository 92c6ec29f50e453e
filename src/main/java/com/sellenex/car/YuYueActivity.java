/*
 * Shows a fixed reservation layout, and onfinsh, with the signature of an XML onClick handler,
 * closes it.
 */
package com.sellenex.car;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.meilin.R;

/**
 * 预约页面
 */
public class YuYueActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_yue);
    }

    public void onfinsh(View view) {
        finish();
    }
}
