/*
 * Shows a network image in an ImageView from a file cache on external storage, downloading it
 * first when needed. setImages decodes the cached file named after the URL's last path segment. On
 * a miss it shows a placeholder resource and starts loadImageTask. That task downloads the image
 * at full size and writes it as JPEG into the same folder. Back on the UI thread, it decodes that
 * file with the caller's options into the view.
 */
package com.sellenex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public  class ImageUtils2 {
	/**
	 * Cache folder. Each cached file is Spath plus "/" plus the text after the URL's last slash,
	 * so two URLs ending in the same name share one file.
	 */
	private static String Spath = Environment.getExternalStorageDirectory() + "/meilin";

	/**
	 * 加载图片
	 * 
	 * @param view
	 */
	public static void setImages(final String urls, ImageView view, int type, int ic_logo) {

		BitmapFactory.Options options1 = new BitmapFactory.Options();
		// inSampleSize: a value of 2 decodes at half width and half height, a quarter of the
		// pixels.
		options1.inSampleSize = type;

		if (!TextUtils.isEmpty(urls)) {
			Bitmap bm1 = BitmapFactory.decodeFile(
					Spath + "/" + urls.substring(urls.lastIndexOf("/") + 1, urls.length()), options1);
			if (bm1 != null) {
				view.setImageBitmap(bm1);
			} else {
				view.setImageResource(ic_logo);
				new loadImageTask(urls, view, options1).execute();
			}
		}
	}

	private static class loadImageTask extends AsyncTask<Void, Void, Void> {
		String urls;
		ImageView v;
		BitmapFactory.Options opts;
		Bitmap bms;

		public loadImageTask(String urls, ImageView v, BitmapFactory.Options opt) {
			this.urls = urls;
			this.v = v;
			this.opts = opt;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				File dir = new File(Spath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				HttpURLConnection conn = (HttpURLConnection) new URL(urls).openConnection();
				InputStream is = conn.getInputStream();
				bms = BitmapFactory.decodeStream(is);
				is.close();
				if (bms == null) {
					return null;
				}
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				File f = new File(Spath + "/" + urls.substring(urls.lastIndexOf("/") + 1, urls.length()));
				FileOutputStream out = new FileOutputStream(f);
				bms.compress(format, 100, out);
				out.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// This decodes with the same sample size as later setImages calls, which read the
			// same file with options1.
			v.setImageBitmap(BitmapFactory.decodeFile(
					Spath + "/" + urls.substring(urls.lastIndexOf("/") + 1, urls.length()), opts));
			super.onPostExecute(result);
		}
	}

}
