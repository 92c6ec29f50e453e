/*
 * Shows two swipeable list pages under two tab labels, with an indicator view under each label.
 * init inflates both pages once, wraps them in an inline PagerAdapter and listens for page
 * changes. Swiping and tapping a label both end up setting the same pair of indicator
 * visibilities. Any list row opens ActivityDetailActivity, and the publish text opens
 * CreateActivityActivity. setListener depends on init having filled every field first.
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

import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private TextView fabu_text;
    private ViewPager viewPager;
    private TextView textView2;
    private TextView textView1;
    private ImageView back;
    private View view1;
    private View view2;
    private Context context;
    private View list_View1;
    private View list_View2;
    private ListView listView1;
    private ListView listView2;
    private PagerAdapter pagerAdapter;
    private List<View> views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        init();
        setListener();
    }

    private void setListener() {
        fabu_text.setOnClickListener(this);
        back.setOnClickListener(this);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        listView1.setOnItemClickListener(this);
        listView2.setOnItemClickListener(this);
    }

    /**
     * The order matters: views must hold both pages before the adapter is set, because getCount
     * and instantiateItem read that list directly.
     */
    private void init() {
        context = this;
        fabu_text = (TextView) findViewById(R.id.fabu_text);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Fields are bound by view id, not by field name: textView2 holds R.id.textView1 and
        // textView1 holds R.id.textView2. onClick dispatches on the id, so R.id.textView1 always
        // selects page 0.
        textView2 = (TextView) findViewById(R.id.textView1);
        textView1 = (TextView) findViewById(R.id.textView2);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        back = (ImageView) findViewById(R.id.back);
        views = new ArrayList<>();
        // Each page is inflated with a null parent and kept in views. The pager adds and removes
        // these same two instances rather than creating new ones, so each ListView and its item
        // listener survives paging.
        list_View1=LayoutInflater.from(context).inflate(R.layout.activity_view1,null);
        listView1 = (ListView) list_View1.findViewById(R.id.listView);
        list_View2=LayoutInflater.from(context).inflate(R.layout.activity_view2,null);
        listView2 = (ListView) list_View2.findViewById(R.id.listView);
        List<String> list=new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        views.add(list_View1);
        views.add(list_View2);
        // Each position maps to a fixed view in views. instantiateItem attaches that view and
        // returns the view itself as the page key, and destroyItem detaches the same instance.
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
                // The key returned by instantiateItem is the page view, so an identity check is
                // enough to match them.
                return view == object;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int arg0) {
                setVisible(arg0);
            }
        });
    }
    /**
     * Shows the indicator under the selected page and hides the other one. Any value other than 0
     * or 1 leaves both unchanged, but with two pages only 0 and 1 arrive here.
     */
    public void setVisible(int arg){
        if(arg==0){
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.INVISIBLE);
        }else if(arg==1){
            view2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabu_text:
                Intent intent=new Intent(context,CreateActivityActivity.class);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            // setCurrentItem reports a real page change through onPageSelected, which sets the
            // same visibilities. Setting them here as well also covers a tap on the label of the
            // page already shown.
            case R.id.textView1:
                viewPager.setCurrentItem(0);
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                break;
            case R.id.textView2:
                viewPager.setCurrentItem(1);
                view2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);
                break;
        }
    }
    /**
     * The tapped row's position and id are ignored, so every row in either list opens the same
     * detail screen with no extras.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(context,ActivityDetailActivity.class));
    }
}
