/*
 * Collects a new community activity from a form and posts it together with its photos. The form
 * holds the fee type, start and end times, subject, address, head count, price, content and up to
 * nine photos. Photos come from the camera (request 102) or a gallery picker (101). getimage
 * downsamples each one and cQuality re-encodes it as a JPEG file; the files are kept in images for
 * upload. FileTypes holds the bitmaps that GridAdapter shows, and listFilePath holds the paths
 * passed to the full-screen viewer. On submit, judge validates the fields and asks for a save
 * token; the handler gets the token as message -10000, caches a local copy, starts the upload and
 * finishes with result 888.
 */
package com.sellenex.discovery.activity;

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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.bean.bean.ImageItem;
import com.sellenex.bean.bean.Type;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.datepicker.wheelview.WheelView;
import com.sellenex.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.GridViewForScrollView;
import com.sellenex.wuye.BigImg2;
import com.sellenex.wuye.ImageBucketChooseActivity;
import com.sellenex.wuye.SelectPicPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小区活动发布
 */

@SuppressLint({"SimpleDateFormat","HandlerLeak"})
@SuppressWarnings("unused")
public class ReleasedActivity extends BaseActivity implements OnClickListener {
	private ImageView  ra_back;
	private TextView ra_fabu,date2,mMianFei,mShouFei,date4;
	private LinearLayout date1,date3;
	private EditText etAddress,etTitle,etNumberLimit,etContent;
	// Read from the launching intent's "community_id" extra; it is sent with the upload and stored
	// in the cached copy.
	private String community_id;
	private Activity context;
	private GridViewForScrollView gridView;
	private GridAdapter adapter;
	// Copied from the input fields only when the publish button is tapped, so judge and xUtils see
	// the text as it was at that tap.
	private String pepole_limit,subject,address,content,mStringPrize;
	private Dialog selectDialog;
	private EditText mPrize;
	private LinearLayout mJiaGe;
	// Empty until a fee tab is tapped, then "Y" for free or "N" for paid; judge refuses to submit
	// while it is empty.
	private String isFree;
	SelectPicPopupWindow menuWindow;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_activity);
		// Must be set before init, because the adapter and later dialogs are built with this
		// context.
		context=this;
		community_id = getIntent().getStringExtra("community_id");
		init();
		initListerner();
	}
	private void init() {
		isFree="";
		ra_back=(ImageView) findViewById(R.id.ra_back);
		ra_fabu=(TextView) findViewById(R.id.ra_fabu);
		date1=(LinearLayout) findViewById(R.id.date1);
		date2=(TextView) findViewById(R.id.date2);
		date3=(LinearLayout) findViewById(R.id.date3);
		date4=(TextView) findViewById(R.id.date4);
		mMianFei = (TextView) findViewById(R.id.tv_mianFei);
		mShouFei = (TextView) findViewById(R.id.tv_shouFei);
		mJiaGe= (LinearLayout) findViewById(R.id.ll_jiage);
		mPrize = (EditText) findViewById(R.id.et_Number_prize);


		// initEndDateTime still holds its initial field value here, so both labels show that until
		// a time is confirmed in the wheel dialog.
		date2.setText(initEndDateTime);
		date4.setText(initEndDateTime);
		etAddress=(EditText) findViewById(R.id.et_address);
		etTitle=(EditText) findViewById(R.id.et_title);
		etNumberLimit=(EditText) findViewById(R.id.et_Number_limit);
		etContent=(EditText) findViewById(R.id.et_content);
		
		
		gridView = (GridViewForScrollView)findViewById(R.id.gridView);
		// The adapter keeps this same FileTypes list, so adds and removes done here show up after
		// notifyDataSetChanged.
		adapter = new GridAdapter(context,FileTypes);
		gridView.setAdapter(adapter);
	}
	private void initListerner() {
		date1.setOnClickListener(this);
		date3.setOnClickListener(this);
		ra_back.setOnClickListener(this);
		ra_fabu.setOnClickListener(this);
		mMianFei.setOnClickListener(this);
		mShouFei.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	// flag is set before initDialog because the dialog's title and confirm handler read it to
	// decide whether the start or the end time is edited.
	case R.id.date1:
		flag=true;
		initDialog();
		break;
	case R.id.date3:
		flag=false;
		initDialog();
		break;
	case R.id.ra_back:
		finish();
		break;
	case R.id.ra_fabu:
		// Inputs are trimmed, so text made only of spaces counts as empty in judge.
		subject=etTitle.getText().toString().trim();
		pepole_limit=etNumberLimit.getText().toString().trim();
		content=etContent.getText().toString().trim();
		address=etAddress.getText().toString().trim();
		mStringPrize = mPrize.getText().toString().trim();
		judge();
		break;
	case R.id.tv_mianFei:
		// The two fee labels act as a radio pair; only the paid choice shows the price row.
		mMianFei.setBackgroundResource(R.drawable.icon15_a2x);
		mShouFei.setBackgroundResource(R.drawable.icon15_n2x);
		mJiaGe.setVisibility(View.GONE);
		isFree="Y";
		break;
	case R.id.tv_shouFei:
		mShouFei.setBackgroundResource(R.drawable.icon15_a2x);
		mMianFei.setBackgroundResource(R.drawable.icon15_n2x);
		mJiaGe.setVisibility(View.VISIBLE);
		isFree="N";
		break;
	default:
		break;
	}
}
	// Checks the fields in a fixed order and shows only the first problem found. The price is
	// required only for paid activities, so a free activity with an empty price passes. When every
	// check passes, it asks for a save token with the handler; the reply comes back as message
	// -10000.
	private void judge() {
		if (TextUtils.isEmpty(isFree)){
			Futil.showErrorMessage(context, "请选择活动类型");
		}else if (TextUtils.isEmpty(initStartDateTime)) {
			Futil.showErrorMessage(context, "请选择活动开始时间");
		} else if (TextUtils.isEmpty(initEndDateTime)) {
			Futil.showErrorMessage(context, "请选择活动结束时间");
		} else if (TextUtils.isEmpty(subject)) {
			Futil.showErrorMessage(context, "请填写活动主题");
		} else if (TextUtils.isEmpty(address)) {
			Futil.showErrorMessage(context, "请填写活动地址");
		} else if (TextUtils.isEmpty(pepole_limit)) {
			Futil.showErrorMessage(context, "请填写活动人数限制");
		} else if ((isFree.equals("N"))&&TextUtils.isEmpty(mStringPrize)) {
			Futil.showErrorMessage(context, "请填写活动价格");
		} else if (TextUtils.isEmpty(content)) {
			Futil.showErrorMessage(context, "请填写活动内容");
		}else {
			getSave_Token(handler);
			dialog.show();
		}
	}
	// Builds the form map for the activity post only when a network is available; otherwise it
	// shows a toast and sends nothing. Encrypt.setMap seeds the map with the three names before
	// the user session and the subd[...] fields are added.
	public void xUtils(String tocken) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map, "ml_api", "activity", "activity_do");
			map.put("user_id",SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",SharedPreUtils.getString("session_key", "", context));
			map.put("save_token", tocken);
			map.put("subd[activity_id]", "0");
			map.put("subd[community_id]", community_id);
			map.put("subd[subject]", subject);
			map.put("subd[address]", address);
			map.put("subd[pepole_limit]", pepole_limit);
			map.put("subd[content]", content);
			// The price field is sent whatever the fee type, so a free activity sends any text
			// left in it.
			map.put("subd[activity_fee]",mStringPrize);
			map.put("subd[start_time]", initStartDateTime);
			map.put("subd[end_time]", initEndDateTime);
			map.put("subd[is_free]",isFree);
			// The files in images go up under the form field "images", and the reply returns to
			// handler as -142; on success the cached copy ("activity", "isActivity") is cleared.
			Futil.xutilsFile1("https://v4.api.example/","images",images, map, handler, -142, "activity", "isActivity");
		}else{
			ToastUtil.show("无网络");
		}
	}
	// Builds an activity record from what was just submitted plus the user's saved profile values,
	// and stores it as JSON under "activity". Image entries hold the local file paths of the
	// compressed JPEGs for both the full image and the icon. The post time is a placeholder text
	// until the server copy replaces it.
	private void CreateCache() {
		ActivityBean.ReturnDataBean bean=new ActivityBean.ReturnDataBean();
		bean.setCommunity_name(SharedPreUtils.getString("VillageName", "", context));
		bean.setIs_fav("N");
		bean.setAvatar(SharedPreUtils.getString("avatar", "", context));
		bean.setNick_name(SharedPreUtils.getString("nick_name", "", context));
		bean.setAddress(address);
		bean.setChat_account("");
		bean.setChat_pwd("");
		bean.setCommunity_id(community_id);
		bean.setContent(content);
		bean.setEnd_time(initEndDateTime);
		bean.setEntry_list(new ArrayList<>());
		bean.setFav_list(new ArrayList<>());
		List<ActivityBean.ReturnDataBean.ImagesJsonBean> list=new ArrayList<>();
		for (int i = 0; i < images.size(); i++) {
			ActivityBean.ReturnDataBean.ImagesJsonBean b=new ActivityBean.ReturnDataBean.ImagesJsonBean();
			b.setFile(images.get(i).toString());
			b.setFile_ico(images.get(i).toString());
			list.add(b);
		}
		bean.setImages_json(list);
		bean.setMember_id(SharedPreUtils.getString("member_id", "", context));
		bean.setIs_me("Y");
		bean.setPepole_limit(pepole_limit);
		bean.setSex(SharedPreUtils.getString("sex", "", context));
		bean.setPost_time("上传中");
		bean.setStart_time(initStartDateTime);
		bean.setSubject(subject);
		Gson gson=new Gson();
		SharedPreUtils.putString("activity", gson.toJson(bean),context);
	}
	// Created on the main thread, so both the token reply and the upload reply are handled on it.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		if (msg.what==-10000) {
			JSONObject jsonObject = (JSONObject) msg.obj;
			try {
				// Any state other than "1" is ignored silently; a malformed reply only prints the
				// JSONException.
				if (jsonObject.getString("state").equals("1")) {
					String tocken= jsonObject.getJSONObject("return_data").getString("save_token");
					// The local copy is cached before the upload starts. The upload reply (-142)
					// is handled after this activity has finished: a toast reports it, and the
					// lists showing the copy are told the outcome (Futil.xutilsFile1).
					CreateCache();
					xUtils(tocken);
					// Set right after the upload has only been started, so it marks a pending
					// local copy rather than a finished post.
					SharedPreUtils.putString("isActivity", "Y",context);
					Intent i=new Intent();
					i.putExtra("tag", true);
					// Result code 888 with "tag" true lets the launching screen react to the new
					// post.
					context.setResult(888, i);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			else if (msg.what==-142) {
			JSONObject jsonObject = (JSONObject) msg.obj;
			try {
				if (jsonObject.getString("state").equals("1")) {
					ToastUtil.show("发布成功");
				}else{
					Futil.showErrorMessage(context, "发布失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
			
		// The superclass handler runs for every message, including the two handled above.
		super.handleMessage(msg);
	}
};
	// Bitmaps shown in the grid paired with their files; it never exceeds nine, because an add
	// drops the oldest entry once nine are held.
	private List<Type> FileTypes = new ArrayList<Type>();
	private File file = null;
	// Kept index-aligned with FileTypes so a tapped grid cell opens the same photo in the viewer.
	private ArrayList<String> listFilePath = new ArrayList<String>();
	// The compressed JPEG files that xUtils uploads and CreateCache records.
	List<File> images = new ArrayList<File>();
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 is the gallery picker and 102 is the camera, which wrote to
		// tempFile.
		if(resultCode == RESULT_OK && requestCode == 101){
			@SuppressWarnings("unchecked")
			List<ImageItem> listPath = (List<ImageItem>) data.getSerializableExtra("image_list");
				if(listPath.size() > 0){
					for(int i = 0 ; i < listPath.size() ; i ++){
						// This local file shadows the field; a gallery entry keeps its source
						// file, while a camera entry keeps its compressed file.
						File file = new File(listPath.get(i).getSourcePath());
						Bitmap bm = getimage(listPath.get(i).getSourcePath());
						Log.d("TAG", listPath.get(i).getSourcePath()+"");
						Type type = new Type();
						type.setBm(bm);
						type.setFile(file);
						// Checked before each add. For example, with nine held and two picked,
						// each of the two adds first drops the oldest, so the count stays at nine.
						if (FileTypes.size()>8) {
							FileTypes.remove(0);
							listFilePath.remove(0);
						}
						FileTypes.add(type);
						listFilePath.add(listPath.get(i).getSourcePath());
						
					}
					adapter.notifyDataSetChanged();
					// Re-encodes every held bitmap into images, made anew so none goes up twice. Files
					// are named by list index, such as 0.jpg, so each pass overwrites the same names.
					images.clear();
					for (int i = 0; i < FileTypes.size(); i++) {
						final int k=i;
						File fileImage=cQuality(FileTypes.get(k).getBm(), k+"");
						if (images.size()>8) {
							images.remove(0);
						}
						images.add(fileImage);
					}
				}
			return;
			}else if (resultCode == RESULT_OK && requestCode == 102) {
			// The camera wrote its picture into tempFile, which the grid's camera button set
			// before launching it.
			startPhotoZoom1(Uri.fromFile(tempFile));
			return;
			}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void startPhotoZoom1(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1.2);
		// 输出图片大小
		intent.putExtra("outputX", 900);
		intent.putExtra("outputY", 900);
		intent.putExtra("return-data", true);
		// The shot is downsampled from tempFile and then compressed into a file named by the
		// current time in milliseconds. Those names cannot collide with the index names 0.jpg to
		// 8.jpg that the gallery pass writes.
		Bitmap bm = getimage(tempFile.toString());
		File fileImage=cQuality(bm, System.currentTimeMillis()+"");
		Type type = new Type();
		type.setBm(bm);
		type.setFile(fileImage);
		// images and FileTypes are trimmed separately, each to at most nine entries after the add.
		if (images.size() > 8) {
			images.remove(0);
		}

		if (FileTypes.size()>8) {
			FileTypes.remove(0);
			listFilePath.remove(0);
		}

		images.add(fileImage);
		FileTypes.add(type);
		listFilePath.add(fileImage.getAbsolutePath());
		adapter.notifyDataSetChanged();
	}
	private File tempFile;
	// Gives IMG_ followed by the date and the time to the second, plus .jpg; two shots taken in
	// the same second get the same name.
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	// 缩放压缩图片
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		// Only the outWidth and outHeight fields are filled by this pass, so the size is known
		// before any pixels are loaded.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 720f;
		float ww = 640f;
		int be = 1;
		// For a 3000x2000 landscape photo, be = (int)(3000/640) = 4, so it decodes at 750x500. A
		// 1080x1920 portrait gives (int)(1920/720) = 2, so it decodes at 540x960. A square image
		// takes neither branch and loads at full size.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// If the bounds pass fails, outWidth is -1, neither branch runs and be stays 1.
		if (be <= 0)
			be = 1;
		// BitmapFactory rounds inSampleSize down to a power of two, so a computed 3 samples by 2.
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}
	// Shows the photos followed by one "add" cell. Tapping a photo opens the viewer, tapping the
	// add cell offers camera or gallery, and a long press on a photo offers deletion.
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		List<Type> types;
		public GridAdapter(Context context ,List<Type> types) {
			inflater = LayoutInflater.from(context);
			this.types = types;
		}
		@Override
		public int getCount() {
			// With three photos there are four cells, the last being the add cell. At nine photos
			// there are exactly nine cells and no add cell.
			return types.size() < 9 ? types.size()+1 : 9;
		}
		@Override
		public Object getItem(int i) {
			return types.get(i);
		}
		@Override
		public long getItemId(int i) {
			return i;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.photo_item_published_grida, parent,false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.show = (LinearLayout) convertView.findViewById(R.id.show);
				holder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
				holder.time = (TextView) convertView.findViewById(R.id.luyin_time);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The cell just past the last photo is the add button.
			if (position ==types.size()) {
				holder.image.setVisibility(View.VISIBLE);
				holder.show.setVisibility(View.GONE);
				holder.image.setImageResource(R.drawable.ios1x_021);
			}
			else {
				holder.image.setVisibility(View.VISIBLE);
				holder.show.setVisibility(View.GONE);
				holder.image.setImageBitmap(types.get(position).getBm());
			}

			holder.image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// FileTypes is the same list as types, so this matches the add-cell test used
					// when the cell was drawn.
					if (position == FileTypes.size() ) {
						selectDialog=new Dialog(context, R.style.pn_dialog);
						selectDialog.setContentView(R.layout.dialog_no);
						selectDialog.setCanceledOnTouchOutside(true);
						selectDialog.setCancelable(true);
						Window window= selectDialog.getWindow();
						WindowManager.LayoutParams layoutParams=window.getAttributes();
						layoutParams.width= WindowManager.LayoutParams.MATCH_PARENT;
						window.setAttributes(layoutParams);
						window.setGravity(Gravity.BOTTOM);
						((TextView)selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("拍照");
						selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// tempFile must be set before the camera starts, because the 102
								// result reads it to find the picture.
								tempFile = new File(Command.IMAGE_DIR, getPhotoFileName());
								cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
								startActivityForResult(cameraIntent, 102);
								selectDialog.dismiss();
							}
						});
						((TextView)selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("从手机相册选择");
						selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ImageBucketChooseActivity.class);
								// The picker is not limited here; onActivityResult trims the total
								// to nine when the pictures return.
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
						Intent intent = new Intent(context,BigImg2.class);
						// The viewer gets the tapped index and the full path list, which works
						// only while listFilePath stays aligned with FileTypes.
						intent.putExtra("select", position);
						intent.putStringArrayListExtra("list", listFilePath);
						startActivity(intent);
					}
				}
			});

			holder.image.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Only photo cells can be deleted; a long press on the add cell does nothing
					// but still consumes the event.
					if (position != FileTypes.size() && FileTypes.size()>0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage("亲，你确定要删除这个吗？");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The same index is removed from all three lists so they stay
								// paired.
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
		public class ViewHolder {
			public ImageView image;
			TextView time;
			LinearLayout show;
			public ImageView stbo;
		}
	}
	// Encodes at quality 100, then lowers the quality by 15 and re-encodes while the result is
	// over 500 KB, using integer kilobytes. The quality steps go 100, 85, 70 and so on. The bytes
	// are written to IMAGE_DIR/name.jpg, overwriting any file of that name. The File is returned
	// even when the write threw, since the exception is only printed.
	public static File cQuality(Bitmap bitImage, String name) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int option = 100;
		bitImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		while ( (baos.size()/1024 ) > 500) { //循环判断如果压缩后图片是否大于500kb,大于继续压缩    
		    option -= 15;
		    baos.reset();//重置baos即清空baos
		    bitImage.compress(Bitmap.CompressFormat.JPEG, option, baos);//这里压缩options%，把压缩后的数据存放到baos中
		}
		File fp = new File(Command.IMAGE_DIR);
        // mkdir creates only the last directory level, so the parent of IMAGE_DIR must already
        // exist.
        if (!fp.exists()) {
            fp.mkdir();
        }
        String rname=name+".jpg";
        File pic = new File(fp, rname);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pic);
            fos.write(baos.toByteArray());
            Log.v("TAG==",baos.size()+"");
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
		return pic;
		
	}
	// Rebuilt each time the time dialog opens; holds seven day labels starting from today.
	private static String[] PLANETS;
	private WheelView wvday, wvshangwu;
	// Empty until a time is confirmed; the dialog's cancel button resets the one being edited back
	// to empty.
	private String initStartDateTime = "";
	private String initEndDateTime = "";
	// True while the start time is being picked and false for the end time; set by onClick before
	// each dialog opens.
	private boolean flag = false;

	// Opens a two-wheel dialog listing seven days from today and the hours 08:00 to 21:00. Confirm
	// stores the day label, two spaces and the hour into the start or end time, according to flag,
	// and shows it in the matching label. The exit button clears that same time instead.
	public void initDialog() {
		final Dialog exitDialog = new Dialog(context,
				R.style.circularDialog);
		exitDialog.setCanceledOnTouchOutside(true);
		exitDialog.setCancelable(true);
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.wheel_view_twocolumn1, null);
		TextView textView = (TextView) convertView.findViewById(R.id.textView1);
		if (flag) {
			textView.setText("活动开始时间");
		} else {
			textView.setText("活动结束时间");
		}
		wvday = (WheelView) convertView.findViewById(R.id.wheel_view_wvday);
		wvshangwu = (WheelView) convertView
				.findViewById(R.id.wheel_view_wvshangwu);
		wvday.setVisibleItems(5);
		wvshangwu.setVisibleItems(5);
		final Calendar c = Calendar.getInstance();
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		int mMonth = c.get(Calendar.MONTH) + 1;
		int mYear = c.get(Calendar.YEAR);
		int weekDay=c.get(Calendar.DAY_OF_WEEK);
		String month=String.valueOf(mMonth);
		// 跨年时下个月为次年一月
		int nextMonth = mMonth == 12 ? 1 : mMonth + 1;
		int nextYear = mMonth == 12 ? mYear + 1 : mYear;
		Calendar rightNow = Calendar.getInstance(Locale.CHINA); 
		// Days in the current month, used to wrap later days into the next month.
		int lastDay = rightNow.getActualMaximum(Calendar.DATE); 
		PLANETS = new String[7];
		PLANETS[0]=" ";
		for (int i = 0; i < PLANETS.length; i++) {
			int tomday=mDay+i;
			// Labels are year-month-day without zero padding, then 星期 and a weekday. On day 30 of
			// a 31-day month, i = 3 gives tomday 33, so the label shows day 2 of the next month.
			if (tomday<=lastDay) {
				// Calendar counts Sunday as 1, so weekDay+i-1 turns Monday (2) into 1. The sum can
				// reach 12, which getWeek folds back once by 7.
				PLANETS[i] = mYear + "-" +month + "-"+String.valueOf(tomday)+"  星期"+getWeek(weekDay+i-1);
			}else{
				PLANETS[i] = nextYear + "-" +String.valueOf(nextMonth) + "-"+String.valueOf(tomday-lastDay)+"  星期"+getWeek(weekDay+i-1);
			}
		}
		
		wvday.setViewAdapter(new ArrayWheelAdapter<String>(context, PLANETS));	
		wvday.setCurrentItem(0);
		// The entries from 08:00 to 12:00 carry a trailing space, and that space becomes part of
		// the stored time string.
		final String[] WUSHI = new String[] { "08:00 ", "09:00 ", "10:00 ",
				"11:00 ", "12:00 ", "13:00","14:00", "15:00","16:00", "17:00","18:00", "19:00","20:00", "21:00" };
		wvshangwu.setViewAdapter(new ArrayWheelAdapter<String>(context, WUSHI));
		wvshangwu.setCurrentItem(0);
		TextView tv_confirm = (TextView) convertView
				.findViewById(R.id.tv_exit);
		tv_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				if (flag) {
					initStartDateTime = "";
					date2.setText("");
				} else {
					initEndDateTime = "";
					date4.setText("");
				}
			}
		});
		tv_confirm = (TextView) convertView.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		tv_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				if (flag) {
					initStartDateTime = PLANETS[wvday.getCurrentItem()] + "  "
							+ WUSHI[wvshangwu.getCurrentItem()];
					date2.setText(initStartDateTime);
				} else {
					initEndDateTime = PLANETS[wvday.getCurrentItem()]
							+ "  " + WUSHI[wvshangwu.getCurrentItem()];
					date4.setText(initEndDateTime);
				}
			}
		});
		exitDialog.setContentView(convertView);
		WindowManager.LayoutParams params = exitDialog.getWindow()
				.getAttributes();
		// The dialog is sized to 93 percent of the display width.
		params.width = (int) (getWindowManager().getDefaultDisplay()
				.getWidth() * 0.93);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		exitDialog.getWindow().setAttributes(params);
		exitDialog.show();

	}
	// Converts a weekday number to its Chinese numeral after folding values above 7 once; for
	// example, 12 becomes 5, which gives 五. A value still outside 0 to 7 returns an empty string.
	public String getWeek(int pTime) {  
        String Week = "";  
        if (pTime>7) {
			pTime=pTime-7;
		}
        switch (pTime) {  
	        case 1:  
	            Week = "一";  
	            break;  
	        case 2:  
	            Week = "二";  
	            break;  
	        case 3:  
	            Week = "三";  
	            break;  
	        case 4:  
	            Week = "四";  
	            break;  
	        case 5:  
	            Week = "五";  
	            break;  
	        case 6:  
	            Week = "六";  
	            break;  
	        // 周日时 DAY_OF_WEEK 为 1，偏移后为 0
	        case 0:
	        case 7:  
	            Week = "日";  
	            break;
        }  
        return Week;  
    }  
}
