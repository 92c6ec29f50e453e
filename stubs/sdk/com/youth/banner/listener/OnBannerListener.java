/*
 * Stand-in for youth Banner 1.4 (com.youth.banner): a slide was tapped (0-based position).
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
