/*
 * Shows the activity_chu_zu layout, keeps a reference to its querenchuzu text view, and closes
 * when onfinsh is called.
 */
package com.sellenex.car;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.meilin.R;

public class ChuZuActivity extends AppCompatActivity {

    private TextView mQueRenChuZu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chu_zu);
        // Must run after setContentView, because findViewById searches the inflated layout.
        initView();
    }

    private void initView() {
        mQueRenChuZu = (TextView) findViewById(R.id.querenchuzu);
    }

    public void onfinsh(View view) {
        finish();
    }
}
