/*
 * Shows the activity_car_you_hui_shi_xiao layout with no logic except onfinsh, which closes the
 * screen.
 */
package com.sellenex.car;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.meilin.R;

public class CarYouHuiShiXiaoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_you_hui_shi_xiao);
    }

    public void onfinsh(View view) {
        finish();
    }
}
