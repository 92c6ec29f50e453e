/*
 * Inflates a fixed order layout and returns it as the fragment's view. The setup hook and the
 * click handler are both empty, so the screen shows the layout unchanged and reacts to nothing.
 */
package com.sellenex.my.collection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sellenex.meilin.R;

public class CommodityOrderFragment1 extends Fragment implements View.OnClickListener {
    private Context context;
    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.my_order_centers_commodity_order_fragment1,
                container, false);
        initLinear();
        return view;
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving state also marks the fragment as visible to the user, and a fixed string entry is
        // added to the bundle.
        setUserVisibleHint(true);
        outState.putString("DO NOT CRASH", "OK");
    }

    private void initLinear() {
    }

    @Override
    public void onClick(View v) {
    }

}
