/*
 * Reads the big-picture and thumbnail address lists from the launch extras and shows one
 * ImageDetailFragment1 per big picture in a ViewPager. The pager starts at the launch index, or at
 * the position saved before the screen was recreated. A page-change listener keeps the "n/total"
 * indicator in step with the pager. onSaveInstanceState stores the current page so the next
 * onCreate can restore it.
 */
package com.sellenex.ImageDetail;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Full-screen picture viewer: pages through the pictures given as "image_urls" (big pictures) with
 * "image_urls1" (their thumbnails, shown while the big one loads), starting at "image_index", and
 * shows "n/total" under them.
 */
public class ImagePagerActivity extends FragmentActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_URLS_SMALL = "image_urls1";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    /**
     * Bundle key for the current page, kept across recreation.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    private ViewPager mPager;
    private TextView mIndicator;

    /** Reads a list of addresses given as String[] or as a List. */
    private List<String> urls(String key) {
        // No extras, a missing key or a value that is neither String[] nor List all give an empty
        // list.
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        List<String> list = new ArrayList<String>();
        if (value instanceof String[]) {
            list.addAll(Arrays.asList((String[]) value));
        } else if (value instanceof List) {
            for (Object o : (List<?>) value) {
                // Non-string items become their toString; null items stay null.
                list.add(o == null ? null : o.toString());
            }
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager);
        final List<String> big = urls(EXTRA_IMAGE_URLS);
        final List<String> small = urls(EXTRA_IMAGE_URLS_SMALL);
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        if (savedInstanceState != null) {
            // A saved position overrides the launch index, so recreating the screen keeps the same
            // page.
            index = savedInstanceState.getInt(STATE_POSITION, index);
        }

        mPager = (ViewPager) findViewById(R.id.image_pager);
        mIndicator = (TextView) findViewById(R.id.image_indicator);
        mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                // The page count follows the big list only; extra thumbnails are ignored.
                return big.size();
            }

            @Override
            public Fragment getItem(int position) {
                // When the thumbnail list is shorter, the big address doubles as the thumbnail;
                // e.g. with 3 big and 1 small, page 0 uses small[0] and pages 1 and 2 use their
                // big addresses.
                String thumb = position < small.size() ? small.get(position) : big.get(position);
                return ImageDetailFragment1.newInstance(big.get(position), thumb);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position, big.size());
            }
        });
        // An out-of-range index is ignored and the pager stays on page 0.
        if (index >= 0 && index < big.size()) {
            mPager.setCurrentItem(index);
        }
        // Set directly so the indicator is right from the start; e.g. 5 pictures at index 0 show
        // "1/5".
        showIndicator(mPager.getCurrentItem(), big.size());
    }

    private void showIndicator(int position, int total) {
        // Shows 1-based positions; e.g. position 2 of 5 shows "3/5", and an empty list shows
        // "0/0".
        mIndicator.setText(total == 0 ? "0/0" : (position + 1) + "/" + total);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved after super so a recreated screen reopens on the same page.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }
}
