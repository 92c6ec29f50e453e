package com.sellenex.wuye;

import android.os.Bundle;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * The house-lease board opened from the older home screen's third lease entry ("id" 3): the
 * same lists and publishing as HomeLeaseActivity, under its own title.
 */
public class HomeLeaseActivity2 extends HomeLeaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("id", 3) == 3) {
            ((TextView) findViewById(R.id.title_text)).setText("房屋租售");
        }
    }
}
