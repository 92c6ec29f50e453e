package com.testcontact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The A-Z index beside the city list of the older sign-up screens: touching a letter scrolls the
 * list (whose adapter is a SectionIndexer over letters) to the first row of that letter.
 */
public class SideBar extends com.sellenex.sortlistview.SideBar {

    private ListView mListView;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                scrollTo(letter);
            }
        });
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    private void scrollTo(String letter) {
        if (mListView == null) {
            return;
        }
        ListAdapter adapter = mListView.getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof SectionIndexer)) {
            return;
        }
        SectionIndexer indexer = (SectionIndexer) adapter;
        // The section is the letter's place among the adapter's sections when it lists them,
        // otherwise the letter itself.
        int section = letter.charAt(0);
        Object[] sections = indexer.getSections();
        if (sections != null) {
            for (int i = 0; i < sections.length; i++) {
                if (letter.equals(String.valueOf(sections[i]))) {
                    section = i;
                    break;
                }
            }
        }
        int position = indexer.getPositionForSection(section);
        if (position >= 0) {
            mListView.setSelection(position + mListView.getHeaderViewsCount());
        }
    }
}
