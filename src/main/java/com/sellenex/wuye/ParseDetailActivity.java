/*
 * Shows the detail of one feedback or consultation entry passed in through the launching Intent,
 * with its images, reply and owner data, and sends a room-info request for the entry's room.
 * onCreate runs init, which binds every view from the Intent's Feedback_list, then fills two image
 * grids and starts the request; setListener only wires the back button. The request goes out
 * through Futil.xutils with the shared handler and the code -68, and the reply comes back on that
 * handler. The handler only dismisses the dialog and shows toasts; it changes no view.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.Feedback_list;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageUtils;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.GridViewForScrollView;
import com.sellenex.view.MyDialog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

public class ParseDetailActivity extends Activity implements
		View.OnClickListener {

	Context context;
	Feedback_list feed;
	private GridViewForScrollView mGv1;
	GridAdapter adapter;
	com.sellenex.adapter.GridAdapter adapter1;
	GridViewForScrollView gv;
	/**
	 * Loading dialog from DialogUtils; the -68 handler branch dismisses it if it is showing.
	 */
	private MyDialog dialog;
	TextView title_text;
	private TextView tvContentMode;
	/**
	 * Screen mode read from the "id" extra; it defaults to 1 when the extra is absent.
	 */
	int flag;
	ImageView icon, iv_dafu;
	TextView time, state, content, dafu, name, address;
	/**
	 * Shared by the avatar load and by every grid cell, so all of them show the same placeholder
	 * while loading and on failure.
	 */
	private ImageOptions mOptions;
	private LinearLayout mdafu;
	private String room_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parsedetail_activity);
		init();

		setListener();
	}

	private void setListener() {
		findViewById(R.id.back).setOnClickListener(this);
	}

	private void init() {
		context = this;
		dialog  = DialogUtils.GetDialog(this);
		mOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.dl1x_101)
				.setFailureDrawableId(R.drawable.dl1x_101).setConfig(Bitmap.Config.RGB_565).setUseMemCache(true)
				.setIgnoreGif(true).build();

		flag = getIntent().getIntExtra("id", 1);
		feed = (Feedback_list) getIntent().getSerializableExtra("list");
		title_text = (TextView) findViewById(R.id.title_text);
		tvContentMode = findViewById(R.id.tv_contentMode);
		// Values 1, 2 and 3 each pick a title and a section label; any other value leaves the
		// layout's own text in place.
		if (flag == 1)
		{
			title_text.setText(R.string.praise5);
			tvContentMode.setText(R.string.parsedetail4);
		}
		else if (flag == 2)
		{
			title_text.setText(R.string.praise6);
			tvContentMode.setText(R.string.parsedetail1);
		}
		else if (flag == 3)
		{
			title_text.setText("信息咨询");
			tvContentMode.setText("咨询详情");
		}
		time = findViewById(androidx.media.R.id.time);
		state = findViewById(R.id.state);
		content = findViewById(com.lzy.widget.R.id.content);
		dafu = findViewById(R.id.dafu);
		mdafu = findViewById(R.id.ll_dafu);
		icon = findViewById(R.id.imageView1);
		name = findViewById(R.id.name);
		address = findViewById(R.id.address);
		iv_dafu = findViewById(R.id.iv_dafu);
		gv = findViewById(R.id.gv);
		mGv1 = (GridViewForScrollView) findViewById(R.id.gv1);
		// The top grid uses this file's GridAdapter for the entry's images, while the reply grid
		// uses the adapter class from the adapter package.
		adapter = new GridAdapter(context, feed.getImages());
		adapter1 = new com.sellenex.adapter.GridAdapter(context, feed.getReply_images());
		gv.setAdapter(adapter);
		mGv1.setAdapter(adapter1);
		// room_id must be set before xutils() runs, because xutils() reads this field into the
		// request map.
		room_id = feed.getRoom_id();
		xutils();

		time.setText(feed.getPost_time());
		// Only the literal "N" counts as not replied; any other value shows the reply section.
		if (feed.getIs_reply().equals("N"))
		{
			mdafu.setVisibility(View.GONE);
			state.setText("未回复");
		}
		else
		{
			state.setText("已回复");
			mdafu.setVisibility(View.VISIBLE);
		}
		content.setText(feed.getContent());
		dafu.setText(feed.getReply_content());
		name.setText(feed.getOwner_name());
		address.setText(feed.getRoom_address());
		// This local shadows the name TextView field and holds the stored avatar key, which is an
		// empty string if none was saved.
		String name = SharedPreUtils.getString("avatar", "", context);
		icon.setTag(name);
		ImageUtils.setImages("https://v4.api.example/", name, icon, 1, R.drawable.dl1x_101, mOptions);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Grid adapter over a list of image paths; each cell shows one image, loaded against the base
	 * URL stored under "app_image_url".
	 */
	public class GridAdapter extends BaseAdapter {

		boolean flag;
		int time;

		private LayoutInflater inflater; // 视图容器

		List<String> datas;

		public GridAdapter(Context context, List<String> datas) {
			inflater = LayoutInflater.from(context);
			this.datas = datas;

		}

		/**
		 * Stores both values and calls notifyDataSetChanged so the grid rebinds its cells.
		 */
		public void setflag(int time, boolean flag) {
			this.flag = flag;
			this.time = time;
			notifyDataSetChanged();
		}

		public int getCount() {
			return datas.size();
		}

		public Object getItem(int arg0) {
			return datas.get(arg0);
		}

		/**
		 * The position doubles as the id, so ids stay stable only while the list order does.
		 */
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard holder pattern: a new cell is inflated once and its holder kept in the tag,
			// and recycled cells reuse that holder.
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.photo_item_published_grida,
						parent, false);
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

			// Visibility is reset on every bind because a recycled cell may keep state from an
			// earlier position.
			holder.image.setVisibility(View.VISIBLE);
			holder.show.setVisibility(View.GONE);
			ImageUtils.setImages(SharedPreUtils.getString("app_image_url", "", context)
					, datas.get(position), holder.image,
					6
					, R.drawable.ic_launcher, mOptions);

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView stbo;
			TextView time;
			LinearLayout show;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// -68 matches the code passed to Futil.xutils in xutils(), so this branch handles
				// only the room-info reply.
				case -68:
					JSONObject obj = (JSONObject) msg.obj;
					if (dialog.isShowing())
						dialog.dismiss();

					try {
						// state is read as an int and turned into a string, so a numeric 1 takes
						// the success path.
						String state = obj.getInt("state") + "";

						if (state.equals("1")) {
							JSONObject json = obj.getJSONObject("return_data");
							JSONObject user_data = json.getJSONObject("room_data");
							// An empty room_data object produces a toast; a non-empty one is not
							// used further.
							if (user_data.length() == 0)
								ToastUtil.show("没有该房间的信息");
						} else
							ToastUtil.show(obj.getString("return_data"));
					} catch (JSONException e) {
						// A malformed reply is only logged, so the screen stays as init left it.
						e.printStackTrace();
					}
			}
		}
	};

	//接口
	public void xutils() {
		// Without a connection no request is sent and only a toast is shown.
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("room_id", room_id);
			// The map is passed to Encrypt.setMap with three fixed strings before it is sent.
			Encrypt.setMap(map, "ml_api", "user", "get_room_info");
			Futil.xutils("https://v4.api.example/", map, handler, -68);
		} else {
			ToastUtil.show( "无网络");
		}

	}

}
