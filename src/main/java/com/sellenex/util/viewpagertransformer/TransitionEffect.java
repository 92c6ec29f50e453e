package com.sellenex.util.viewpagertransformer;

/**
 * The page-change animations MagicTransformer can give a ViewPager.
 */
public enum TransitionEffect {
    Standard,
    Depth,
    ZoomOut,
    Fade
}
