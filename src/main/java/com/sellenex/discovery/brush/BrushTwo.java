/*
 * The capture button sends the standard image-capture intent. When that request comes back with
 * RESULT_OK, BrushResult opens and this screen finishes. The returned intent is never read.
 */
package com.sellenex.discovery.brush;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * The capture step of face check-in, between BrushOne and BrushResult: the user takes a picture
 * of their face with the camera, then the result screen opens. Without a camera app it says so.
 */
public class BrushTwo extends Activity {

    /**
     * Lets onActivityResult tell the camera's answer apart from other results.
     */
    private static final int REQUEST_FACE = 1;

    private TextView mHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brush_two);
        mHint = (TextView) findViewById(R.id.brush_hint);
        findViewById(R.id.brush_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        findViewById(R.id.brush_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void capture() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_FACE);
        } catch (ActivityNotFoundException e) {
            mHint.setText("没有找到相机，无法刷脸");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture keeps the user here, so they can try again.
        if (requestCode == REQUEST_FACE && resultCode == RESULT_OK) {
            startActivity(new Intent(this, BrushResult.class));
            // Finishing means Back from the result screen does not return to capture.
            finish();
        }
    }
}
