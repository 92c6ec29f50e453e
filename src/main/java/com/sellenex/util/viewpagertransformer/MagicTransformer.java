/*
 * Maps each TransitionEffect to a ViewPager.PageTransformer, with null treated as Standard.
 * ViewPager calls transformPage for every attached page on each scroll step. The position it
 * passes is 0 for the page in view, -1 for one page width to the left and 1 for one to the right.
 * Each transformer sets alpha, translation and scale from that number.
 */
package com.sellenex.util.viewpagertransformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformers for ViewPager.setPageTransformer, one per TransitionEffect.
 */
public class MagicTransformer {

    private static final float MIN_SCALE = 0.75f;
    private static final float ZOOM_MIN_SCALE = 0.85f;

    private MagicTransformer() {
    }

    public static ViewPager.PageTransformer getPageTransformer(TransitionEffect effect) {
        if (effect == null) {
            effect = TransitionEffect.Standard;
        }
        switch (effect) {
            case Depth:
                return new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        int width = page.getWidth();
                        if (position < -1 || position > 1) {
                            page.setAlpha(0f);
                        } else if (position <= 0) {
                            // The leaving page slides normally.
                            page.setAlpha(1f);
                            page.setTranslationX(0f);
                            page.setScaleX(1f);
                            page.setScaleY(1f);
                        } else {
                            // The page coming in fades in and grows from behind.
                            page.setAlpha(1 - position);
                            // Cancels the pager's own sideways slide, so the incoming page stays
                            // put behind the outgoing one.
                            page.setTranslationX(width * -position);
                            // Grows from 0.75 to 1 as the page arrives: at position 0.5 the scale
                            // is 0.875 and the alpha 0.5.
                            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                            page.setScaleX(scale);
                            page.setScaleY(scale);
                        }
                    }
                };
            case ZoomOut:
                return new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        if (position < -1 || position > 1) {
                            page.setAlpha(0f);
                            return;
                        }
                        float scale = Math.max(ZOOM_MIN_SCALE, 1 - Math.abs(position));
                        page.setScaleX(scale);
                        page.setScaleY(scale);
                        // Alpha follows scale from 0.5 to 1. At a position of ±0.1 the scale is
                        // 0.9 and the alpha about 0.67. From ±0.15 outward the scale stays at 0.85
                        // and the alpha at 0.5.
                        page.setAlpha(0.5f + (scale - ZOOM_MIN_SCALE) / (1 - ZOOM_MIN_SCALE) * 0.5f);
                    }
                };
            case Fade:
                return new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        // Holds every page in place, so the change is a pure crossfade with alpha
                        // 1 - |position|.
                        page.setTranslationX(page.getWidth() * -position);
                        page.setAlpha(position <= -1 || position >= 1 ? 0f : 1 - Math.abs(position));
                    }
                };
            default:
                return new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        // Resets every property the other effects change, so pages that another
                        // effect moved go back to a plain slide.
                        page.setAlpha(1f);
                        page.setTranslationX(0f);
                        page.setScaleX(1f);
                        page.setScaleY(1f);
                    }
                };
        }
    }
}
