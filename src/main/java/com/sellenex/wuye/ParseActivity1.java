/*
 * Lets a resident write one of three kinds of feedback, chosen by the "id" extra, attach up to
 * nine photos and post it with the room's community data. On start, the room, community and
 * property ids come from the local CommunitDao, and a room-info request fills in the owner name
 * and address shown on screen. Photos come from a gallery picker or from the camera followed by a
 * square crop. Each photo is downsampled and kept in parallel lists of files, grid entries and
 * paths, which GridAdapter shows with a trailing add tile. Every network reply comes back through
 * one Handler, keyed by the message codes -68, -77 and -10000.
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
import android.os.Environment;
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

/**
 * Holds the form state between clicks: flag picks the feedback type, is_anonymous the contact
 * mode, and three lists hold the attached photos.
 */
public class ParseActivity1 extends BaseActivity implements OnClickListener {

	private Gson gson;
	private GridView gv;
	private GridAdapter adapter;
	private ImageView back;
	private TextView text_title;
	private EditText content;
	private ImageView iv1,iv2;
	/**
	 * Target file for the most recent cropped photo that getImageToView writes.
	 */
	File file = null;
	private TextView name;
	private String room_name;
	private String room_address;
	private String room_phone;
	private TextView address;
	private String word;
	private String room_id;
	private String community_id;
	private String property_id;
	private Context context;
	private Dialog selectDialog;
	/**
	 * Value of the "id" extra, or -1 when it is absent. Values 1, 2 and 3 set the title and map to
	 * feedback types 4, 5 and 6; any other value keeps the default title, and submit then sends
	 * nothing.
	 */
	private int flag;
	/**
	 * Sent as feedback[is_anonymous]. It stays "Y" until the second option is tapped, and it also
	 * decides whether contact details go out.
	 */
	private String is_anonymous = "Y";
	private CommunitDao mDao;
	private ImageView icon;
	/**
	 * images, FileTypes and listFilePath are filled in the same order, so one grid position
	 * indexes all three; the long-press delete relies on this.
	 */
	private List<File> images = new ArrayList<File>();
	private List<Type> FileTypes = new ArrayList<Type>();
	private ArrayList<String> listFilePath=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parse_activity1);

		 gson = new Gson();

		init();
		setListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recreates the path list if it was ever set to null, so later add and clear calls have a
		// list to work on.
		if(listFilePath==null){
			listFilePath= new ArrayList<String>();
		}
	}

	private void setListener() {
		back.setOnClickListener(this);
		findViewById(R.id.tijiao).setOnClickListener(this);
		findViewById(R.id.lil1).setOnClickListener(this);
		findViewById(R.id.lil2).setOnClickListener(this);
	}

	/**
	 * Must run before setListener, because it assigns the back view that setListener wires.
	 */
	private void init() {
		context = this;
		Intent data = getIntent();
		flag = data.getIntExtra("id", -1);
		
		mDao = new CommunitDao(context);
		try {
			 // Only the first stored community is used. If the query throws SQLException, room_id,
			 // community_id and property_id stay null.
			 Community community = mDao.getCalls().get(0);
			 room_id = community.getRoom_id();
			 community_id = community.getCommunity_id();
			 property_id = community.getProperty_id();
	    } catch (SQLException e) {
		   e.printStackTrace();
	    }
		// 邻里头像
		icon = (ImageView) findViewById(R.id.imageView1);
		// The avatar comes from saved preferences and is an empty string when none was stored.
		String avatar = SharedPreUtils.getString("avatar", "", context);


		icon.setTag(avatar);
		Log.d("TAG", avatar);
		ImageLoader.getImageLoader().showImageView(icon, avatar, context);
		
		//获取房间信息
		name = (TextView) findViewById(R.id.name);
		address = (TextView) findViewById(R.id.address);
		// name and address are looked up before the room-info request so the -68 reply has views
		// to fill. The progress dialog is shown only when the network check passes, the same check
		// xutils makes before sending.
		xutils();
		if (Futil.isNetworkConnected()) {
			dialog.show();
		}
		
		text_title = (TextView) findViewById(R.id.text_title);
		content = (EditText) findViewById(R.id.content);
		back = (ImageView) findViewById(R.id.back);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		// Titles follow flag: 1 and 2 use string resources and 3 uses a literal; any other value
		// leaves the layout's title.
		if (flag == 1) {
			text_title.setText(R.string.praise3);
		} else if (flag == 2) {
			text_title.setText(R.string.praise4);
		}else if (flag == 3) {
			text_title.setText("咨询");
		}
		gv = (GridView) this.findViewById(R.id.gv);
		// The adapter holds the FileTypes list itself, so adding to or removing from it and then
		// calling notifyDataSetChanged updates the grid.
		adapter = new GridAdapter(context,this.FileTypes);
		gv.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The two options act as a radio pair: each swaps the two check icons and sets
		// is_anonymous to "Y" or "N".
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
		// Blank text only raises a toast; otherwise flag 1, 2 or 3 posts as type 4, 5 or 6.
		case R.id.tijiao:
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
		default:
			break;
		}
	}
	
	/**
	 * Builds the multipart feedback post. Encrypt.setMap adds the API fields, then come the
	 * session values from preferences, the room and community ids, and the attached files under
	 * "images". The reply comes back on the handler as -77.
	 */
	public void xutils1(int type) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map, "ml_api", "feedback", "feedback");
			map.put("user_id",SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",SharedPreUtils.getString("session_key", "", context));
			map.put("save_token",SharedPreUtils.getString("save_token", "", context));
			map.put("feedback[room_id]", room_id);
			map.put("feedback[type]", type + "");
			map.put("feedback[content]", word);
			map.put("feedback[is_anonymous]", is_anonymous);
			map.put("feedback[community_id]", community_id);
			map.put("feedback[property_id]", property_id);
			// With "N", the contact is room address, owner name and phone joined by hyphens, in
			// the form address-name-phone. Anonymous posts send a single space instead.
			if (is_anonymous.equals("N")) {
				map.put("feedback[contact]", room_address + "-" + room_name + "-" + room_phone);
			} else {
				map.put("feedback[contact]", " ");
			}
			Log.d("TAG==", images.toString());
			
			Futil.xutilsFile1("https://v4.api.example/", "images", images, map, handler, -77);
			dialog.show();
		} else {
			ToastUtil.show("无网络");
		}
	}
	
	/**
	 * Requests the owner name and address for room_id; the reply comes back on the handler as -68.
	 * No dialog is shown here, because init shows it.
	 */
	public void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id",SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",SharedPreUtils.getString("session_key", "", context));
			map.put("room_id", room_id);
			Encrypt.setMap(map, "ml_api", "user", "get_room_info");
			Futil.xutils("https://v4.api.example/", map, handler, -68);
		} else {
			ToastUtil.show("无网络");
		}
	}
	
	
	/**
	 * Created on the main thread with the activity, so each branch can touch views directly. Each
	 * branch casts msg.obj to the JSONObject carried by the reply.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -68) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					// state is read as an int and compared as text, so a missing or non-numeric
					// state throws JSONException and only a stack trace is printed.
					String state = jsonObject.getInt("state") + "";
					
					if (state.equals("1")) {
						JSONObject return_data = jsonObject
								.getJSONObject("return_data");
						JSONObject room_data = return_data.getJSONObject("room_data");
						// An empty room_data object means the server has no info for the room.
						// room_name, room_address and room_phone then stay unset.
						if(room_data.length() != 0){
							name.setText(room_data.getString("owner_name"));
							address.setText(room_data.getString("room_address"));
							room_name = room_data.getString("owner_name");
							room_address = room_data.getString("room_address");
							room_phone = SharedPreUtils.getString("mobile_phone", context);

						}else{
							ToastUtil.show("没有该房间的信息");
						}
						// The refreshed save_token is stored on every state-1 reply, whether or
						// not room data was present, and the next feedback post reads it.
						SharedPreUtils.putString("save_token", return_data.getString("save_token"), context);
					} else{
						ToastUtil.show(jsonObject.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == -77) {
				dialog.dismiss();
				JSONObject jsonObject = (JSONObject) msg.obj;
				Log.d("TAG==", jsonObject.toString());
				try {
					String state = jsonObject.getInt("state") + "";
					// State 1 shows the message and closes the screen. State 4 asks for a new
					// save_token through getSave_Token with this handler. Any other state clears
					// the typed text and shows the server message.
					if (state.equals("1")) {
						ToastUtil.show(jsonObject.getString("return_data"));
						finish();
					} else if(state.equals("4")) {
						getSave_Token(handler);
					} else {
						content.getText().clear();
						ToastUtil.show(jsonObject.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}else if (msg.what == -10000) {
				// On -10000 with state 1, the new save_token is saved and the same feedback is
				// posted again with the type from flag, so the user need not tap submit a second
				// time.
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					String state = jsonObject.getString("state") ;
					if (state.equals("1")) {
						JSONObject returnData = jsonObject.getJSONObject("return_data");
						SharedPreUtils.putString("save_token", returnData.getString("save_token"), context);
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
	/**
	 * Shows one cell per attached photo plus an add tile, with at most nine cells.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		List<Type> types;

		public GridAdapter(Context context, List<Type> types2) {
			inflater = LayoutInflater.from(context);
			this.types = types2;
		}

		@Override
		public int getCount() {
			// Example: 3 photos give 4 cells, with the add tile at position 3. With 9 photos there
			// are 9 cells and no add tile, because position never reaches types.size().
			return (types.size() < 9 ? types.size() + 1 : 9);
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
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// Cell views are recycled; the holder saves the findViewById lookups when a view is
			// reused.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.photo_item_published_grida, parent, false);
				holder =new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.show = (LinearLayout) convertView.findViewById(R.id.show);
				holder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
				holder.time = (TextView) convertView.findViewById(R.id.luyin_time);
				holder.lil = (RelativeLayout) convertView.findViewById(R.id.lil);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cell at types.size() is the add tile. Both branches hide the show layout, so
			// only the image is visible.
			if (position == types.size()) {
				holder.image.setVisibility(View.VISIBLE);
				holder.show.setVisibility(View.GONE);
				holder.image.setImageResource(R.drawable.ios1x_021);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				holder.show.setVisibility(View.GONE);
				holder.image.setImageBitmap(types.get(position).getBm());
			}
			// Listeners are set again on every bind, so they capture this call's position even
			// when the cell view is reused.
			holder.lil.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the add tile opens a full-width sheet at the bottom of the screen
					// with gallery, camera and cancel options.
					if (position == FileTypes.size()) {
					 	 selectDialog = new Dialog(context,R.style.pn_dialog);
						selectDialog.setContentView(R.layout.my_personal_information_photo);
						selectDialog.setCancelable(true);
						Window dialogWindow = selectDialog.getWindow();
						WindowManager.LayoutParams lp = dialogWindow.getAttributes();
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;
						dialogWindow.setAttributes(lp);
						dialogWindow.setGravity(Gravity.BOTTOM);
						selectDialog.findViewById(R.id.my_getphoto).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,ImageBucketChooseActivity.class);
								// No limit is passed to the picker. The nine-photo cap is applied
								// when the results come back in onActivityResult under request
								// 101.
								intent.putExtra("can_add_image_size",Integer.MAX_VALUE);
								ParseActivity1.this.startActivityForResult(intent, 101);
								selectDialog.dismiss();
							}
						});
						selectDialog.findViewById(R.id.my_takingpictures).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// The camera returns a small bitmap in its extras under request
								// 102; that bitmap is saved and cropped before it is attached.
								ParseActivity1.this.startActivityForResult(intentFromCapture, 102);
								selectDialog.dismiss();
							}
						});
						selectDialog.findViewById(R.id.quxiao).setOnClickListener(	new OnClickListener() {
							@Override
							public void onClick(View v) {
								selectDialog.dismiss();
							}
						});
						selectDialog.show();
					} else {
						// The path list is rebuilt from FileTypes before each preview, so the
						// viewer gets paths in grid order and opens at the tapped index.
						if (!listFilePath.isEmpty()) {
							listFilePath.clear();
						}
						for (int i = 0; i < FileTypes.size(); i++) {
							File file = FileTypes.get(i).getFile();
							listFilePath.add(file.getAbsolutePath());
						}
						Intent intent = new Intent(context,BigImg2.class);
						intent.putExtra("select", position);
						intent.putStringArrayListExtra("list", listFilePath);
						startActivity(intent);
					}
				}
			});
			holder.lil.setOnLongClickListener(new OnLongClickListener() {
				//长按删除
				@Override
				public boolean onLongClick(View view) {
					// The add tile and an empty list never offer delete. Returning true consumes
					// the long press, so no click follows it.
					if (position != FileTypes.size() && FileTypes.size()>0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setMessage("亲，你确定要删除这个吗？");
					        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
		            			public void onClick(DialogInterface dialog, int which) {
		            				dialog.dismiss();
		            				// The same position is removed from all three lists to keep
		            				// them aligned.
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
			public ImageView image,stbo;
			LinearLayout show;
			TextView time;
			RelativeLayout lil;
		}

	}

	/**
	 * These are three separate ifs, not a chain: 101 is the gallery, 102 the raw camera shot, and
	 * 2 the crop result that finally attaches a camera photo.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 101) {
			List<ImageItem> imagelist = (List<ImageItem>) data
					.getSerializableExtra("image_list");
			
			if (imagelist.size() <= 0) {
				return;
			}
				for (int i = 0; i < imagelist.size(); i++) {
					File file = new File(imagelist.get(i).getSourcePath());
					Bitmap bitmap = getimage(imagelist.get(i).getSourcePath());
					Type type =new Type();
					type.setBm(bitmap);
					type.setFile(file);
					// Once a list holds 9 entries, its oldest entry is dropped before the new one
					// is added, so at most nine remain. For example, picking 2 more when 9 are
					// attached drops the first two.
					if (images.size() > 8) {
						images.remove(0);
					}
					if (FileTypes.size() > 8) {
						FileTypes.remove(0);
					}
					FileTypes.add(type);
					images.add(file);
					
					listFilePath.add(imagelist.get(i).getSourcePath());
				}
				adapter.notifyDataSetChanged();
				
			
		} if (resultCode == Activity.RESULT_OK
				&& requestCode == 102) {
			if (data == null) {
				return;
			}
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				// The photo is not attached yet. saveBitmap stores it and starts the crop, whose
				// result returns as request code 2.
				saveBitmap(photo);
			}
		}  if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				if (data != null)
					getImageToView(data);
				break;
			}
		}
		
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Creates the meilin folder under external storage if it is missing, and returns a file that
	 * does not exist yet, named after the current millisecond plus the given extension. Two calls
	 * in the same millisecond give the same name.
	 */
	public File getFile(String type) {
		File file = new File(Environment.getExternalStorageDirectory(),"meilin");
		if (!file.exists()) {
			file.mkdirs();
		}
		File file2 = new File(file, System.currentTimeMillis()+ "."+ type);
		return file2;
	}
	
	/**
	 * Handles the crop result. It writes the returned bitmap as a full-quality JPEG into a new
	 * file, then reloads a downsampled copy from that file for the grid and attaches it with the
	 * same nine-entry cap.
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap bitmap = extras.getParcelable("data");
				if (bitmap != null) {
					  file = getFile("jpg");
					FileOutputStream fos = null;
					try {  
						fos = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// fos is non-null only when the file was opened, so a failed open attaches
					// nothing.
					if (fos != null) {
						BitmapFactory.Options opts1 = new BitmapFactory.Options();
						Bitmap bitmap2 = getimage(file.getAbsolutePath());
						Type type = new Type();
						type.setBm(bitmap2);
						type.setFile(file);
						if (images.size() > 8) {
							images.remove(0);
						}
						if (FileTypes.size() > 8) {
							FileTypes.remove(0);
						}
						images.add(file);
						FileTypes.add(type);
						listFilePath.add(file.getAbsolutePath());
						adapter.notifyDataSetChanged();
					}  
					
				}
			}
		}
		// 裁剪照片
		public void startPhotoZoom(Uri uri) {
			// Asks the system crop activity for a 1:1 crop scaled to 320x320 and returned inline
			// as the "data" extra, which getImageToView reads under request code 2.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 2);
		}
		
		/**
		 * Writes the camera bitmap at JPEG quality 80. The crop starts from the finally block, so
		 * it is launched whether or not the write succeeded.
		 */
		private void saveBitmap(Bitmap bitmap) {
			File file = getFile("jpg");
			FileOutputStream out;
			try {
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// 保存图片后进入裁剪
				Uri uri = Uri.fromFile(file);
				startPhotoZoom(uri);
			}

			
		}
		
	    /**
	     * 以最省内存的方式读取本地资源的图片
	     * @param srcPath
	     * @return
	     */
		private Bitmap getimage(String srcPath) {
			// Decodes the file twice: a bounds-only pass reads the size, then a real pass uses an
			// inSampleSize taken from the longer side divided by 280.
			BitmapFactory.Options newOpts = new BitmapFactory.Options();  
			int displayWidth = 280;
			  
	        //开始读入图片，此时要把options.inJustDecoctperate 改为true  
	        newOpts.inJustDecodeBounds = true;  
	        // With inJustDecodeBounds set, this call returns null and only fills outWidth and
	        // outHeight.
	        Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);
	          
	        newOpts.inJustDecodeBounds = false;  
	        int outw  = newOpts.outWidth;  
	        int outh  = newOpts.outHeight;  
	        // Example: 1120x840 gives scale 1120 / 280 = 4.0, so inSampleSize 4 and about 280x210
	        // is decoded. An image already within 280 px leaves scale at 0, which
	        // becomes 1 (full size).
	        float scale = 0;
	        // 根据缩放比/当期那需要加载的图像长度比例大的进行压缩  
	        if(outw >= outh && outw > displayWidth){  
	            scale = (float)newOpts.outWidth / displayWidth;  
	        } else if(outw < outh && outh > displayWidth){  
	            // Portrait example: 600x900 gives a scale of 900 / 280, about 3.21.
	            scale = (float)newOpts.outHeight / displayWidth;  
	        } 
	        if(scale<=0){
	        	scale=1;
	        }
	        // The cast truncates, so 3.21 becomes 3 and roughly 200x300 is decoded.
	        newOpts.inSampleSize = (int)scale;  
	        bitmap =BitmapFactory .decodeFile(srcPath, newOpts);
	          
	        return   bitmap ;
	      
	    }  
		
}
