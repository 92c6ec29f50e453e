/*
 * Stand-in for Sketch (me.xiaopan.sketch): options for one display (here, how it is shown).
 */
package me.xiaopan.sketch.request;

import me.xiaopan.sketch.display.ImageDisplayer;

public class DisplayOptions {

    private ImageDisplayer imageDisplayer;

    public DisplayOptions setImageDisplayer(ImageDisplayer imageDisplayer) {
        this.imageDisplayer = imageDisplayer;
        return this;
    }

    public ImageDisplayer getImageDisplayer() {
        return imageDisplayer;
    }
}
