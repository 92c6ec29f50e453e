/*
 * Lets a user edit an existing house listing, for rent or for sale, that arrives through the
 * intent, and sends the changed text, settings and pictures to the server. Pictures are kept in
 * three lists: FileTypes holds bitmaps for the grid, listFilePath holds paths for the full-size
 * viewer and images holds the compressed files to upload. Most additions trim these lists to nine
 * entries by dropping the oldest. Submitting validates the form and requests a save token. A
 * -10000 reply with state "1" runs xUtils for the upload, and the -134 reply to that either
 * finishes the screen or asks for a new token.
 */
package com.sellenex.wuye;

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
import com.sellenex.bean.bean.HouseAllFragmentBean;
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

public class HomeLeaseModifybuActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private GridViewForScrollView gridView;
    private TextView titleText;
    private EditText tvContent;
    private ImageView ivDelete;
    private RelativeLayout rrRentalInformation;
    private String who_see = "0";//0公开  1私密  2本小区可见
    private TextView tvAddress;
    private String Address;
    private TextView tvLookPermissions;
    private TextView tvReleaseNotes;
    private TextView tvSubmit;
    private RelativeLayout rrAddress;
    private RelativeLayout rrLookPermissions;
    private CommunitDao communitDao;
    private String community_id;
    private Dialog selectDialog;
    private File tempFile;
    private EditText etPrice;
    private EditText etName;
    private EditText etPhoneNumber;
    private String info;
    private String price;
    private String contacts;
    private String contact_tel;
    private Activity context;
    private GridAdapter adapter;
    private File file = null;
    /**
     * Grid model for the picture cells; the adapter receives this same list object, so changing it
     * and calling notifyDataSetChanged redraws the grid.
     */
    private List<Type> FileTypes = new ArrayList<>();
    /**
     * Local file paths handed to BigImg2, meant to stay index-aligned with FileTypes so a tapped
     * cell opens the matching picture.
     */
    private ArrayList<String> listFilePath = new ArrayList<>();
    /**
     * Compressed JPEG files sent as the "images" part of the upload; long-press deletion removes
     * by the same index as FileTypes.
     */
    List<File> images = new ArrayList<>();
    private LinearLayout llRootRentalInformation;
    private TextView tvPriceCompany;
    /**
     * Listing mode from the intent: 1 is rent, 2 is sale, and -1 when the extra is missing, in
     * which case neither mode branch applies.
     */
    private int tag;
    /**
     * Sale-only details, filled from the listing when tag is 2 or from the AddHomeInforActivity
     * result, and sent only when tag is 2.
     */
    private String area="";
    private String unit_price="";
    private String  housing_type="";
    private String  building_type="";
    private String floor="";
    private String building_age="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeleasefabu_activity);
        context = this;
        init();
        setListener();
        // init must run before initData, which writes into views, and initData before showData,
        // which reads data set from the intent.
        initData();
        showData();
    }

    /**
     * Copies the listing's text into the form. For a sale it also preloads the six sale fields, so
     * a submit without opening the details screen resends the stored values.
     */
    private void showData() {
        tvContent.setText(data.getInfo());
        etPrice.setText(data.getPrice());
        etName.setText(data.getContacts());
        etPhoneNumber.setText(data.getContact_tel());
        if (tag==2){
            area = data.getArea();
            unit_price = data.getUnit_price();
            housing_type = data.getHousing_type();
            building_type = data.getBuilding_type();
            floor = data.getFloor();
            building_age = data.getBuilding_age();
        }
    }

    private void initData() {
        tag = getIntent().getIntExtra("tag", -1);
        data = getIntent().getParcelableExtra("data");
        // Each stored image URL is matched to a local copy in IMAGE_DIR by its last path segment.
        for (int i = 0; i < data.getImages_json().size(); i++) {
            String url = data.getImages_json().get(i).getFile();
            // Example: a URL ending in "/a/b/room.jpg" gives fileName "room.jpg" and filePath
            // IMAGE_DIR + "room.jpg".
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            String filePath = Command.IMAGE_DIR + fileName;
            File file = new File(filePath);
            // getimage returns null when the file is absent or cannot be decoded, and that null is
            // the signal to download the picture instead.
            Bitmap bitmap = getimage(filePath);
            if (bitmap == null) {
                // The download runs on its own thread because HttpURLConnection blocks, and
                // Android rejects network calls on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap mp = getBitmapForUrl(url);
                        if (mp == null) {
                            // A failed download drops this picture silently; the grid shows only
                            // the pictures that arrived.
                            return;
                        }
                        // The copy is written as IMAGE_DIR + fileName + ".jpg", for example
                        // "room.jpg.jpg".
                        File file = cQuality(mp, fileName + "");
                        // The lists and the adapter may only be touched on the main thread, so the
                        // worker posts its changes and 901 to the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // With nine files already present, the oldest is removed before
                                // the add, so the list never grows past nine.
                                if (images.size() > 8) {
                                    images.remove(0);
                                }
                                // Downloads finish in any order, so these pictures are appended in
                                // completion order rather than in images_json order.
                                images.add(file);
                                Type type = new Type();
                                type.setBm(mp);
                                type.setFile(file);
                                if (FileTypes.size() > 8) {
                                    FileTypes.remove(0);
                                    listFilePath.remove(0);
                                }
                                FileTypes.add(type);
                                listFilePath.add(file.getAbsolutePath());
                                handler.sendEmptyMessage(901);
                            }
                        });
                    }
                }).start();
            } else {
                // A local copy found on disk is added synchronously, and the existing file itself
                // is used for upload without being recompressed.
                Type type = new Type();
                type.setBm(bitmap);
                type.setFile(file);
                if (FileTypes.size() > 8) {
                    FileTypes.remove(0);
                }
                FileTypes.add(type);
                images.add(file);
                listFilePath.add(filePath);
            }
        }
        // Rent mode hides the sale-details rows and the price unit label; sale mode keeps them
        // visible.
        if (tag == 1) {
            titleText.setText("我要出租");
            llRootRentalInformation.setVisibility(View.GONE);
            rrRentalInformation.setVisibility(View.GONE);
            tvPriceCompany.setVisibility(View.INVISIBLE);
        } else if (tag == 2) {
            titleText.setText("我要出售");
        }
        adapter = new GridAdapter(context, FileTypes);
        gridView.setAdapter(adapter);
        communitDao = CommunitDao.getInstance(context);
        try {
            // The community id and name come from the first stored community row. A SQLException
            // leaves both null and the address label unchanged.
            community_id = communitDao.getCalls().get(0).getCommunity_id();
            Address = communitDao.getCalls().get(0).getCommunity_name();
            tvAddress.setText(Address);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    private void setListener() {
        back.setOnClickListener(this);
        rrRentalInformation.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        rrAddress.setOnClickListener(this);
        rrLookPermissions.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        // iv0 and iv79 are extra tap targets that open the same pickers as the address and
        // visibility rows.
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
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv0:
                // The address pickers (iv0, rr_address) send flag "1" with request 104. The
                // visibility pickers (iv79, rr_look_permissions) send flag "2" with request 103.
                intent = new Intent(context, MoshiActivity.class).putExtra("flag", "1");
                startActivityForResult(intent, 104);
                break;
            case R.id.iv_delete:
                etPhoneNumber.setText("");
                break;
            case R.id.rr_Rental_information:
                intent = new Intent(context, AddHomeInforActivity.class);
                // The listing is passed along so the details screen can start from it; its answer
                // comes back with resultCode 521.
                intent.putExtra("data", data);
                startActivityForResult(intent, 520);
                break;
            case R.id.rr_address:
                intent = new Intent(context, MoshiActivity.class).putExtra("flag", "1");
                startActivityForResult(intent, 104);
                break;
            case R.id.iv79:
                intent = new Intent(context, MoshiActivity.class).putExtra("flag", "2");
                startActivityForResult(intent, 103);
                break;
            case R.id.rr_look_permissions:
                intent = new Intent(context, MoshiActivity.class).putExtra("flag", "2");
                startActivityForResult(intent, 103);
                break;
            case R.id.tv_submit:
                // judge already shows the reason for a failed check, so the click just stops here.
                if (!judge()) {
                    break;
                }
                 getSave_Token(handler);
                // The dialog stays up until a handler branch dismisses it.
                dialog.show();
                break;
        }
    }


    /**
     * Stores the four inputs in fields that xUtils reads later, so it must run before the upload.
     * The checks stop at the first empty field. info and price are not trimmed, so text of only
     * spaces passes; name and phone are trimmed.
     */
    private boolean judge() {
        info = tvContent.getText().toString();
        price = etPrice.getText().toString();
        contacts = etName.getText().toString().trim();
        contact_tel = etPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            Futil.showErrorMessage(context, "请详细描述下您的房源");
            return false;
        }
        if (TextUtils.isEmpty(price)) {
            Futil.showErrorMessage(context, "请填写您预期的价格");
            return false;
        }
        if (TextUtils.isEmpty(contacts)) {
            Futil.showErrorMessage(context, "请填写您的姓名");
            return false;
        }
        if (TextUtils.isEmpty(contact_tel)) {
            Futil.showErrorMessage(context, "请填写您的联系方电话");
            return false;
        }
        return true;
    }


    /**
     * Created as a field initializer on the main thread, so it is bound to the main looper. Worker
     * posts and message 901 therefore run where views and lists may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == -10000) {
                JSONObject jsonObject = (JSONObject) msg.obj;

                try {
                    // A missing "state" or "return_data" throws JSONException, whose catch below
                    // also dismisses the dialog.
                    if (jsonObject.getString("state").equals("1")) {
                        JSONObject return_data = jsonObject.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        // The dialog remains open through the upload and is closed when the -134
                        // reply arrives.
                        xUtils(save_token);
                    } else {
                        // Any state other than "1" closes the dialog and shows the server message.
                        dialog.dismiss();
                        ToastUtil.show(jsonObject.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            } else if (msg.what == -134) {
                JSONObject objectjson = (JSONObject) msg.obj;
                // The dialog is dismissed before parsing, so every outcome of the upload closes
                // it.
                dialog.dismiss();
                try {
                    if (objectjson.getString("state").equals("1")) {
                        ToastUtil.show(objectjson.getString("return_data"));
                        // On success, a broadcast carrying houseDelete true goes only to receivers
                        // that hold the named permission, and then the screen closes.
                        Intent intent = new Intent("com.sellenex.application.cache");
                        intent.putExtra("houseDelete", true);
                        sendBroadcast(intent, "com.sellenex.meilin.permission.MeiLinReceiver");
                        finish();
                    } else if (objectjson.getString("state").equals("4")) {
                        // State "4" requests a fresh save token; a state "1" reply to that request
                        // runs xUtils and the upload again.
                        getSave_Token(handler);
                    } else {
                        Futil.showErrorMessage(context, "修改失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The full reply is logged after handling, whatever the outcome.
                LogG.V(objectjson.toString());
            }else if(msg.what==901){
                adapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows the selected pictures, followed by one trailing cell that adds more while there are
     * fewer than nine.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        List<Type> types;

        public GridAdapter(Context context, List<Type> types) {
            inflater = LayoutInflater.from(context);
            this.types = types;
        }

        public int getCount() {
            // Example: 3 pictures give 4 cells, positions 0–2 for pictures and 3 for add; with 9
            // or more pictures there are 9 cells and no add cell.
            return types.size() < 9 ? types.size() + 1 : 9;
        }

        public Object getItem(int position) {
            return types.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.photo_item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.show = (LinearLayout) convertView.findViewById(R.id.show);
                holder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
                holder.time = (TextView) convertView.findViewById(R.id.luyin_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The position just past the last picture is the add cell.
            if (position == types.size()) {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.ios1x_021);

            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageBitmap(types.get(position).getBm());
            }
            // Listeners are attached on every bind so that each captures the current position,
            // which is needed because recycled convertViews change position.
            holder.image.setOnClickListener(new View.OnClickListener() {// 通过监听设置点击选择图片事件
                @Override
                public void onClick(View v) {
                    // FileTypes is the same list as types, so this is the same add-cell test as in
                    // the branch above.
                    if (position == FileTypes.size()) {
                        selectDialog = new Dialog(context, R.style.pn_dialog);
                        selectDialog.setContentView(R.layout.dialog_no);
                        selectDialog.setCanceledOnTouchOutside(true);
                        selectDialog.setCancelable(true);
                        Window localWindow = selectDialog.getWindow();
                        WindowManager.LayoutParams localLayoutParams = localWindow
                                .getAttributes();
                        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        localWindow.setAttributes(localLayoutParams);
                        localWindow.setGravity(Gravity.BOTTOM);
                        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("拍照");
                        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The camera writes its full image to tempFile, and the 102 result
                                // reads that file back.
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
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
                                // The chooser gets no limit; onActivityResult enforces the
                                // nine-picture cap by dropping the oldest entries.
                                intent.putExtra("can_add_image_size", Integer.MAX_VALUE);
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
                        Intent intent1 = new Intent(context, BigImg2.class);
                        // The viewer opens at the tapped index within listFilePath.
                        intent1.putExtra("select", position);
                        intent1.putStringArrayListExtra("list", listFilePath);
                        startActivity(intent1);
                    }
                }
            });
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long-pressing the add cell does nothing.
                    if (position != FileTypes.size()) {
                        if (FileTypes.size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("亲，你确定要删除这个吗？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Removes the same index from all three lists, which relies on
                                    // them being aligned.
                                    FileTypes.remove(position);
                                    listFilePath.remove(position);
                                    adapter.notifyDataSetChanged();
                                    images.remove(position);
                                }

                            });
                            builder.setNegativeButton("取消", null);
                            builder.create().show();
                        }
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView stbo;
            LinearLayout show;
            TextView time;
        }

    }

    public void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // Builds the request form from the values judge stored plus the fields chosen for the
            // tag.
            Encrypt.setMap(map, "ml_api","house","house_do");
            // Missing credentials in preferences are sent as empty strings.
            map.put("user_id",SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
             map.put("subd[house_id]", data.getHouse_id());
            map.put("subd[community_id]", community_id);
            map.put("subd[info]", info);
            map.put("subd[price]", price);
            map.put("subd[contacts]", contacts);
            map.put("subd[contact_tel]", contact_tel);
            // When the user chose to hide the location, Address holds the label "不显示位置" instead of
            // a place name.
            map.put("subd[position]", Address);//地址
            map.put("subd[who_see]", who_see);
            // Sale sends type "S" plus the six sale fields; rent sends "R"; any other tag sends no
            // type.
            if (tag == 2) {
                map.put("subd[type]", "S");
                map.put("subd[area]", area);
                map.put("subd[unit_price]", unit_price);
                map.put("subd[housing_type]", housing_type);
                map.put("subd[building_type]", building_type);
                map.put("subd[floor]", floor);
                map.put("subd[building_age]", building_age);
            } else if (tag == 1) {
                map.put("subd[type]", "R");
            }
            Futil.addCityIdAndCommCommunityID(map, context, false);
            // The upload reply reaches the handler as message -134.
            Futil.xutilsFile1("https://v4.api.example/", "images", images, map, handler, -134);
        } else {
            // Without a network connection, no request is sent and only a toast appears.
            ToastUtil.show("无网络");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 101 album, 102 camera, 103 visibility, 104
        // address, 520 house details.
        if (resultCode == RESULT_OK && requestCode == 101) {
            // Album result: each chosen picture is decoded at reduced size, and unreadable ones
            // are skipped.
            List<ImageItem> sList = (List<ImageItem>) data.getSerializableExtra("image_list");
            if (sList.size() > 0) {
                for (int i = 0; i < sList.size(); i++) {
                    File iFile = new File(sList.get(i).getSourcePath());
                    Bitmap bm = getimage(sList.get(i).getSourcePath());
                    if (bm == null) {
                        continue;
                    }
                    Log.d("TAG", sList.get(i).getSourcePath() + "");
                    Type type = new Type();
                    type.setBm(bm);
                    type.setFile(iFile);
                    // Keeps at most nine grid entries, dropping the oldest picture and its path
                    // together.
                    if (FileTypes.size() > 8) {
                        FileTypes.remove(0);
                        listFilePath.remove(0);
                    }
                    FileTypes.add(type);
                    listFilePath.add(sList.get(i).getSourcePath());
                }
                adapter.notifyDataSetChanged();
                // Re-compresses every picture in FileTypes, not only the new ones, in order. Files
                // are named by index, so they are written as "0.jpg", "1.jpg" and so on in
                // IMAGE_DIR, into images made anew so none goes up twice.
                images.clear();
                for (int i = 0; i < FileTypes.size(); i++) {
                    File file = cQuality(FileTypes.get(i).getBm(), i + "");
                    // Keeps the upload list at nine files or fewer.
                    if (images.size() > 8) {
                        images.remove(0);
                    }
                    images.add(file);
                }
            }
            // The album and camera branches return early, so super.onActivityResult runs only for
            // the other branches.
            return;
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            startPhotoZoom1(Uri.fromFile(tempFile));
            return;
        } else if (resultCode == RESULT_OK && requestCode == 103) {
            // Visibility codes: "0" public, "1" private, "2" visible to the own community only,
            // shown with matching labels.
            who_see = data.getStringExtra("moshi");
            if (who_see.equals("0")) {
                tvLookPermissions.setText("公开");
            } else if (who_see.equals("1")) {
                tvLookPermissions.setText("私密");
            } else if (who_see.equals("2")) {
                tvLookPermissions.setText("本小区可见");
            }
        } else if (resultCode == RESULT_OK && requestCode == 104) {
            Address = data.getStringExtra("moshi");
            // "0" means the location is hidden; the label text is stored so the upload sends it as
            // the position.
            if (Address.equals("0")) {
                tvAddress.setText("不显示位置");
                Address = "不显示位置";
            } else {
                tvAddress.setText(Address);
            }

        } else if (resultCode == 521 && requestCode == 520 && data != null) {
            area = data.getStringExtra("Area");
            unit_price = data.getStringExtra("Price");
            housing_type = data.getStringExtra("HouseLayout");
            building_type = data.getStringExtra("HouseMode");
            floor = data.getStringExtra("HouseHeight");
            building_age = data.getStringExtra("HouseYear");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles a camera shot by decoding tempFile at reduced size, compressing it into IMAGE_DIR
     * under a millisecond-timestamp name, adding it to all three lists with the usual nine-entry
     * trim, and refreshing the grid.
     */
    private void startPhotoZoom1(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1.2);
        intent.putExtra("outputX", 900);
        intent.putExtra("outputY", 900);
        intent.putExtra("return-data", true);
        Bitmap bitmap = getimage(tempFile.toString());
        // The timestamp name keeps camera files apart from album files, which are named by index,
        // such as "0.jpg".
        File file = cQuality(bitmap, System.currentTimeMillis() + "");
        Type type = new Type();
        type.setBm(bitmap);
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
     * Produces "IMG_" followed by the date and time to the second, then ".jpg". The quotes make
     * IMG literal text, and two shots in the same second get the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the width and height and loads no pixels.
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;
        float hh = 720;
        float ww = 640;
        int be = 1;
        // Examples: 1920x1080 is landscape wider than 640, so be = (int)(1920/640) = 3; 1080x1920
        // is portrait taller than 720, so be = (int)(1920/720) = 2; a square image matches neither
        // branch and keeps 1.
        if (w > h && w > ww) {
            be = (int) (opts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (opts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        opts.inSampleSize = be;
        // The second pass decodes at the chosen sample size, and returns null for a missing or
        // undecodable file.
        bitmap = BitmapFactory.decodeFile(srcPath, opts);
        return bitmap;
    }

    /**
     * Encodes the bitmap as JPEG, lowering quality until the result fits the size bound, then
     * writes it to IMAGE_DIR/name.jpg and returns that file.
     */
    public static File cQuality(Bitmap bm, String name) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Quality steps 100, 85, 70, and so on, and stops at the first one where the integer KB
        // count is 500 or less, for example 900 KB at 100 and 480 KB at 85 stops at 85.
        while (baos.size() / 1024 > 500) {
            options -= 15;
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        File dir = new File(Command.IMAGE_DIR);
        if (!dir.exists()) {
            // mkdir creates only the last directory of IMAGE_DIR, not missing parents.
            dir.mkdir();
        }
        File file = new File(dir, "" + name + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(baos.toByteArray());
            Log.v("TAG==", baos.size() + "");
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 从网络加载图片
     */
    public Bitmap getBitmapForUrl(String path) {
        Bitmap myBitmap = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(path);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            inputStream = conn.getInputStream();
            if (inputStream == null) {
                return null;
            }
            inputStream = new BufferedInputStream(conn.getInputStream());//用缓存流转

            // getContentLength gives -1 when the length is unknown, so size becomes 0 and the
            // picture is decoded at full size.
            int sizeByte = conn.getContentLength();
            int size = sizeByte / 1024;//大小kb
            // Example: 900000 bytes gives 878 KB, which is over 700, so the picture is decoded at
            // a quarter of its width and height.
            if (size > 700) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inSampleSize = 4; // 采样率为4，宽和高各为原来的1/4
                myBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                if (myBitmap != null) {
                    int width = options.outWidth;//图片的宽跟高
                    int height = options.outHeight;
                    //如果原图的高与宽比例相差太大那么我们需要把底部的text内容切除一部分
                  if (height / width > 7) {
                        int newHeight = (int) (height * 0.85);//计算出裁剪后的高度
                        myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, width, newHeight);
                        Log.v("TAG", "这边应该对着呢");
                    } else if (width / height > 7) {
                        int newWidth = (int) (width * 0.85);//计算出裁剪后的宽度
                        myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, newWidth, height);
                        Log.v("TAG", "这边应该对着呢");
                    }

                }
            } else {
                myBitmap = BitmapFactory.decodeStream(inputStream);
            }
            // The connection is disconnected only when decoding produced no bitmap.
            if (myBitmap == null) {
                conn.disconnect();

            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including after an exception.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return myBitmap;
    }


    /**
     * The listing being edited, read from the intent in initData. It supplies the form values, the
     * images to load, the house id sent on upload, and the extra passed to the details screen.
     */
    private HouseAllFragmentBean.ReturnDataBean data;
}
