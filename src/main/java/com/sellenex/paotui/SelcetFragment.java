/*
 * Shows Baidu PoiInfo search results in a vertical RecyclerView inside a header view pager.
 * onCreateView inflates the layout, creates the backing list and a SelcetAdapter over that same
 * list. Callers then push new results through notifidata, which refills the list in place and
 * tells the adapter to redraw. getScrollableView hands the RecyclerView to the
 * HeaderViewPagerFragment base.
 */
package com.sellenex.paotui;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.sellenex.meilin.R;
import com.sellenex.paotui.adapter.SelcetAdapter;
import com.sellenex.paotui.base.HeaderViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class SelcetFragment extends HeaderViewPagerFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private RecyclerView mListView;
    private View mInflate;
    /**
     * Shared with mAdapter by reference, so it is changed in place rather than replaced.
     */
    private List<PoiInfo> mDiZhiBeen;
    private SelcetAdapter mAdapter;

    /**
     * Replaces the shown results with resls: null leaves the list as it is, and an empty list
     * clears it. It relies on mDiZhiBeen and mAdapter from onCreateView, so it may only be called
     * once the view exists.
     */
    public void notifidata(List<PoiInfo> resls) {
        if (resls == null) return;
        if (!mDiZhiBeen.isEmpty()) {
            mDiZhiBeen.clear();
        }
        mDiZhiBeen.addAll(resls);
        mAdapter.notifyDataSetChanged();
    }

    public SelcetFragment() {
        // Required empty public constructor
    }

    public static SelcetFragment newInstance(String param1, String param2) {
        SelcetFragment fragment = new SelcetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static SelcetFragment newInstance() {
        SelcetFragment fragment = new SelcetFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the two-parameter newInstance was used; the no-argument one
        // leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mInflate = inflater.inflate(R.layout.fragment_selcet, container, false);
        // initView must run after inflation, because it looks the RecyclerView up in mInflate.
        initView();
        mDiZhiBeen = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mAdapter = new SelcetAdapter(getContext(), mDiZhiBeen);
        mListView.setAdapter(mAdapter);
        mListView.setLayoutManager(manager);
        return mInflate;
    }

    private void initView() {
        mListView = (RecyclerView) mInflate.findViewById(R.id.list);
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Callback for interactions in this fragment.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
