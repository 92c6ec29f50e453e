package com.sellenex.my.collection;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sellenex.meilin.R;

/**
 * Service order details, opened from any row of ServiceOrderMyOrder1 (the list passes no order, so
 * the screen shows its title and a back control only).
 */
public class ServiceOrderDeails extends Activity {

    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_centers_service_order_details);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
