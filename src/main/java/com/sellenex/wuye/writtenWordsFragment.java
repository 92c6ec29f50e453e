/*
 * Collects a report's description and pictures into the static content and images fields, which
 * outlive this fragment. The EditText writes each change straight into content. onResume copies
 * content back into the box when the two differ, so clearing the static field from outside empties
 * the box on return. Each picked picture is copied from the gallery's Uri into a cache file and
 * appended to images. showImages then rebuilds the whole thumbnail row each time.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.sellenex.meilin.R;
import com.sellenex.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The "text" page of a report (repair, complaint, post): a description and up to MAX_IMAGES
 * pictures from the gallery. content and images are static, like videoFragment.videoFile, so
 * the screen that sends the report reads them and clears them after sending. A long press on a
 * picture removes it.
 */
public class writtenWordsFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code that onActivityResult checks to tell the gallery reply apart from other
     * results.
     */
    private static final int PICK_IMAGE = 502;
    private static final int MAX_IMAGES = 6;
    /** The text typed; "" when empty. */
    public static String content = "";
    /** The pictures chosen, copied into the app's cache; null or empty when none. */
    public static List<File> images;

    /**
     * Inflated once and reused across onCreateView calls, so typed text and thumbnails survive the
     * fragment's view being recreated.
     */
    private View view;
    private Context mContext;
    private EditText etContent;
    private LinearLayout llImages;
    private View ivAdd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.written_words_fragment, null);
            mContext = getContext();
            initView();
        }
        // A reused view may still be attached to its previous container, and Android throws when a
        // view that has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        etContent = (EditText) view.findViewById(R.id.et_written_content);
        llImages = (LinearLayout) view.findViewById(R.id.ll_written_images);
        ivAdd = view.findViewById(R.id.iv_written_add);
        ivAdd.setOnClickListener(this);
        etContent.setText(content == null ? "" : content);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                content = s.toString();
            }
        });
        showImages();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sending screen clears content and images after a report went out.
        if (etContent != null && !etContent.getText().toString().equals(content == null ? "" : content)) {
            etContent.setText(content == null ? "" : content);
        }
        showImages();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_written_add) {
            pickImage();
        }
    }

    /** Opens the gallery to add a picture (unless MAX_IMAGES are chosen already). */
    public void pickImage() {
        // The limit is checked only here, before the gallery opens; onActivityResult adds the
        // picked file without checking again.
        if (images != null && images.size() >= MAX_IMAGES) {
            ToastUtil.show("最多选择" + MAX_IMAGES + "张图片");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a reply without a Uri leaves images unchanged.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = copyToCache(data.getData());
        if (file == null) {
            ToastUtil.show("图片读取失败");
            return;
        }
        if (images == null) {
            images = new ArrayList<>();
        }
        images.add(file);
        showImages();
    }

    /** Copies the picked picture into the cache, so it can be uploaded as a file. */
    private File copyToCache(Uri uri) {
        // Named from the current time in milliseconds so each pick gets its own file; the .jpg
        // suffix is fixed whatever the picked type.
        File file = new File(mContext.getCacheDir(), "written_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mContext.getContentResolver().openInputStream(uri);
            // openInputStream can return null, and that counts as a failed read.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed whether the copy succeeded or not, and a close failure is
            // only logged.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** One thumbnail per picture, then the add button. */
    private void showImages() {
        if (llImages == null) {
            return;
        }
        llImages.removeAllViews();
        // 72dp thumbnails with 6dp gaps, converted to pixels; at density 3 a thumbnail is 216 px.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        if (images != null) {
            // Iterates a snapshot of images; each thumbnail's long press removes its file from the
            // live list and rebuilds the row.
            for (final File file : new ArrayList<>(images)) {
                ImageView iv = new ImageView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = margin;
                iv.setLayoutParams(lp);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The grey background stays visible when decodeThumb returns null.
                iv.setBackgroundColor(0xFFDDDDDD);
                Bitmap bitmap = decodeThumb(file, size);
                if (bitmap != null) {
                    iv.setImageBitmap(bitmap);
                }
                iv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        images.remove(file);
                        showImages();
                        return true;
                    }
                });
                llImages.addView(iv);
            }
        }
        // ivAdd is re-added after removeAllViews and after all thumbnails, so the add button
        // always ends the row.
        llImages.addView(ivAdd);
    }

    /**
     * Reads only the image bounds first, then decodes with the largest power-of-two inSampleSize
     * that keeps both sides at least size pixels. E.g. a 4000x3000 photo with size 216 stops at
     * sample 8 (3000/16 = 187 < 216) and decodes to about 500x375. An unreadable file gives no
     * bounds, stays at sample 1 and decodes to null.
     */
    private static Bitmap decodeThumb(File file, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
