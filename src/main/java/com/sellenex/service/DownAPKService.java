/*
 * Runs each download on a worker thread of its own. onStartCommand reads the URL and the optional
 * Messenger. download streams the response into update.apk in the app's files folder, while tell
 * reports progress. The worker then reports the outcome, opens the package installer on success
 * and stops the service for that start id. The static running flag is true from onCreate to
 * onDestroy and lets callers see whether the service is alive.
 */
package com.sellenex.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import org.xutils.http.UrlRewriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package named by the extra "apk_url" in the background. Progress goes to
 * the Messenger in the extra "messenger" as what 999 (arg1 = bytes so far, arg2 = total bytes),
 * the end as what 998 (arg1 = -1 if the download failed); then the package is offered for
 * installation and the service stops.
 */
public class DownAPKService extends Service {

    public static final int MSG_PROGRESS = 999;
    public static final int MSG_DONE = 998;

    private static volatile boolean running;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A restart with a null intent, or a request without a URL, stops just this start id.
        // START_NOT_STICKY keeps the system from restarting the service after it is killed.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("apk_url"))) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("apk_url");
        final Messenger messenger = intent.getParcelableExtra("messenger");
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = download(url, messenger);
                tell(messenger, MSG_DONE, apk != null ? 0 : -1, 0);
                if (apk != null) {
                    install(apk);
                }
                // stopSelf(startId) ends the service only if no later start has arrived, so an
                // earlier download finishing does not stop a newer one.
                stopSelf(startId);
            }
        }, "DownAPKService").start();
        return START_NOT_STICKY;
    }

    private File download(String url, Messenger messenger) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(UrlRewriter.rewrite(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // This is -1 when the server gives no length. In that case no progress is sent, only
            // the final message.
            int total = conn.getContentLength();
            File dir = getExternalFilesDir(null);
            if (dir == null) {
                dir = getFilesDir();
            }
            File apk = new File(dir, "update.apk");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buf = new byte[8192];
                int n;
                int done = 0;
                int lastPercent = -1;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    // done * 100L is computed as a long so large files do not overflow, e.g.
                    // 5,000,000 of 20,000,000 bytes gives 25. A message goes out only when the
                    // whole percent changes, so there are at most 101 progress messages, starting
                    // at whatever percent the first chunk reaches.
                    int percent = total > 0 ? (int) (done * 100L / total) : -1;
                    if (total > 0 && percent != lastPercent) {
                        lastPercent = percent;
                        tell(messenger, MSG_PROGRESS, done, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return apk;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void tell(Messenger messenger, int what, int arg1, int arg2) {
        // A start without a Messenger still downloads and installs, just without messages.
        if (messenger == null) {
            return;
        }
        try {
            messenger.send(Message.obtain(null, what, arg1, arg2));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void install(File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
