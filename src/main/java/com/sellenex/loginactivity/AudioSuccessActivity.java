package com.sellenex.loginactivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * End of a verification. Extra id: 1 the papers were sent for the property's review
 * (YezhuAuditActivity3), 2 verified by the owner's phone (IdYanZhengActivity), 3 verified by QR
 * or invite code (YezhuIdActivity, MipcaActivityCapture, SendCodeActivity). "Done" asks the home
 * page to reload the member's communities ("shaxinshouye") and closes.
 */
public class AudioSuccessActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_success_activity);
        int id = getIntent().getIntExtra("id", 3);
        TextView title = (TextView) findViewById(R.id.audio_title);
        TextView content = (TextView) findViewById(R.id.audio_content);
        if (id == 1) {
            title.setText("资料已提交");
            content.setText("物业审核通过后即完成认证，请耐心等待");
        } else {
            title.setText("认证成功");
            content.setText("您已通过认证，可以使用社区的全部功能");
        }
        View.OnClickListener done = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("shaxinshouye");
                sendBroadcast(intent, "com.sellenex.meilin.permission.MeiLinReceiver");
                finish();
            }
        };
        ((ImageView) findViewById(R.id.back)).setOnClickListener(done);
        ((Button) findViewById(R.id.audio_done)).setOnClickListener(done);
    }
}
