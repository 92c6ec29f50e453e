package com.sellenex.wuye;

/**
 * The pictures of one album, opened from ImageBucketChooseActivity2; works as
 * ImageChooseActivity.
 */
public class ImageChooseActivity2 extends ImageChooseActivity {
}
