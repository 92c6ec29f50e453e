/*
 * Builds a screen for writing a feedback message, attaching photos and uploading both. On creation
 * it takes the room, community and property ids from the first stored community record and
 * requests the room's owner and address. It also sets the title from the "id" intent extra. Photos
 * come back through onActivityResult, either from a gallery picker or from the camera, and each
 * becomes a Type holding a downsampled bitmap and its File, kept in FileTypes and images for the
 * grid adapter and the upload. One handler takes every reply, routed by message code -68, -77 or
 * -10000, and resends the upload after a token refresh.
 */
package com.sellenex.wuye;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.ImageItem;
import com.sellenex.bean.bean.Type;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseActivity extends BaseActivity implements View.OnClickListener {
	private EditText content;
	private String word;
	private ImageView back;
	private GridView gv;
	private TextView text_title, name, address;
	/**
	 * is_anonymous starts as "Y", so feedback is anonymous until lil2 is tapped; the three room_*
	 * contact fields stay null until a successful -68 reply fills them.
	 */
	private String room_id, community_id, property_id, is_anonymous = "Y",
			room_address, room_name, room_phone;
	/**
	 * Read from the "id" extra, defaulting to -1; any value other than 1, 2 or 3 leaves the title
	 * unchanged and makes the submit button do nothing.
	 */
	private int flag;// 1、2 使用 praise3、praise4 标题，3 为咨询

	private ImageView icon, iv1, iv2;
	private Context context;
	private GridAdapter adapter;
	private CommunitDao mDao;
	private Gson gson;
	private Dialog selectDialog;
	/**
	 * FileTypes backs the grid while images is the upload list; adds and deletes touch both at the
	 * same index, so a grid position also indexes the file sent.
	 */
	private List<File> images = new ArrayList<File>();
	private List<Type> FileTypes = new ArrayList<>();
	private ArrayList<String> listFilePath = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parse_activity);
		gson = new Gson();
		init();

		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listFilePath == null) {
			listFilePath = new ArrayList<>();
		}

	}

	private void setListener() {
		back.setOnClickListener(this);
		findViewById(R.id.tijiao).setOnClickListener(this);
		findViewById(R.id.lil1).setOnClickListener(this);
		findViewById(R.id.lil2).setOnClickListener(this);

	}

	private void init() {
		context = this;
		flag = this.getIntent().getIntExtra("id", -1);
		mDao = new CommunitDao(context);
		// The ids read here feed both the room-info request and the feedback form; on SQLException
		// they stay null and are sent that way.
		try {
			Community c = mDao.getCalls().get(0);
			room_id = c.getRoom_id();
			community_id = c.getCommunity_id();
			property_id = c.getProperty_id();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		icon = (ImageView) findViewById(R.id.imageView1);

		String avatar = SharedPreUtils.getString("avatar", "", context);
		icon.setTag(avatar);
		Log.d("TAG", avatar);
		ImageLoader.getImageLoader().showImageView(icon, avatar, context);

		name = (TextView) findViewById(R.id.name);
		address = (TextView) findViewById(R.id.address);
		// The room-info request goes out before the remaining views are looked up; its -68 reply
		// fills name and address and dismisses the dialog, which is shown only when the request
		// was actually sent.
		xutils();
		if (Futil.isNetworkConnected()) {
			dialog.show();
		}
		text_title = (TextView) findViewById(R.id.text_title);
		content = (EditText) findViewById(com.lzy.widget.R.id.content);
		back = (ImageView) findViewById(R.id.back);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		if (flag == 1) {
			text_title.setText(R.string.praise3);
		} else if (flag == 2) {
			text_title.setText(R.string.praise4);
		} else if (flag == 3) {
			text_title.setText("咨询");
		}
		gv = (GridView) findViewById(R.id.gv);
		adapter = new GridAdapter(context, FileTypes);
		gv.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.lil1:
			iv1.setImageResource(R.drawable.dui3);
			iv2.setImageResource(R.drawable.dui4);
			is_anonymous = "Y";
			break;
		case R.id.lil2:
			iv1.setImageResource(R.drawable.dui4);
			iv2.setImageResource(R.drawable.dui3);
			is_anonymous = "N";
			break;
		case R.id.tijiao:
			// Submit maps flag 1, 2 and 3 to feedback types 4, 5 and 6; an empty text is refused
			// with a toast before any request.
			word = content.getText().toString();
			if (!TextUtils.isEmpty(word)) {
				if (flag == 1) {
					xutils1(4);
				} else if (flag == 2) {
					xutils1(5);
				} else if (flag == 3) {
					xutils1(6);
				}
			} else {
				ToastUtil.show("内容不能为空");
			}
			break;
		}

	}

	/**
	 * Sends the feedback form with the photo files attached under "images"; the reply comes back
	 * to the handler as code -77. The -10000 path calls it again, so it must read all its inputs
	 * from fields.
	 */
	public void xutils1(int type) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> requestmap = new HashMap<String, String>();
			Encrypt.setMap(requestmap, "ml_api", "feedback", "feedback");
			requestmap.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			requestmap.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			requestmap.put("save_token",
					SharedPreUtils.getString("save_token", "", context));
			requestmap.put("feedback[room_id]", room_id);
			requestmap.put("feedback[type]", type + "");
			requestmap.put("feedback[content]", word);
			requestmap.put("feedback[is_anonymous]", is_anonymous);
			requestmap.put("feedback[community_id]", community_id);
			requestmap.put("feedback[property_id]", property_id);
			// A named sender gets a contact of the form address-name-phone, joined with hyphens;
			// an anonymous one sends a single space.
			if (is_anonymous.equals("N")) {
				requestmap.put("feedback[contact]", room_address + "-"
						+ room_name + "-" + room_phone);
			} else {
				requestmap.put("feedback[contact]", " ");
			}
			Log.d("TAG==", images.toString());

			Futil.xutilsFile1("https://v4.api.example/", "images", images,
					requestmap, handler, -77);
			dialog.show();
		} else {
			ToastUtil.show("无网络");
		}

	}

	/**
	 * Asks for the current room's details using the room_id loaded in init; the reply arrives as
	 * code -68.
	 */
	public void xutils() {// 获取房间信息

		if (Futil.isNetworkConnected()) {
			HashMap<String, String> requestmap = new HashMap<String, String>();
			requestmap.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			requestmap.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			requestmap.put("room_id", room_id);

			Encrypt.setMap(requestmap, "ml_api", "user", "get_room_info");
			Futil.xutils("https://v4.api.example/", requestmap, handler, -68);

		} else {
			ToastUtil.show("无网络");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 is the gallery picker, 102 is the camera thumbnail, and 2 is the
		// crop result. A camera shot goes 102, then saveBitmap, then startPhotoZoom, then 2, then
		// getImageToView.
		if (resultCode == RESULT_OK && requestCode == 101) {
			// Each picked path is decoded at reduced size for the grid and keeps its original File
			// for upload.
			List<ImageItem> imageItems = (List<ImageItem>) data
					.getSerializableExtra("image_list");
			if (imageItems.size() <= 0) {
				return;
			}
			for (int i = 0; i < imageItems.size(); i++) {
				File f = new File(imageItems.get(i).getSourcePath());
				Bitmap b = getimage(imageItems.get(i).getSourcePath());

				Type h = new Type();
				h.setBm(b);
				h.setFile(f);
				// Once more than eight entries are held, the oldest is dropped before adding, so
				// at most nine remain. Picking two with nine held removes index 0 twice and ends
				// at nine.
				if (images.size() > 8) {
					images.remove(0);
				}
				if (FileTypes.size() > 8) {
					FileTypes.remove(0);
				}
				FileTypes.add(h);
				images.add(f);
				listFilePath.add(imageItems.get(i).getSourcePath());
			}
			adapter.notifyDataSetChanged();
		} else if (resultCode == RESULT_OK && requestCode == 102) {
			// The camera returns only a thumbnail in the "data" extra; it is saved to a file so
			// the crop activity can open it by Uri.
			if (data == null) {
				return;
			}
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap bm = extras.getParcelable("data");
				saveBitmap(bm);
			}
		} else if (resultCode == RESULT_OK && requestCode == 2) {
			if (data != null) {
				getImageToView(data);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Adapts the selected photos to the grid and adds a trailing "add" tile while fewer than nine
	 * are held. The list is FileTypes itself, passed in the constructor, so position checks
	 * against FileTypes match mSelected.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		List<Type> mSelected;

		public GridAdapter(Context context, List<Type> list) {
			inflater = LayoutInflater.from(context);
			mSelected = list;
		}

		@Override
		public int getCount() {
			// With 3 photos there are 4 cells, the last being the add tile; with 9 there are 9
			// cells and no add tile.
			return (mSelected.size() < 9) ? (mSelected.size() + 1) : 9;
		}

		@Override
		public Object getItem(int position) {
			return mSelected.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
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
				holder.lil = (RelativeLayout) convertView.findViewById(R.id.lil);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The cell one past the last photo is the add tile; show is hidden in both branches,
			// so only the image is ever visible.
			if (position == FileTypes.size()) {
				holder.image.setVisibility(View.VISIBLE);
				holder.show.setVisibility(View.GONE);
				holder.image.setImageResource(R.drawable.ios1x_021);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				holder.show.setVisibility(View.GONE);
				holder.image.setImageBitmap(mSelected.get(position).getBm());
			}
			// The listener captures this binding's position. Tapping the add tile opens a bottom
			// dialog offering the gallery (101), the camera (102) or cancel; tapping a photo opens
			// the full-size viewer at that index.
			holder.lil.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clicked) {
					if (position == FileTypes.size()) {

						selectDialog = new Dialog(context, R.style.pn_dialog);
						selectDialog
								.setContentView(R.layout.my_personal_information_photo);
						selectDialog.setCancelable(true);
						Window window = selectDialog.getWindow();
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;
						window.setAttributes(lp);
						window.setGravity(Gravity.BOTTOM);
						selectDialog.findViewById(R.id.my_getphoto)
								.setOnClickListener(
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														context,
														ImageBucketChooseActivity.class);
												// The picker itself is not capped; the nine-photo
												// limit comes only from dropping the oldest entries
												// in onActivityResult.
												intent.putExtra(
														"can_add_image_size",
														Integer.MAX_VALUE);
												startActivityForResult(intent,
														101);
												selectDialog.dismiss();
											}
										});
						selectDialog.findViewById(R.id.my_takingpictures)
								.setOnClickListener(
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
												startActivityForResult(intent, 102);
												selectDialog.dismiss();

											}
										});
						selectDialog.findViewById(R.id.quxiao)
								.setOnClickListener(
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												selectDialog.dismiss();
											}
										});
						selectDialog.show();
					} else {
						// listFilePath is rebuilt from FileTypes before opening the viewer, so the
						// viewer's list and index follow the grid's order.
						if (!listFilePath.isEmpty()) {
							listFilePath.clear();
						}
						for (int i = 0; i < FileTypes.size(); i++) {
							File f = FileTypes.get(i).getFile();
							listFilePath.add(f.getAbsolutePath());
						}
						Intent chakan = new Intent(context, BigImg2.class);
						chakan.putExtra("select", position);
						chakan.putStringArrayListExtra("list", listFilePath);
						startActivity(chakan);
					}

				}
			});
			// A long press on a photo, never on the add tile, asks for confirmation and then
			// removes that index from FileTypes, listFilePath and images. Returning true stops the
			// long press from also firing a click.
			holder.lil.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View clicked) {
					if (position != FileTypes.size()) {
						if (FileTypes.size() > 0) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(
									context);
							dialog.setMessage("亲，你确定要删除这个吗？");
							dialog.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialogInterface, int which) {
											dialogInterface.dismiss();
											FileTypes.remove(position);
											listFilePath.remove(position);
											adapter.notifyDataSetChanged();
											images.remove(position);
										}
									});
							dialog.setNegativeButton("取消", null);
							dialog.create().show();

						}
					}
					return true;
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public ImageView image, stbo;
			LinearLayout show;
			TextView time;
			RelativeLayout lil;
		}
	}

	/**
	 * Runs on the thread that created the activity and receives every network reply, distinguished
	 * by the what code given to each request.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -68) {
				JSONObject object = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					// state is read as an int and compared as a string; only 1 counts as success,
					// and any other value shows return_data as the message.
					String state = object.getInt("state") + "";
					if (state.equals("1")) {
						JSONObject returnData = object.getJSONObject("return_data");
						JSONObject room_data = returnData
								.getJSONObject("room_data");
						// An empty room_data object means the room is unknown; the contact parts
						// then stay null. The save_token is still refreshed whenever state is 1.
						if (room_data.length() != 0) {

							name.setText(room_data.getString("owner_name"));
							address.setText(room_data
									.getString("room_address"));
							room_name = room_data.getString("owner_name");
							room_address = room_data.getString("room_address");
							room_phone = SharedPreUtils.getString("mobile_phone", context);
						} else {
							ToastUtil.show("没有该房间的信息");
						}
						SharedPreUtils.putString("save_token",
								returnData.getString("save_token"), context);
					} else {
						ToastUtil.show(object.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == -77) {
				// For the upload, state 1 shows the server message and closes the screen, and
				// state 4 asks for a fresh token. Any other state clears the text and shows the
				// message, keeping the photos.
				dialog.dismiss();
				JSONObject object = (JSONObject) msg.obj;
				 Log.d("TAG==",object.toString());
				try {
					String state = object.getInt("state") + "";
					if (state.equals("1")) {
						ToastUtil.show(object.getString("return_data"));
						finish();
					}else if(state.equals("4")){
						getSave_Token(handler);
					} else {
						content.getText().clear();
						ToastUtil.show(object.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -10000) {
				// Handles the token-refresh reply: on state 1 it stores the new save_token and
				// resends the feedback with the same flag-to-type mapping as the submit button.
				JSONObject object = (JSONObject) msg.obj;
				try {
					String state = object.getString("state");
					if (state.equals("1")) {
						JSONObject j = object.getJSONObject("return_data");
						SharedPreUtils.putString("save_token",
								j.getString("save_token"), context);
						if (flag == 1) {
							xutils1(4);
						} else if (flag == 2) {
							xutils1(5);
						} else if (flag == 3) {
							xutils1(6);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	File file = null;

	/**
	 * Returns a new file in the "meilin" folder of external storage, creating the folder when
	 * missing, named by the current time in milliseconds plus the given extension.
	 */
	public File getFile(String fileType) {
		File dir = new File(Environment.getExternalStorageDirectory(), "meilin");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, System.currentTimeMillis() + "." + fileType);
	}

	/**
	 * Writes the cropped bitmap to a new JPEG at quality 100, then decodes it again at reduced
	 * size for the grid. It adds it under the same nine-entry cap as the gallery path, but only
	 * when the output stream could be opened.
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap bm = extras.getParcelable("data");
			if (bm != null) {
				file = getFile("jpg");
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file);
					bm.compress(Bitmap.CompressFormat.JPEG, 100,
							fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					BitmapFactory.Options b = new BitmapFactory.Options();
					Bitmap bb = getimage(file.getAbsolutePath());
					Type h = new Type();
					h.setBm(bb);
					h.setFile(file);
					if (images.size() > 8) {
						images.remove(0);
					}
					if (FileTypes.size() > 8) {
						FileTypes.remove(0);
					}
					images.add(file);
					FileTypes.add(h);
					listFilePath.add(file.getAbsolutePath());
					adapter.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Requests a square crop returned as a 320x320 bitmap in the result extras rather than as a
	 * file; the result arrives with request code 2.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY是宽高的比例,1:1代表是正方形
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		// return-data为true时,直接返回bitmap数据
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	/**
	 * Saves the camera thumbnail as a JPEG at quality 80. The crop is started in finally, so it
	 * runs even when writing the file failed.
	 */
	private void saveBitmap(Bitmap bitmap) {
		File file = getFile("jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			startPhotoZoom(Uri.fromFile(file));
		}

	}

	// 压缩图片
	private Bitmap getimage(String srcPath) {
		// Decodes in two passes. The first reads only the dimensions into newOpts; the second
		// decodes pixels at the sample size computed from them.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 280f;// 这里设置高度为280f
		float ww = 280f;// 这里设置宽度为280f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Scales by the longer side against 280. For example, 1120x840 gives be = 4 and decodes to
		// about 280x210. When width equals height, the width branch applies.
		if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		// The decoder rounds inSampleSize down to a power of two, so 1000x600 gives be = 3, is
		// sampled by 2, and decodes to 500x300.
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		return BitmapFactory.decodeFile(srcPath, newOpts);
	}
}
