/*
 * Inflates the community tab layout into its container without attaching it, and adds no behaviour
 * beyond that.
 */
package com.sellenex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sellenex.meilin.R;

public class HomeSheQuFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_she_qu, container, false);
        return view;
    }
}
