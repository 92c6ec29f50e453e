/*
 * Maps a remote file name to a local file in the "meilin" folder on external storage and downloads
 * it in the background only when no local copy exists. Both setFile overloads remove square
 * brackets and use the text after the last slash as the local name. They return the File at once,
 * often before the download has finished. The first overload fetches head plus name. The second
 * fetches the name alone as a full URL and sends message 813 to the handler, either immediately
 * when the file is already present or after its task ends, whatever the outcome.
 */
package com.sellenex.util;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads files into a local directory on external storage.
 */

public class FileUtils {
	/**
	 * Computed once when the class loads.
	 */
	private static String Spath = Environment.getExternalStorageDirectory()+"/meilin";
	/**
	 * Returns null if either argument is empty. Otherwise it returns a File that may not exist
	 * yet.
	 */
	public static File setFile(String file_head, String file_full_name) {
		File f = null;
		if (!TextUtils.isEmpty(file_head) && !TextUtils.isEmpty(file_full_name)) {
			if (file_full_name.contains("[")) {
				file_full_name = file_full_name.replace("[", "");
			}
			if (file_full_name.contains("]")) {
				file_full_name = file_full_name.replace("]", "");
			}
			// Example: "img/[a].png" loses its brackets to become "img/a.png", then "a.png". With
			// no slash, lastIndexOf gives -1, so the whole name is kept.
			String file_short_name = file_full_name.substring(file_full_name.lastIndexOf("/")+1, file_full_name.length());
			f = new File(Spath+"/"+file_short_name);
			if (!f.exists()) {
				new loadFileTask(file_head,file_full_name, f).execute();
			}
		}
		return f;
	}
	/**
	 * file_head is only checked for emptiness here; the task downloads from file_full_name alone.
	 */
	public static File setFile(String file_head, String file_full_name,Handler mHandler) {
		File f = null;
		if (!TextUtils.isEmpty(file_head) && !TextUtils.isEmpty(file_full_name)) {
			if (file_full_name.contains("[")) {
				file_full_name = file_full_name.replace("[", "");
			}
			if (file_full_name.contains("]")) {
				file_full_name = file_full_name.replace("]", "");
			}
			String file_short_name = file_full_name.substring(file_full_name.lastIndexOf("/")+1, file_full_name.length());
			f = new File(Spath+"/"+file_short_name);
			Log.v("TAG", "file=="+f);
			if (!f.exists()) {
				Log.v("TAG", "--2--");
				new loadFileTask1(file_head,file_full_name, f,mHandler).execute();
			}else{
				Log.v("TAG", "--3--");
				// Sent synchronously on the caller's thread, since no download is needed.
				mHandler.sendEmptyMessage(813);
			}
		}
		return f;
	}
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	private static class loadFileTask extends AsyncTask<Void, Void, Void> {
		String urls, path;
		File file;

		public loadFileTask(String urls, String path, File file) {
			super();
			this.urls = urls;
			this.path = path;
			this.file = file;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				URL url = null;
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				byte[] data = new byte[4096];
				int readsize = 0;
				try {
					url = new URL(urls + path);
					conn = (HttpURLConnection) url.openConnection();
					// On any other status nothing is written and the file stays absent, so the
					// next setFile call downloads again.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						is = conn.getInputStream();// 获得数据流
						fos = new FileOutputStream(file);// 获得文件输出流
						while ((readsize = is.read(data)) != -1) {
							fos.write(data, 0, readsize);
							fos.flush();
						}
						is.close();
						fos.close();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// A partial file is deleted so that a later exists() check cannot treat a
					// truncated download as complete. This happens only if the output was already
					// opened.
					if (fos != null) {
						closeQuietly(fos);
						file.delete();
					}
				} finally {
					// The streams may already be closed on success; closing them again here is
					// harmless.
					closeQuietly(is);
					closeQuietly(fos);
					if (conn != null) {
						conn.disconnect();
					}
				}
				return null;
			} finally {}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
	private static class loadFileTask1 extends AsyncTask<Void, Void, Void> {
		String urls, path;
		File file;
		Handler mHandler;

		public loadFileTask1(String urls, String path, File file,Handler mHandler) {
			super();
			this.urls = urls;
			this.path = path;
			this.file = file;
			this.mHandler = mHandler;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				URL url = null;
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				byte[] data = new byte[4096];
				int readsize = 0;
				try {
					// The cleaned name is used as the whole URL, so it must be absolute.
					url = new URL(path);
					conn = (HttpURLConnection) url.openConnection();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						is = conn.getInputStream();// 获得数据流
						fos = new FileOutputStream(file);// 获得文件输出流
						while ((readsize = is.read(data)) != -1) {
							fos.write(data, 0, readsize);
							fos.flush();
						}
						is.close();
						fos.close();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					if (fos != null) {
						closeQuietly(fos);
						file.delete();
					}
				} finally {
					closeQuietly(is);
					closeQuietly(fos);
					if (conn != null) {
						conn.disconnect();
					}
				}
				return null;
			} finally {}
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.v("TAG", "--4--");
			// Runs on the main thread after doInBackground in every case, so 813 means the attempt
			// ended, not that the file exists.
			mHandler.sendEmptyMessage(813);
			super.onPostExecute(result);
		}
	}
}
