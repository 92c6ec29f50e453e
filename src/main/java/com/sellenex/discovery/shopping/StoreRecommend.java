/*
 * Shows a store manager's recommendation screen. Its labels open the store (Store) or its shop
 * details (StoreShopDetails), and it has a back button and a love image that switches between two
 * drawables on each tap.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

public class StoreRecommend extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView textview1, textview3;
    private ImageView love;
    boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_store_manager_recommended);
        init();
        // init must run first, because the listeners attach to the views it looks up.
        initLister();

    }

    private void initLister() {
        back.setOnClickListener(this);
        textview1.setOnClickListener(this);
        textview3.setOnClickListener(this);
        love.setOnClickListener(this);

    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        textview1 = (TextView) findViewById(R.id.textView1);
        textview3 = (TextView) findViewById(R.id.textView3);
        love = (ImageView) findViewById(R.id.love);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.textView1:
                // The store this screen was opened from (Store.sellerId) goes on as the sellerId
                // extra, which Store reads in its onCreate and onResume.
                startActivity(new Intent(this, Store.class).putExtra("sellerId", Store.sellerId));
                break;

            case R.id.textView3:
                startActivity(new Intent(this, StoreShopDetails.class));
                break;

            case R.id.love:
                // The first tap shows dj1x_135, the next shows gw1x_41, and so on. isChanged
                // records which one is showing and is not saved, so it goes back to false when the
                // activity is recreated.
                if (v == love) {

                    if (isChanged) {
                        love.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_41));
                    } else {
                        love.setImageDrawable(getResources().getDrawable(R.drawable.dj1x_135));
                    }

                    isChanged = !isChanged;
                }
                break;
        }

    }
}
