/*
 * Edits an existing flea-market listing that arrives in the Intent extra "data": the form is
 * filled from it, its photos are loaded from Command.IMAGE_DIR or downloaded, and the user can add
 * photos by camera or album, remove them, and choose location and visibility. Photos live in three
 * index-aligned lists: FileTypes holds the bitmaps the grid shows, listFilePath holds the paths
 * handed to the full-screen viewer, and images holds the compressed files that are uploaded.
 * Submitting takes two steps through one main-thread handler. A token reply (-10000) triggers
 * xUtils, which sends the form and images, and the server's answer returns as -134. onCreate must
 * run init before setListener and initData, and initData before showData, because each later step
 * uses views or data set by the earlier one.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.FleaMarketBean;
import com.sellenex.bean.bean.ImageItem;
import com.sellenex.bean.bean.Type;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.GridViewForScrollView;
import com.sellenex.wuye.AddHomeInforActivity;
import com.sellenex.wuye.BigImg2;
import com.sellenex.wuye.ImageBucketChooseActivity;
import com.sellenex.wuye.MoshiActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:闲置修改页面
 */
public class FleaMarketModifybuActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back, ivDelete;
    private TextView titleText, tvReleaseNotes, tvAddress, tvLookPermissions, tvSubmit, tvPriceCompany;
    private EditText tvContent;
    private GridViewForScrollView gridView;
    private EditText etPrice, etName, etPhoneNumber;
    private GridAdapter adapter;
    private Activity context;
    private File tempFile;
    private String community_id;
    private Dialog selectDialog;
    private LinearLayout llRootRentalInformation;
    private RelativeLayout rrRentalInformation, rrAddress, rrLookPermissions;
    private CommunitDao Cdao;
    /**
     * who_see starts as "0", the value onActivityResult shows as public; Address is set from the
     * first community row in initData and replaced by the location picker result.
     */
    private String Address, who_see = "0", tag;//tag--类型 E二手 ；S 出售
    private String price, contacts, contact_tel, info;

    private String area = "", unit_price = "", housing_type = "", building_type = "", floor = "", building_age = "";//租房相关数据
    /**
     * The listing being edited, read from the Intent in initData; its fmarket_id identifies the
     * listing on submit, and it is also forwarded to AddHomeInforActivity.
     */
    private FleaMarketBean.ReturnDataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The camera writes to tempFile in another app, so its path is restored here; a recreated
        // activity can then still read the capture when result 102 arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeleasefabu_activity);
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        // context must be set before initData, which uses it for the adapter and CommunitDao.
        context = this;
        init();
        setListener();
        initData();
        showData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    /**
     * Fills the editable fields from the listing; data is only non-null after initData has run.
     */
    private void showData() {
        tvContent.setText(data.getInfo());
        etPrice.setText(data.getPrice());
        etName.setText(data.getContacts());
        etPhoneNumber.setText(data.getContact_tel());
    }

    /**
     * Reads the listing, then builds the photo lists from its image URLs, a locally cached copy if
     * one decodes and a download otherwise. Local copies are added in URL order during this call.
     * Downloads finish later on worker threads and are appended after them, in whatever order they
     * complete. The title, the rental rows, the grid adapter and the community fields are set up
     * afterwards.
     */
    private void initData() {
        data = this.getIntent().getParcelableExtra("data");
        tag = data.getType();

        for (int i = 0; i < data.getImages_json().size(); i++) {
            String url = data.getImages_json().get(i).getFile();
            // The cache name is the URL's last path segment; for example, ".../upload/123.jpg" is
            // looked up as Command.IMAGE_DIR + "123.jpg".
            final String substring = url.substring(url.lastIndexOf("/") + 1, url.length());
            String PATH = Command.IMAGE_DIR + substring;
            final File file = new File(PATH);
            Bitmap bitmap = getimage(PATH);
            // getimage returns null when the file is missing or cannot be decoded, and only then
            // is the image fetched over the network.
            if (bitmap == null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Network I/O must stay off the main thread, which is why this runs on a
                        // new Thread; a failed download simply leaves that image out.
                        Bitmap bm = getBitmapForUrl(url);
                        if (bm == null) {
                            return;
                        }
                        // Recompresses the download to at most about 500 KB with cQuality and
                        // writes it to Command.IMAGE_DIR, so the uploaded file is the local copy.
                        File file1 = cQuality(bm, substring + "");
                        // The three lists are only changed on the main thread, together, so the
                        // worker posts its changes and 901 to the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The lists hold at most nine entries: once nine are present, the
                                // oldest is dropped, with its path, before the new one is added.
                                if (images.size() > 8) {
                                    images.remove(0);
                                }
                                images.add(file1);
                                Type type = new Type();
                                type.setBm(bm);
                                type.setFile(file1);
                                if (FileTypes.size() > 8) {
                                    FileTypes.remove(0);
                                    listFilePath.remove(0);
                                }
                                FileTypes.add(type);
                                listFilePath.add(file1.getAbsolutePath());
                                // The grid is refreshed through message 901, so
                                // notifyDataSetChanged runs on the main thread.
                                handler.sendEmptyMessage(901);
                            }
                        });
                    }
                }).start();
            } else {
                // This branch runs during onCreate, before the adapter exists, so no refresh is
                // needed; the adapter created below sees these entries.
                Type type = new Type();
                type.setBm(bitmap);
                type.setFile(file);
                // Keeps all three lists at no more than nine entries, removing the same index from
                // each so they stay aligned.
                if (FileTypes.size() > 8) {
                    FileTypes.remove(0);
                    images.remove(0);
                    listFilePath.remove(0);
                }
                FileTypes.add(type);
                images.add(file);
                listFilePath.add(PATH);
            }
        }

        // "E" hides both rental-information rows and "S" keeps them; any other tag keeps the
        // layout's default title.
        if (tag.equals("E")) {
            titleText.setText("二手置换");
            llRootRentalInformation.setVisibility(View.GONE);
            rrRentalInformation.setVisibility(View.GONE);
        } else if (tag.equals("S")) {
            titleText.setText("二手出售");
        }
        tvPriceCompany.setText("元");

        // The adapter holds the FileTypes list itself, not a copy, so later changes show after
        // notifyDataSetChanged.
        adapter = new GridAdapter(context, FileTypes);
        gridView.setAdapter(adapter);

        Cdao = CommunitDao.getInstance(context);
        try {
            // The first stored community supplies the id sent as subd[community_id] and the
            // default position; on SQLException both stay as they were and the address text is
            // unchanged.
            community_id = Cdao.getCalls().get(0).getCommunity_id();//设置相关id
            Address = Cdao.getCalls().get(0).getCommunity_name();
            tvAddress.setText(Address);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every clickable view is routed to onClick; iv0 and iv79 are second entry points to the same
     * location and visibility pickers as rr_address and rr_look_permissions.
     */
    private void setListener() {
        back.setOnClickListener(this);
        rrRentalInformation.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        rrAddress.setOnClickListener(this);
        rrLookPermissions.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        findViewById(R.id.iv0).setOnClickListener(this);
        findViewById(R.id.iv79).setOnClickListener(this);
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_text);
        tvContent = (EditText) findViewById(R.id.tv_content);
        gridView = (GridViewForScrollView) findViewById(R.id.gridView);
        etPrice = (EditText) findViewById(R.id.et_Price);
        etName = (EditText) findViewById(R.id.et_name);
        etPhoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        rrRentalInformation = (RelativeLayout) findViewById(R.id.rr_Rental_information);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvLookPermissions = (TextView) findViewById(R.id.tv_look_permissions);
        tvReleaseNotes = (TextView) findViewById(R.id.tv_Release_notes);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        rrAddress = (RelativeLayout) findViewById(R.id.rr_address);
        rrLookPermissions = (RelativeLayout) findViewById(R.id.rr_look_permissions);
        llRootRentalInformation = (LinearLayout) findViewById(R.id.ll_root_Rental_information);

        tvPriceCompany = (TextView) findViewById(R.id.tv_Price_Company);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_submit:

                // judge also copies the field values into info, price, contacts and contact_tel,
                // which xUtils reads later, so it must run before the token request.
                if (!judge()) {
                    break;
                }

                // Resets the retry flag so each tap on submit gets exactly one automatic retry on
                // a state "4" reply.
                uploadRetried = false;
                getSave_Token(handler);
                // The dialog stays up while the token request and upload are pending; the handler
                // closes it on the -134 reply or on a token reply whose state is not "1".
                dialog.show();
                break;
            case R.id.iv_delete:
                etPhoneNumber.setText("");
                break;
            case R.id.rr_Rental_information:
                // The rental form returns through onActivityResult with result code 521 for
                // request 520.
                Intent intent = new Intent(context, AddHomeInforActivity.class);
                intent.putExtra("data", data);
                startActivityForResult(intent, 520);
                break;
            case R.id.rr_address:
                // Request 104 is the location picker; its "moshi" result becomes Address.
                Intent intent1 = new Intent(context, MoshiActivity.class)
                        .putExtra("flag", "1");
                startActivityForResult(intent1, 104);
                break;

            case R.id.rr_look_permissions:
                // Request 103 is the visibility picker; its "moshi" result becomes who_see.
                Intent intent2 = new Intent(context, MoshiActivity.class)
                        .putExtra("flag", "2");
                startActivityForResult(intent2, 103);
                break;
            case R.id.iv0:
                Intent intent3 = new Intent(context, MoshiActivity.class)
                        .putExtra("flag", "1");
                startActivityForResult(intent3, 104);
                break;

            case R.id.iv79:
                Intent intent4 = new Intent(context, MoshiActivity.class)
                        .putExtra("flag", "2");
                startActivityForResult(intent4, 103);
                break;

        }
    }

    /**
     * Copies the form values into the fields that xUtils sends. Only the first empty field in this
     * order is reported, and false is returned so that nothing is sent. The description and price
     * are not trimmed, but the name and phone are.
     */
    private boolean judge() {
        info = tvContent.getText().toString();
        price = etPrice.getText().toString();
        contacts = etName.getText().toString().trim();
        contact_tel = etPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            Futil.showErrorMessage(context, "请详细描述下您的房源");
        } else if (TextUtils.isEmpty(price)) {
            Futil.showErrorMessage(context, "请填写您预期的价格");
        } else if (TextUtils.isEmpty(contacts)) {
            Futil.showErrorMessage(context, "请填写您的姓名");
        } else if (TextUtils.isEmpty(contact_tel)) {
            Futil.showErrorMessage(context, "请填写您的联系方电话");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Set once the first state "4" reply of a submit has triggered a new token request, so a
     * second "4" is reported as a failure and cannot loop.
     */
    private boolean uploadRetried;

    //    Handler是用来处理每个Tread所创建的Message对象消息的
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reply to the token request. State "1" carries the save_token used to submit the
            // form. Any other state closes the dialog and shows the server message.
            if (msg.what == -10000) {
                JSONObject jo = (JSONObject) msg.obj;
                try {
                    if (jo.getString("state").equals("1")) {
                        String save_token = jo.getJSONObject("return_data").getString("save_token");
                        xUtils(save_token);
                    } else {
                        dialog.dismiss();
                        ToastUtil.show(jo.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Reply to the submit. The first state "4" of a submit fetches a fresh token, which
            // resubmits through the -10000 branch; a second one fails as any other state. State
            // "1" shows the server text and closes the screen.
            if (msg.what == -134) {
                JSONObject obj = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show(obj.getString("return_data"));
                        finish();
                    } else if (obj.getString("state").equals("4") && !uploadRetried) {
                        uploadRetried = true;
                        getSave_Token(handler);
                    } else {
                        Futil.showErrorMessage(context, "修改失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogG.V(obj.toString());
            }
            // Posted after a downloaded photo has been appended, so the grid shows it.
            if (msg.what == 901) {
                adapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };
    private File file = null;
    /**
     * Bitmaps shown by GridAdapter; index i here matches index i in listFilePath and, after edits,
     * in images.
     */
    private List<Type> FileTypes = new ArrayList<>();
    /**
     * Paths passed to BigImg2 so it can page through the photos starting at the tapped one.
     */
    private ArrayList<String> listFilePath = new ArrayList<>();

    //        提交信息xUtils
    public void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // Encrypt.setMap is given the api, module and action names for the market_do call
            // before the other fields are added.
            Encrypt.setMap(map, "ml_api", "market", "market_do");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("subd[fmarket_id]", data.getFmarket_id());
            map.put("subd[community_id]", community_id);
            map.put("subd[info]", info);
            map.put("subd[price]", price);
            map.put("subd[contacts]", contacts);
            map.put("subd[contact_tel]", contact_tel);
            map.put("subd[position]", Address);
            map.put("subd[who_see]", who_see);
            if (tag.equals("S")) {
                map.put("subd[type]", "S");
            } else if (tag.equals("E")) {
                map.put("subd[type]", "E");
            }

            Futil.xutilsFile1("https://v4.api.example/", "images", images, map, handler, -134);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Compressed files that are uploaded; onActivityResult rebuilds it from FileTypes after an
     * album pick, and long-press deletion removes the same index as in the other two lists.
     */
    List<File> images = new ArrayList<>();

    //    拍照和预览
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<Type> types;

        public GridAdapter(Context ctx, List<Type> types) {
            inflater = LayoutInflater.from(ctx);
            this.types = types;
        }

        @Override
        public int getCount() {
            // Fewer than nine photos give one extra add cell, so 3 photos make 4 cells with the
            // add cell at position 3; at nine there is no add cell.
            return types.size() < 9 ? types.size() + 1 : 9;
        }

        @Override
        public Object getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.photo_item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.show = (LinearLayout) convertView.findViewById(R.id.show);
                holder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
                holder.time = (TextView) convertView.findViewById(R.id.luyin_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The position just past the last photo is the add cell, shown with a fixed drawable
            // instead of a bitmap.
            if (position == types.size()) {// 多加一个类型。
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.ios1x_021);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageBitmap(types.get(position).getBm());
            }
            //点击事件
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add cell opens a bottom dialog with three rows: camera, album and
                    // cancel.
                    if (position == FileTypes.size()) {
                        selectDialog = new Dialog(context, R.style.pn_dialog);
                        selectDialog.setContentView(R.layout.dialog_no);
                        selectDialog.setCanceledOnTouchOutside(true);
                        selectDialog.setCancelable(true);
                        Window window = selectDialog.getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(params);
                        window.setGravity(Gravity.BOTTOM);
                        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("拍照");
                        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes the capture to this timestamped file in
                                // Command.IMAGE_DIR, and request 102 reads it back from tempFile.
                                tempFile = new File(Command.IMAGE_DIR, getPhotoFileName());
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                                startActivityForResult(intent, 102);
                                selectDialog.dismiss();
                            }
                        });
                        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("从手机相册选择");
                        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ImageBucketChooseActivity.class);
                                // No limit is passed to the album chooser; onActivityResult keeps
                                // only the newest nine.
                                int count = Integer.MAX_VALUE;
                                intent.putExtra("can_add_image_size", count);
                                startActivityForResult(intent, 101);
                                selectDialog.dismiss();
                            }
                        });
                        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectDialog.dismiss();
                            }
                        });
                        selectDialog.show();
                    } else {
                        // Opens the full-screen viewer at the tapped index over all current photo
                        // paths.
                        Intent intent = new Intent(context, BigImg2.class);
                        intent.putExtra("select", position);
                        intent.putStringArrayListExtra("list", listFilePath);
                        startActivity(intent);
                    }
                }
            });

            holder.image.setOnLongClickListener(new View.OnLongClickListener() {//Item长按事件
                @Override
                public boolean onLongClick(View v) {
                    // Ignores long presses on the add cell, which has no photo to remove.
                    if (position != FileTypes.size() && FileTypes.size() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("亲，你确定要删除这个吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Removes the same index from all three lists so they stay
                                // aligned; images is changed after the refresh, which is fine
                                // because the grid reads only FileTypes.
                                FileTypes.remove(position);
                                listFilePath.remove(position);
                                adapter.notifyDataSetChanged();
                                images.remove(position);//将无用的文件移除
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.create().show();
                    }
                    return true;
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            LinearLayout show;
            TextView time;
            public ImageView stbo;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 returns a list of ImageItem from the album
        // chooser.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {//选择来自相册的照片
            // The chooser returns the picked items as a serializable list under "image_list".
            List<ImageItem> imagePath = (List<ImageItem>) data.getSerializableExtra("image_list");
            if (imagePath.size() > 0) {
                for (int i = 0; i < imagePath.size(); i++) {
                    File file = new File(imagePath.get(i).getSourcePath());
                    Bitmap bm = getimage(imagePath.get(i).getSourcePath());
                    Log.d("TAG", imagePath.get(i).getSourcePath() + "");
                    Type type = new Type();
                    type.setBm(bm);
                    type.setFile(file);
                    // Each pick beyond nine drops the oldest entry from FileTypes and
                    // listFilePath; images is rebuilt below to match.
                    if (FileTypes.size() > 8) {
                        FileTypes.remove(0);
                        listFilePath.remove(0);
                    }
                    FileTypes.add(type);
                    listFilePath.add(imagePath.get(i).getSourcePath());
                }
                adapter.notifyDataSetChanged();

                // Recompresses every entry in FileTypes, in order, not only the newly picked ones.
                // Each file is named after its index, so entry 2 is written as "2.jpg". images is
                // made anew so none goes up twice.
                images.clear();
                for (int i = 0; i < FileTypes.size(); i++) {
                    final int j = i;
                    File file1 = cQuality(FileTypes.get(j).getBm(), j + "");
                    // FileTypes already holds at most nine entries, so this cap on images only
                    // matters if that changes.
                    if (images.size() > 8) {
                        images.remove(0);
                    }
                    images.add(file1);
                }
            }
            return;
        } else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            // The capture is read from tempFile, which was set when the camera was launched or
            // restored after recreation.
            Uri uri = Uri.fromFile(tempFile);
            startPhotoZoom1(uri);
            return;
        } else if (resultCode == Activity.RESULT_OK && requestCode == 103) {//设置发布权限
            // "0", "1" and "2" map to public, private and visible within this community; any other
            // value is still sent but leaves the label unchanged.
            who_see = data.getStringExtra("moshi");
            if (who_see.equals("0")) {
                tvLookPermissions.setText("公开");
            } else if (who_see.equals("1")) {
                tvLookPermissions.setText("私密");
            } else if (who_see.equals("2")) {
                tvLookPermissions.setText("本小区可见");
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 104) {
            String addMoshi = data.getStringExtra("moshi");
            // "0" means the location is hidden, and the label text is then sent as subd[position];
            // any other value is the chosen location text itself.
            if (addMoshi.equals("0")) {
                tvAddress.setText("不显示位置");
                Address = "不显示位置";
            } else {
                tvAddress.setText(addMoshi);
                Address = addMoshi;
            }
        } else if (resultCode == 521 && requestCode == 520) {
            if (data != null) {
                area = data.getStringExtra("Area");
                unit_price = data.getStringExtra("Price");
                housing_type = data.getStringExtra("HouseLayout");
                building_type = data.getStringExtra("HouseMode");
                floor = data.getStringExtra("HouseHeight");
                building_age = data.getStringExtra("HouseYear");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds the captured photo: it decodes tempFile downsampled, compresses it under a
     * millisecond-timestamp name, and appends it to all three lists, each capped at nine. The grid
     * is then refreshed.
     */
    private void startPhotoZoom1(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1.2);//固定格式截取照片
        intent.putExtra("outputX", 900);
        intent.putExtra("outputY", 900);
        intent.putExtra("return-data", true);
        Bitmap bm = getimage(tempFile.toString());
        File file = cQuality(bm, System.currentTimeMillis() + "");//对照片进行压缩
        Type type = new Type();
        type.setBm(bm);
        type.setFile(file);
        if (images.size() > 8) {
            images.remove(0);
        }
        if (FileTypes.size() > 8) {
            FileTypes.remove(0);
            listFilePath.remove(0);
        }
        images.add(file);
        FileTypes.add(type);
        listFilePath.add(file.getAbsolutePath());
        adapter.notifyDataSetChanged();
    }

    /**
     * Produces "IMG_" followed by the date and the time to the second, then ".jpg"; two captures
     * in the same second get the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }


    //    选取相片压缩
    private Bitmap getimage(String srcPath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int size = 1;
        // Works out a whole-number downsampling factor. The long side is scaled toward 640 px when
        // landscape or 720 px when portrait. For example, 2000x1500 gives 2000/640 = 3.125, which
        // becomes 3. Square images are scaled by their width; small images keep a factor of 1.
        if (w >= h && w > 640) {
            size = (int) (options.outWidth / 640f);
        } else if (w < h && h > 720) {
            size = (int) (options.outHeight / 720f);
        }
        if (size <= 0) {
            size = 1;
        }
        options.inSampleSize = size;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    //控制质量
    public static File cQuality(Bitmap image, String name) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, os);

        // Integer division means anything under 501 KB passes; for example, 512,000 bytes gives
        // 500 and stops the loop.
        while (os.size() / 1024 > 500) {// 图片大于500k
            options = options - 15;
            os.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, os);
        }
        File dirFile = new File(Command.IMAGE_DIR);
        //检查目录是否存在
        if (!dirFile.exists()) {
            dirFile.mkdir();//创建文件夹
        }
        File file = new File(dirFile, name + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(os.toByteArray());
            Log.v("TAG==", "" + os.size());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Downloads and decodes an image over HTTP, so it must run off the main thread, as initData's
     * worker does. It returns null when no bitmap can be decoded or an IOException occurs, and the
     * finally block closes the stream on every path.
     */
    public Bitmap getBitmapForUrl(String url) {
        InputStream is = null;
        Bitmap bitmap = null;

        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getInputStream() != null) {
                is = new BufferedInputStream(conn.getInputStream());
            } else {
                return null;
            }
            // A response over 700 KB is decoded at a quarter of its width and height. An unknown
            // length of -1 gives 0 here and is decoded at full size.
            int l = conn.getContentLength() / 1024;
            if (l > 700) {
                BitmapFactory.Options bo = new BitmapFactory.Options();
                bo.inJustDecodeBounds = false;
                bo.inSampleSize = 4; //宽和高都都为原来的1/4
                bitmap = BitmapFactory.decodeStream(is, null, bo);
                if (bitmap != null) {
                    int width = bo.outWidth;
                    int height = bo.outHeight;
                    // Integer ratios decide the crop: 100x800 gives 8, so only the top 85% of the
                    // height is kept, while 100x750 gives 7 and is left whole.
                    if (height / width > 7) {
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, (int) (height * 0.85));
                        Log.v("TAG", "这边应该对着呢");
                    } else if (width / height > 7) {
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) (width * 0.85), height);
                        Log.v("TAG", "这边应该对着呢");
                    }
                }
            } else {
                bitmap = BitmapFactory.decodeStream(is);
            }
            if (bitmap == null) {
                conn.disconnect();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (is != null)
                try {
                    is.close();
                    return null;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


}
