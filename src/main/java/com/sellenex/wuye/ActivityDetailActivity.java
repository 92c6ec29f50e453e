/*
 * Shows a detail screen whose only behaviour is navigation. onCreate inflates the layout, then
 * init looks up the back image and the dad_next row, and only then does setListener register this
 * activity as their click handler, since the fields are null until init runs. Back closes the
 * screen, and the row opens PeopleDetails with an intent that carries no extras.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellenex.discovery.activity.PeopleDetails;
import com.sellenex.meilin.R;

public class ActivityDetailActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private LinearLayout dad_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitydetail_activity);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        dad_next.setOnClickListener(this);
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        dad_next = (LinearLayout) findViewById(R.id.dad_next);
    }

    @Override
    public void onClick(View v) {
        // Dispatch goes by view id, so any further clickable view needs its own case here as well
        // as a registration in setListener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.dad_next:
                Intent intent = new Intent(this, PeopleDetails.class);
                startActivity(intent);
                break;
        }
    }
}
