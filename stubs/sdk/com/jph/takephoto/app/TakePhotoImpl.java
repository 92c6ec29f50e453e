/*
 * Stand-in for TakePhoto (com.jph.takephoto): the work behind TakePhoto: starts the camera app
 * with the output file, and on its result turns the picture upright, cuts it to the crop options
 * and compresses it to the compress config (in a copy beside it).
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhotoImpl implements TakePhoto {

    static final int REQUEST_CAPTURE = 1001;
    private static final String KEY_OUT_URI = "takephoto_out_uri";
    private static final String KEY_CROP = "takephoto_crop";

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private TakePhotoOptions takePhotoOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUT_URI);
            cropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_URI, outPutUri);
        outState.putSerializable(KEY_CROP, cropOptions);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored, so no progress dialog appears; the library shows one
        // while compressing when it is true.
        this.compressConfig = config;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        onPickFromCaptureWithCrop(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        if (options != null && options.isBackCamera()) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
        } else if (options != null) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CAPTURE);
            } else {
                activity.startActivityForResult(intent, REQUEST_CAPTURE);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            listener.takeFail(TResult.of(null), "没有找到相机");
        } catch (RuntimeException e) {
            listener.takeFail(TResult.of(null), "无法打开相机: " + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        // The Uri's path is taken as a file path, so only file Uris work here and a content Uri
        // normally ends in takeFail, while the library resolves content Uris to files.
        if (outPutUri == null || outPutUri.getPath() == null || !new File(outPutUri.getPath()).exists()) {
            listener.takeFail(TResult.of(null), "照片不存在");
            return;
        }
        String path = outPutUri.getPath();
        TImage image = new TImage(path);
        try {
            boolean upright = takePhotoOptions != null && takePhotoOptions.isCorrectImage();
            if (upright || cropOptions != null) {
                Bitmap bitmap = decode(path, 0);
                if (bitmap == null) {
                    listener.takeFail(TResult.of(image), "无法读取照片");
                    return;
                }
                if (upright) {
                    bitmap = rotate(bitmap, orientationDegrees(path));
                }
                if (cropOptions != null) {
                    // The cut is done here in process as a centre cut, and withOwnCrop is never
                    // read; the library instead opens a crop screen, its own or the system one,
                    // for the user.
                    bitmap = crop(bitmap, cropOptions);
                    image.setCropped(true);
                }
                write(bitmap, new File(path), 95);
            }
            if (compressConfig != null) {
                // Compression runs synchronously in onActivityResult, on the main thread where
                // that result is delivered; the library compresses in the background before
                // calling takeSuccess.
                File out = compress(new File(path), compressConfig);
                image.setCompressPath(out.getAbsolutePath());
                image.setCompressed(true);
                if (!compressConfig.isEnableReserveRaw() && !out.getAbsolutePath().equals(path)) {
                    // The raw file is not kept: the compressed copy becomes the only one.
                    image.setOriginalPath(out.getAbsolutePath());
                    new File(path).delete();
                }
            }
            listener.takeSuccess(TResult.of(image));
        } catch (IOException e) {
            listener.takeFail(TResult.of(image), "照片处理失败: " + e.getMessage());
        }
    }

    private static Bitmap decode(String path, int maxPixel) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        if (maxPixel > 0) {
            while (longest / (sample * 2) >= maxPixel) {
                sample *= 2;
            }
        }
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    private static int orientationDegrees(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (o == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (o == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (o == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (IOException e) {
            // No EXIF: leave as is.
        }
        return 0;
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** Cuts the centre to aspectX:aspectY, then scales to outputX x outputY when given. */
    private static Bitmap crop(Bitmap bitmap, CropOptions options) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int ax = options.getAspectX() > 0 ? options.getAspectX() : options.getOutputX();
        int ay = options.getAspectY() > 0 ? options.getAspectY() : options.getOutputY();
        Bitmap result = bitmap;
        if (ax > 0 && ay > 0) {
            int cw = w;
            int ch = (int) ((long) w * ay / ax);
            if (ch > h) {
                ch = h;
                cw = (int) ((long) h * ax / ay);
            }
            result = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        }
        if (options.getOutputX() > 0 && options.getOutputY() > 0) {
            result = Bitmap.createScaledBitmap(result, options.getOutputX(), options.getOutputY(), true);
        }
        return result;
    }

    private static void write(Bitmap bitmap, File file, int quality) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }

    /** Scales the longest side to maxPixel and lowers the JPEG quality until it fits maxSize. */
    static File compress(File source, CompressConfig config) throws IOException {
        Bitmap bitmap = decode(source.getAbsolutePath(), config.getMaxPixel());
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (config.getMaxPixel() > 0 && longest > config.getMaxPixel()) {
            float scale = config.getMaxPixel() / (float) longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (config.getMaxSize() > 0 && bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(source.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_compressed.jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bytes.writeTo(stream);
        } finally {
            stream.close();
        }
        return out;
    }
}
