/*
 * Collects a house listing and posts it to the server: a description, price, contact name and
 * phone, community, position, visibility, optional house details and up to nine photos. The
 * intent's "tag" picks the variant. 1 hides the house-detail section and shows a monthly price
 * unit, and 2 keeps that section and sends its fields. On submit, judge checks the form and asks
 * for a save token through the inherited getSave_Token. The handler's -10000 branch then stores a
 * placeholder listing in SharedPreferences, starts the multipart upload in xUtils and closes the
 * screen. Photos from the camera or the gallery chooser are downscaled by getimage, re-encoded by
 * cQuality and kept in parallel lists that GridAdapter shows.
 */
package com.sellenex.wuye;

import android.annotation.SuppressLint;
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

import com.google.gson.Gson;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeLeaseFabuActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Target file for the camera intent. It is set when the "拍照" button is tapped and read back
     * when request 102 returns, so it is null until a capture has been started.
     */
    private File tempFile;
    private ImageView back;
    private GridViewForScrollView gridView;
    private GridAdapter adapter;
    private Activity context;
    private TextView titleText;
    private EditText etPrice, etName, etPhoneNumber, tvContent;
    private RelativeLayout rrRentalInformation;
    private TextView tvSubmit;
    private RelativeLayout rrAddress;
    private TextView tvAddress;
    private ImageView ivDelete;
    private String community_id;
    /**
     * Visibility code sent as subd[who_see] and stored by createCache. "0" is the default, and
     * each request 103 result overwrites it with whatever "moshi" value comes back.
     */
    private String who_see = "0";
    private CommunitDao Cdao;
    private String Address;
    private RelativeLayout rrLookPermissions;
    private TextView tvLookPermissions;
    private TextView tvReleaseNotes;
    /**
     * These house-detail fields are filled only by the 520/521 result and stay empty strings until
     * then. xUtils sends them only when tag is 2, but createCache always stores them.
     */
    private String area = "";
    private String unit_price = "";
    private String housing_type = "";
    private String building_type = "";
    private String floor = "";
    private String building_age = "";
    /**
     * Read from the intent extra "tag", defaulting to -1 when absent. In that case the title is
     * left as laid out, and xUtils sends no subd[type].
     */
    private int tag;
    private LinearLayout llRootRentalInformation;
    private String contacts;
    private String contact_tel;
    private TextView tvPriceCompany;
    private String price;
    private String info;
    private Dialog selectDialog;
    /**
     * Lets the upload branch ask for a new save token at most once per screen instance, because
     * nothing resets it.
     */
    private boolean uploadRetried;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the activity. It serves both the save-token reply and the upload result, which
     * msg.what tells apart.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message -10000 carries the save-token reply. Only state "1" moves on to caching,
            // uploading and closing the screen. Any other state closes the dialog and shows the
            // server message.
            if (msg.what == -10000) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    String string = jsonObject.getString("state");
                    if (string.equals("1")) {
                        JSONObject return_data = jsonObject.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        // The order matters here: the cache is written and the "iSHouseCache" flag
                        // set to "N" before the upload starts, and xutilsFile1 is given those same
                        // two preference keys. finish() is called right after the upload is
                        // started, without waiting for its -134 reply.
                        createCache();
                        SharedPreUtils.putString("iSHouseCache","N", context);
                        xUtils(save_token);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        finish();
                    } else {
                        dialog.dismiss();
                        ToastUtil.show(jsonObject.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -134) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    // The first state "4" fetches a fresh save token; any other failure, or a
                    // second "4", shows the server message.
                    if (!jsonObject.getString("state").equals("1")) {
                        if (jsonObject.getString("state").equals("4") && !uploadRetried) {
                            uploadRetried = true;
                            getSave_Token(handler);
                        } else {
                            ToastUtil.show(jsonObject.optString("return_data"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Every upload reply is logged whatever its state. That includes state "1", which
                // needs no other handling in this branch.
                LogG.V(jsonObject.toString());
            }
            super.handleMessage(msg);
        }
    };
    private File file = null;
    /**
     * FileTypes, listFilePath and images are used in parallel by index. Entry i holds the decoded
     * bitmap with its file, the path handed to BigImg2, and the compressed file to upload. Each
     * list is capped at nine by dropping index 0 before an add, and a long-press delete removes
     * the same index from all three.
     */
    private List<Type> FileTypes = new ArrayList<>();
    private ArrayList<String> listFilePath = new ArrayList<>();
    /**
     * Files sent under the "images" form field. After each gallery pick the whole list is rebuilt
     * from FileTypes.
     */
    List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeleasefabu_activity);
        context = this;
        // init must run before setListener and initData, because both use the views it looks up.
        init();
        setListener();
        initData();
    }

    /**
     * Sets the title and price unit for the variant. For tag 1 it hides both the detail row and
     * its container, so request 520 cannot be reached from that screen.
     */
    private void initData() {
        tag = getIntent().getIntExtra("tag", -1);
        if (tag == 1) {
            titleText.setText("我要租房");
            llRootRentalInformation.setVisibility(View.GONE);
            rrRentalInformation.setVisibility(View.GONE);
            tvPriceCompany.setText("元/月");
        } else if (tag == 2) {
            titleText.setText("我要买房");
        }

        // The adapter holds this same FileTypes list, so later changes appear after
        // notifyDataSetChanged.
        adapter = new GridAdapter(context, FileTypes);
        gridView.setAdapter(adapter);

        // The first record from CommunitDao.getCalls supplies the community id and the default
        // position text. If the query throws SQLException, community_id stays null and the address
        // label keeps its layout text.
        Cdao = CommunitDao.getInstance(context);
        try {
            community_id = Cdao.getCalls().get(0).getCommunity_id();
            Address = Cdao.getCalls().get(0).getCommunity_name();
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
        tvLookPermissions.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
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

    /**
     * Routes taps. Request 520 opens the house-detail form, and requests 104 and 103 open
     * MoshiActivity with flag "1" (position) or "2" (visibility). Each answer arrives in
     * onActivityResult under the same request code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rr_Rental_information:
                startActivityForResult(new Intent(context, AddHomeInforActivity.class), 520);
                break;
            case R.id.tv_submit:
                judge();
                break;
            case R.id.iv_delete:
                etPhoneNumber.setText("");
                break;
            case R.id.iv0:
            case R.id.rr_address:
            case R.id.tv_address:
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "1"), 104);
                break;
            case R.id.iv79:
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "2"), 103);
                break;
            case R.id.rr_look_permissions:
            case R.id.tv_look_permissions:
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "2"), 103);
                break;

        }
    }

    /**
     * Checks the fields in order and stops at the first empty one, showing its message.
     * Description and price are not trimmed, so whitespace alone passes. Name and phone are
     * trimmed, so whitespace alone is rejected. The values are kept in fields because xUtils and
     * createCache read them later, after the token reply arrives.
     */
    private void judge() {
        info = tvContent.getText().toString();  //房源描述
        price = etPrice.getText().toString();//预期价格
        contacts = etName.getText().toString().trim();//姓名
        contact_tel = etPhoneNumber.getText().toString().trim();//电话

        if (TextUtils.isEmpty(info)) {
            Futil.showErrorMessage(context, "请详细描述下您的房源");
            return;
        } else if (TextUtils.isEmpty(price)) {
            Futil.showErrorMessage(context, "请填写您预期的价格");
            return;
        } else if (TextUtils.isEmpty(contacts)) {
            Futil.showErrorMessage(context, "请填写您的姓名");
            return;
        } else if (TextUtils.isEmpty(contact_tel)) {
            Futil.showErrorMessage(context, "请填写您的联系方电话");
            return;
        }

        // The inherited progress dialog is shown here and dismissed by the handler's -10000
        // branch, whichever state comes back.
        getSave_Token(handler);
        dialog.show();
    }

    /**
     * Builds the form map for the house_do call and hands it, with the images list, to
     * Futil.xutilsFile1; the reply comes back to the handler as message -134. With no network it
     * only shows a toast, and the handler still calls finish afterwards.
     */
    public void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "house", "house_do");
            // The user id and session key come from the stored login preferences and are empty
            // strings if nothing was stored.
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            // house_id is always "0" on this screen, and the position is whatever Address holds at
            // submit time.
            map.put("subd[house_id]", "0");
            map.put("subd[community_id]", community_id);
            map.put("subd[info]", info);
            map.put("subd[price]", price);
            map.put("subd[contacts]", contacts);
            map.put("subd[contact_tel]", contact_tel);
            map.put("subd[position]", Address);
            map.put("subd[who_see]", who_see);
            // Only tag 2 sends type "B" together with the six detail fields. Tag 1 sends type "W"
            // and none of the detail fields.
            if (tag == 2) {
                map.put("subd[type]", "B");
                map.put("subd[area]", area);
                map.put("subd[unit_price]", unit_price);
                map.put("subd[housing_type]", housing_type);
                map.put("subd[building_type]", building_type);
                map.put("subd[floor]", floor);
                map.put("subd[building_age]", building_age);
            } else if (tag == 1) {
                map.put("subd[type]", "W");
            }
            Futil.addCityIdAndCommCommunityID(map, context, false);
            // The -134 code sends the upload result to the handler's second branch, and the two
            // keys match the cache that createCache has just written.
            Futil.xutilsFile1("https://v4.houseapi.example/", "images", images, map, handler, -134, "houseCache", "iSHouseCache");
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Serializes a ReturnDataBean into the "houseCache" preference. It is built from the form
     * fields and the stored avatar, member id, nick name and sex. Both community_name and
     * post_time hold "上传中", and house_id is empty. Unlike xUtils, any tag other than 2 is stored
     * as type "W".
     */
    private void createCache() {
        HouseAllFragmentBean.ReturnDataBean caCheData = new HouseAllFragmentBean.ReturnDataBean();
        caCheData.setIs_fav("N");
        caCheData.setArea(area);
        caCheData.setAvatar(SharedPreUtils.getString("avatar","", context));
        caCheData.setBuilding_age(building_age);
        caCheData.setBuilding_type(building_type);
        caCheData.setChat_account("");
        caCheData.setChat_pwd("");
        caCheData.setCommunity_id(community_id);
        caCheData.setCommunity_name("上传中");
        caCheData.setContact_tel(contact_tel);
        caCheData.setContacts(contacts);
        caCheData.setFloor(floor);
        caCheData.setHouse_id("");
        caCheData.setHousing_type(housing_type);
        caCheData.setInfo(info);
        caCheData.setMember_id(SharedPreUtils.getString("member_id","", context));
        caCheData.setNick_name(SharedPreUtils.getString("nick_name","", context));
        caCheData.setPrice(price);
        caCheData.setWho_see(who_see);
        caCheData.setUnit_price(unit_price);
        if (tag == 2) {
            caCheData.setType("B");
        } else {
            caCheData.setType("W");
        }
        caCheData.setSex(SharedPreUtils.getString("sex","", context));
        caCheData.setPost_time("上传中");
        caCheData.setPosition(Address);
        // Each cached image entry uses the local compressed file path for both file and file_ico.
        // An empty images list stores an empty array.
        List<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean> images_json = new ArrayList<>();
        if (images.size() >0){
            for (int i = 0; i < images.size(); i++) {
                HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean images_jsonBean = new HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean();
                images_jsonBean.setFile(images.get(i).toString());
                images_jsonBean.setFile_ico(images.get(i).toString());
                images_json.add(images_jsonBean);
            }
        }
        caCheData.setImages_json(images_json);

        Gson gson = new Gson();
        String json = gson.toJson(caCheData);
        SharedPreUtils.putString("houseCache", json, context);
        LogG.V(json);
    }

    /**
     * Binds the photo grid to FileTypes: one cell per held photo, plus a trailing add cell while
     * fewer than nine are held.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<Type> types;

        public GridAdapter(Context ctx, List<Type> type) {
            inflater = LayoutInflater.from(ctx);
            this.types = type;
        }

        @Override
        public int getCount() {
            // For example, 0 photos give 1 cell, 8 give 9, and 9 give 9 with no add cell. The cell
            // count never passes nine.
            int count = types.size() < 9 ? types.size() + 1 : 9;
            return count;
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
            ViewHolder holder = null;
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

            // The add cell sits at position types.size(), and it exists only while fewer than nine
            // photos are held.
            if (position == types.size()) {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.ios1x_021);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageBitmap(types.get(position).getBm());
            }


            // The listeners are set again on every bind and capture this position. The add-cell
            // test compares it with FileTypes.size() at tap time, which is the same list the
            // adapter shows.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == FileTypes.size()) {
                        // A new bottom dialog is built on each tap of the add cell. It is kept in
                        // selectDialog so its three buttons can dismiss it.
                        selectDialog = new Dialog(context, R.style.pn_dialog);
                        selectDialog.setContentView(R.layout.dialog_no);
                        selectDialog.setCanceledOnTouchOutside(true);
                        selectDialog.setCancelable(true);
                        Window window = selectDialog.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        // The bottom sheet spans the full window width.
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(lp);
                        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
                        TextView textView = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem1);
                        textView.setText("拍照");
                        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // The capture is written to Command.IMAGE_DIR under a
                                        // time-based name, and tempFile lets request 102 find it
                                        // again.
                                        tempFile = new File(Command.IMAGE_DIR, getPhotoFileName());
                                        // 拿到imageUri
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(tempFile));
                                        startActivityForResult(intent, 102);
                                        selectDialog.dismiss();
                                    }
                                });
                        TextView textView2 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem2);
                        textView2.setText("从手机相册选择");
                        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The chooser is given no count limit, so the cap of nine
                                        // is applied only when its result arrives under request
                                        // 101.
                                        Intent intent = new Intent(context, ImageBucketChooseActivity.class);
                                        intent.putExtra("can_add_image_size",
                                                Integer.MAX_VALUE);
                                        startActivityForResult(intent, 101);
                                        selectDialog.dismiss();
                                    }
                                });
                        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectDialog.dismiss();
                                    }
                                });

                        selectDialog.show();

                    } else {

                        // Tapping a held photo opens BigImg2 with the full path list and the
                        // tapped index as "select".
                        Intent intent = new Intent(context, BigImg2.class);
                        intent.putExtra("select", position);
                        intent.putStringArrayListExtra("list", listFilePath);
                        startActivity(intent);
                    }
                }
            });
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on the add cell does nothing, yet it still returns true and
                    // consumes the event.
                    if (position != FileTypes.size()) {
                        if (FileTypes.size()>0){
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("亲，你确定要删除这个吗？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The same position is removed from FileTypes, listFilePath
                                    // and images, and the grid is refreshed.
                                    FileTypes.remove(position);
                                    listFilePath.remove(position);
                                    adapter.notifyDataSetChanged();
                                    images.remove(position);
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }

                    }
                    return true;
                }
            });
            return convertView;

        }

        /**
         * getView sets only image and show. stbo and time are looked up but left as inflated.
         */
        public class ViewHolder {
            public ImageView image;
            LinearLayout show;
            public ImageView stbo;
            TextView time;
        }
    }

    /**
     * Handles five request codes. 101 and 102 return early, so they skip super.onActivityResult,
     * and the others fall through to it. Any result other than RESULT_OK is ignored, except for
     * request 520, which expects result code 521.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 101) {
            List<ImageItem> iteList = (List<ImageItem>) data
                    .getSerializableExtra("image_list");
            // Each picked path is decoded with getimage and appended with its File and source
            // path. An empty pick list changes nothing.
            if (iteList.size() > 0) {
                File[] f = new File[iteList.size()];
                for (int i = 0; i < iteList.size(); i++) {
                    f[i] = new File(iteList.get(i).getSourcePath());
                    Bitmap bm = getimage(iteList.get(i).getSourcePath());
                    Log.d("TAG", iteList.get(i).getSourcePath() + "");
                    Type type = new Type();
                    type.setBm(bm);
                    type.setFile(f[i]);
                    // FileTypes is capped at 9 by dropping the oldest entry, with its path, before
                    // each add. With 9 held, adding one removes index 0 and the size stays 9.
                    if (FileTypes.size() > 8) {
                        FileTypes.remove(0);
                        listFilePath.remove(0);
                    }
                    FileTypes.add(type);
                    listFilePath.add(iteList.get(i).getSourcePath());
                }
                adapter.notifyDataSetChanged();
                // This re-encodes every held photo, in order, not only the new picks. Files are
                // named by index ("0.jpg", "1.jpg", ...), so each run overwrites the files from
                // earlier runs. The images list is made anew (so none goes up twice) and trimmed
                // to 9 the same way as FileTypes.
                images.clear();
                for (int i = 0; i < FileTypes.size(); i++) {
                    final int index = i;
                    File finalFile = cQuality(FileTypes.get(index).getBm(), "" + index);
                    if (images.size() > 8) {
                        images.remove(0);
                    }
                    images.add(finalFile);
                }

            }
            return;
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            // Reads the capture back from tempFile, which was set when the camera was launched.
            Uri uri = Uri.fromFile(tempFile);
            startPhotoZoom1(uri);
            return;
        } else if (resultCode == RESULT_OK && requestCode == 103) {
            // Under 103, "moshi" is a visibility code; under 104, it is a position text. A code
            // other than "0", "1" or "2" is stored but leaves the label unchanged.
            who_see = data.getStringExtra("moshi");
            if (who_see.equals("0")) {
                tvLookPermissions.setText("公开");
            } else if (who_see.equals("1")) {
                tvLookPermissions.setText("私密");
            } else if (who_see.equals("2")) {
                tvLookPermissions.setText("本小区可见");
            }
        } else if (resultCode == RESULT_OK && requestCode == 104) {
            // "0" means no position is shown. Both the label and the sent Address then become the
            // "不显示位置" text; any other value is used as the position as given.
            String add = data.getStringExtra("moshi");
            if (add.equals("0")) {
                tvAddress.setText("不显示位置");
                Address = "不显示位置";
            } else {
                tvAddress.setText(add);
                Address = add;
            }

        } else if (resultCode == 521 && requestCode == 520) {
            // With null data the detail fields keep their earlier values.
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
     * Called for a camera result. It decodes tempFile with getimage and compresses the bitmap to a
     * file named by the current millisecond time. It then appends the result to all three lists,
     * trimming each to nine first. Unlike gallery picks, listFilePath gets the compressed file's
     * path rather than the source path.
     */
    private void startPhotoZoom1(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1.2);
        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 900);
        intent.putExtra("outputY", 900);
        intent.putExtra("return-data", true);
        Bitmap bmap = getimage(tempFile.toString());
        File finalFile = cQuality(bmap, "" + System.currentTimeMillis());
        Type type = new Type();
        type.setBm(bmap);
        type.setFile(finalFile);
        if (images.size() > 8) {
            images.remove(0);
        }
        if (FileTypes.size() > 8) {
            FileTypes.remove(0);
            listFilePath.remove(0);
        }
        images.add(finalFile);
        FileTypes.add(type);

        listFilePath.add(finalFile.getAbsolutePath());
        adapter.notifyDataSetChanged();
    }

    /**
     * Formats the current time to the second, so two captures within the same second get the same
     * file name.
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis()); // 系统当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Decodes in two passes. The first call only fills outWidth and outHeight and returns no
     * bitmap. The second decodes with the computed inSampleSize. If the file cannot be read, both
     * sizes come back -1 and the sample size stays 1.
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int be=1;

        // The sample size is the truncated ratio to 640 px wide for landscape images, or 720 px
        // tall for portrait ones. For example, 3000x2000 gives 4 (about 750x500), and 1500x2000
        // gives 2. Square images are scaled by their width.
        if (w >= h && w > 640) {

            float c = newOpts.outWidth / 640f;
            be = (int) c;
        } else if (w < h && h > 720) {

            float d = newOpts.outHeight / 720f;
            be = (int) d;
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        return bitmap;
    }

    /**
     * JPEG-encodes the bitmap, lowering the quality in steps until it fits the size limit. It then
     * writes the bytes to IMAGE_DIR as name plus ".jpg", replacing any file of that name. It is
     * static, so gallery picks (index names) and camera shots (time names) share the same
     * directory.
     */
    public static File cQuality(Bitmap image, String name) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // The integer division means the loop stops once the data is under 501 KB. Quality steps
        // 100, 85, 70 and so on, down to 10.
        while (baos.size() / 1024 > 500 && options > 15) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
            options -= 15;// 每次都减少15
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        File uploadFileDir = new File(Command.IMAGE_DIR);
        if (!uploadFileDir.exists()) {
            // mkdir creates only the last directory level, so Command.IMAGE_DIR's parent must
            // already exist.
            uploadFileDir.mkdir();
        }
        File uploadFile = new File(uploadFileDir, name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(uploadFile);
            out.write(baos.toByteArray());
            Log.v("TAG==", baos.size() + "");
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadFile;

    }


}
