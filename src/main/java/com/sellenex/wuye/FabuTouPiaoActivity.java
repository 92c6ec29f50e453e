/*
 * Builds a growing list of empty vote-item rows. The list starts with one row, and each "next"
 * press appends another empty string, rebuilds the adapter and recomputes the list height.
 * Pressing relativeLayout opens ShuikeyikanActivity, and back closes the screen.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sellenex.adapter.FabuToupiaoAdapter;
import com.sellenex.control.SetViewHeight;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class FabuTouPiaoActivity extends Activity implements View.OnClickListener {

    private RelativeLayout relativeLayout;
    private Context context = this;//上下文对象
    private Button next_button;//添加视图
    private ListView listView;
    /**
     * Backing list shared with the adapter; each empty string is one vote-item row.
     */
    private List<String> datas;
    private FabuToupiaoAdapter adapter;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fabutoupiao_activity);
        init();
        setListener();
    }

    private void setListener() {
        relativeLayout.setOnClickListener(this);
        next_button.setOnClickListener(this);
        back.setOnClickListener(this);
    }


    private void init() {
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        next_button = (Button) findViewById(R.id.next_button);
        listView = (ListView) findViewById(R.id.listView);
        back = (ImageView) findViewById(R.id.back);
        datas = new ArrayList<>();
        // Seeded with one empty entry so that one input row is visible at start.
        datas.add("");
        adapter = new FabuToupiaoAdapter(datas, context);
        listView.setAdapter(adapter);
        SetViewHeight.setListViewHeightBasedOnChildren(listView);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button://添加一个投票项目
                datas.add("");
                // A fresh adapter is built around the same datas list each time a row is added.
                adapter = new FabuToupiaoAdapter(datas, context);
                listView.setAdapter(adapter);
                // Re-run after the adapter is set, because the row count has changed and the
                // height must cover the new row.
                SetViewHeight.setListViewHeightBasedOnChildren(listView);
                adapter.notifyDataSetChanged();
                next_button.setFocusableInTouchMode(true);
                next_button.setFocusable(true);
                break;
            case R.id.relativeLayout:
                startActivity(new Intent(context, ShuikeyikanActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
