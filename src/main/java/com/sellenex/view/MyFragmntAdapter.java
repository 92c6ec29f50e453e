package com.sellenex.view;

import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * Pages built from SmartTabLayout's FragmentPagerItems (one fragment and title per tab).
 */
public class MyFragmntAdapter extends FragmentPagerItemAdapter {

    public MyFragmntAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }
}
