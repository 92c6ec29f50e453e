/*
 * Shows the activity_shop layout, with the title view padded down by the status bar height so its
 * content sits below the bar, and a back button that calls onBackPressed.
 */
package com.sellenex.discovery.shopping;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.meilin.R;
import com.sellenex.util.StatusBarCompat;

public class ShopActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop);

        StatusBarCompat.compat(ShopActivity.this);
        // The height is read after compat so the top padding matches the bar.
        int statusHeight = StatusBarCompat.getStatusBarHeight(ShopActivity.this);
        //设置内边距，撑开状态栏高度
        findViewById(androidx.media.R.id.title).setPadding(0, statusHeight, 0, 0);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
