/*
 * Lists the device's pictures from MediaStore grouped by album folder and keeps the result in one
 * process-wide instance. getImagesBucketList builds the grouping once and reuses it until asked to
 * refresh. build first loads a map of image id to thumbnail path, then walks the images
 * newest-modified first and files each into its folder's bucket. The returned list is a fresh copy
 * of the bucket order, while the bucket objects in it are shared with the instance.
 */
package com.sellenex.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.sellenex.bean.bean.ImageBucket;
import com.sellenex.bean.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the pictures on the device (MediaStore) grouped by album folder.
 */
public class ImageFetcher {

    private static ImageFetcher instance;

    private Context context;
    /**
     * Keyed by bucket id; insertion order puts the folder of the most recently modified picture
     * first.
     */
    private final LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<>();
    private boolean built;

    private ImageFetcher() {
    }

    public static synchronized ImageFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFetcher();
        }
        // Replaced by the application context on every call, so a held instance never keeps an
        // activity alive and the latest caller's context is used.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * @param refresh read the device again even when the albums were read before
     */
    public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !built) {
            build();
        }
        return new ArrayList<>(buckets.values());
    }

    private void build() {
        // Cleared first so a refresh replaces the previous grouping instead of adding to it.
        buckets.clear();
        Map<String, String> thumbnails = readThumbnails();
        ContentResolver resolver = context.getContentResolver();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String bucketId = cursor.getString(1);
                    String path = cursor.getString(2);
                    String bucketName = cursor.getString(3);
                    ImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = bucketName;
                        bucket.imageList = new ArrayList<>();
                        buckets.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.setImageId(id);
                    item.setSourcePath(path);
                    // Null when MediaStore has no thumbnail row for this image.
                    item.setThumbnailPath(thumbnails.get(id));
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            // built stays false, so the next call builds again; buckets filled before the failure
            // stay in the map until then.
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        built = true;
    }

    @SuppressWarnings("deprecation")
    private Map<String, String> readThumbnails() {
        Map<String, String> map = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // When two thumbnail rows share an image id, the later row wins.
                    map.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }
}
