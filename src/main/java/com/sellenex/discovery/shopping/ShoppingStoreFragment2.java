/*
 * Inflates a fixed layout with no data of its own and, when its state is saved, marks itself
 * user-visible and adds one string entry to the bundle.
 */
package com.sellenex.discovery.shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sellenex.meilin.R;

/**
 * Second page of ShoppingStore; it only inflates its layout.
 */
public class ShoppingStoreFragment2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The false argument leaves the view unattached, because the fragment manager adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.shopping_store_fragment2, container, false);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
        outState.putString("DO NOT CRASH", "OK");
    }
}
