package com.sellenex.paotui.base;

import androidx.fragment.app.Fragment;

import com.lzy.widget.HeaderScrollHelper;

/**
 * A page of a HeaderViewPager: a fragment that names its scrolling view, so the pager knows when
 * the page is scrolled to its top and the header may scroll back in.
 */
public abstract class HeaderViewPagerFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {
}
