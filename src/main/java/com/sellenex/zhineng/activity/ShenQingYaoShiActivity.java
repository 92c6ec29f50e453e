package com.sellenex.zhineng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.meilin.R;
import com.sellenex.zhineng.fragment.ApplyKeyFragment;

/**
 * Key application: hosts the application form (ApplyKeyFragment), which closes this screen and
 * opens the records once an application was sent; "申请记录" opens the records directly.
 */
public class ShenQingYaoShiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shenqing_yaoshi_activity);
        findViewById(R.id.sq_back).setOnClickListener(v -> finish());
        findViewById(R.id.sq_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShenQingYaoShiActivity.this, ShenQingJiLuActivity.class).putExtra("pos", "0"));
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sq_container, new ApplyKeyFragment())
                    .commit();
        }
    }
}
