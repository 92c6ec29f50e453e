/*
 * Menu screen whose single click listener dispatches by view id: the back control finishes it and
 * each of six rows starts its own activity with a plain intent and no extras. This screen stays
 * beneath the started activity, so returning from it lands here.
 */
package com.sellenex.my.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellenex.meilin.R;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhuActivity;
import com.sellenex.yunchart.ovactivity.LianXiRenActivity;
import com.sellenex.yunchart.ovactivity.LookMeActivity;
import com.sellenex.yunchart.ovactivity.NewLinActivity;
import com.sellenex.yunchart.ovactivity.SearchActivity;

/**
 * 我的邻友: the way into the user's neighbours: friends, friend requests, following / fans, new
 * neighbours, who viewed me, and finding a neighbour.
 */
public class Friends extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_main_friends);
        // Every row registers this activity as its listener; a row left out of these calls does
        // nothing when tapped.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.friends_lianxiren).setOnClickListener(this);
        findViewById(R.id.friends_request).setOnClickListener(this);
        findViewById(R.id.friends_guanzhu).setOnClickListener(this);
        findViewById(R.id.friends_new).setOnClickListener(this);
        findViewById(R.id.friends_lookme).setOnClickListener(this);
        findViewById(R.id.friends_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not matched by a case are ignored, so a new row needs both a registration above and
        // a case here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.friends_lianxiren:
                startActivity(new Intent(this, LianXiRenActivity.class));
                break;
            case R.id.friends_request:
                startActivity(new Intent(this, FriRequestActivity.class));
                break;
            case R.id.friends_guanzhu:
                startActivity(new Intent(this, GuanZhuActivity.class));
                break;
            case R.id.friends_new:
                startActivity(new Intent(this, NewLinActivity.class));
                break;
            case R.id.friends_lookme:
                startActivity(new Intent(this, LookMeActivity.class));
                break;
            case R.id.friends_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }
}
