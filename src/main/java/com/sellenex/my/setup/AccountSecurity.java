/*
 * Shows the account-security menu, which has a back button, a password row and a gesture row. The
 * password row opens a confirmation dialog: cancel closes it, and confirm starts ChangePassword.
 * The gesture row starts LockLoginActivity directly.
 */
package com.sellenex.my.setup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.my.lock.main.LockLoginActivity;

public class AccountSecurity extends Activity implements View.OnClickListener {

    private ImageView back;
    private Context context;
    private LinearLayout xiumi;
    private LinearLayout shoushi;
    private Dialog selectDialog;
    private TextView quxiao;
    private TextView queding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setup_account_security);
        initView();
        initLinear();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        xiumi = (LinearLayout) findViewById(R.id.xiumi);
        shoushi = (LinearLayout) findViewById(R.id.shoushi);
    }

    private void initLinear() {
        back.setOnClickListener(this);
        xiumi.setOnClickListener(this);
        shoushi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.xiumi:
                // A new dialog is built on every tap, and selectDialog, quxiao and queding are
                // overwritten. The listeners read the selectDialog field, so they act on the
                // newest dialog.
                selectDialog = new Dialog(this, R.style.pn_dialog);
                // Being cancelable lets the back key and outside touches close the dialog without
                // either button.
                selectDialog.setCancelable(true);
                selectDialog.setContentView(R.layout.my_setup_change_password_popup);
                quxiao = (TextView) selectDialog.findViewById(R.id.quxiao);
                queding = (TextView) selectDialog.findViewById(R.id.queding);
                quxiao.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        selectDialog.dismiss();
                    }
                });
                queding.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Confirm opens ChangePassword without dismissing the dialog, so the
                        // dialog is still showing when the user returns here.
                        Intent intent11 = new Intent(selectDialog.getContext(), ChangePassword.class);
                        startActivity(intent11);
                    }
                });
                selectDialog.show();
                break;
            case R.id.shoushi:
                Intent intent = new Intent(this, LockLoginActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
