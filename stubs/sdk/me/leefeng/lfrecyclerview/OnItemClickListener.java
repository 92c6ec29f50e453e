/*
 * Stand-in for LFRecyclerView (me.leefeng.lfrecyclerview): a row of the list was tapped or held.
 */
package me.leefeng.lfrecyclerview;

public interface OnItemClickListener {
    void onClick(int position);

    void onLongClick(int position);
}
