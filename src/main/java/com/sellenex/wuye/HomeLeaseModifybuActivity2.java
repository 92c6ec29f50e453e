/*
 * Edits an existing house listing passed in through the intent as "data", with "tag" choosing the
 * rent form (1) or the buy form (2). It fills the form from the listing and shows the listing's
 * photos in a grid, taking each from the local image directory or downloading it on a worker
 * thread. The user can add photos from the camera or the album, remove them, and choose
 * visibility, location and extra details in other activities, whose results come back through
 * onActivityResult. Submitting takes two steps: getSave_Token leads to a -10000 message carrying a
 * token, then xUtils uploads the files in images with the form fields and the reply arrives as
 * -134. FileTypes, listFilePath and images are kept side by side with the same index and capped at
 * nine entries, and GridAdapter draws FileTypes plus a trailing add tile.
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
import android.view.View.OnClickListener;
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

/**
 * Listens for its own view clicks; the Handler field below carries the network replies and the
 * refresh signal back to the UI thread.
 */
public class HomeLeaseModifybuActivity2 extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private EditText tvContent;
    private TextView titleText;
    private GridViewForScrollView gridView;
    private EditText etPrice;
    private EditText etName;
    private EditText etPhoneNumber;
    private ImageView ivDelete;
    private RelativeLayout rrRentalInformation;
    private TextView tvAddress;
    private TextView tvLookPermissions;
    private TextView tvReleaseNotes;
    private TextView tvSubmit;
    private RelativeLayout rrAddress;
    private RelativeLayout rrLookPermissions;
    private GridAdapter adapter;
    private Dialog selectDialog;
    private Activity context;
    private CommunitDao Cdao;
    private String community_id;
    private String Address;
    /**
     * The visibility code sent as subd[who_see]; it starts at "0", which onActivityResult labels
     * as public.
     */
    private String who_see = "0";
    private File tempFile;
    private LinearLayout llRootRentalInformation;
    private TextView tvPriceCompany;
    private String info;
    private String price;
    private String contacts;
    private String contact_tel;
    /**
     * 1 selects the rent form and 2 the buy form; -1 if the extra is absent, in which case neither
     * title nor subd[type] is set.
     */
    private int tag;
    /**
     * The listing being edited; its house_id names the record that the submit updates.
     */
    private HouseAllFragmentBean.ReturnDataBean data;
    /**
     * The six buy-only detail fields start empty; showData seeds them for tag 2, a 521 result from
     * the details screen overwrites them, and xUtils sends them only when tag is 2.
     */
    private String area="";
    private String unit_price="";
    private String housing_type="";
    private String building_type="";
    private String floor="";
    private String building_age="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init finds the views that setListener and initData use, and initData
        // reads data before showData dereferences it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeleasefabu_activity);
        context = this;
        init();
        setListener();
        initData();
        showData();
    }

    /**
     * Copies the listing's text into the form; for tag 2 it also seeds the detail strings, so a
     * submit that never opens the details screen resends the stored values.
     */
    private void showData() {
        tvContent.setText(data.getInfo());
        etPrice.setText(data.getPrice());
        etName.setText(data.getContacts());
        etPhoneNumber.setText(data.getContact_tel());
        if(tag==2){
            area=data.getArea();
            unit_price=data.getUnit_price();
            housing_type=data.getHousing_type();
            building_type=data.getBuilding_type();
            floor=data.getFloor();
            building_age=data.getBuilding_age();
        }


    }

    private void initData() {
        // Both extras are read before anything else here; a missing "data" would fail at the image
        // loop below.
        tag = getIntent().getIntExtra("tag",-1);
        data = getIntent().getParcelableExtra("data");
        for (int i = 0; i <data.getImages_json().size() ; i++) {
            HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean imagesJsonBean = data.getImages_json().get(i);
            final String url = imagesJsonBean.getFile();
            // Uses the part of the URL after the last "/" as a cache name: ".../a/pic.jpg" is
            // looked up as IMAGE_DIR + "pic.jpg".
            final String substring = url.substring(url.lastIndexOf("/") + 1, url.length());
            String filePath=Command.IMAGE_DIR+substring;
            File file = new File(filePath);
            // getimage returns null when the cached file is absent or cannot be decoded, and that
            // null is what triggers the download.
            Bitmap bitmap = getimage(filePath);
            if(bitmap==null){
                // Not cached locally: download the image and store a compressed copy
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = getBitmapForUrl(url);
                        if (bitmap == null) {
                            return;
                        }
                        // Stores the downloaded picture compressed in IMAGE_DIR, named by the URL
                        // segment with ".jpg" appended.
                        File file2 = cQuality(bitmap, ""+substring);
                        // The three lists are only changed on the main thread, together, so the
                        // worker posts its changes and 901 to the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Here images is capped on its own count, separately from
                                // FileTypes and listFilePath; once a list holds nine, its oldest
                                // entry is dropped before the new one is added.
                                if (images.size()>8){
                                    images.remove(0);
                                }

                                images.add(file2);
                                Type type = new Type();
                                type.setBm(bitmap);
                                type.setFile(file2);
                                if (FileTypes.size()>8){
                                    FileTypes.remove(0);
                                    listFilePath.remove(0);
                                }

                                FileTypes.add(type);
                                listFilePath.add(file2.getAbsolutePath());
                                // 901 only makes the handler call notifyDataSetChanged, so the
                                // grid shows the new tile.
                                handler.sendEmptyMessage(901);
                            }
                        });
                    }
                }).start();
            }else{
                // A cache hit is added at once on the main thread, so these photos are in the grid
                // before the adapter is first set.
                Type type = new Type();
                type.setBm(bitmap);
                type.setFile(file);
                // With nine already held (size above 8), the oldest entry is dropped from all
                // three lists so they stay aligned at index level.
                if (FileTypes.size()>8){
                    FileTypes.remove(0);
                    images.remove(0);
                    listFilePath.remove(0);
                }
                FileTypes.add(type);
                images.add(file);
                listFilePath.add(filePath);

            }

        }

        // The rent form hides the rental-detail section and the price unit; the buy form keeps
        // both.
        if(tag==1){
            titleText.setText("我要租房");
            llRootRentalInformation.setVisibility(View.GONE);
            rrRentalInformation.setVisibility(View.GONE);
            tvPriceCompany.setVisibility(View.INVISIBLE);
        }else if(tag==2){
            titleText.setText("我要买房");
        }
        // The adapter holds the FileTypes list itself, not a copy, so later changes to it show
        // after notifyDataSetChanged.
        adapter = new GridAdapter(context,FileTypes);
        gridView.setAdapter(adapter);
        Cdao = CommunitDao.getInstance(context);
        try {
            // The first stored community supplies both the id and the default position; on
            // SQLException both fields stay null.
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
        // iv0 and iv79 go through the same cases as rr_address and rr_look_permissions in onClick.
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
                // judge stores the four field values used later by xUtils; clearing uploadRetried
                // lets each new submit retry once on state "4".
                if (judge()) {
                    uploadRetried = false;
                    getSave_Token(handler);
                    // The progress dialog stays up until the handler dismisses it on a -10000
                    // failure or on any -134 reply.
                    dialog.show();
                }
                break;
            case R.id.rr_look_permissions:
            case R.id.iv79:
                // MoshiActivity is reused: flag "2" returns a visibility code under request 103,
                // flag "1" returns a location under request 104.
                startActivityForResult(new Intent(context,MoshiActivity.class).putExtra("flag","2"),103);
                break;
            case R.id.rr_address:
            case R.id.iv0:
                startActivityForResult(new Intent(context,MoshiActivity.class).putExtra("flag","1"),104);
                break;
            case R.id.rr_Rental_information:
                Intent intent = new Intent(context, AddHomeInforActivity.class);
                // Passes the listing so the details screen can prefill; its result is only taken
                // when it answers with result code 521.
                intent.putExtra("data",data);
                startActivityForResult(intent,520);
                break;
            case R.id.iv_delete:
                etPhoneNumber.setText("");
                break;
        }
    }

    private boolean judge() {
         // info and price are not trimmed, so text of spaces passes their checks, while contacts
         // and contact_tel are trimmed first. The first empty field shows its message and stops
         // the submit.
         info = tvContent.getText().toString();
         price = etPrice.getText().toString();
         contacts = etName.getText().toString().trim();
         contact_tel = etPhoneNumber.getText().toString().trim();
        if(TextUtils.isEmpty(info)){
            Futil.showErrorMessage(context,"请详细描述下您的房源");
            return false;
        }
        if(TextUtils.isEmpty(price)){
            Futil.showErrorMessage(context,"请填写您预期的价格");
            return false;
        }
        if(TextUtils.isEmpty(contacts)){
            Futil.showErrorMessage(context,"请填写您的姓名");
            return false;
        }

        if(TextUtils.isEmpty(contact_tel)){
            Futil.showErrorMessage(context,"请填写您的联系方电话");
            return false;
        }

        return true;
    }

    /**
     * Builds the form for the update call: Encrypt.setMap sets the api, module and action,
     * SharedPreUtils supplies the member id and session key, and the token is the one just
     * granted. The subd[...] keys carry the listing fields, the buy form adding type "B" and six
     * details, the rent form type "W". The files in images go up under the field "images", and the
     * reply comes back to the handler as -134.
     */
    public void xUtils (String save_Token){

        if(Futil.isNetworkConnected()){
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "house", "house_do");
            map.put("user_id", SharedPreUtils.getString("member_id","",context));
            map.put("session_key", SharedPreUtils.getString("session_key","",context));
            map.put("save_token", save_Token);
            map.put("subd[house_id]", data.getHouse_id());
            map.put("subd[community_id]", community_id);
            map.put("subd[info]", info);
            map.put("subd[price]", price);
            map.put("subd[contacts]", contacts);
            map.put("subd[contact_tel]", contact_tel);
            map.put("subd[position]", Address);
            map.put("subd[who_see]",who_see);
            if(tag==2){
                map.put("subd[type]","B");
                map.put("subd[area]",area);
                map.put("subd[unit_price]",unit_price);
                map.put("subd[housing_type]",housing_type);
                map.put("subd[building_type]",building_type);
                map.put("subd[floor]",floor);
                map.put("subd[building_age]",building_age);
            }else if(tag==1){
                map.put("subd[type]","W");
            }
            // Futil then adds its city and community ids to the same map before upload.
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Log.d("TAG==",map.keySet().toString());
            Futil.xutilsFile1("https://v4.api.example/", "images", images, map, handler, -134);
        }else{
            ToastUtil.show("无网络");
        }
    }

    /**
     * Set once state "4" has triggered a new token request, so a second "4" in the same submit is
     * treated as a failure.
     */
    private boolean uploadRetried;
    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs on
     * the UI thread; it handles -10000 (token reply), -134 (upload reply) and 901 (grid refresh).
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==-10000) {
                JSONObject obj=(JSONObject) msg.obj;
                try {
                    // Any state other than "1" closes the dialog and shows the server message, so
                    // the upload only starts once a token is granted.
                    if (obj.getString("state").equals("1")) {
                        // The token is read from return_data.save_token and passed straight on to
                        // xUtils, which starts the upload.
                        String saveToken = obj.getJSONObject("return_data").getString("save_token");

                        xUtils(saveToken);
                    } else {
                        dialog.dismiss();
                        ToastUtil.show(obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==-134){
                JSONObject obj=(JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    // On success it shows the server's text, broadcasts
                    // "com.sellenex.application.cache" with houseDelete set to true only to
                    // receivers holding the MeiLinReceiver permission, and closes the screen.
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show(obj.getString("return_data"));
                        Intent intent = new Intent("com.sellenex.application.cache");
                        intent.putExtra("houseDelete",true);
                        sendBroadcast(intent,"com.sellenex.meilin.permission.MeiLinReceiver");
                        finish();
                    } else if(obj.getString("state").equals("4") && !uploadRetried){
                        // Only the first state "4" of a submit fetches a fresh token; a second
                        // one fails as any other state does.
                        uploadRetried = true;
                        getSave_Token(handler);
                    }else
                        Futil.showErrorMessage(context,"修改失败！");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Logs the whole reply after any state, including after a JSONException.
                LogG.V(obj.toString());
            }else if(msg.what==901){
                adapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The paths that the full-screen viewer gets, in the same order as FileTypes.
     */
    private ArrayList<String> listFilePath = new ArrayList<>();
    /**
     * The files that xUtils uploads; after an album pick they are the index-named recompressed
     * copies, not the source files.
     */
    List<File> images = new ArrayList<File>();
    /**
     * Bitmap-and-file pairs that the grid draws; the adapter reads this same list.
     */
    private List<Type> FileTypes = new ArrayList<Type>();
    private File file = null;

    /**
     * 用于展示照相或者相册中选中图片的自定义适配器
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater; // 视图容器
        List<Type> types;

        public GridAdapter(Context context, List<Type> types) {
            inflater = LayoutInflater.from(context);
            this.types = types;
        }

        @Override
        public int getCount() {
            // With 3 photos there are 4 cells, the last being the add tile; with 9 there are
            // exactly 9 cells and no add tile.
            return (types.size() < 9 ? types.size() + 1 : 9);
        }

        @Override
        public Object getItem(int arg0) {
            return types.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        public class ViewHolder {
            public ImageView image;
            LinearLayout show;
            TextView time;
            public ImageView stbo;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses the recycled cell's ViewHolder so the four findViewById calls run only when a
            // cell is first inflated.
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

            // The cell at index types.size() is the add tile; the "show" part is hidden in both
            // cases.
            if (position == types.size()) {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.ios1x_021);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageBitmap(types.get(position).getBm());
            }

            // The listeners are set again on every bind, so the position they capture is always
            // the cell's current one.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FileTypes is the same list as types, so this is again the add-tile test.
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
                                // The camera writes the full picture to tempFile in IMAGE_DIR;
                                // request 102 reads that file back in onActivityResult.
                                tempFile = new File(Command.IMAGE_DIR, getPhotoFileName());
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                                startActivityForResult(intent, 102);
                                selectDialog.dismiss();
                            }
                        });
                        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("从手机相册选择");
                        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ImageBucketChooseActivity.class);
                                    // The picker gets no real limit; the nine-item cap is applied
                                    // when its results are added.
                                    intent.putExtra("can_add_image_size", Integer.MAX_VALUE);
                                    startActivityForResult(intent, 101);
                                    selectDialog.dismiss();
                                }
                            });
                        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectDialog.dismiss();
                                }
                            });
                            selectDialog.show();
                    } else {
                        // Opens the full-screen viewer at the tapped index over every stored path.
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
                    // Only photo cells react; after confirming, the same index is removed from all
                    // three lists so they stay aligned.
                    if (position != FileTypes.size()) {
                        if (FileTypes.size()>0){
                            AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
                            alertDialog.setMessage("亲，你确定要删除这个吗？");
                            alertDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    FileTypes.remove(position);
                                    listFilePath.remove(position);
                                    adapter.notifyDataSetChanged();
                                    images.remove(position);
                                }
                            });
                            alertDialog.setNegativeButton("取消",null);
                            alertDialog.create().show();

                        }
                    }


                    return true;
                }
            });


            return convertView;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 101 and 102 return early and skip the super call; the other handled results
        // fall through to it.
        if (resultCode == RESULT_OK && requestCode == 101) {
            List<ImageItem> list = (List<ImageItem>) data
                    .getSerializableExtra("image_list");
            if (list.size() > 0) {
                // Each picked file is decoded downsampled by getimage and appended, dropping the
                // oldest from FileTypes and listFilePath once nine are held.
                for (int i = 0; i < list.size(); i++) {
                    File file = new File(list.get(i).getSourcePath());
                    Bitmap bitmap = getimage(list.get(i).getSourcePath());
                    Log.d("TAG", "" + list.get(i).getSourcePath());
                    Type type = new Type();
                    type.setBm(bitmap);
                    type.setFile(file);
                    if (FileTypes.size()>8){
                        FileTypes.remove(0);
                        listFilePath.remove(0);
                    }

                    FileTypes.add(type);
                    listFilePath.add(list.get(i).getSourcePath());
                }
                adapter.notifyDataSetChanged();

                // Every photo in FileTypes is recompressed, in order, not only the new ones. Each
                // goes to IMAGE_DIR named by its index, so index 2 becomes "2.jpg", and a later pick
                // overwrites it. images is made anew so none goes up twice.
                images.clear();
                for (int i = 0; i < FileTypes.size(); i++) {

                    final int j = i;
                    File file = cQuality(FileTypes.get(j).getBm(), "" + j);
                    if (images.size()>8){
                        images.remove(0);
                    }
                    images.add(file);

                }
            }
            return;
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            // The camera result is taken straight from tempFile once the camera reports RESULT_OK.
            startPhotoZoom1(Uri.fromFile(tempFile));
            return;
        } else if (resultCode == RESULT_OK && requestCode == 103){
            // Codes "0", "1" and "2" get a label; any other code is still stored in who_see but
            // leaves the label as it was.
            who_see = data.getStringExtra("moshi");
            if(who_see.equals("0"))
                tvLookPermissions.setText("公开");
            else if(who_see.equals("1"))
                tvLookPermissions.setText("私密");
            else if(who_see.equals("2")){
                tvLookPermissions.setText("本小区可见");
            }
        }else if (resultCode == RESULT_OK && requestCode == 104){
            String moshi = data.getStringExtra("moshi");
            // "0" means the location is hidden and that wording is sent as the position; any other
            // value is used as the position text.
            if(moshi.equals("0")){
                tvAddress.setText("不显示位置");
                Address = "不显示位置";
            }else{
                tvAddress.setText(moshi);
                Address = moshi;
            }
        }else if (resultCode == 521 && requestCode == 520) {
            // The detail screen's extras map by order: Area, Price, HouseLayout, HouseMode,
            // HouseHeight and HouseYear fill area through building_age.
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
     * Handles a camera shot: it decodes tempFile downsampled, compresses a copy, appends it to all
     * three lists with the nine-item cap, then refreshes the grid.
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
        // A millisecond timestamp name keeps each camera copy apart from the album copies, which
        // are named "0.jpg", "1.jpg" and so on by index.
        File file = cQuality(bitmap, "" + System.currentTimeMillis());
        Type type = new Type();
        type.setBm(bitmap);
        type.setFile(file);
        if (images.size()>8){
            images.remove(0);
        }
        if (FileTypes.size()>8){
            FileTypes.remove(0);
            listFilePath.remove(0);
        }
        images.add(file);
        FileTypes.add(type);
        listFilePath.add(file.getAbsolutePath());

        adapter.notifyDataSetChanged();
    }
    /*****
     * 使用系统当前日期加以调整作为照片的名称
     *****/
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
    /**
     * This decodes twice. The first pass reads only the bounds, so the second pass can subsample.
     * For example, 3000x2000 gives be = (int)(3000/640) = 4. A square image is scaled by its width.
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
// 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        newOpts.inJustDecodeBounds = true;
        // This pass returns no bitmap; for an unreadable path outWidth and outHeight are -1, so be
        // stays 1 and the second decode returns null.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // Bounds of 640 wide and 720 high; a portrait 1000x2000 picture gives be = (int)(2000 /
        // 720) = 2.
        float hh = 720f;
        float ww = 640f;
// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        if (w >= h && w > ww) {
// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }
    /**
     * 质量压缩方法
     *
     * @param bitmap
     * @param bit_name
     * @return
     */
    public static File cQuality(Bitmap bitmap, String bit_name) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The size is divided by 1024 with integer division, so output stops shrinking once it is
        // at most 513,023 bytes (500 * 1024 + 1023).
        while (baos.size() / 1024 > 500 && options > 15) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
            options -= 15;// 每次都减少15
            baos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        File dir = new File(Command.IMAGE_DIR);
        if (!dir.exists()) {
            // mkdir creates only the last directory level, so the parent folders of IMAGE_DIR must
            // already exist.
            dir.mkdir();
        }
        File file = new File(dir, bit_name + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            Log.v("TAG==", baos.size() + "");
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
    /**
     * Runs on the worker thread started in initData and returns null on IOException or when the
     * data cannot be decoded. The Content-Length header, in whole KB, picks the decode: above 700
     * KB it decodes at one quarter of the width and height, otherwise at full size. An unknown
     * length of -1 gives -1 / 1024 = 0, so it takes the full-size path.
     */
    public Bitmap getBitmapForUrl(String url){
        InputStream inputStream=null;
        URL imageUrl;
        try {

            imageUrl = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) imageUrl.openConnection();
            if(null == urlConnection.getInputStream()) {

                return null;
            }
            inputStream =new BufferedInputStream(urlConnection.getInputStream());
//将你所图片的大小转换成КB然后判断合法性
            int size=urlConnection.getContentLength()/1024;
            if(size>700){// 按照实际需求取值
                BitmapFactory.Options options=new BitmapFactory.Options();
// 设置为true的时候不会真正的加载图片，而是得到图片的宽高信息。
                options.inJustDecodeBounds = false;
// 采样率，数值越高，图片像素越低
                options.inSampleSize = 4;// 按照实际需求取值
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                if(null != bitmap) {
                    // After a sampled decode, outWidth and outHeight hold the reduced size, which
                    // matches the bitmap being cropped.
                    int width = options.outWidth;
                    int height = options.outHeight;
// 对图片的长和宽进行合法性判断
                    if((height / width) > 7) { // 按照实际需求取值

                        Bitmap cropped = Bitmap.createBitmap(bitmap, 0, 0, width, (int)(height*0.85)); // 按照实际需求取值
                        Log.v("TAG", "\u8fd9\u8fb9\u5e94\u8be5\u5bf9\u7740\u5462");
                        return cropped;
                    }else if((width / height) > 7) {
// 按照实际需求取值

                        Bitmap cropped = Bitmap.createBitmap(bitmap, 0, 0, (int)(width*0.85), height); // 按照实际需求取值
                        Log.v("TAG", "\u8fd9\u8fb9\u5e94\u8be5\u5bf9\u7740\u5462");
                        return cropped;
                    }
                    return bitmap;
                }
            }else{

                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if(null != bitmap) {
                    return bitmap;
                }
            }
            urlConnection.disconnect();
        } catch (IOException e) {

            e.printStackTrace();
        }finally {
            try {
// 关闭资源

                if(null != inputStream) {

                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return null;
    }



}
