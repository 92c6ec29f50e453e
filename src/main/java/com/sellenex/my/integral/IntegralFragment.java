/*
 * A fragment whose layout and mode come from its arguments, which initIntegralFragment stores
 * under "view" and "from". Mode 0 inflates the layout with a vertical list and no adapter. Mode 1
 * also attaches IntegralRecyclerViewAdapter1 over mInregralBs. Any other mode returns no view.
 * setUserVisibleHint reads the same arguments again, once, the first time the fragment is shown.
 */
package com.sellenex.my.integral;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.my.integral.bean.InregralA;
import com.sellenex.my.integral.bean.InregralB;

import java.util.ArrayList;
import java.util.List;

public class IntegralFragment extends Fragment {
    /**
     * Set on the first visible hint, so that block runs once per instance.
     */
    private boolean mHasLoadedOnce = false;
    private View mView;
    private RecyclerView mRecycler;
    private LinearLayoutManager mLayout;

    private List<InregralA> mInregralAs;
    private List<InregralB> mInregralBs;
    private int mView1;
    private int mFrom;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        mView1 = arguments.getInt("view");
        mFrom = arguments.getInt("from");
        // getInt yields 0 for a missing "from" key, so a bundle without it takes this branch.
        if (mFrom == 0) {
            mInregralAs = new ArrayList<>();
            mView = inflater.inflate(mView1, container, false);
            initView0();
            setData0();
            getData();
            return mView;
        } else if (mFrom == 1) {
            // Created before setData1 passes it to the adapter, and it starts empty.
            mInregralBs = new ArrayList<>();
            mView = inflater.inflate(mView1, container, false);
            initView1();
            setData1();
            getData1();
            return mView;
        }

        // A null view here means the fragment shows no UI.
        return null;
    }

    private void setData1() {
        mLayout = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecycler.setLayoutManager(mLayout);
        mRecycler.setAdapter(new IntegralRecyclerViewAdapter1(getContext(), mInregralBs));

    }

    private void getData1() {
    }

    private void setData0() {
        mLayout = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecycler.setLayoutManager(mLayout);
    }

    private void getData() {


    }

    private void initView1() {
        mRecycler = mView.findViewById(R.id.recyclerview);
    }

    private void initView0() {
        mRecycler = mView.findViewById(R.id.recyclerview);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only on the first true hint and reloads mView1 and mFrom from the same arguments
        // onCreateView uses.
        if (isVisibleToUser && !mHasLoadedOnce) {
            Log.i("TestData", "FoundFragment 加载请求网络数据");
            Bundle arguments = getArguments();
            mView1 = arguments.getInt("view");
            mFrom = arguments.getInt("from");
            mHasLoadedOnce = true;
        }
    }

    /**
     * Packs the layout id and the mode into the arguments that onCreateView reads.
     */
    public static IntegralFragment initIntegralFragment(int view, int from) {
        IntegralFragment integralFragment = new IntegralFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("view", view);
        bundle.putInt("from", from);
        integralFragment.setArguments(bundle);

        return integralFragment;
    }
}
