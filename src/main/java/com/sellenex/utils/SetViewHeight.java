package com.sellenex.utils;

/**
 * Sizes a list or grid placed inside a scroll view to the full height of its rows (the older
 * generation's name for control.SetViewHeight).
 */
public class SetViewHeight extends com.sellenex.control.SetViewHeight {
}
