/*
 * Page fragment that ServiceOrder adds as its third tab; it inflates
 * my_order_centers_service_order_fragment1 and keeps the hosting activity as context.
 */
package com.sellenex.my.collection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sellenex.meilin.R;

public class ServiceOrderFragment3 extends Fragment implements View.OnClickListener {
    private View view;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // attachToRoot is false because the ViewPager attaches the returned view itself; attaching
        // it here too would add it twice.
        view = inflater.inflate(R.layout.my_order_centers_service_order_fragment1, container,
                false);
        initLinear();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs on every save, and the added string entry means the saved bundle is never empty.
        setUserVisibleHint(true);
        outState.putString("DO NOT CRASH", "OK");
    }

    @Override
    public void onClick(View v) {

    }
    private void initLinear() {

    }
}
