/*
 * Builds the first shopping page: a grid filled from a fixed list, six category labels that act as
 * a single-choice row, and a cart area that opens ShoppingCartYes. onCreateView inflates the
 * layout and then runs initView, initBase and initLinear in that order, because the last two use
 * the views that initView looks up. Category taps only change backgrounds; no data is reloaded.
 */
package com.sellenex.discovery.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sellenex.adapter.ShoppingStoreAdapter;
import com.sellenex.adapter.ShoppingStoreFragmentAdapter2;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class ShoppingStoreFragment1 extends Fragment implements View.OnClickListener {
    private ShoppingStoreAdapter adapter;
    private ShoppingStoreFragmentAdapter2 adapter2;
    private Context context;
    private GridView gridView;
    private TextView taocan;
    private ListView listView;
    private View view;
    private TextView tiandian;
    private TextView xinpin, fanlei, chaocai;
    private TextView xiaochi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is taken from the host activity here and later used to start the cart activity
        // in onClick.
        context = getActivity();

        // attachToRoot is false because the container adds the returned view itself.
        view = inflater.inflate(R.layout.shopping_store_fragment1, container, false);

        initView();
        initBase();
        initLinear();
        return view;
    }

    /**
     * Cart area looked up in initView; tapping it opens ShoppingCartYes.
     */
    private LinearLayout dss_cars;

    /**
     * Sends taps on all six category labels and on the cart area to onClick.
     */
    private void initLinear() {
        xinpin.setOnClickListener(this);
        fanlei.setOnClickListener(this);
        xiaochi.setOnClickListener(this);
        chaocai.setOnClickListener(this);
        taocan.setOnClickListener(this);
        tiandian.setOnClickListener(this);
        dss_cars.setOnClickListener(this);
    }

    private void initBase() {

        // The grid's content comes only from this list of six identical strings; no other data
        // source is read.
        List<String> data = new ArrayList<String>();
        data.add("1");
        data.add("1");
        data.add("1");
        data.add("1");
        data.add("1");
        data.add("1");

        adapter2 = new ShoppingStoreFragmentAdapter2(getActivity(), data);
        gridView.setAdapter(adapter2);

    }

    /**
     * Every lookup goes through the inflated view, so this must run after onCreateView has set
     * view.
     */
    private void initView() {
        gridView = (GridView) view.findViewById(R.id.gv1);
        xinpin = (TextView) view.findViewById(R.id.xinpin);
        xinpin = (TextView) view.findViewById(R.id.xinpin);
        fanlei = (TextView) view.findViewById(R.id.fanlei);
        xiaochi = (TextView) view.findViewById(R.id.xiaochi);
        chaocai = (TextView) view.findViewById(R.id.chaocai);
        taocan = (TextView) view.findViewById(R.id.taocan);
        tiandian = (TextView) view.findViewById(R.id.tiandian);
        dss_cars = (LinearLayout) view.findViewById(R.id.dss_cars);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Besides the normal save, the fragment is marked as visible to the user and one fixed
        // string entry is added to outState.
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
        outState.putString("DO NOT CRASH", "OK");
    }

    @Override
    public void onClick(View v) {

        // Each category case gives the tapped label the sp1x_250 background and resets the other
        // five to the hui colour, so exactly one label looks selected after any category tap.
        switch (v.getId()) {

        // 新品
            case R.id.xinpin:
                // When adding a category, keep these blocks in step: every case must reset all the
                // other labels.
                xinpin.setBackgroundResource(R.drawable.sp1x_250);
                fanlei.setBackgroundResource(R.color.hui);
                xiaochi.setBackgroundResource(R.color.hui);
                chaocai.setBackgroundResource(R.color.hui);
                taocan.setBackgroundResource(R.color.hui);
                tiandian.setBackgroundResource(R.color.hui);
                break;

            // 饭类
            case R.id.fanlei:
                xinpin.setBackgroundResource(R.color.hui);
                fanlei.setBackgroundResource(R.drawable.sp1x_250);
                xiaochi.setBackgroundResource(R.color.hui);
                chaocai.setBackgroundResource(R.color.hui);
                taocan.setBackgroundResource(R.color.hui);
                tiandian.setBackgroundResource(R.color.hui);
                break;

            // 小吃
            case R.id.xiaochi:
                xinpin.setBackgroundResource(R.color.hui);
                fanlei.setBackgroundResource(R.color.hui);
                xiaochi.setBackgroundResource(R.drawable.sp1x_250);
                chaocai.setBackgroundResource(R.color.hui);
                taocan.setBackgroundResource(R.color.hui);
                tiandian.setBackgroundResource(R.color.hui);
                break;

            // 炒菜
            case R.id.chaocai:
                xinpin.setBackgroundResource(R.color.hui);
                fanlei.setBackgroundResource(R.color.hui);
                xiaochi.setBackgroundResource(R.color.hui);
                chaocai.setBackgroundResource(R.drawable.sp1x_250);
                taocan.setBackgroundResource(R.color.hui);
                tiandian.setBackgroundResource(R.color.hui);
                break;

            // 套餐
            case R.id.taocan:
                xinpin.setBackgroundResource(R.color.hui);
                fanlei.setBackgroundResource(R.color.hui);
                xiaochi.setBackgroundResource(R.color.hui);
                chaocai.setBackgroundResource(R.color.hui);
                taocan.setBackgroundResource(R.drawable.sp1x_250);
                tiandian.setBackgroundResource(R.color.hui);
                break;

            // 甜点
            case R.id.tiandian:
                xinpin.setBackgroundResource(R.color.hui);
                fanlei.setBackgroundResource(R.color.hui);
                xiaochi.setBackgroundResource(R.color.hui);
                chaocai.setBackgroundResource(R.color.hui);
                taocan.setBackgroundResource(R.color.hui);
                tiandian.setBackgroundResource(R.drawable.sp1x_250);
                break;

            case R.id.dss_cars:

                // Uses the activity captured in onCreateView as the Intent's context.
                startActivity(new Intent(context, ShoppingCartYes.class));
                break;
        }

    }
}
