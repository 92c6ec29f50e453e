/*
 * Helpers for looking up child views: hold caches lookups per parent view, while find does a plain
 * lookup every time.
 */
package com.sellenex.banner;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {
    /**
     * 查找子View并缓存到以view的tag保存的SparseArray中，重复查找时直接从缓存中取出
     */
    public static <T extends View> T hold(View view, int id) {
        // Precondition: the view's tag must be unset or already hold this cache, or the cast
        // fails.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }

        return (T) childView;
    }

    /**
     * 普通的find
     */
    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }


}
