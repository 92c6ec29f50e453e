/*
 * Shows a list of service orders in a fragment, filled with six placeholder "1" entries through
 * ServiceOrderMyOrderAdapter1. Tapping any row opens ServiceOrderDeails. onCreateView inflates the
 * layout, finds the list, then attaches the adapter.
 */
package com.sellenex.my.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sellenex.adapter.ServiceOrderMyOrderAdapter1;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrderMyOrder1 extends Fragment implements View.OnClickListener {

    private View view;
    private Context context;
    private ListView listView;
    private GridView gridView;
    private ServiceOrderMyOrderAdapter1 adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.my_order_centers_service_order_myorder1, container, false);
        // initView must run before initBase, because initBase calls setAdapter on the listView
        // that initView looks up.
        initView();
        initBase();
        initLinear();
        return view;
    }

    private void initBase() {
        // Six identical "1" entries, so the list always shows six rows, whatever orders exist.
        List<String>list = new ArrayList<>();
        list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        adapter = new ServiceOrderMyOrderAdapter1(list,context);

        listView.setAdapter(adapter);
    }

    private void initLinear() {
    }

    private void initView() {
        // The view with id gv1 is cast to ListView, so that layout element must be a ListView or
        // one of its subclasses.
        listView = view.findViewById(R.id.gv1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same screen; the row's position and id are not passed along.
                startActivity(new Intent(context,ServiceOrderDeails.class));
            }
        });
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        this.setUserVisibleHint(true);
        // Writes one fixed string entry into the saved state; nothing in this class reads it back.
        outState.putString("DO NOT CRASH","OK");
    }
}
