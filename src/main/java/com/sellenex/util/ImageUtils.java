/*
 * Loads images into ImageViews. Full http or https URLs go to Universal Image Loader, and any
 * other string is tried first as a local file path. When that fails, a copy under Spath, named
 * after the path's last segment, is tried, and otherwise the image is fetched from fileserver plus
 * imgUrl on an AsyncTask. The download is saved into Spath as JPEG, then read back from there with
 * a sample size chosen to fit about 320 by 480.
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
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.xutils.image.ImageOptions;

public class ImageUtils {
	/**
	 * Root of the download cache on external storage; setImage and loadImageTask both create it
	 * when it is missing.
	 */
	public static String Spath = Environment.getExternalStorageDirectory()
			+ "/meilin";

	public static void setImages(String fileserver,
			String imgUrl,
			ImageView imageView,
			int inSampleSize,
			int defaultimg,
			ImageOptions mImageOptions) {
		// Any string containing an http or https prefix is handed whole to Universal Image Loader,
		// and the other arguments are not used.
		if (imgUrl.contains("http://") || imgUrl.contains("https://")) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl, imageView);
		}else{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;
			// With an empty fileserver or imgUrl this branch sets nothing on the view, leaving
			// whatever it showed before.
			if (!TextUtils.isEmpty(fileserver) && !TextUtils.isEmpty(imgUrl)) {
				Bitmap decodeFile = BitmapFactory.decodeFile(imgUrl, options);
				if (decodeFile != null) {
					imageView.setImageBitmap(decodeFile);
				} else {
					// The default image stays visible until setImage finds a saved copy or the
					// download finishes.
					imageView.setImageResource(defaultimg);
					setImage(fileserver, imgUrl, imageView, inSampleSize,
							defaultimg);
				}
			}
		}
	}

	/**
	 * Second lookup after the local decode failed: the saved copy in Spath first, then a download.
	 * The default image is shown whenever the download path is taken.
	 */
	private static void setImage(String fileserver,
			String imgUrl,
			ImageView imageView,
			int inSampleSize,
			int defaultimg
	) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		if (!TextUtils.isEmpty(fileserver) && !TextUtils.isEmpty(imgUrl)) {
			// A missing directory means no saved copy can exist, so the download starts straight
			// away.
			File file = new File(Spath);
			if (!file.exists()) {
				file.mkdirs();
				imageView.setImageResource(defaultimg);
				loadImageTask imageTask = new loadImageTask(fileserver, imgUrl,
						imageView, options);
				imageTask.execute();
			} else {
				// The saved copy is named after the text after the last slash, so a/b/c.jpg is
				// looked up as Spath/c.jpg.
				Bitmap decodeFile = BitmapFactory.decodeFile(Spath + "/"
						+ imgUrl.substring(imgUrl.lastIndexOf("/") + 1,
								imgUrl.length()), options);
				if (decodeFile != null) {
					imageView.setImageBitmap(decodeFile);
				} else {
					imageView.setImageResource(defaultimg);
					loadImageTask imageTask = new loadImageTask(fileserver,
							imgUrl, imageView, options);
					imageTask.execute();
				}
			}
		} else {
			imageView.setImageResource(defaultimg);
		}
	}

	/**
	 * The first decode reads only the bounds and returns no bitmap; the second decodes with the
	 * computed sample size. Only the longer side is compared, so a square image is never shrunk.
	 */
	private static void getimage(String srcPath, ImageView imageView) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 480f;
		float ww = 320f;
		int be = 1;
		// For 1280 by 720, width is the longer side and exceeds 320, so the factor is 1280/320,
		// which is 4; an image already within the limits keeps 1.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		imageView.setImageBitmap(bitmap);
	}

	private static class loadImageTask extends AsyncTask<Void, Void, Void> {

		String fileserver, imgUrl;
		ImageView imageView;
		BitmapFactory.Options options;
		Bitmap decodeStream;

		public loadImageTask(String fileserver, String imgUrl,
				ImageView imageView, BitmapFactory.Options options) {
			this.fileserver = fileserver;
			this.imgUrl = imgUrl;
			this.imageView = imageView;
			this.options = options;

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				InputStream inputStream;
				File file = new File(ImageUtils.Spath);
				if (!file.exists()) {
					file.mkdirs();
				}
				// fileserver and imgUrl are joined with no separator, so any slash between them
				// must come from the caller.
				URL url = new URL(fileserver + imgUrl);
				HttpURLConnection connection;
				connection = (HttpURLConnection) url.openConnection();
				try {
					inputStream = connection.getInputStream();
					try {
						decodeStream = BitmapFactory.decodeStream(inputStream);
					} finally {
						inputStream.close();
					}
				} finally {
					connection.disconnect();
				}
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

				File f = new File(ImageUtils.Spath, imgUrl.substring(
						imgUrl.lastIndexOf("/") + 1, imgUrl.length()));
				// The file is created even when decoding returned null, and then stays empty, so a
				// later decodeFile on it fails and starts another download.
				f.createNewFile();

				OutputStream out = new FileOutputStream(f);

				if (decodeStream != null) {
					decodeStream.compress(format, 100, out);
				}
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
			// Reads the saved file back rather than using decodeStream, so what is shown is the
			// downsampled copy; the view's tag is not checked before it is set.
			String imgUrl2 = Spath
					+ "/"
					+ imgUrl.substring(imgUrl.lastIndexOf("/") + 1,
							imgUrl.length());
			getimage(imgUrl2, imageView);
			super.onPostExecute(result);
		}

	}
}
