/*
 * Opens a screen that only shows the activity_search2 layout and adds no behaviour of its own.
 */
package com.sellenex.discovery.shopping.shangchengxiangqing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.meilin.R;

public class SearchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search2);
    }
}
