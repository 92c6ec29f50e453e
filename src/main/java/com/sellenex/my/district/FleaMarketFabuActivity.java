/*
 * Runs a form for posting a flea-market item, either an exchange (tag 1, type "E") or a sale (tag
 * 2, type "S"), with a description, price, contact name and phone, location, visibility and
 * pictures. Pictures come from the album picker (request 101) or the camera (102). Each is decoded
 * at reduced size by getimage, written as a JPEG of at most about 500 KB by cQuality, and held in
 * three parallel lists: FileTypes for the grid, listFilePath for the full-screen viewer and images
 * for the upload. On submit, judge validates the fields and asks getSave_Token for a token through
 * handler. A successful reply writes a placeholder post to SharedPreferences, starts the upload
 * through xUtils and closes the screen. The upload's reply, message -134, may trigger a single
 * token retry.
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

import com.google.gson.Gson;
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
 * Implements View.OnClickListener so that every clickable form view registered in setListener is
 * handled by the one switch in onClick.
 */
public class FleaMarketFabuActivity extends BaseActivity implements View.OnClickListener {



        /**
         * Set to this in onCreate before init() runs, because init reads saved preferences through
         * it.
         */
        private Activity context;
    private GridAdapter adapter;
    private File tempFile;
    /**
     * The four inputs that judge reads into info, price, contacts and contact_tel on each submit.
     */
    private EditText etPrice, etName, etPhoneNumber, tvContent;
    /**
     * Local store whose first community row supplies community_id and the starting Address in
     * initData.
     */
    private CommunitDao Cdao;
    /**
     * Address starts as the community name and is replaced by the location picker's reply. A reply
     * of "0" stores the text 不显示位置 instead.
     */
    private String community_id, Address;
    /**
     * Visibility code sent as subd[who_see] and copied into the cached placeholder. It starts as
     * "0" (公开) and is overwritten by the request 103 reply, where "1" shows 私密 and "2" shows
     * 本小区可见.
     */
    private String who_see = "0";
    /**
     * Filled by judge just before a token is requested, then read later by createCache and xUtils
     * from the handler. Both therefore see the values from the most recent submit.
     */
    private String info, contact_tel, contacts, price;
    /**
     * Set only from the rental form's reply (request 520 with result 521) and otherwise left
     * empty.
     */
    private String area = "", unit_price = "", housing_type = "", building_type = "", floor = "", building_age = "";



    /**
     * Read from the intent extra "tag" with -1 as the default. Any value other than 1 or 2 leaves
     * the title and rental rows as laid out, and xUtils then sends no subd[type].
     */
    private int tag;//区分是哪个页面跳过来的

    private ImageView back, ivDelete;
        private TextView titleText;
        private LinearLayout llRootRentalInformation;
        private RelativeLayout rrRentalInformation, rrAddress, rrLookPermissions;
        private GridViewForScrollView gridView;
        private TextView tvSubmit;
        private TextView tvAddress, tvLookPermissions, tvPriceCompany;
        private TextView tvReleaseNotes;
        private Dialog selectDialog;


        /**
         * The order matters: tempFile is restored before anything else so a camera result can
         * still find its file after the activity is recreated. init must run before setListener
         * and initData because both use the views it finds.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.homeleasefabu_activity);
            // The camera app may keep running while this activity is destroyed, so the target path
            // saved in onSaveInstanceState is rebuilt here.
            if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
                tempFile = new File(savedInstanceState.getString("tempFile"));
            }
            context = this;
            init();
            setListener();
            initData();
        }

        /**
         * Keeps the camera's output path across recreation, and only when a photo has been
         * requested.
         */
        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            if (tempFile != null) {
                outState.putString("tempFile", tempFile.getAbsolutePath());
            }
        }

        /**
         * Applies the mode from tag, binds the grid and fills the location from the first stored
         * community.
         */
        private void initData() {
            tag = getIntent().getIntExtra("tag",-1);

            // Tags 1 and 2 differ only in their title. Both hide the rental rows and label the
            // price unit 元.
            if(tag==1){
                titleText.setText("我要置换");
                llRootRentalInformation.setVisibility(View.GONE);
                rrRentalInformation.setVisibility(View.GONE);
                tvPriceCompany.setText("元");
            }else if(tag==2){
                titleText.setText("我要出售");
                llRootRentalInformation.setVisibility(View.GONE);
                rrRentalInformation.setVisibility(View.GONE);
                tvPriceCompany.setText("元");
            }
            // The adapter holds the same FileTypes list object that the pickers and the long-press
            // delete change, so notifyDataSetChanged is enough to refresh it.
            adapter = new GridAdapter(context, FileTypes);
            gridView.setAdapter(adapter);
            Cdao = CommunitDao.getInstance(context);
            // Only SQLException is caught. When it occurs, community_id and Address stay null and
            // tvAddress keeps its layout text.
            try {
                community_id = Cdao.getCalls().get(0).getCommunity_id();
                Address = Cdao.getCalls().get(0).getCommunity_name();
                tvAddress.setText(Address);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * iv0 and iv79 are extra views that open the same location and visibility pickers as the
         * address and permission rows.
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

        /**
         * Looks up the views and pre-fills the name and phone from the saved "true_name" and
         * "mobile_phone" values. An empty saved value leaves the field as laid out.
         */
        private void init() {
            back = (ImageView) findViewById(R.id.back);
            titleText = (TextView) findViewById(R.id.title_text);
            tvContent = (EditText) findViewById(R.id.tv_content);
            gridView = (GridViewForScrollView) findViewById(R.id.gridView);
            etPrice = (EditText) findViewById(R.id.et_Price);
            etName = (EditText) findViewById(R.id.et_name);
            String trueName = SharedPreUtils.getString("true_name",context);
            if (!TextUtils.isEmpty(trueName))
                etName.setText(trueName);
            // The select-all flag is set on click, so it only takes effect on later focus changes
            // of the field.
            etName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etName.setSelectAllOnFocus(true);//联系人全选
                }
            });
            etPhoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
            String mobilePhone = SharedPreUtils.getString("mobile_phone",context);
            if (!TextUtils.isEmpty(mobilePhone))
                etPhoneNumber.setText(mobilePhone);
            etPhoneNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etPhoneNumber.setSelectAllOnFocus(true);//联系电话全选
                }
            });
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
         * Picker request codes are 103 for visibility (flag "2"), 104 for location (flag "1") and
         * 520 for rental details. Their replies are handled in onActivityResult.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back://返回键
                    finish();
                    break;
                case R.id.tv_look_permissions://查看权限
                case R.id.rr_look_permissions://查看权限
                    startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "2"), 103);
                    break;
                case R.id.rr_Rental_information://租金信息
                    startActivityForResult(new Intent(context, AddHomeInforActivity.class), 520);
                    break;
                // Clears only the phone field. The name field is not affected.
                case R.id.iv_delete://点击删除内容
                    etPhoneNumber.setText("");
                    break;
                case R.id.tv_address://选择位置
                case R.id.rr_address://选择位置
                    startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "1"), 104);
                    break;
                case R.id.tv_submit://提交
                    judge();
                    break;
                case R.id.iv0://选择位置
                    startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "1"), 104);
                    break;
                case R.id.iv79://查看权限
                    startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "2"), 103);
                    break;
            }
        }

        /**
         * The checks run in a fixed order: description, price, name, then phone. The first empty
         * one shows its message and stops the submit. info and price are not trimmed, so text made
         * only of spaces passes those checks, while contacts and contact_tel are trimmed.
         */
        private void judge() {
            info = tvContent.getText().toString();
            price=etPrice.getText().toString();
            contacts = etName.getText().toString().trim();
            contact_tel = etPhoneNumber.getText().toString().trim();
            if (TextUtils.isEmpty(info)) {
                Futil.showErrorMessage(context, "请详细描述下您的宝贝儿");
                return;
            }
            if (TextUtils.isEmpty(price)){
                Futil.showErrorMessage(context,"请填写您预期的价格");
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
            // handler was created on the main thread, so the token reply cannot be handled until
            // this method returns. The dialog is therefore already showing when the -10000 branch
            // dismisses it.
            getSave_Token(handler);
            dialog.show();


        }

        /**
         * Builds the form fields for the post and sends them with the images list through
         * Futil.xutilsFile1, which posts its reply to handler as -134. The keys "houseCache" and
         * "iSHouseCache" are the same ones set in the -10000 branch. Without a network only a
         * toast appears and no -134 reply follows, while the caller still closes the screen and
         * the placeholder stays cached.
         */
        public void xUtils(String save_token) {
            if (Futil.isNetworkConnected()) {
                String url = "https://v4.api.example/";
                HashMap<String, String> map = new HashMap<>();
                // Fills in the API routing entries; user identity and session come from saved
                // preferences.
                Encrypt.setMap(map, "ml_api", "market", "market_do");
                map.put("user_id", SharedPreUtils.getString("member_id", "", context));
                map.put("session_key", SharedPreUtils.getString("session_key", "", context));
                map.put("save_token", save_token);

                // fmarket_id "0" is sent for a new post.
                map.put("subd[fmarket_id]", "0");
                map.put("subd[community_id]", community_id);
                map.put("subd[info]", info );
                map.put("subd[price]", price );
                map.put("subd[contacts]", contacts);
                map.put("subd[contact_tel]", contact_tel);
                map.put("subd[position]", Address);
                map.put("subd[who_see]", who_see);
                // Matches the mode chosen in initData: a sale is "S" and an exchange is "E".
                if (tag==2){
                    map.put("subd[type]", "S");
                }else if (tag==1){
                    map.put("subd[type]","E");
                }

                Futil.xutilsFile1(url, "images", images, map, handler, -134, "houseCache", "iSHouseCache");

            } else {
                ToastUtil.show("无网络");
            }
        }

        /**
         * Builds a placeholder post from the same values xUtils sends and stores it as JSON under
         * "houseCache". It shows the uploading text as the community name and post time, and has
         * an empty fmarket_id. Any tag other than 2 is cached as type "E".
         */
        private void createCache(){
            FleaMarketBean.ReturnDataBean bean = new FleaMarketBean.ReturnDataBean();
            bean.setIs_fav("N");
            bean.setAvatar(SharedPreUtils.getString("avatar","",context));
            bean.setChat_account("");
            bean.setChat_pwd("");
            bean.setCommunity_id(community_id);
            bean.setCommunity_name("上传中");
            bean.setContact_tel(contact_tel);
            bean.setContacts(contacts);
            bean.setInfo(info);
            bean.setMember_id(SharedPreUtils.getString("member_id","",context));
            bean.setNick_name(SharedPreUtils.getString("nick_name","",context));
            bean.setPrice(price);
            bean.setWho_see(who_see);
            if(tag==2){
                bean.setType("S");
            }else {
                bean.setType("E");
            }
            bean.setSex(SharedPreUtils.getString("sex","",context));
            bean.setPost_time("上传中");
            bean.setPosition(Address);
            bean.setFmarket_id("");
            // Both the full-size and the icon path of each picture are set to the local compressed
            // file, so the placeholder can show pictures before the server has them.
            List<FleaMarketBean.ReturnDataBean.ImagesJsonBean> images_json = new ArrayList<>();
            if(images.size()>0){
                for (int i = 0;i<images.size();i++){
                    FleaMarketBean.ReturnDataBean.ImagesJsonBean bean1 = new FleaMarketBean.ReturnDataBean.ImagesJsonBean();
                    bean1.setFile(images.get(i).toString());
                    bean1.setFile_ico(images.get(i).toString());
                    images_json.add(bean1);
                }
            }
            bean.setImages_json(images_json);
            String fleaMarketBeanCache = new Gson().toJson(bean);
            SharedPreUtils.putString("houseCache",fleaMarketBeanCache,context);
            LogG.V(fleaMarketBeanCache);
        }



        /**
         * Starts false and is never reset, so one activity instance requests a new token at most
         * once. A second state "4" only shows the server message.
         */
        private boolean uploadRetried;

        /**
         * Handles two replies: -10000 carries the token response and -134 carries the upload
         * response. Both are expected as JSONObject in msg.obj.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == -10000) {
                    try {
                        JSONObject obj = (JSONObject) msg.obj;

                        // On success the local placeholder is written first, then the upload is
                        // sent, then the screen closes. The -134 reply therefore comes back after
                        // finish(). On any other state the dialog closes and the server message
                        // shows.
                        if (obj.getString("state").equals("1")) {
                            // The token is passed straight to xUtils and is not stored in a field.
                            // A retry therefore always uses the newer token.
                            final String save_token = obj.getJSONObject("return_data").getString("save_token");
                            createCache();
                            // The flag is set to "N" after the placeholder is written and before
                            // the upload starts.
                            SharedPreUtils.putString("iSHouseCache","N",context);
                            xUtils(save_token);
                            // The check is needed because on the retry path the dialog was already
                            // dismissed during the first pass.
                            if (dialog.isShowing()){
                                dialog.dismiss();
                            }
                            finish();
                        } else {
                            dialog.dismiss();
                            ToastUtil.show(obj.optString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == -134) {
                    try {
                        JSONObject obj = (JSONObject) msg.obj;
                        // The first state "4" requests a fresh save_token; any other failure, or a
                        // second "4", shows the server message. Success only logs the reply here;
                        // the lists are told the outcome by Futil.xutilsFile1.
                        if (!obj.getString("state").equals("1")) {
                            if (obj.getString("state").equals("4") && !uploadRetried) {
                                uploadRetried = true;
                                getSave_Token(handler);
                            } else {
                                ToastUtil.show(obj.optString("return_data"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Logs every upload reply, including a failure or a retry, after the branch
                    // above has run.
                    LogG.V(msg.obj.toString());
                }
                super.handleMessage(msg);
            }
        };


        private File file = null;
        /**
         * FileTypes holds the bitmap and file for each grid picture, listFilePath holds the paths
         * shown by BigImg2, and images holds the compressed files that are uploaded. Each add and
         * delete path changes all three at the same index, so the same index refers to the same
         * picture in each list.
         */
        private List<Type> FileTypes = new ArrayList<Type>();//存放图片的集合
        private ArrayList<String> listFilePath = new ArrayList<String>();
        List<File> images = new ArrayList<>();

        /**
         * The album and camera branches return early and skip the super call that the other
         * results reach.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // 101 is the album picker, 102 the camera, 103
            // visibility, 104 location, and 520 the rental form, which replies with 521.
            if (resultCode == Activity.RESULT_OK && requestCode == 101) {

                // A list of picked items whose source paths are read one by one.
                List<ImageItem> image_list = (List<ImageItem>) data
                        .getSerializableExtra("image_list");
                if (image_list.size() > 0) {
                    for (int i = 0; i < image_list.size(); i++) {
                        // The Type keeps the original source file, while the file that is uploaded
                        // is made later by cQuality.
                        File file1 = new File(image_list.get(i).getSourcePath());
                        Bitmap bm = getimage(image_list.get(i).getSourcePath());
                        Log.d("TAG", image_list.get(i).getSourcePath() + "");

                        Type t = new Type();
                        t.setBm(bm);
                        t.setFile(file1);
                        // Caps the picture list at 9. When 9 are already held, the oldest is
                        // dropped before the new one is added, with its path. With 9 held and 3
                        // picked, the first three entries are pushed out.
                        if (FileTypes.size() > 8) {
                            FileTypes.remove(0);
                            listFilePath.remove(0);
                        }
                        FileTypes.add(t);
                        listFilePath.add(image_list.get(i).getSourcePath());
                    }
                    adapter.notifyDataSetChanged();
                    // Every entry in FileTypes is compressed again, in order, not only the new
                    // picks. Files are named "<index>.jpg", so picking again writes over the same
                    // names. images is made anew (so none goes up twice) and gets the files in
                    // index order.
                    images.clear();
                    // Each compressed file is named by its position. For example, three held
                    // pictures become 0.jpg, 1.jpg and 2.jpg under Command.IMAGE_DIR.
                    for (int j = 0; j < FileTypes.size(); j++) {
                        final int index = j;
                        File file1 = cQuality(FileTypes.get(index).getBm(), (index+""));

                        // The same 9-entry cap applies to the compressed files, after the loop
                        // above has already filled FileTypes.
                        if (images.size() > 8) {
                            images.remove(0);
                        }
                        images.add(file1);
                    }
                }
                return;
            } else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
                // The photo taken into tempFile is added to the lists through startPhotoZoom1.
                startPhotoZoom1(Uri.fromFile(tempFile));
                return;
            } else if (resultCode == Activity.RESULT_OK && requestCode == 103) {
                // Any reply other than "0", "1" or "2" still becomes who_see but leaves the label
                // unchanged.
                String moshi = data.getStringExtra("moshi");
                who_see = moshi;
                if (moshi.equals("0")) {
                    tvLookPermissions.setText("公开");
                } else if (moshi.equals("1")) {
                    tvLookPermissions.setText("私密");
                } else if (moshi.equals("2")) {
                    tvLookPermissions.setText("本小区可见");
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 104) {
                String moshi = data.getStringExtra("moshi");
                if (moshi.equals("0")) {
                    tvAddress.setText("不显示位置");
                    Address = "不显示位置";
                } else {
                    tvAddress.setText(moshi);
                    Address = moshi;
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
         * The saved camera photo is decoded at reduced size, compressed to a file named after the
         * current milliseconds and appended to all three lists. Unlike album files, its name does
         * not depend on its position.
         */
        private void startPhotoZoom1(Uri uri) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1.2);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 900);
            intent.putExtra("outputY", 900);
            intent.putExtra("return-data", true);
            Bitmap bm = getimage(tempFile.toString());
            // A later album pick compresses every held bitmap again as "<index>.jpg", including
            // this one, so the images entry for a camera photo then points to an index-named file.
            File file = cQuality(bm, (System.currentTimeMillis() + ""));

            Type t = new Type();
            t.setBm(bm);
            t.setFile(file);
            // Both caps are checked before either add, so images and FileTypes, with its paths,
            // each drop their oldest entry in the same call.
            if (images.size() > 8) {
                images.remove(0);
            }
            if (FileTypes.size() > 8) {
                FileTypes.remove(0);
                listFilePath.remove(0);
            }
            images.add(file);
            FileTypes.add(t);
            // Unlike the album path, which stores the original source path, the viewer is given
            // the path of the compressed file here.
            listFilePath.add(file.getAbsolutePath());

            adapter.notifyDataSetChanged();
        }

        /**
         * Builds names such as IMG_ followed by the date and time to the second, plus ".jpg", in
         * the default time zone. Two shots taken within the same second get the same name.
         */
        private String getPhotoFileName() {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
            return dateFormat.format(date) + ".jpg";
        }

        /**
         * Decodes the picture twice. The first pass reads only its size, and the second decodes it
         * with a sample size that shrinks the longer side towards 640 (width) or 720 (height).
         */
        private Bitmap getimage(String srcPath) {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
            newOpts.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

            newOpts.inJustDecodeBounds = false;
            int w = newOpts.outWidth;
            int h = newOpts.outHeight;
            float hh = 720f;// 这里设置高度为720f
            float ww = 640f;// 这里设置宽度为640f
            // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
            int be = 1;// be=1表示不缩放
            // Example: a 3000x2000 picture gives be = (int)(3000/640) = 4 and decodes to about
            // 750x500. A 2000x3000 picture gives (int)(3000/720) = 4. A square picture is scaled
            // by its width.
            if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
                be = (int) (newOpts.outWidth / ww);
            } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
                be = (int) (newOpts.outHeight / hh);
            }
            if (be <= 0)
                be = 1;
            // The decoder uses a power of two for the sample size and rounds other values down.
            // For a 3500-pixel-wide picture, be = (int)(3500/640) = 5 acts as 4, giving about 875
            // pixels across.
            newOpts.inSampleSize = be;// 设置缩放比例
            // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
            bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
            return bitmap;
        }

        /**
         * Compresses the bitmap to JPEG at quality 100. While the result is over 500 whole KB, it
         * lowers the quality by 15 and compresses again, then writes the bytes to
         * Command.IMAGE_DIR/<time>.jpg. For example, 1200 KB at 100 leads to 85, and if that gives
         * 480 KB the loop stops. Because of integer division, up to 500 KB plus 1023 bytes still
         * passes.
         */
        public static File cQuality(Bitmap bitmap, String time) {
            // 创建字节数组输出流，用来输出图片的二进制数
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 把位图的压缩信息写入到字节数组输出流中,100表示压缩质量
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int quality = 100;
            // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
            while (baos.size() / 1024 > 500) {
                quality -= 15;// 每次都减少15
                // 重置baos即清空baos
                baos.reset();
                // 这里压缩quality%，把压缩后的数据存入到baos中
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            // mkdir creates only the last folder of the path, so the folder above it must already
            // exist.
            File directory = new File(Command.IMAGE_DIR);
            if (!directory.exists()) {
                directory.mkdir();
            }
            File f = new File(directory, time + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(f);
                fos.write(baos.toByteArray());
                Log.v("TAG==", "" + baos.size());

                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return f;

        }

        /**
         * Shows each held picture followed by an "add" tile while fewer than nine are held.
         * Tapping the add tile opens the source chooser, tapping a picture opens the viewer and a
         * long press offers to delete it.
         */
        public class GridAdapter extends BaseAdapter {
            private LayoutInflater inflater;// 视图容器
            List<Type> types;

            public GridAdapter(Context context, List<Type> types) {
                inflater = LayoutInflater.from(context);
                this.types = types;
            }

            /**
             * With n pictures the grid has n+1 cells while n is below 9, the last cell being the
             * add tile. At 9 it has exactly 9 cells and no add tile. For example, 3 pictures give
             * 4 cells.
             */
            @Override
            public int getCount() {
                int count = 0;
                if (types.size() < 9) {
                    count = types.size() + 1;
                } else {
                    count = 9;
                }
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

            /**
             * Reuses recycled rows through ViewHolder. The "show" panel is hidden in both cases,
             * so each cell shows only its image.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.photo_item_published_grida, parent, false);
                    holder = new ViewHolder();
                    holder.image = (ImageView) convertView
                            .findViewById(R.id.item_grida_image);
                    holder.show = (LinearLayout) convertView
                            .findViewById(R.id.show);
                    holder.stbo = (ImageView) convertView
                            .findViewById(R.id.stbo);
                    holder.time = (TextView) convertView
                            .findViewById(R.id.luyin_time);
                    convertView.setTag(holder);
                } else {

                    holder = (ViewHolder) convertView.getTag();
                }


                // The cell at index types.size() is the add tile. It exists only while fewer than
                // nine pictures are held.
                if (position == types.size()) {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.show.setVisibility(View.GONE);
                    holder.image.setImageResource(R.drawable.ios1x_021);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.show.setVisibility(View.GONE);
                    holder.image.setImageBitmap(types.get(position).getBm());
                }
                // Listeners are set again on every bind because they capture this cell's position.
                // FileTypes is the same list as types.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The add tile opens a full-width bottom dialog with three choices: take a
                        // photo, pick from the album, or cancel.
                        if (position == FileTypes.size()) {
                            selectDialog = new Dialog(context,
                                    R.style.pn_dialog);
                            selectDialog.setContentView(R.layout.dialog_no);
                            selectDialog.setCanceledOnTouchOutside(true);
                            selectDialog.setCancelable(true);
                            Window dialogWindow = selectDialog.getWindow();
                            WindowManager.LayoutParams lp = dialogWindow
                                    .getAttributes();
                            lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
                            dialogWindow.setAttributes(lp);
                            dialogWindow.setGravity(Gravity.BOTTOM);

                            TextView tvPhoto = (TextView) selectDialog
                                    .findViewById(R.id.tv_nei_bottem1);
                            tvPhoto.setText("拍照");
                            selectDialog
                                    .findViewById(R.id.tv_nei_bottem1)
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android自带的照相机
                                            // tempFile is set before the camera starts so that the
                                            // request 102 result and onSaveInstanceState both use
                                            // this path.
                                            tempFile = new File(Command.IMAGE_DIR, getPhotoFileName());
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                                            startActivityForResult(intent,
                                                    102);
                                            selectDialog.dismiss();
                                        }

                                    });

                            TextView tvNeiPhoto = (TextView) selectDialog
                                    .findViewById(R.id.tv_nei_bottem2);
                            tvNeiPhoto.setText("从手机相册选择");
                            selectDialog
                                    .findViewById(R.id.tv_nei_bottem2)
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            //从手机相册选择
                                            Intent intent = new Intent(context,
                                                    ImageBucketChooseActivity.class);
                                            // The picker is given no limit. The nine-picture cap
                                            // is applied instead when its result comes back in
                                            // onActivityResult.
                                            intent.putExtra("can_add_image_size",
                                                    Integer.MAX_VALUE);
                                            startActivityForResult(intent,
                                                    101);
                                            selectDialog.dismiss();
                                        }

                                    });

                            selectDialog
                                    .findViewById(R.id.tv_nei_bottem3)
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            selectDialog.dismiss();
                                        }

                                    });

                            selectDialog.show();

                        } else {
                            // Opens the viewer at the tapped index over the path list, which stays
                            // aligned with FileTypes.
                            Intent intent = new Intent(context, BigImg2.class);
                            intent.putExtra("select",
                                    position);
                            intent.putStringArrayListExtra("list", listFilePath);
                            startActivity(intent);
                        }

                    }
                });

                holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // The add tile is excluded. Removing the same index from all three lists
                        // keeps them aligned, and returning true stops the long press from also
                        // counting as a tap.
                        if (position != FileTypes.size() && FileTypes.size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    context);
                            builder.setMessage("亲，你确定要删除这个吗？");
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            FileTypes.remove(position);
                                            listFilePath.remove(position);
                                            adapter.notifyDataSetChanged();
                                            images.remove(position);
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

            /**
             * Holds the views found when a row is inflated, so recycled rows can skip looking them
             * up again.
             */
            public class ViewHolder {
                public ImageView image;
                LinearLayout show;
                public ImageView stbo;
                TextView time;
            }
        }




}
