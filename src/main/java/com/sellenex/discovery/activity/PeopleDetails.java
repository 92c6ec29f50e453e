/*
 * Shows who joined or who is interested in one activity, using the activity passed in the "data"
 * extra. The boolean "tag" extra chooses which grid is filled; the other section is hidden.
 * Tapping a member opens DetailDataActivity with that member's id, read from the same list the
 * visible grid displays.
 */
package com.sellenex.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellenex.adapter.InterestedActivityAdapter;
import com.sellenex.adapter.JoinActivityAdapter;
import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.lly.DetailDataActivity;
import com.sellenex.meilin.R;
import com.sellenex.view.GridViewForScrollView;

/**
 * 发现活动
 */
public class PeopleDetails extends Activity implements View.OnClickListener {

    private Activity context;
    private ImageView back;
    private GridViewForScrollView interestedGridView;
    private GridViewForScrollView joinGridView;
    private InterestedActivityAdapter interestedActivityAdapter;
    private JoinActivityAdapter joinActivityAdapter;
    /**
     * Read from the intent in initData; the click listeners index its lists by grid position.
     */
    private ActivityBean.ReturnDataBean mData;
    private LinearLayout llJoinRoot;
    private LinearLayout llInterestedRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_people_details);
        context = this;
        // Views are looked up first, listeners attached second, and data loaded last, because each
        // step uses what the one before it set.
        init();
        initListerner();
        initData();
    }

    private void initData() {
        mData = getIntent().getParcelableExtra("data");
        // tag true shows the entry list only; tag false or absent shows the fav list only.
        if (getIntent().getBooleanExtra("tag",false)) {
            llInterestedRoot.setVisibility(View.GONE);
            joinActivityAdapter = new JoinActivityAdapter(mData.getEntry_list(), context);
            joinGridView.setAdapter(joinActivityAdapter);
        } else {
            llJoinRoot.setVisibility(View.GONE);
            interestedActivityAdapter = new InterestedActivityAdapter(mData.getFav_list(), context);
            interestedGridView.setAdapter(interestedActivityAdapter);
        }
    }

    private void initListerner() {
        back.setOnClickListener(this);
        // Both grids get listeners, but only the one with an adapter has items to tap, so the
        // position always indexes the list that grid shows.
        joinGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                context.startActivity(new Intent(context, DetailDataActivity.class)
                        .putExtra("member_id",mData.getEntry_list().get(position).getMember_id()));
            }
        });
        interestedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                context.startActivity(new Intent(context, DetailDataActivity.class)
                        .putExtra("member_id",mData.getFav_list().get(position).getMember_id()));
            }
        });
    }

    /**
     * Looks up the two grids, their section containers and the back button; onCreate calls it
     * before the other setup steps.
     */
    private void init() {
        back = (ImageView) findViewById(R.id.back);
        joinGridView= (GridViewForScrollView) findViewById(R.id.join_gridView);
        interestedGridView= (GridViewForScrollView) findViewById(R.id.interested_gridView);
        llJoinRoot= (LinearLayout) findViewById(R.id.ll_join_root);
        llInterestedRoot= (LinearLayout) findViewById(R.id.ll_interested_root);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
