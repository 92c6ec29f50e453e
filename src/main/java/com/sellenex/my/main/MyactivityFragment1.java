/*
 * Fills a GridView with a fixed list of six placeholder strings through
 * MyActivityFragmentAdapter1. onCreateView stores the host activity as the context and inflates
 * the layout. It runs initView before initBase because initBase sets the adapter on the grid that
 * initView looks up.
 */
package com.sellenex.my.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.sellenex.adapter.MyActivityFragmentAdapter1;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class MyactivityFragment1 extends Fragment implements View.OnClickListener {
    private View view;

    private Context context;
    private GridView gridView;
    private MyActivityFragmentAdapter1 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // With attachToRoot false, the fragment manager adds the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.my_activity_fragment1, container,
                false);
        initView();
        initBase();
        initLinear();
        return view;
    }

    private void initBase() {
        // Six identical entries, so the grid shows six items; the adapter gets this list together
        // with the context captured in onCreateView.
        List<String> list = new ArrayList<>();
        list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        adapter = new MyActivityFragmentAdapter1(list, context);
        gridView.setAdapter(adapter);
    }

    private void initView() {
        gridView = (GridView) view.findViewById(R.id.gv1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
        outState.putString("DO NOT CRASH", "OK");
    }

    @Override
    public void onClick(View v) {
    }

    private void initLinear() {
    }
}
