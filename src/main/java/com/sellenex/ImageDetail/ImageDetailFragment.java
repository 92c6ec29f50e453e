/*
 * Shows one full-size image from a URL with gesture handling, keeping a smaller thumbnail image on
 * top until the full image is ready. The two URLs travel in the argument bundle built by
 * newInstance and are read back in onCreate. onCreateView wires the views, the thumbnail load,
 * close-on-tap and a long-press save dialog. onActivityCreated then checks the shared LruCache and
 * either shows the cached bitmap or starts ImageLoaderAsyncTask. That task downloads and decodes
 * through getBitmapForUrl on a background thread, caches the result, then on the UI thread hides
 * the progress bar and thumbnail and refreshes the attacher.
 */
package com.sellenex.ImageDetail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sellenex.meilin.R;
import com.sellenex.util.DownloadImage;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.LruCache;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.MyDialog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDetailFragment extends Fragment{
    /**
     * URL of the full-size image; also used as the tag and the cache key of mImageView.
     */
    private String mImageUrl;
    private ImageView mImageView;
    /**
     * Thumbnail view over the main image; hidden on a cache hit or when the load task finishes.
     */
    private ImageView xImage;
    private String xImageUrl;
    /**
     * Made visible in the task's onPreExecute and hidden in its onPostExecute.
     */
    private ProgressBar progressBar;
    /**
     * Created in onCreateView and updated in onPostExecute, so it must exist before any load task
     * finishes.
     */
    private PhotoViewAttacher mAttacher;


    /**
     * Factory method to generate a new instance of the fragment for the given image urls.
     *
     * @param imageUrl The image url to load
     * @param imageUrlx The thumbnail url shown while loading
     * @return A new instance of ImageDetailFragment with the urls as arguments
     */
    public static ImageDetailFragment newInstance(String imageUrl,String imageUrlx) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        // These keys must match the ones read in onCreate; fragment arguments are kept by the
        // framework, so the URLs survive re-creation of the fragment.
        args.putString("url", imageUrl);
        args.putString("xurl", imageUrlx);
        f.setArguments(args);
        return f;
    }


    /**
     * Empty constructor, required as per Fragment docs
     */
    public ImageDetailFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields stay null when the fragment was built without arguments, for example through
        // the empty constructor instead of newInstance.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        xImageUrl=getArguments() != null ? getArguments().getString("xurl") : null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById((R.id.image));
        xImage=(ImageView)v.findViewById(R.id.xImage);


        // The tag records which URL this view is meant to show.
        xImage.setTag(xImageUrl);
        xImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The thumbnail loads through the shared ImageLoader, separately from the full image
        // started in onActivityCreated.
        ImageLoader.getImageLoader().showImageView(xImage,xImageUrl,getActivity());

        // A click on the root layout closes the hosting activity, and so does a tap on the photo
        // below.
        View fl_root=v.findViewById(R.id.fl_root);
        fl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });



        // Tap and long-click callbacks for the main image are registered on the attacher, not on
        // the view.
        mAttacher=new PhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });

        // Created on the UI thread, so its messages are handled there; message code 601 shows a
        // success toast, and any other message only goes to the base class.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==601){
                    ToastUtil.show("保存成功");
                }
                super.handleMessage(msg);
            }
        };
        //长按保存
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d("TAG",mImageUrl);
                //修改dialog显示数量
                Dialog selectDialog = new Dialog(getActivity(), R.style.pn_dialog);
                // The dialog is rebuilt on every long press and pinned to the bottom edge at full
                // screen width.
                selectDialog.setContentView(R.layout.dialog_no);
                selectDialog.setCancelable(true);
                // 设置宽度为屏幕的宽度
                Window window = selectDialog.getWindow();
                android.view.WindowManager.LayoutParams layoutParams = window
                        .getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
                // 设置显示在屏幕的下方
                window.setGravity(Gravity.BOTTOM);

                // Reuses a shared bottom dialog layout: the first two entries and both separator
                // lines are hidden, which leaves only the save entry and tv_nei_bottem3, and that
                // one only dismisses.
                TextView tv = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem4);
                selectDialog.findViewById(R.id.tv_nei_bottem1).setVisibility(View.GONE);
                selectDialog.findViewById(R.id.tv_nei_bottem2).setVisibility(View.GONE);
                selectDialog.findViewById(R.id.line).setVisibility(View.GONE);
                selectDialog.findViewById(R.id.line1).setVisibility(View.GONE);

                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(R.drawable.circular_selector);
                tv.setText("保存到相册");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the full-size URL and passes the handler above, which shows the
                        // success toast on message 601; the dialog closes at once without waiting.
                        DownloadImage.loadImage(mImageUrl,getActivity(),handler);
                        selectDialog.dismiss();
                    }
                });

                View tv3 = selectDialog.findViewById(R.id.tv_nei_bottem3);
                tv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });

                selectDialog.show();

                // Returning true consumes the long press.
                return true;
            }
        });
        // Found here so that the load task started in onActivityCreated can toggle it.
        progressBar=(ProgressBar)v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



            // Runs after onCreateView, so the views exist. The view is tagged before any load so
            // onPostExecute can check that the finished task still matches what the view should
            // show.
            mImageView.setTag(mImageUrl);
            // A cache hit skips the network: the thumbnail is hidden and the bitmap is set at
            // once, with no progress bar.
            Bitmap bitmap= LruCache.getLruCache().getBitmapFromCache(mImageUrl);

            if (bitmap == null) {
                // On a miss the URL is stored in the task and also passed to execute;
                // doInBackground uses the passed value for the download and the cache key.
                ImageLoaderAsyncTask boAsyncTask=new ImageLoaderAsyncTask(mImageView,mImageUrl,getActivity());
                boAsyncTask.execute(mImageUrl);

            } else {
                xImage.setVisibility(View.GONE);
                mImageView.setImageBitmap(bitmap);
            }


    }
    /**
     * Inner class, so it uses this fragment's progressBar, xImage and mAttacher; every run,
     * including one from showImageView, assumes the fragment's view has been created.
     */
    private  class ImageLoaderAsyncTask extends AsyncTask<String, MyDialog, Bitmap>{
        private ImageView imageView;
        private String mUrl;

        ImageLoaderAsyncTask(ImageView imageView, String Url, Context mContext){
            this.imageView=imageView;
            this.mUrl=Url;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            String url=params[0];
            // Runs off the UI thread; a null from getBitmapForUrl (I/O error or failed decode) is
            // returned as is and nothing is cached.
            Bitmap bitmap= getBitmapForUrl(url);
            if(bitmap!=null){
                // Successful results are cached under the URL, so a later open of the same image
                // takes the cache-hit branch in onActivityCreated.
                LruCache.getLruCache().addBitmapToCache(url,bitmap);
                return  bitmap;
            }else{

                return  null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the UI thread for both success and failure, so the spinner and the thumbnail
            // are removed either way.
            progressBar.setVisibility(View.GONE);
            xImage.setVisibility(View.GONE);
            // The result is applied only when the view's tag still equals this task's URL, so a
            // view loaded this way needs its tag set first. On failure a fallback drawable is set
            // as the background instead of an image.
            if(imageView.getTag().equals(mUrl)){
                if(result==null){
                    imageView.setBackgroundResource(R.drawable.dl1x_101);
                }else{
                    imageView.setImageBitmap(result);
                }

            }
            // Runs after the image may have changed, so the attacher works with the current
            // drawable.
            mAttacher.update();
        }
    }

    /**
     * Downloads and decodes an image and returns null on an I/O error or when decoding gives no
     * bitmap. Very tall or very wide results are cropped from the top-left corner to 85% of their
     * long side.
     */
    private Bitmap getBitmapForUrl(String url){
        Bitmap mbitmap = null;
        InputStream inputStream=null;

        try {
            URL mUrl=new URL(url);
            //打开连接
            HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
            if (conn.getInputStream() == null) {
                return null;
            }
            // Content length in bytes; HttpURLConnection reports -1 when it is unknown, and
            // -1/1024 = 0 then selects the full-resolution branch.
            int size = conn.getContentLength();
            Log.v("TAG", size + "--");
            //拿到输入流
            inputStream=new BufferedInputStream(conn.getInputStream());
            //将得到的图片输入流解析成bitmap
            if(size/1024>700){
                // Responses over 700 by integer division by 1024 (for example 800,000 bytes gives
                // 781) decode at sample size 4, which is a quarter of the width and height and
                // about a sixteenth of the pixels.
                Bitmap bitmap1 = null;
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = false;
                option.inSampleSize = 4;
                bitmap1 = BitmapFactory.decodeStream(inputStream, null,option);
                if(bitmap1!=null){
                    // With inJustDecodeBounds false, outWidth and outHeight hold the decoded size
                    // after sampling, so the crop below stays inside bitmap1.
                    int bitmapW= option.outWidth;
                    int bitmapH= option.outHeight;
                    // The ratio test uses integer division: 200x1600 gives 8 > 7 and is cropped to
                    // height 1360, keeping the top part, while 200x1500 gives 7 and is kept whole.
                    int n=bitmapH/bitmapW;
                    if(n>7){
                        int h1=(int)((double)bitmapH*0.85);
                        mbitmap=Bitmap.createBitmap(bitmap1, 0, 0, bitmapW, h1);
                        Log.v("TAG","这边应该对着呢");
                    }else if(bitmapW/bitmapH>7){
                        // Same rule for wide images: 1600x200 gives 8, so the width becomes 1360
                        // and the left part is kept.
                        int w1=(int)((double)bitmapW*0.85);
                        mbitmap=Bitmap.createBitmap(bitmap1, 0, 0, w1, bitmapH);
                        Log.v("TAG","这边应该对着呢");
                    }else{
                        // Images within the 7:1 ratio are returned without cropping.
                        mbitmap=bitmap1;
                    }
                    // Returning here still runs the finally block, which closes the stream.
                    return mbitmap;
                }
            }else{
                // Below the size threshold the stream decodes at full resolution, with the same
                // crop rules as above.
                Bitmap bitmap1 = null;
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = false;
                bitmap1 = BitmapFactory.decodeStream(inputStream, null,option);
                if(bitmap1!=null){
                    int bitmapW=option.outWidth;
                    int bitmapH=option.outHeight;
                    int n=bitmapH/bitmapW;
                    if(n>7){
                        int h1=(int)((double)bitmapH*0.85);
                        mbitmap=Bitmap.createBitmap(bitmap1, 0, 0, bitmapW, h1);
                        Log.v("TAG","这边应该对着呢");
                    }else if(bitmapW/bitmapH>7){
                        int w1=(int)((double)bitmapW*0.85);
                        mbitmap=Bitmap.createBitmap(bitmap1, 0, 0, w1, bitmapH);
                        Log.v("TAG","这边应该对着呢");
                    }else{
                        mbitmap=bitmap1;
                    }
                    return mbitmap;
                }
            }
            // Reached only when decoding returned null, so mbitmap is still null here.
            conn.disconnect();

        }catch (IOException e){
            e.printStackTrace();
            return  null;
        }finally {
            // The stream is closed on every exit once it has been opened, including the returns
            // inside the try.
            if(inputStream!=null){
                try {
                    inputStream.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return mbitmap;
    }

    //解析图片
    public void showImageView(final ImageView imageView, final String url, final Context context) {
        // Public entry that uses the shared cache and the same load task for any image view; on a
        // miss, the task's onPostExecute also hides this fragment's progress bar and thumbnail.
        Bitmap bitmap=LruCache.getLruCache().getBitmapFromCache(url);
        if(bitmap==null){
            ImageLoaderAsyncTask boAsyncTask=new ImageLoaderAsyncTask(imageView,url,context);
            boAsyncTask.execute(url);

        }else{
            imageView.setImageBitmap(bitmap);

        }
    }


}
