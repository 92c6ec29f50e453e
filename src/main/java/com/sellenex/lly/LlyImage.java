/*
 * Full-screen pager that shows a "current / total" counter and a report overlay. The intent extras
 * set the page count (size), the starting page (where) and whether pages get a fixed image
 * (qufen). Back finishes the activity. jb shows the overlay ll; jb_true opens the report screen
 * and hides it; cancel only hides it.
 */
package com.sellenex.lly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sellenex.adapter.LlyImageAdapter;
import com.sellenex.meilin.R;

import java.util.ArrayList;

public class LlyImage extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager vp;
    private ArrayList<ImageView> list = new ArrayList<ImageView>();
    private TextView tv_where;
    private LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lly_big_img);
        vp = (ViewPager) findViewById(R.id.vp_img);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.jb).setOnClickListener(this);
        tv_where = (TextView) findViewById(R.id.tv_where);
        TextView tv_zong = (TextView) findViewById(R.id.tv_zong);
        TextView jb_true = (TextView) findViewById(R.id.jb_true);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        jb_true.setOnClickListener(this);
        cancel.setOnClickListener(this);
        ll = (LinearLayout) findViewById(R.id.ll);
        // 监听vp的改变
        vp.setOnPageChangeListener(this);
        Intent intent = getIntent();
        // Missing extras default to 0, so with no size the pager has no pages and shows a total of
        // 0 and a position of 1.
        int size = intent.getIntExtra("size", 0);
        int where = intent.getIntExtra("where", 0);
        int qufen = intent.getIntExtra("qufen", 0);
        // The pager counts from 0 but the label counts from 1, so where 2 shows "3".
        tv_where.setText("" + (where + 1));
        tv_zong.setText(size + "");
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(this);
            // Only qufen 0 gives each page the fixed drawable; any other value leaves the
            // ImageViews blank.
            if (qufen == 0) {
                iv.setImageResource(R.drawable.jf1x_07);
            }
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            list.add(iv);
        }
        LlyImageAdapter mAdapter = new LlyImageAdapter(list);
        vp.setAdapter(mAdapter);
        // This must come after setAdapter, because a ViewPager with no adapter has no pages and
        // ignores the request.
        vp.setCurrentItem(where);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the 1-based counter in step as the user swipes.
        tv_where.setText("" + (arg0 + 1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.jb_true:
                // The report screen is started with no extras, and the overlay is hidden so it is
                // closed on return.
                startActivity(new Intent(this, LlyReportActivity.class));
                ll.setVisibility(View.GONE);
                break;
            case R.id.cancel:
                ll.setVisibility(View.GONE);
                break;
            case R.id.jb:
                ll.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
