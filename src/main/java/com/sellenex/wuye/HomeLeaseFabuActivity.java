/*
 * Collects a house listing for rent or sale in the user's community and uploads it with up to nine
 * photos. The listing holds a description, price, contact, address, visibility and, for sale, room
 * details. The "tag" intent extra picks the mode. Album (101) and camera (102) results fill three
 * lists kept in step by index: FileTypes holds the previews that GridAdapter shows, listFilePath
 * holds paths for the full-screen viewer, and images holds the compressed files to send.
 * Submitting validates the fields and requests a save token through getSave_Token. The handler
 * then caches a placeholder listing, starts the upload and finishes the activity. The upload reply
 * comes back to the same handler as what -134.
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
import android.view.View.OnLongClickListener;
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

/**
 * 房屋出租/出售发布
 */
public class HomeLeaseFabuActivity extends BaseActivity implements OnClickListener {
    private ImageView back;
    private TextView titleText;
    private EditText tvContent;
    private GridViewForScrollView gridView;
    private GridAdapter adapter;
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
    private LinearLayout llRootRentalInformation;
    private String info;
    private String price;
    private String contacts;
    private String contact_tel;
    /**
     * The mode from the intent: 1 means rent, 2 means sale, and -1 means the extra is absent.
     * initData, xUtils and createCache each branch on it.
     */
    private int tag;
    private Activity context;
    /**
     * Starts as "0", which the 103 result maps to the public label. It is sent unchanged as
     * subd[who_see].
     */
    private String who_see = "0";
    /**
     * Taken first from the community record in initData, then replaced by a 104 result. A returned
     * "0" stores the no-location text instead.
     */
    private String Address;//地址
    private CommunitDao Cdao;
    private String community_id;//小区id
    private Dialog selectDialog;
    /**
     * Assigned just before the camera is launched. It is saved in onSaveInstanceState so the 102
     * result can still find the photo if the activity is recreated while the camera runs.
     */
    private File tempFile; //拍照文件
    /**
     * These six room fields are filled only by a 521 reply from AddHomeInforActivity and stay
     * empty strings otherwise. xUtils sends them only for tag 2, while createCache always copies
     * them.
     */
    private String area="";//面积
    private String unit_price="";//单价
    private String housing_type="";//户型
    private String building_type = "";//建筑类型
    private String floor="";//楼层
    private String building_age="";//建筑年代
    private TextView tvPriceCompany;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeleasefabu_activity);
        // Restores the camera file path written by onSaveInstanceState, so a recreated activity
        // can still handle the 102 result.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        context = this;
        // The order matters: init binds the views, setListener needs them non-null, and initData
        // writes into titleText, tvAddress and gridView.
        init();
        setListener();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    /**
     * Tag 1 hides the room-info rows and labels the price per month. Tag 2 keeps them. The
     * community id and name come from the first record returned by CommunitDao. If that query
     * throws SQLException, the exception is only printed, and community_id and Address stay null.
     */
    private void initData() {
        Intent intent= getIntent();
        tag=intent.getIntExtra("tag", -1);
        if (tag==1) {
            titleText.setText("我要出租");
            llRootRentalInformation.setVisibility(View.GONE);
            rrRentalInformation.setVisibility(View.GONE);
            tvPriceCompany.setText("元/月");
        }else if (tag==2) {
            titleText.setText("我要出售");
        }
        // The adapter holds the same FileTypes list object, so adding to or removing from
        // FileTypes followed by notifyDataSetChanged updates the grid. FileTypes is initialized at
        // its declaration, which runs before onCreate.
        adapter = new GridAdapter(context, FileTypes);
        gridView.setAdapter(adapter);
        Cdao = CommunitDao.getInstance(context);
        try { // 获取小区id 小区地址
            community_id = Cdao.getCalls().get(0).getCommunity_id();
            Address = Cdao.getCalls().get(0).getCommunity_name();
            tvAddress.setText(Address);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Several views share one handler in onClick. rr_address, tv_address and iv0 open the address
     * picker, and rr_look_permissions, tv_look_permissions and iv79 open the visibility picker.
     */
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

    @Override
    public void onClick(View v) {
        // MoshiActivity serves two pickers, chosen by the "flag" extra: "1" for the address with
        // request 104, and "2" for visibility with request 103. Request 520 opens the room-info
        // form.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_submit:
                judge();
                break;
            case R.id.rr_address:
            case R.id.tv_address:
                startActivityForResult(new Intent(context,MoshiActivity.class).putExtra("flag","1"),104);
                break;
            case R.id.rr_look_permissions:
            case R.id.tv_look_permissions:
                startActivityForResult(new Intent(context,MoshiActivity.class).putExtra("flag","2"),103);
                break;
            case R.id.rr_Rental_information:
                startActivityForResult(new Intent(context,AddHomeInforActivity.class),520);
                break;
            case R.id.iv_delete:
                etPhoneNumber.setText("");
                break;
            case R.id.iv0:
                startActivityForResult(new Intent(context,MoshiActivity.class).putExtra("flag","1"),104);
                break;
            case R.id.iv79:
                startActivityForResult(new Intent(context,MoshiActivity.class).putExtra("flag","2"),103);
                break;

        }
    }

    /**
     * The fields are checked in order, and the first empty one shows its message and stops the
     * submit. Name and phone are trimmed but description and price are not, so a description of
     * only spaces passes. On success the token request goes out and the progress dialog is shown;
     * the handler closes it.
     */
    private void judge() {

        info = tvContent.getText().toString();
        price = etPrice.getText().toString();
        contacts = etName.getText().toString().trim();
        contact_tel = etPhoneNumber.getText().toString().trim();

        if (TextUtils.isEmpty(info)) {
             Futil.showErrorMessage(context, "请详细描述下您的房源");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            Futil.showErrorMessage(context, "请填写您预期的价格");
            return;
        }
        if (TextUtils.isEmpty(contacts)) {
            Futil.showErrorMessage(context, "请填写您的姓名");
            return;
        }
        if (TextUtils.isEmpty(contact_tel)) {
            Futil.showErrorMessage(context, "请填写您的联系方电话");
            return;
        }
        getSave_Token(handler);
        dialog.show();
    }

    /**
     * Lets an upload reply with state "4" fetch a new token exactly once for this activity
     * instance. It is never reset, so a second "4" only shows the server text.
     */
    private boolean uploadRetried;

    /**
     * Handles two message codes, and both carry a JSONObject in obj: -10000 is the token reply and
     * -134 is the upload reply. A retry from the -134 branch goes back through -10000, which
     * rewrites the cache and uploads again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {// 请求getToken

                try {
                    JSONObject json=(JSONObject) msg.obj;
                    if (json.getString("state").equals("1")) {
                        String save_token=json.getJSONObject("return_data").getString("save_token");
                        // The placeholder listing is written before the upload starts, and
                        // "iSHouseCache" is set to "N". Both key names are also passed to
                        // Futil.xutilsFile1.
                        createCache();
                        SharedPreUtils.putString("iSHouseCache","N",context);
                        xUtils(save_token);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The activity finishes right after the upload is started, without waiting
                        // for the -134 reply. The handler is a field of this object, so it can
                        // still receive that reply.
                        finish();
                    }else{
                        // A failed token request closes the dialog and shows the server message.
                        dialog.dismiss();
                        ToastUtil.show(json.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what == -134) {// 发布小区房源
                JSONObject json = (JSONObject) msg.obj;
                try {
                    // The first state "4" fetches a fresh save token; any other failure, or a
                    // second "4", shows the server message.
                    if (!json.getString("state").equals("1")) {
                        if (json.getString("state").equals("4") && !uploadRetried) {
                            uploadRetried = true;
                            getSave_Token(handler);
                        } else {
                            ToastUtil.show(json.optString("return_data"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Logs the upload reply whatever its state, after the state checks.
                LogG.V(json.toString());
            }
            super.handleMessage(msg);
        }
    };

    // 上传
    public void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "house", "house_do");
            map.put("user_id",
                    SharedPreUtils.getString("member_id", "", context));
            map.put("session_key",
                    SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("subd[house_id]", "0");
            map.put("subd[community_id]", community_id);
            map.put("subd[info]", info);
            map.put("subd[price]", price);
            map.put("subd[contacts]", contacts);
            map.put("subd[contact_tel]", contact_tel);
            map.put("subd[position]", Address);
            map.put("subd[who_see]", who_see);
            // For example, a sale listing whose room form was never opened sends six empty strings
            // for the room fields.
            if (tag==2){
                map.put("subd[type]", "S");
                map.put("subd[area]", area);
                map.put("subd[unit_price]", unit_price);
                map.put("subd[housing_type]", housing_type);
                map.put("subd[building_type]", building_type);
                map.put("subd[floor]", floor);
                map.put("subd[building_age]", building_age);
            }else if (tag==1){
                map.put("subd[type]", "R");
            }
            Futil.addCityIdAndCommCommunityID(map, context,false);


            // Only files already added to images are uploaded.
            Futil.xutilsFile1("https://api.example/", "images", images,
                    map, handler, -134, "houseCache", "iSHouseCache");
        } else
            ToastUtil.show("无网络");
    }

    private void createCache(){
        HouseAllFragmentBean.ReturnDataBean bean = new HouseAllFragmentBean.ReturnDataBean();
        bean.setIs_fav("N");
        bean.setArea(area);
        bean.setAvatar(SharedPreUtils.getString("avatar", "", context));
        bean.setBuilding_age(building_age);
        bean.setBuilding_type(building_type);
        bean.setChat_account("");
        bean.setChat_pwd("");
        bean.setCommunity_id(community_id);
        bean.setCommunity_name("上传中");
        bean.setContact_tel(contact_tel);
        bean.setContacts(contacts);
        bean.setFloor(floor);
        bean.setHouse_id("");
        bean.setHousing_type(housing_type);
        bean.setInfo(info);
        bean.setMember_id(SharedPreUtils.getString("member_id", "", context));
        bean.setNick_name(SharedPreUtils.getString("nick_name", "", context));
        bean.setPrice(price);
        bean.setWho_see(who_see);
        bean.setUnit_price(unit_price);
        if (tag==2)bean.setType("S");
        else bean.setType("R");
        bean.setSex(SharedPreUtils.getString("sex", "", context));
        bean.setPost_time("上传中");
        bean.setPosition(Address);
        List<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean> list = new ArrayList<>();
        if (images.size()>0){
            for (int i=0;i<images.size();i++){
                HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean json = new HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean();
                json.setFile(images.get(i).toString());
                json.setFile_ico(images.get(i).toString());
                list.add(json);
            }
        }
        bean.setImages_json(list);
        String json = new Gson().toJson(bean);
        SharedPreUtils.putString("houseCache",json,context);
        LogG.V(json);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 101 album, 102 camera, 103 visibility, 104
        // address. 520 expects the custom result code 521.
        if (resultCode == RESULT_OK && requestCode == 101) { // 存图片
            // The album returns ImageItem objects. Each one is decoded at reduced size by getimage
            // and added to FileTypes and listFilePath together.
            List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("image_list");
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    File file = new File(list.get(i).getSourcePath());
                    Bitmap bitmap = getimage(list.get(i).getSourcePath());
                    Log.d("TAG", "" + list.get(i).getSourcePath());
                    Type itm = new Type();
                    itm.setBm(bitmap);
                    itm.setFile(file);
                    // When nine previews already exist, the oldest is dropped before each add. For
                    // example, with 8 present, picking 3 leaves 9 previews: the first add reaches
                    // 9, and each later add removes index 0 first.
                    if (FileTypes.size() > 8) {
                        FileTypes.remove(0);
                        listFilePath.remove(0);
                    }
                    FileTypes.add(itm);
                    listFilePath.add(list.get(i).getSourcePath());
                }
                adapter.notifyDataSetChanged();
                // Every current preview, not only the newly picked ones, is recompressed in order
                // into images, made anew so none goes up twice, also capped at 9.
                images.clear();
                for (int i = 0; i < FileTypes.size() ; i++) {
                    // Album files are named by index, "0.jpg" to "8.jpg", so each album pick
                    // overwrites the files written by the previous one. Camera files use timestamp
                    // names instead.
                    File file = cQuality(FileTypes.get(i).getBm(), i+"");
                    if (images.size()>8) images.remove(0);
                    images.add(file);
                }
            }
            return;
        } else if (resultCode == RESULT_OK && requestCode == 102) {// 拍照回调
            // The camera has already written the photo to tempFile through EXTRA_OUTPUT, so only
            // that path is needed here.
            startPhotoZoom1(Uri.fromFile(tempFile));
            return;
        }else if (resultCode == RESULT_OK && requestCode == 103) {// 谁可以看
            // Codes "0", "1" and "2" map to public, private and this-community labels. Any other
            // value is stored but leaves the label as it was.
            who_see=data.getStringExtra("moshi");
            if (who_see.equals("0")){
                tvLookPermissions.setText("公开");
            } else if (who_see.equals("1")){
                tvLookPermissions.setText("私密");
            }else if (who_see.equals("2")){
                tvLookPermissions.setText("本小区可见");
            }
        }else if (resultCode == RESULT_OK && requestCode == 104) {//地址
            // "0" means the user chose not to show a location. Any other text becomes both the
            // label and the address that is sent.
            String address=data.getStringExtra("moshi");
            if (address.equals("0")){
                tvAddress.setText("不显示位置");
                Address="不显示位置";
            } else {
                tvAddress.setText(address);
                Address=address;
            }
        }else if (resultCode == 521 && requestCode == 520) {// 房间信息
            if (data!=null){
                area=data.getStringExtra("Area");
                unit_price=data.getStringExtra("Price");
                housing_type=data.getStringExtra("HouseLayout");
                building_type=data.getStringExtra("HouseMode");
                floor=data.getStringExtra("HouseHeight");
                building_age=data.getStringExtra("HouseYear");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void startPhotoZoom1(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1.2);
        intent.putExtra("outputX", 900);// 输出图片大小
        intent.putExtra("outputY", 900);
        intent.putExtra("return-data", true);
        // The camera photo is decoded at reduced size and recompressed into a timestamp-named
        // file. The bitmap becomes the preview and the file joins the upload list.
        Bitmap bitmap = getimage(tempFile.toString());
        File file = cQuality(bitmap, System.currentTimeMillis() + "");
        Type itm = new Type();
        itm.setBm(bitmap);
        itm.setFile(file);
        // Both caps are checked before adding, so images, FileTypes and listFilePath each stay at 9 or fewer.
        if (images.size()>8) images.remove(0);
        if (FileTypes.size() > 8) {
            FileTypes.remove(0);
            listFilePath.remove(0);
        }
        images.add(file);
        FileTypes.add(itm);
        listFilePath.add(file.getAbsolutePath());
        adapter.notifyDataSetChanged();
    }
    /**
     * The quoted 'IMG' is literal text, so the name is "IMG_" plus date and time to the second
     * plus ".jpg". Two shots taken within the same second get the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes with
     * inSampleSize. BitmapFactory rounds the sample size down to a power of two, so be = 3 decodes
     * at half size. If the file cannot be read, width and height are -1, neither branch runs, be
     * stays 1, and the second decode returns null.
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 720f;// 这里设置高度为720f
        float ww = 640f;// 这里设置宽度为640f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Example: 3000x2000 gives be = (int)(3000/640) = 4, and 1080x1920 gives be =
        // (int)(1920/720) = 2. A square image is scaled by its width.
        if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例

        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        return BitmapFactory.decodeFile(srcPath, newOpts);
    }

    /**
     * Compresses the bitmap to JPEG, lowering quality until it fits or the floor is reached. It
     * writes the bytes to Command.IMAGE_DIR under the given name plus ".jpg", replacing any file
     * of that name. It is static, so it needs no activity instance.
     */
    public static File cQuality(Bitmap image, String path) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);

        // Quality steps 100, 85, 70, and so on, down to 10. The check uses whole kilobytes, so anything under
        // 501 * 1024 bytes stops the loop.
        while (baos.size() / 1024 > 500 && options > 15) {
            options -= 15;
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        String CACHE_DIR = Command.IMAGE_DIR;
        File baseDir = new File(CACHE_DIR);
        // mkdir creates only the final directory level. A write failure is only printed, and the
        // File is still returned.
        if (!baseDir.exists())
            baseDir.mkdir();
        File CACHE_FILE = new File(baseDir, path + ".jpg");
        try (FileOutputStream fileOutputStream = new FileOutputStream(CACHE_FILE)) {
            fileOutputStream.write(baos.toByteArray());
            Log.v("TAG==", "" + baos.size());
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CACHE_FILE;
    }

    /**
     * FileTypes, listFilePath and images are added to and removed from together, each capped at
     * nine entries, so an index names the same photo in all three.
     */
    private List<Type> FileTypes = new ArrayList<Type>();
    private ArrayList<String> listFilePath = new ArrayList<>();
    /**
     * These files are what Futil.xutilsFile1 uploads under the "images" field. The list is
     * package-private rather than private.
     */
    List<File> images = new ArrayList<File>();

    /**
     * Shows one cell per preview, plus a trailing add tile while there are fewer than nine
     * previews.
     */
    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        List<Type> Types;

        public GridAdapter(Context context, List<Type> types) {
            inflater = LayoutInflater.from(context);
            this.Types = types;
        }

        public int getCount() {
            // For example, 3 previews give 4 cells with the add tile last, while 9 previews give 9
            // cells and no add tile.
            return Types.size() < 9 ? Types.size() + 1 : 9;

        }

        public Object getItem(int arg0) {

            return Types.get(arg0);
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.photo_item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.show = (LinearLayout) convertView
                        .findViewById(R.id.show);
                holder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
                holder.time = (TextView) convertView
                        .findViewById(R.id.luyin_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A position equal to the preview count is the add tile. Every other position shows
            // the stored bitmap.
            if (position == Types.size()) {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.ios1x_021);

            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageBitmap(Types.get(position).getBm());
            }
            // The listeners are set again on every getView call, so a recycled view acts on its
            // current position. Tapping the add tile opens a bottom dialog to take a photo or pick
            // from the album. Tapping a preview opens BigImg2 at that index with every stored
            // path.
            holder.image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == FileTypes.size()) {
                        selectDialog = new Dialog(context, R.style.pn_dialog);
                        selectDialog.setContentView(R.layout.dialog_no);
                        selectDialog.setCanceledOnTouchOutside(true);
                        selectDialog.setCancelable(true);
                        Window window = selectDialog.getWindow();
                        WindowManager.LayoutParams wl = window.getAttributes();
                        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(wl);
                        window.setGravity(Gravity.BOTTOM);
                        TextView one = (TextView) selectDialog
                                .findViewById(R.id.tv_nei_bottem1);
                        one.setText("拍照");
                        selectDialog.findViewById(R.id.tv_nei_bottem1)
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        // 存储照片文件
                                        tempFile = new File(Command.IMAGE_DIR,
                                                getPhotoFileName());
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(tempFile));
                                        startActivityForResult(intent, 102);
                                        selectDialog.dismiss();
                                    }
                                });

                        TextView two = (TextView) selectDialog
                                .findViewById(R.id.tv_nei_bottem2);
                        two.setText("从手机相册选择");
                        selectDialog.findViewById(R.id.tv_nei_bottem2)
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context,
                                                ImageBucketChooseActivity.class);

                                        // No limit is passed to the album picker; the nine-photo
                                        // cap is applied in onActivityResult.
                                        intent.putExtra("can_add_image_size", Integer.MAX_VALUE);
                                        startActivityForResult(intent, 101);

                                        selectDialog.dismiss();
                                    }
                                });
                        selectDialog.findViewById(R.id.tv_nei_bottem3)
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectDialog.dismiss();
                                    }
                                });
                        selectDialog.show();
                    } else {
                        Intent intent = new Intent(context, BigImg2.class);
                        intent.putExtra("select", position);
                        intent.putStringArrayListExtra("list", listFilePath);
                        startActivity(intent);
                    }
                }
            });
            holder.image.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on a preview asks for confirmation. Confirming removes that
                    // index from the three lists, and the add tile ignores long presses. Returning
                    // true consumes the long press, so it does not also count as a click.
                    if (position != FileTypes.size()) {
                        if (FileTypes.size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    context);
                            builder.setMessage("亲，你确定要删除这个吗？");
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0,
                                                            int arg1) {
                                            arg0.dismiss();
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
                    return true;
                }
            });
            return convertView;
        }

        /**
         * Caches the cell's child views, looked up once per inflated view. getView hides show in
         * every cell.
         */
        public class ViewHolder {
            public ImageView image;
            LinearLayout show;
            public ImageView stbo;
            TextView time;
        }
    }
}
