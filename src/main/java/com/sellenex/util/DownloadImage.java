/*
 * Downloads an image from a URL on a background thread, decodes it and saves it as a full-quality
 * JPEG in a "meilin" folder on external storage. It then adds the image to the system media store
 * and broadcasts a media scan. loadImage starts one task per call. The task keeps the URL, context
 * and handler, and signals the handler with message 601 only after the JPEG has been written.
 * Errors are printed and swallowed, so the caller gets no message when decoding or I/O fails.
 */
package com.sellenex.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.sellenex.control.Command;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/** 
 * 类描述：下载图片
 */
public class DownloadImage {

	/**
	 * Returns at once. Each call creates and executes a new task, so several calls can download in
	 * parallel or in sequence, as the executor allows.
	 */
	public static void loadImage(final String url,final Context context,final Handler handler){//是从url中下载
		Log.d("TAG",url+"==");
		new loadImageTask(url,context,handler).execute();
	}

	private static class loadImageTask extends AsyncTask<Void,Void,Void>{
		String url;
		Bitmap bitmap;
		Context context;
		Handler handler;

		public loadImageTask(String url, Context context, Handler handler) {
			super();
			this.url = url;
			this.context = context;
			this.handler = handler;
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream localFileOutputStream = null;
			try {
				try  {
					// The folder is created on first use and reused for every later image.
					File appDir = new File(Environment.getExternalStorageDirectory().toString()+"/meilin");
					if (!appDir.exists()) {
						appDir.mkdirs();
					}
					// The name is the current time in milliseconds, e.g. 1234567890123.jpg, so two
					// saves in the same millisecond would share one file.
					String fileName = System.currentTimeMillis() + ".jpg";
					File file = new File(appDir, fileName);

					URL bitmapUrl = new URL(url);
					conn = (HttpURLConnection)bitmapUrl.openConnection();
					is = conn.getInputStream();
					// decodeStream returns null when the bytes are not a decodable image. The task
					// then returns before any output file is opened, so nothing is written and no
					// message is sent.
					bitmap = BitmapFactory.decodeStream(is);
					if (bitmap == null) {
						return null;
					}
					Bitmap.CompressFormat localCompressFormat = Bitmap.CompressFormat.JPEG;
					localFileOutputStream = new FileOutputStream(file);
					// The picture is always re-encoded as JPEG at quality 100, the highest
					// setting, whatever format the server sent.
					bitmap.compress(localCompressFormat, 100, localFileOutputStream);
					// The message goes out before the media store insert and the broadcast, so a
					// receiver may run while those are still in progress.
					handler.sendEmptyMessage(601);
					android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
	        		//保存图片后发送广播通知更新数据库   
					Uri uri = Uri.parse("file://" + Command.IMAGE_DIR);   
					// The scan broadcast lets the media scanner refresh the gallery.
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)); 

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			} finally {
				// The finally block also runs on the early null-bitmap return; output is closed
				// before input and the connection is released last.
				closeQuietly(localFileOutputStream);
				closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		/**
		 * Close failures are printed, not thrown, so the remaining cleanup steps in the finally
		 * block still run.
		 */
		private static void closeQuietly(Closeable c) {
			if (c == null) {
				return;
			}
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
}
