/*
 * Runs a swipeable intro made of four full-screen images plus a fifth page, inflated from a
 * separate layout, that holds a start button. The views are built once in init and handed to a
 * PagerAdapter that adds and removes those same instances as pages come and go. A page listener
 * keeps the indicator icons in linearlayout in step with the current page. Tapping the start
 * button logs out through LogoutHelper, opens RegistActivity and closes this screen. The activity
 * registers itself with MyMessageReceiver, but its three callbacks are empty.
 */
package com.sellenex.meilin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.loginactivity.RegistActivity;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.yunchart.logoin.LogoutHelper;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity implements MyMessageReceiver.OnMessage, View.OnClickListener{

    private ViewPager viewPager;
    private PagerAdapter adapter;
    private List<View> datas;
    private LinearLayout linearlayout;
    private ImageView onstart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        MyMessageReceiver.setOnMessage(this);
        // init must run before setListener, because setListener uses onstart, which init assigns.
        init();
        setListener();
    }

    private void setListener() {
        onstart.setOnClickListener(this);
    }

    @Override
    public void Receiver() {

    }

    @Override
    public void Receiver(Context context, Intent intent) {

    }

    @Override
    public void dengluReceiver(Context context, Intent intent) {

    }

    private void init() {
        linearlayout=(LinearLayout) findViewById(R.id.linearlayout);
        viewPager=(ViewPager) findViewById(R.id.viewPager);
        datas=new ArrayList<>();
        ImageView im1=new ImageView(this);
        im1.setImageResource(R.drawable.welcome1);
        im1.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageView im2=new ImageView(this);
        im2.setImageResource(R.drawable.welcome2);
        im2.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageView im3=new ImageView(this);
        im3.setImageResource(R.drawable.welcome3);
        im3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageView im4=new ImageView(this);
        im4.setImageResource(R.drawable.welcome4);
        im4.setScaleType(ImageView.ScaleType.CENTER_CROP);

        datas.add(im1);
        datas.add(im2);
        datas.add(im3);
        datas.add(im4);
        // This is the fifth page. onstart is looked up inside this inflated view because it is not
        // part of the activity's own layout.
        View inflate = LayoutInflater.from(this).inflate(R.layout.welcome_item_activity, null);
        onstart = (ImageView) inflate.findViewById(R.id.onstart);
        datas.add(inflate);
        adapter=new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a single prebuilt view, so destroyItem must detach it before it can
                // be added again. Adding a view that still has a parent throws
                // IllegalStateException.
                container.addView(datas.get(position));
                return datas.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,  Object object) {
                container.removeView(datas.get(position));
            }

            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // The key that instantiateItem returns is the view itself, so an identity check is
                // enough.
                return arg0==arg1;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                //设置小图标
                int a=5;
                // The bound of five matches the page count, four images plus the start page, and
                // requires linearlayout to hold at least five ImageView children. Selecting page
                // 2, for example, sets child 2 to hot_05 and the other four to hot_03.
                for (int i = 0; i < a; i++) {
                    ImageView im= (ImageView) linearlayout.getChildAt(i);
                    if (i==arg0) {
                        im.setImageResource(R.drawable.hot_05);
                    }else {
                        im.setImageResource(R.drawable.hot_03);
                    }
                }
            }


            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.onstart:
                // Logs out before opening registration. finish then removes this screen, so
                // pressing back does not return to the intro.
                LogoutHelper.logout(true,getApplicationContext());
                startActivity(new Intent(this, RegistActivity.class));
                finish();
                break;
        }
    }
}
