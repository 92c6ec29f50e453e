/*
 * Shows one page of a recommended goods list in a grid and opens the goods detail screen when an
 * item is tapped. The list comes in through the fragment arguments under "list1", is loaded in
 * onViewCreated and is shared by the adapter and the click handler.
 */
package com.sellenex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sellenex.adapter.GuessAdapter;
import com.sellenex.bean.bean.Mall;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.view.MyGridView;

import java.util.ArrayList;

public class MallItemFragment extends Fragment {

    private MyGridView mGvGuess;
    /**
     * Starts empty but is replaced in onViewCreated by the list passed in the arguments.
     */
    private ArrayList<Mall.ReturnDataBean.GuessLikeBean> guessLikeBeen = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mall_item, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGvGuess = (MyGridView) view.findViewById(R.id.gv_guess);
        // Requires arguments holding a parcelable list under "list1"; the adapter and the click
        // handler use this same list object, so grid position i maps to item i.
        guessLikeBeen = getArguments().getParcelableArrayList("list1");
        GuessAdapter guessAdapter = new GuessAdapter(getActivity(), guessLikeBeen);
        mGvGuess.setAdapter(guessAdapter);
        mGvGuess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String goods_id = guessLikeBeen.get(i).getGoods_id();
                // Items with an empty or missing goods id are ignored on tap; other items open the
                // detail screen with the id as the goods_id extra.
                if (!TextUtils.isEmpty(goods_id)) {
                    Intent intent = new Intent(getContext(), DetailSortActivity.class);
                    intent.putExtra("goods_id", goods_id);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    static int count;
}
