/*
 * Stand-in for ImageSelector (com.yuyh.library.imgsel): the picture picker screen. It lists the
 * device's pictures (newest first) in a grid; in single choice a tap returns that picture, in
 * multiple choice taps mark up to maxNum pictures and 确定 returns them. An optional first cell
 * takes a new picture with the camera. The paths come back as the "result" string list.
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.yuyh.library.imgsel.common.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImgSelActivity extends Activity {

    public static final String INTENT_RESULT = "result";
    private static final int REQUEST_CAMERA = 5;

    /** The config of the picker being opened (too rich to travel in the Intent). */
    private static ImgSelConfig sConfig;

    private ImgSelConfig config;
    private final List<String> images = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private TextView confirm;
    private BaseAdapter adapter;
    private File cameraFile;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        sConfig = config;
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
    }

    public static void startActivity(Fragment fragment, ImgSelConfig config, int requestCode) {
        sConfig = config;
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ImgSelActivity.class), requestCode);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = sConfig != null ? sConfig : new ImgSelConfig.Builder(this, null).build();
        if (config.statusBarColor != -1) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }
        if (config.multiSelect && config.rememberSelected) {
            selected.addAll(Constant.imageList);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(config.titleBgColor);
        bar.setPadding(dp(8), 0, dp(8), 0);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(config.titleColor);
        back.setGravity(Gravity.CENTER);
        if (config.backResId != -1) {
            back.setBackgroundResource(config.backResId);    // the app's back icon, the word on it
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        bar.addView(back, new LinearLayout.LayoutParams(dp(40), dp(40)));
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        confirm = new TextView(this);
        confirm.setTextColor(config.btnTextColor);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        confirm.setPadding(dp(8), dp(8), dp(8), dp(8));
        confirm.setVisibility(config.multiSelect ? View.VISIBLE : View.INVISIBLE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    Toast.makeText(ImgSelActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                finishWith(new ArrayList<String>(selected));
            }
        });
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        loadImages();
        GridView grid = new GridView(this);
        grid.setId(android.R.id.list);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size() + (config.needCamera ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return pathAt(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return cell(position);
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = pathAt(position);
                if (path == null) {
                    openCamera();
                } else if (!config.multiSelect) {
                    // In single choice the library crops the picked picture first when needCrop is
                    // set; this stub never reads needCrop or the crop size and returns the picture
                    // as picked.
                    ArrayList<String> one = new ArrayList<String>();
                    one.add(path);
                    finishWith(one);
                } else if (selected.contains(path)) {
                    selected.remove(path);
                    refresh();
                } else if (selected.size() >= config.maxNum) {
                    Toast.makeText(ImgSelActivity.this, "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                    refresh();
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (images.isEmpty() && !config.needCamera) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(80)));
        }
        setContentView(root);
        refresh();
    }

    /** The picture at a grid position, or null for the camera cell. */
    private String pathAt(int position) {
        if (config.needCamera) {
            return position == 0 ? null : images.get(position - 1);
        }
        return images.get(position);
    }

    private View cell(int position) {
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        FrameLayout frame = new FrameLayout(this);
        frame.setLayoutParams(new AbsListViewParams(size));
        String path = pathAt(position);
        if (path == null) {
            TextView camera = new TextView(this);
            camera.setText("拍摄照片");
            camera.setGravity(Gravity.CENTER);
            camera.setBackgroundColor(Color.DKGRAY);
            camera.setTextColor(Color.WHITE);
            frame.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return frame;
        }
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.LTGRAY);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.loader != null) {
            config.loader.displayImage(this, path, image);
        }
        if (config.multiSelect) {
            TextView check = new TextView(this);
            boolean on = selected.contains(path);
            check.setText(on ? "✓" : "");
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            check.setBackgroundColor(on ? 0xFF2EA064 : 0x66000000);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(22), dp(22), Gravity.TOP | Gravity.END);
            lp.setMargins(dp(4), dp(4), dp(4), dp(4));
            frame.addView(check, lp);
        }
        return frame;
    }

    /** Grid cells are square. */
    private static class AbsListViewParams extends android.widget.AbsListView.LayoutParams {
        AbsListViewParams(int size) {
            super(ViewGroup.LayoutParams.MATCH_PARENT, size);
        }
    }

    private void refresh() {
        confirm.setText("确定(" + selected.size() + "/" + config.maxNum + ")");
        adapter.notifyDataSetChanged();
    }

    private void loadImages() {
        images.clear();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + ">0", null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        images.add(path);
                    }
                }
            }
        } catch (RuntimeException e) {
            // No permission to read pictures: the grid stays empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void openCamera() {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        cameraFile = new File(dir, "imgsel_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有找到相机", Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            ArrayList<String> result = new ArrayList<String>();
            if (config.multiSelect) {
                result.addAll(selected);
            }
            result.add(cameraFile.getAbsolutePath());
            finishWith(result);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        if (config.multiSelect && config.rememberSelected) {
            Constant.imageList.clear();
            Constant.imageList.addAll(paths);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, paths));
        finish();
    }
}
