/*
 * Builds the share text once in onCreate, from the app name and Command.ABOUT. The same string is
 * shown on screen, sent through the system share sheet and copied to the clipboard, so all three
 * always match.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;

/**
 * 分享 (older home screen): shares an invitation to the app, with the address of the about page,
 * through any app that takes text, or copies it.
 */
public class FenxiangxuanxiangActivity extends Activity implements View.OnClickListener {

    /**
     * Set in onCreate and read by both the send and the copy buttons.
     */
    private String mShareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenxiangxuanxiang_activity);
        mShareText = "我在用" + getString(R.string.app_name) + "，物业缴费、报修、邻里交流都很方便，快来一起用吧：" + Command.ABOUT;
        ((TextView) findViewById(R.id.fenxiang_text)).setText(mShareText);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.fenxiang_send).setOnClickListener(this);
        findViewById(R.id.fenxiang_copy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fenxiang_send:
                // A plain-text ACTION_SEND; wrapping it in createChooser shows the app picker
                // every time instead of going straight to a default app.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                intent.putExtra(Intent.EXTRA_TEXT, mShareText);
                startActivity(Intent.createChooser(intent, "分享到"));
                break;
            case R.id.fenxiang_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Replaces whatever is on the clipboard, then a short message confirms the copy.
                clipboard.setPrimaryClip(ClipData.newPlainText("share", mShareText));
                Futil.setMessage(this, "已复制");
                break;
        }
    }
}
