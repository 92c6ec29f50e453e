/*
 * Displays a remote image in an ImageView, trying the shared LruCache by full URL, then a file in
 * Command.IMAGE_DIR named after the last URL segment, then a background download. Downloads are
 * decoded at full size with no downsampling or cropping, then stored in both caches for later
 * calls. A finished download is shown only if the view's tag still names the same URL, and views
 * with a tag_first tag are given the left half of the bitmap.
 */
package com.sellenex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.sellenex.control.Command;
import com.sellenex.meilin.R;
import com.sellenex.view.MyDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader2 {

	
    /**
     * Single shared instance, built on first use by getImageLoader.
     */
    protected static ImageLoader2 mImageLoad;

    public static ImageLoader2 getImageLoader() {
        // The lock on the application context keeps concurrent first calls from creating two
        // instances.
        synchronized (AppcationUtils.getInstance().getContext()) {
            if (mImageLoad == null) {
                mImageLoad = new ImageLoader2();
            }
            return mImageLoad;
        }
    }
    
    
    private ImageLoader2(){}
    
    
	/**
	 * Must run on the UI thread. The caller sets tag_first or the plain tag to downloadUrl
	 * beforehand; otherwise onPostExecute finds no match and leaves the view unchanged.
	 */
	public void showImageView(ImageView imageView, final String downloadUrl, Context context) {
		Bitmap bitmap = LruCache.getLruCache().getBitmapFromCache(downloadUrl);
		if (bitmap == null) {
			
			// For a URL ending in a/b/c.jpg the disk file is IMAGE_DIR plus c.jpg, the same name
			// doInBackground writes to.
			String url = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
			bitmap = BitmapFactory.decodeFile(Command.IMAGE_DIR + url);
			
			if(bitmap == null) {
				new ImageLoaderAsyncTask(imageView, downloadUrl, context).execute(downloadUrl);
			} else {
				LruCache.getLruCache().addBitmapToCache(downloadUrl, bitmap);
				String tag = (String) imageView.getTag(R.id.tag_first);
				// views tagged with tag_first show only the left half of the image
				if(tag != null) {
					int width = bitmap.getWidth();
					int heigh = bitmap.getHeight();
					Bitmap bitmaps = Bitmap.createBitmap(bitmap, 0, 0, width / 2, heigh);
					imageView.setImageBitmap(bitmaps);
				} else {
					imageView.setImageBitmap(bitmap);
				}
			}

		} else {
			String tag = (String) imageView.getTag(R.id.tag_first);
			if(tag != null) {
				int width = bitmap.getWidth();
				int heigh = bitmap.getHeight();
				Bitmap bitmaps = Bitmap.createBitmap(bitmap, 0, 0, width / 2, heigh);
				imageView.setImageBitmap(bitmaps);
			} else {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
    
    

	/**
	 * Performs network I/O on the calling thread; returns null if the request throws an
	 * IOException or the bytes are not a decodable image.
	 */
	public Bitmap getBitmapForUrl(String url) {
		InputStream in=null;
		HttpURLConnection connection = null;
		Bitmap bitmap = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getInputStream()==null) {
				return null;
			}
			in=new BufferedInputStream(connection.getInputStream());
				// Decodes at full resolution whatever the response size, so large images take
				// their full pixel count in memory.
				bitmap = BitmapFactory.decodeStream(in);
			if (bitmap==null) {
				connection.disconnect();
				return null;
			}
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
    
    
    private class ImageLoaderAsyncTask extends AsyncTask<String, MyDialog, Bitmap> {
    	private ImageView imageView;
    	private String mUrl;
    	
    	ImageLoaderAsyncTask(ImageView imageView, String downloadUrl, Context context) {
    		this.imageView = imageView;
    		this.mUrl = downloadUrl;
    	}
	
		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			Bitmap bitmap = getBitmapForUrl(url);
			if(bitmap != null) {
				// Both caches are filled before returning, so a repeat request for this URL is
				// answered from memory or disk.
				LruCache.getLruCache().addBitmapToCache(url, bitmap);
				try {
					Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
					String name = url.substring(url.lastIndexOf("/") + 1, url.length());
					File file = new File(Command.IMAGE_DIR + name);
					file.createNewFile();
					OutputStream out = new FileOutputStream(file);
					// Written as JPEG at quality 100; an IOException here is only logged and the
					// bitmap is still returned.
					bitmap.compress(format, 100, out);
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return bitmap;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Runs on the UI thread. The tag check drops results meant for a URL the view no
			// longer shows, which happens when views are recycled.
			String tag = (String) imageView.getTag(R.id.tag_first);
			
			if(tag != null) {
				Log.d("TAG", tag);
				
				Bitmap bitmap = null;
				if(result != null) {
					int width = result.getWidth();
					int heigh = result.getHeight();
					bitmap = Bitmap.createBitmap(result, 0, 0, width / 2, heigh);
				}
				
				if(tag.equals(mUrl)) {
					if(bitmap == null) {
						imageView.setImageResource(R.drawable.dl1x_101);
					} else {
						imageView.setImageBitmap(bitmap);
					}
				}
			} else {
				// Without tag_first, the view's plain tag is the one compared with the URL.
				if(imageView.getTag().equals(mUrl)) {
					if(result == null) {
						imageView.setImageResource(R.drawable.dl1x_101);
					}else {
						imageView.setImageBitmap(result);
					}
					
				}
				
			}
		}
    	
    }

}
