package com.sellenex.imageshow;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

/**
 * Shows one picture over the whole screen (the address in the "url" extra); a tap anywhere closes
 * it. Without a picture it says so.
 */
public class ImageShower extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_shower);
        ImageView image = (ImageView) findViewById(R.id.shower_image);
        TextView hint = (TextView) findViewById(R.id.shower_hint);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            image.setVisibility(View.GONE);
            hint.setText("暂无图片");
        } else {
            hint.setVisibility(View.GONE);
            LoadPicture.GlideCache(this, url, image);
        }
        findViewById(R.id.shower_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
