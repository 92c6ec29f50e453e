/*
 * Shows the forum's board menu and opens the post list for whichever board is tapped. onCreate
 * routes the back button and all six board views to onClick. onClick turns the tapped view's id
 * into a bbs_type string and passes it to the list screen as the "id" extra.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellenex.meilin.R;

/**
 * 社区论坛: the boards of the community forum; each opens ShequluntanListActivity on its
 * bbs_type ("0" all posts, 43 帮帮忙, 44 社区分享, 45 表扬信, 46 热点讨论, 47 社区活动).
 */
public class ShequluntanActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shequluntan_activity);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.shequluntan_all).setOnClickListener(this);
        findViewById(R.id.shequluntan_43).setOnClickListener(this);
        findViewById(R.id.shequluntan_44).setOnClickListener(this);
        findViewById(R.id.shequluntan_45).setOnClickListener(this);
        findViewById(R.id.shequluntan_46).setOnClickListener(this);
        findViewById(R.id.shequluntan_47).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String bbsType;
        switch (v.getId()) {
            case R.id.back:
                finish();
                return;
            case R.id.shequluntan_43:
                bbsType = "43";
                break;
            case R.id.shequluntan_44:
                bbsType = "44";
                break;
            case R.id.shequluntan_45:
                bbsType = "45";
                break;
            case R.id.shequluntan_46:
                bbsType = "46";
                break;
            case R.id.shequluntan_47:
                bbsType = "47";
                break;
            // Covers shequluntan_all, and any other view wired to this listener without its own
            // case, by asking for every post.
            default:
                bbsType = "0";
                break;
        }
        // Each tap starts a new list screen, and this menu stays on the back stack beneath it.
        startActivity(new Intent(this, ShequluntanListActivity.class).putExtra("id", bbsType));
    }
}
