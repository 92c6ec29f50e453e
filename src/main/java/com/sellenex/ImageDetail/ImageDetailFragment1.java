/*
 * Shows one full-size image in a zoomable view that supports large images, with a thumbnail loaded
 * by Glide shown until the main image completes. The URLs come from the argument bundle built by
 * newInstance and are read in onCreate. onCreateView loads the thumbnail and calls setImage, which
 * registers the display and progress listeners, starts the load and sets up zoom, tap and
 * long-press handling. A tap goes back; a long press opens a save dialog whose success reaches the
 * handler field.
 */
package com.sellenex.ImageDetail;

import android.app.Dialog;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sellenex.meilin.R;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.DownloadImage;
import com.sellenex.util.ToastUtil;
import com.yinglan.imageloadingview.ImageLoadingView;

import me.xiaopan.sketch.SketchImageView;
import me.xiaopan.sketch.display.ZoomInImageDisplayer;
import me.xiaopan.sketch.feature.zoom.ImageZoomer;
import me.xiaopan.sketch.request.CancelCause;
import me.xiaopan.sketch.request.DisplayListener;
import me.xiaopan.sketch.request.DisplayOptions;
import me.xiaopan.sketch.request.DownloadProgressListener;
import me.xiaopan.sketch.request.ErrorCause;
import me.xiaopan.sketch.request.ImageFrom;

public class ImageDetailFragment1 extends Fragment{
    private String mImageUrl;
    private SketchImageView mImageView;
    /**
     * Receives download progress and the completed or failed state of the main image.
     */
    private ImageLoadingView mLoading;
    /**
     * Thumbnail view: tapping it closes the activity, and it is hidden once the main image
     * completes.
     */
    private ImageView mSmail;
    private String xImageUrl;


    public static ImageDetailFragment1 newInstance(String imageUrl,String imageUrlx) {
        final ImageDetailFragment1 f = new ImageDetailFragment1();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putString("xurl", imageUrlx);
        f.setArguments(args);
        return f;
    }

    public ImageDetailFragment1() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields stay null if no arguments were set; the keys match those written in
        // newInstance.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        xImageUrl=getArguments() != null ? getArguments().getString("xurl") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment1, container, false);
        // Sets the decor view background of the host activity's window from a color resource,
        // which affects the whole activity and not only this fragment.
        getActivity().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.transation));

        mImageView = (SketchImageView) v.findViewById(R.id.show);
        mLoading=(ImageLoadingView)v.findViewById(R.id.imgLosd);
        mSmail=(ImageView)v.findViewById(R.id.imageSamile);
        mSmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        // Glide caches both source and transformed thumbnail data on disk; one drawable serves as
        // both placeholder and error image.
        Glide.with(getContext()).load(xImageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.dl1x_101)
                .error(R.drawable.dl1x_101)
                .into(mSmail);
        // setImage needs mImageView, mLoading and mSmail, so it runs only after they are found.
        setImage();


        return v;
    }
    /**
     * The listeners are set before displayImage so that this request's callbacks reach them; the
     * zoom settings follow the load call.
     */
    private void setImage(){

        /*
         * loading状态监听器
         */
        mImageView.setDisplayListener(new DisplayListener() {
            @Override
            public void onCompleted(ImageFrom imageFrom, String s) {
                // On success the loading view is marked done, the thumbnail is hidden and the
                // image is zoomed to 3x; the zoomer fetched here is null-checked before use.
                mLoading.loadCompleted();
                mSmail.setVisibility(View.GONE);
                ImageZoomer zoomer = mImageView.getImageZoomer();
                if (zoomer != null) {
                    zoomer.zoom(3f, true);
                }
                Log.d("tujia","onCompleted");
            }

            @Override
            public void onStarted() {
                // The thumbnail is shown again whenever a display starts.
                mSmail.setVisibility(View.VISIBLE);
                Log.d("tujia","onStarted");

            }

            @Override
            public void onError(ErrorCause errorCause) {
                // An error and a cancellation both mark the loading view as failed and leave the
                // thumbnail visible.
                mLoading.loadFaild();
                Log.d("tujia","onError");

            }

            @Override
            public void onCanceled(CancelCause cancelCause) {
                mLoading.loadFaild();
                Log.d("tujia","onCanceled");

            }
        });

        /*
         * 设置展示大图下载进度 以监听器
         */
        mImageView.setDownloadProgressListener(new DownloadProgressListener() {
            @Override
            public void onUpdateDownloadProgress(int totalLength, int completedLength) {
                // The progress given to mLoading is ArithUtil.div of the completed length over the
                // total length.
                double progress = ArithUtil.div(completedLength,totalLength);
                mLoading.setProgress(progress);
                Log.d("tujia","onUpdateDownloadProgress");


            }
        });

        /*
         * 设置是否展示 下载进度
         */
        mImageView.setShowDownloadProgress(false);

        /*
         * 加载图片
         */
        mImageView.displayImage(mImageUrl);

        /*
         * 创建显示选项
         */
        DisplayOptions mDisplayOptions = new DisplayOptions().setImageDisplayer(new ZoomInImageDisplayer());

        /*
         * 设置是否支持 缩放
         * 设置是否支持 移动大图
         */
        mImageView.setSupportZoom(true);
        // Large-image support is turned on together with zoom, before the zoomer is read below.
        mImageView.setSupportLargeImage(true);

        /*
         * 拿到 缩放器
         */
        ImageZoomer mZoomer = mImageView.getImageZoomer();

        /*
         * 放大到 3 倍
         * 设置是否开启 阅读模式 （阅读模式即放大到自认为可以阅读文字的级别）
         */
        mZoomer.zoom(3f,true);
        // Read mode is turned off, so the 3x zoom applied once the image is shown is the level requested.
        mZoomer.setReadMode(false);

        /*
         * ScaleType
         *       CENTER  不压缩 不拉伸 居中展示
         *       none    不拉伸 图片小居中 图片大截取 （图片截取范围有ImageView控制）
         *       fitXY   图片拉伸 填充ImageView
         *       centerCrop 图片截取 图片小拉伸
         *       centerInside 图片压缩 图片小不动
         *       fitCenter 图片拉伸 图片大压缩 居中可见
         *       fitStart  图片拉伸 图片大压缩 居左可见
         *       fitEnd 图片拉伸 图片大压缩 居右可见
         */
        mZoomer.setScaleType(ImageView.ScaleType.CENTER);

        // A single tap goes through the activity's back handling instead of finishing it directly.
        mZoomer.setOnViewTapListener(new ImageZoomer.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                //  单击监听  点
                getActivity().onBackPressed();
            }
        });

        /*
         * 设置长按监听
         */
        mZoomer.setOnViewLongPressListener(new ImageZoomer.OnViewLongPressListener() {
            @Override
            public void onViewLongPress(View view, float v1, float v2) {
                //  长按监听  点

                //修改dialog显示数量
                Dialog selectDialog = new Dialog(getActivity(), R.style.pn_dialog);
                // Same bottom dialog as the long press in ImageDetailFragment: rebuilt on each
                // press, full screen width, pinned to the bottom.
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

                // Hides the first two entries and both separators, so only the save entry and the
                // dismiss entry remain.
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
                        // Saves the full-size URL, not the thumbnail, and passes the handler
                        // field, which shows a toast on message 601.
                        DownloadImage.loadImage(mImageUrl,getActivity(),handler);
                        selectDialog.dismiss();
                    }
                });

                // The remaining entry only closes the dialog.
                View tv3 = selectDialog.findViewById(R.id.tv_nei_bottem3);
                tv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });

                selectDialog.show();
            }
        });

    }

    /**
     * Initialized when the fragment is constructed, so it binds to the looper of the constructing
     * thread; message 601 shows the success toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==601){
                ToastUtil.show("保存成功");
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
