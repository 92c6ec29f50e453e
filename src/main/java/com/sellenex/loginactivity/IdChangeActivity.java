package com.sellenex.loginactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;

/**
 * Start of the owner verification (opened from the home page, the centre tab, the community
 * list and every feature that needs a verified room). The callers leave the community to verify
 * in prefs (VillageName, mycommunity_ids, isBack, verify_type); the member says who he is in the
 * room — owner, family member or tenant — and YezhuIdActivity takes that as title / owner_type.
 */
public class IdChangeActivity extends AppCompatActivity implements View.OnClickListener {


    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_change_activity);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.id_owner)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.id_family)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.id_tenant)).setOnClickListener(this);
        TextView village = (TextView) findViewById(R.id.id_village);
        TextView status = (TextView) findViewById(R.id.id_status);
        String name = SharedPreUtils.getString("VillageName", "", context);
        village.setText(name.isEmpty() ? "当前小区" : name);
        String verifyType = SharedPreUtils.getString("verify_type", "", context);
        if ("A".equals(verifyType)) {
            status.setText("认证资料审核中，也可以选择其他方式重新认证");
        } else {
            status.setText("尚未认证，请选择您的身份");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.id_owner:
                open("业主", "1");
                break;
            case R.id.id_family:
                open("家属", "2");
                break;
            case R.id.id_tenant:
                open("租客", "3");
                break;
        }
    }

    private void open(String title, String ownerType) {
        Intent intent = new Intent(context, YezhuIdActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("owner_type", ownerType);
        startActivity(intent);
        finish();
    }
}
