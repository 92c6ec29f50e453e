/*
 * Shows a report list screen with five fixed sample reasons, each paired with an unchecked flag,
 * and a back button that closes it.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sellenex.adapter.JubaoListAdapter;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class JubaoListActivity extends Activity implements View.OnClickListener {
    private Context context;
    private ListView listView;
    private ImageView back;
    private JubaoListAdapter adapter;

    //举报列表页面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jubaolist_activity);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    private void init() {
        context = this;
        listView = (ListView) findViewById(R.id.listView);
        back = (ImageView) findViewById(R.id.back);
        List<String> list = new ArrayList<>();
        // Kept parallel to list: entry i holds the flag for reason i, and all five flags start
        // false.
        final List<Boolean> list1 = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Each reason gets the loop index 0 to 4 as a suffix, so both lists end with five
            // entries.
            list.add("广告骚扰"+i);
            list1.add(false);
        }
      adapter = new JubaoListAdapter(list,context,list1);
       listView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
    }
