/*
 * Shows a remote image in an ImageView by looking in three places in turn: the shared LruCache
 * keyed by the full URL, then a file under Command.IMAGE_DIR named after the URL's last path
 * segment, then the network through a background AsyncTask. A downloaded bitmap is put into the
 * memory cache and written to that same file, so the next call is served without the network. When
 * a download finishes, the bitmap is applied only if the view's tag still equals the URL. Views
 * carrying a tag_first tag get the left half of the image on every path.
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

public class ImageLoader {
	
	
    /**
     * Lazily created single instance handed out by getImageLoader; the caches it works with are
     * the LruCache singleton and the image directory, not fields of this class.
     */
    protected static ImageLoader mImageLoad;

    public static ImageLoader getImageLoader() {
        // Creation happens under a lock on the application context, so two threads calling at once
        // cannot each build an instance.
        synchronized (AppcationUtils.getInstance().getContext()) {
            if (mImageLoad == null) {
                mImageLoad = new ImageLoader();
            }
            return mImageLoad;
        }
    }
    
    
    private ImageLoader(){}
    
    
	/**
	 * Call on the UI thread: cache and disk hits set the bitmap directly, and the AsyncTask must
	 * be started from there. Set the view's tag_first tag or its plain tag to downloadUrl first,
	 * because a downloaded result is shown only while that tag matches.
	 */
	public void showImageView(ImageView imageView, final String downloadUrl, Context context) {
		Bitmap bitmap = LruCache.getLruCache().getBitmapFromCache(downloadUrl);
		if (bitmap == null) {
			
			// The file name is the text after the last slash, so URLs sharing a final segment
			// share one file; a URL with no slash uses the whole string.
			String url = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
			bitmap = BitmapFactory.decodeFile(Command.IMAGE_DIR + url);
			
			if(bitmap == null) {
				new ImageLoaderAsyncTask(imageView, downloadUrl, context).execute(downloadUrl);
			} else {
				// Copying the disk hit into memory lets the next call skip decoding the file.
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
	 * Blocking HTTP fetch meant for a background thread, as in doInBackground below; it returns
	 * null on an IOException or when the data does not decode.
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
			// images over 700 KB are downsampled and very long ones are cropped
			if (connection.getContentLength()/1024>700) {
				BitmapFactory.Options opts=new BitmapFactory.Options();
				opts.inJustDecodeBounds=false;
				// A sample size of 4 keeps a quarter of each side, so a 4000 by 3000 source
				// decodes as 1000 by 750.
				opts.inSampleSize=4;
				bitmap = BitmapFactory.decodeStream(in,null,opts);
				if (bitmap!=null) {
					// After a scaled decode, outWidth and outHeight hold the sampled size, the
					// same as the bitmap's own.
					int w=opts.outWidth;
					int h=opts.outHeight;
					// Integer division means only ratios of 8 or more count; for w 100 and h 900
					// the ratio is 9, so the height is cut to 765 pixels from the top.
					if (h/w>7) {
						int ch=(int) (h*0.85);
						Bitmap createBitmap=Bitmap.createBitmap(bitmap, 0, 0, w,ch);
						Log.v("TAG", "这边应该对着呢");
						return createBitmap;
					}else if (w/h>7) {
						int cw=(int) (w*0.85);
						Bitmap createBitmap=Bitmap.createBitmap(bitmap, 0, 0, cw,h);
						Log.v("TAG", "这边应该对着呢");
						return createBitmap;
					}
				}
				
			}else {
				bitmap = BitmapFactory.decodeStream(in);
			}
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
				// Memory is keyed by the full URL and disk by the last segment, matching the two
				// lookups in showImageView.
				LruCache.getLruCache().addBitmapToCache(url, bitmap);
				try {
					Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
					String name = url.substring(url.lastIndexOf("/") + 1, url.length());
					File file = new File(Command.IMAGE_DIR + name);
					file.createNewFile();
					OutputStream out = new FileOutputStream(file);
					// Saved as JPEG at quality 100 whatever the source format; a failed write is
					// only logged and the bitmap is still returned.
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
			// Runs on the UI thread once the download ends. The view may have been reused for
			// another URL meanwhile, so a result whose URL no longer matches the tag is dropped.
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
						// dl1x_101 is the placeholder used when no bitmap came back.
						imageView.setImageResource(R.drawable.dl1x_101);
					} else {
						imageView.setImageBitmap(bitmap);
					}
				}
			} else {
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
