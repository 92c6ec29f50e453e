/*
 * Shows the change-password screen with two actions: back finishes it, and confirm starts
 * RegistActivity.
 */
package com.sellenex.my.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.loginactivity.RegistActivity;
import com.sellenex.meilin.R;

/**
 * 修改密码
 */
public class ChangePassword extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView queren;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setup_change_password);
        initView();
        initLinear();
    }

    private void initView() {
        back = findViewById(R.id.back);
        queren = findViewById(R.id.queren);
    }


    private void initLinear() {
        back.setOnClickListener(this);
        queren.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.queren:
                // No input from this screen travels with the intent, which carries no extras.
                Intent intent = new Intent(this, RegistActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
