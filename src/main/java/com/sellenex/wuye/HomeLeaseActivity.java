/*
 * Shows three swipeable pages in a ViewPager. Each page is a ListView inflated from the same
 * layout and backed by its own HomeLeaseAdapter over one shared list "1", "2", "3". Three header
 * texts switch pages, and three indicator views underneath show which page is current. They are
 * updated both on header clicks and on swipes, through setVisible. An "id" extra of 2 changes the
 * title and is passed to HomeLeaseFabuActivity from the publish button. Tapping a row opens
 * HomeLeaseDetailActivity with that row's id.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.adapter.HomeLeaseAdapter;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks and list-row taps; onClick tells the buttons apart by view id.
 */
public class HomeLeaseActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView back;
    private Context context;
    private ListView listView1;
    private ListView listView2;
    private ListView listView3;
    private View view1;
    private View view2;
    private View view3;
    private TextView fabu_text;
    private View list_View1;
    private View list_View2;
    private View list_View3;
    private ViewPager viewPager;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private List<View> views;
    private PagerAdapter pagerAdapter;
    private TextView title_text;
    /**
     * 1 by default, or 2 when started with "id" 2; forwarded to the publish screen.
     */
    private int id=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homelease_activity);

        // init must run first, because setListener attaches listeners to the views that init finds
        // and inflates.
        init();
        setListener();
    }

    private void setListener() {
        fabu_text.setOnClickListener(this);
        back.setOnClickListener(this);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        listView1.setOnItemClickListener(this);
        listView2.setOnItemClickListener(this);
        listView3.setOnItemClickListener(this);

    }

    private void init() {
        context=this;
        title_text = (TextView) findViewById(R.id.title_text);
        // Any value other than 2, or no extra at all, keeps id 1 and the layout's own title.
        if(getIntent().getIntExtra("id",1)==2){
            id=2;
            title_text.setText("房屋信息");
        }
        fabu_text = (TextView) findViewById(R.id.fabu_text);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView3 = (TextView) findViewById(R.id.textView3);
        view1 = (View) findViewById(R.id.view1);
        view2 = (View) findViewById(R.id.view2);
        view3 = (View) findViewById(R.id.view3);
        back = (ImageView) findViewById(R.id.back);
        views = new ArrayList<View>();
        list_View1 = LayoutInflater.from(context).inflate(R.layout.activity_view_homelease, null);
        listView1 = (ListView) list_View1.findViewById(R.id.listView);
        list_View2 = LayoutInflater.from(context).inflate(R.layout.activity_view_homelease, null);
        listView2 = (ListView) list_View2.findViewById(R.id.listView);
        list_View3 = LayoutInflater.from(context).inflate(R.layout.activity_view_homelease, null);
        listView3 = (ListView) list_View3.findViewById(R.id.listView);
        // One list instance is shared by all three adapters, so a change to it would show on every
        // page.
        List<String> list=new ArrayList<String>();
        list.add("1");
        list.add("2");
        list.add("3");
        HomeLeaseAdapter homeLeaseAdapter1=new HomeLeaseAdapter(list,context);
        listView1.setAdapter(homeLeaseAdapter1);
        HomeLeaseAdapter homeLeaseAdapter2=new HomeLeaseAdapter(list,context);
        listView2.setAdapter(homeLeaseAdapter2);
        HomeLeaseAdapter homeLeaseAdapter3=new HomeLeaseAdapter(list,context);
        listView3.setAdapter(homeLeaseAdapter3);

        views.add(list_View1);
        views.add(list_View2);
        views.add(list_View3);

        // Pages are built up front. instantiateItem adds the stored view and returns the view
        // itself, which is why isViewFromObject can compare by identity and destroyItem removes
        // the same view.
        pagerAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        viewPager.setAdapter(pagerAdapter);

        // Keeps the indicators in step when the user swipes instead of tapping a header.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setVisible(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Shows the indicator under page i and hides the other two; i outside 0 to 2 changes nothing.
     */
    public void setVisible(int i) {
        if (i == 0) {
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.INVISIBLE);
            view3.setVisibility(View.INVISIBLE);
        } else if (i == 1) {
            view2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view3.setVisibility(View.INVISIBLE);
        } else if (i == 2) {
            view3.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fabu_text:
                startActivity(new Intent(context, HomeLeaseFabuActivity.class).putExtra("id",id));
                break;
            case R.id.textView1:
                // Indicators are also set here directly, so tapping the header of the page already
                // shown still leaves the right indicator visible.
                viewPager.setCurrentItem(0);
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.INVISIBLE);
                break;
            case R.id.textView2:
                viewPager.setCurrentItem(1);
                view2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.INVISIBLE);
                break;
            case R.id.textView3:
                viewPager.setCurrentItem(2);
                view3.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The long row id returned by HomeLeaseAdapter is passed as a long "id" extra, while this
        // screen reads its own "id" as an int.
        startActivity(new Intent(context,HomeLeaseDetailActivity.class).putExtra("id",l));
    }
}
