/*
 * Shows a remote image in an ImageView from the shared LruCache, or else downloads it on an
 * AsyncTask. Unlike the other loaders it never reads the disk copy, although each download is
 * still written as a JPEG under Command.IMAGE_DIR. The result is set only if the view's plain tag
 * still equals the URL, and the image is never cropped.
 */
package com.sellenex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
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

public class ImageLoader3 {
	
	
    /**
     * Single instance created lazily in getImageLoader under the application-context lock.
     */
    protected static ImageLoader3 mImageLoad;

    public static ImageLoader3 getImageLoader() {
        synchronized (AppcationUtils.getInstance().getContext()) {
            if (mImageLoad == null) {
                mImageLoad = new ImageLoader3();
            }
            return mImageLoad;
        }
    }
    
    
    private ImageLoader3(){}
    
    
	/**
	 * Call from the UI thread after setting the view's tag to downloadUrl; a cache miss always
	 * goes to the network, even when a saved file exists.
	 */
	public void showImageView(ImageView imageView, final String downloadUrl, Context context) {
		Bitmap bitmap = LruCache.getLruCache().getBitmapFromCache(downloadUrl);

		if (bitmap == null) {
			
			// The URL is passed both to the constructor, for the tag check, and to execute, for
			// the fetch.
			new ImageLoaderAsyncTask(imageView, downloadUrl, context).execute(downloadUrl);

		} else {
			imageView.setImageBitmap(bitmap);
		}
	}
    
    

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
				// The in-memory entry lets later calls skip the download; the file written below
				// is not read back by this class.
				LruCache.getLruCache().addBitmapToCache(url, bitmap);
				try {
					Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
					String name = url.substring(url.lastIndexOf("/") + 1, url.length());
					File file = new File(Command.IMAGE_DIR + name);
					file.createNewFile();
					OutputStream out = new FileOutputStream(file);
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
				// Runs on the UI thread; comparing the plain tag with the URL keeps a recycled
				// view from showing an image meant for another position.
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
