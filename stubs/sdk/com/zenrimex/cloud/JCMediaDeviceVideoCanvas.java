// Stand-in for the video-call SDK (com.zenrimex.cloud JC*): a video render surface. A participant that sends video (a
// door station) renders into it a picture made on the spot: its gate, and its account and the time as the camera's caption.
package com.zenrimex.cloud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JCMediaDeviceVideoCanvas {
    private final View videoView;

    JCMediaDeviceVideoCanvas(Context context, String userId) {
        videoView = new Picture(context, userId);
    }

    /** The view the video is rendered in. */
    public View getVideoView() {
        return videoView;
    }

    /** What the participant's camera sees, drawn when the view is drawn. */
    private static final class Picture extends View {
        private final String userId;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Picture(Context context, String userId) {
            super(context);
            this.userId = userId;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(118, 150, 178));
            canvas.drawRect(0, 0, w, h * 0.6f, paint);
            paint.setColor(Color.rgb(120, 120, 116));
            canvas.drawRect(0, h * 0.6f, w, h, paint);
            paint.setColor(Color.rgb(196, 180, 150));
            canvas.drawRect(w * 0.25f, h * 0.2f, w * 0.75f, h * 0.75f, paint);
            paint.setColor(Color.rgb(92, 64, 40));
            canvas.drawRect(w * 0.32f, h * 0.3f, w * 0.68f, h * 0.75f, paint);
            paint.setColor(Color.rgb(220, 190, 90));
            canvas.drawCircle(w * 0.62f, h * 0.53f, Math.max(2, w * 0.015f), paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(Math.max(12, h * 0.035f));
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            canvas.drawText(userId + "  " + time, w * 0.04f, h * 0.06f, paint);
        }
    }
}
