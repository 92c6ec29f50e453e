/*
 * Shows a lease or second-hand housing detail screen whose top is a looping image carousel, with
 * "report" and back actions. init() reads the "id" extra to pick the title, builds five page views
 * and hands them to setAdapter(), which adds one indicator dot per page, wires a PagerAdapter over
 * the same view list, and installs a page listener. The first and last pages act as wrap-around
 * sentinels: landing on either one jumps silently to the real page at the other end. An optional
 * background thread can advance the pager every 3 seconds through a main-thread Handler, sharing
 * the currPosition field with the page listener.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class HomeLeaseDetailActivity extends Activity implements View.OnClickListener {

    private TextView title_text;
    private Context context;
    private LinearLayout linearlayout_viewPager;
    private ViewPager viewPager;
    private ImageView back;
    private TextView juba_text;

    /**
     * Loop condition for the auto-scroll thread; the thread keeps posting page changes while this
     * stays true.
     */
    private boolean isPagerAdapter = true;
    /**
     * Last real page the user landed on (1..size-2), starting at 1 to match the first page shown;
     * the auto-scroll thread reads and increments it.
     */
    private int currPosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeleasedetail_activity);
        init();
        setListener();
    }

    private void setListener() {
        juba_text.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void init() {
        context = this;
        title_text = (TextView) findViewById(R.id.title_text);
        // A missing extra defaults to 1, and only the value 2 changes the title; any other value
        // keeps the layout's own title text.
        int id = getIntent().getIntExtra("id", 1);
        if (id == 2) {
            title_text.setText("二手房");
        }
        linearlayout_viewPager = (LinearLayout) findViewById(R.id.linearlayout_viewPager);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        back = (ImageView) findViewById(R.id.back);
        juba_text = (TextView) findViewById(R.id.juba_text);

        // All five pages show the same drawable; pages 0 and 4 are the sentinels, so only pages 1
        // to 3 are really seen.
        List<View> datas = new ArrayList<>();
        ImageView iv;

        iv = new ImageView(context);
        iv.setImageResource(R.drawable.wico32);
        ImageView iv1 = new ImageView(context);
        iv1.setImageResource(R.drawable.wico32);
        ImageView iv2 = new ImageView(context);
        iv2.setImageResource(R.drawable.wico32);
        ImageView iv3 = new ImageView(context);
        iv3.setImageResource(R.drawable.wico32);
        ImageView iv4 = new ImageView(context);
        iv4.setImageResource(R.drawable.wico32);
        datas.add(iv);
        datas.add(iv1);
        datas.add(iv2);
        datas.add(iv3);
        datas.add(iv4);
        // isAuto is false here, so no auto-scroll thread is started for this screen.
        setAdapter(viewPager, datas, linearlayout_viewPager, false);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.juba_text:
                intent = new Intent(context, JubaoListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Highlights the dot at index i with pro4 and resets every other dot to pro5; an i outside the
     * list simply leaves all dots unhighlighted.
     */
    private void setImageView(int i, List<ImageView> imgs) {
        for (int j = 0; j < imgs.size(); j++) {
            if (i == j) {
                imgs.get(j).setImageResource(R.drawable.pro4);
            } else {
                imgs.get(j).setImageResource(R.drawable.pro5);
            }
        }
    }

    /**
     * The dot list is built in the same order as datas, so dot index j always matches page index
     * j, which setImageView relies on.
     */
    private void setAdapter(ViewPager viewPager, final List<View> datas, final LinearLayout linearLayout, boolean isAuto) {
        final List<ImageView> imgs = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            ImageView imageView = new ImageView(context);
            // Size and margin are given in raw pixels, so the dots look smaller on denser screens.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.setMargins(0, 0, 5, 0);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.pro4);
            // The sentinel pages get no visible dot; with five pages only dots 1, 2 and 3 show.
            if (i == 0 || datas.size() - 1 == i) {
                imageView.setVisibility(View.GONE);
            }
            imgs.add(imageView);
            linearLayout.addView(imageView);
        }

        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Each page is one fixed View instance, so it must be detached here before
                // instantiateItem can add the same instance again, or addView would fail because
                // the view already has a parent.
                container.removeView(datas.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(datas.get(position));
                return datas.get(position);
            }

            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Identity check works because instantiateItem returns the page view itself as the
                // key object.
                return arg0 == arg1;
            }
        };
        viewPager.setAdapter(adapter);
        // Starting on page 1 leaves sentinel page 0 to the left, so the user can swipe backwards
        // right away.
        viewPager.setCurrentItem(1, false);
        setImageView(1, imgs);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // With five pages, swiping back onto page 0 jumps to page 3 (imgs.size() - 2), and
                // swiping onto page 4 jumps to page 1; the false flag skips the animation so the
                // jump is not seen.
                if (i == 0) {
                    viewPager.setCurrentItem(imgs.size() - 2, false);
                    setImageView(imgs.size() - 2, imgs);
                } else if (i == datas.size() - 1) {
                    viewPager.setCurrentItem(1, false);
                    setImageView(1, imgs);
                } else {
                    setImageView(i, imgs);
                    // Only real pages update currPosition; sentinel hits return above without
                    // touching it.
                    currPosition = i;
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        if (isAuto) {
            // Created on the main thread, so handleMessage runs there and may change the ViewPager
            // safely from the worker's messages.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Ignores msg.what and reads the shared currPosition field, animating to that
                    // page.
                    viewPager.setCurrentItem(currPosition);
                }
            };
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    while (isPagerAdapter) {
                        try {
                            // Posts the current page first, then sleeps 3000 ms before moving to
                            // the next index.
                            handler.sendEmptyMessage(currPosition);
                            Thread.sleep(3000);
                            currPosition = currPosition + 1;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            new Thread(runnable).start();
        }
    }
}
