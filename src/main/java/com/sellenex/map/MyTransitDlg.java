/*
 * Lists the places a route search suggests for an ambiguous start or end, and reports which row
 * was tapped. The constructor copies the suggestions into mPoiList and stores the type. onCreate
 * builds a title above a list in code, then fill() writes the title and one row per suggestion.
 * setType can swap the type and suggestions later, and fill() shows them once the views exist. A
 * tap passes the row index, which equals the index in the given list, together with the current
 * type.
 */
package com.sellenex.map;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown when a route search finds the start or end address ambiguous: lists the places the map
 * suggests for it (type 0 = start, 1 = end). Tapping one reports its position and the type to the
 * listener and closes the dialog.
 */
public class MyTransitDlg extends Dialog {

    public interface OnItemInDlgClickListener {
        void onItemClick(int position, int type);
    }

    private final List<PoiInfo> mPoiList = new ArrayList<>();
    private int mType;
    private OnItemInDlgClickListener mListener;
    private TextView mTitle;
    private ArrayAdapter<String> mAdapter;

    public MyTransitDlg(Context context, List<PoiInfo> poiList, int type) {
        super(context);
        // Window features must be requested before content is set, and the content is set later in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setPoiList(poiList);
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(16);
        // Converts 12 dp to pixels, e.g. 36 px at density 3.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mTitle.setPadding(pad, pad, pad, pad);
        root.addView(mTitle);
        ListView listView = new ListView(context);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemClick(position, mType);
                }
                // Closes the dialog after every tap, whether or not a listener is set.
                dismiss();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        fill();
    }

    /** Switches the dialog to the suggestions for the start (0) or the end (1). */
    public void setType(int type, List<PoiInfo> poiList) {
        mType = type;
        setPoiList(poiList);
        fill();
    }

    public void setOnItemInDlgClickLinster(OnItemInDlgClickListener listener) {
        mListener = listener;
    }

    private void setPoiList(List<PoiInfo> poiList) {
        mPoiList.clear();
        if (poiList != null) {
            mPoiList.addAll(poiList);
        }
    }

    private void fill() {
        // mTitle and mAdapter are created in onCreate, so a call before then does nothing;
        // onCreate calls fill again once the views exist.
        if (mTitle == null) {
            return;
        }
        // Any type other than 0 gets the end title.
        mTitle.setText(mType == 0 ? "请选择起点" : "请选择终点");
        mAdapter.clear();
        for (PoiInfo info : mPoiList) {
            // A null address leaves just the name; name "A" with address "B" gives the row "A B".
            String address = info.address == null ? "" : " " + info.address;
            mAdapter.add(info.name + address);
        }
        mAdapter.notifyDataSetChanged();
    }
}
