/*
 * Shows the feedback entries for the selected room as a paged pull-to-refresh list, with the
 * room's owner name and address above it, and lets the user open, add or delete entries. Each
 * request goes out through Futil.xutils with a message code, and the single Handler sorts the
 * replies by that code: -68 fills the room header, -76 fills or extends Feedback_lists, -78
 * completes a deletion, and -10000 stores a new save_token and sends the deletion again. start_num
 * is the zero-based page index shared by the pull handlers, onResume, the room switch and the -76
 * reply, which steps it back when a later page is empty or fails. Room, property and community ids
 * start from the first CommunitDao entry, and picking a room in CellList replaces room_id.
 */
package com.sellenex.wuye;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Feedback_list;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.district.CellList;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the list's pull-down and pull-up listener, and as the
 * listener for the empty-state scroll view's pull; every pull path reloads through xutils1.
 */
public class XinxizixunActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnRefreshListener<ScrollView> {
	private ImageView back, add;
	private TextView text_title;
	private PopupWindow popupWindow;
	private View view;
	private Context context;
	private PullToRefreshListView listView;
	private PullToRefreshScrollView lv_noorder;
	private Intent intent;
	PraseAdapter adapter;
	/**
	 * Binds each Feedback_list to a parse_item2 row and reuses rows through a Holder kept in the
	 * view tag; a tap opens the entry and a long press offers to delete it.
	 */
	public class PraseAdapter extends BaseAdapter {
		/**
		 * Holds the very list passed in, so changes to the activity's Feedback_lists appear after
		 * notifyDataSetChanged.
		 */
		List<Feedback_list> Feedback_lists;

		/**
		 * The context argument is not stored; inflation, the detail Intent and the dialog use the
		 * activity's context field, which init sets before building this adapter.
		 */
		public PraseAdapter(List<Feedback_list> Feedback_lists, Context context) {
			this.Feedback_lists = Feedback_lists;
		}

		@Override
		public int getCount() {
			return Feedback_lists.size();
		}

		@Override
		public Object getItem(int position) {
			return Feedback_lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			Holder holder;
			// Views are inflated and looked up only for a new row; a recycled row gets its Holder
			// back from the tag.
			if (convertView == null) {
				holder = new Holder();
				view = LayoutInflater.from(context).inflate(R.layout.parse_item2, null);
				holder.tvstus = (TextView) view.findViewById(R.id.staus);
				holder.tvtime = (TextView) view.findViewById(androidx.media.R.id.time);
				holder.tvword = (TextView) view.findViewById(androidx.media.R.id.text);
				holder.lil = (LinearLayout ) view.findViewById(R.id.lil);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			String is_reply = Feedback_lists.get(position).getIs_reply();
			// Only "N" gives the not-replied label; any other value gives the replied label.
			if (is_reply.equals("N")) {
				holder.tvstus.setText("未回复");
			} else {
				holder.tvstus.setText("已回复");
			}
			holder.tvtime.setText(Feedback_lists.get(position).getPost_time());
			holder.tvword.setText(Feedback_lists.get(position).getContent());
			// Listeners are set again on every bind, so a recycled row captures its current
			// position, not the one it was first built for.
			holder.lil.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clicked) {
					System.out.println("list11=");
					Intent intent = new Intent(context, ParseDetailActivity.class);
					intent.putExtra("id", 3);
					// Passing the entry as an extra requires Feedback_list to be Parcelable or
					// Serializable.
					intent.putExtra("list", Feedback_lists.get(position));
					startActivity(intent);
				}
			});
			holder.lil.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View clicked) {
					AlertDialog.Builder builder=new AlertDialog.Builder(context);
					builder.setMessage("确实要删除该条记录吗");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							// The row stays in the list until the -78 reply reports state 1.
							xutils3(Feedback_lists.get(position).getFeedback_id(),position);
							pos = position;
						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
					// Returning true consumes the long press, so the row's click listener does not
					// also fire.
					return true;
				}
			});
			return view;

		}

		class Holder {
			private TextView tvtime;
			private TextView tvword;
			private TextView tvstus;
			LinearLayout lil;
		}
	}

	/**
	 * Backing list shared with the adapter: a page-0 reply replaces its contents, a later page
	 * appends to them.
	 */
	List<Feedback_list> Feedback_lists = new ArrayList<>();
	String room_id;
	/**
	 * Page index; the request offset is start_num * 15.
	 */
	int start_num = 0;
	private ImageView icon;
	TextView name, address;
	CommunitDao Cdao;
	/**
	 * Built on the main thread, so replies are handled there; msg.what matches the code given to
	 * Futil.xutils.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// room info
			if (msg.what == -68) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				// The dialog is shown in init only when the network is connected.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					// The state is read as an int and compared as a string, so a state of 1 gives
					// "1".
					String code = "" + jsonObject.getInt("state");
					JSONObject obj = jsonObject.getJSONObject("return_data");
					if (code.equals("1")) {
						JSONObject roomData = obj.getJSONObject("room_data");
						if (roomData.length() > 0) {
							name.setText(roomData.getString("owner_name"));
							address.setText(roomData.getString("room_address"));
						} else {
							ToastUtil.show("没有该房间的信息");
						}
						// The save_token stored here is the one xutils3 sends with a deletion.
						SharedPreUtils.putString("save_token", obj.getString("save_token"), context);
					} else {
						ToastUtil.show(jsonObject.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			// feedback list
			} else if (msg.what == -76) {
				
				String code;
				JSONObject jsonObject = (JSONObject) msg.obj;
				// Both refresh views stop before parsing, so a reply that fails to parse still
				// ends the spinner.
				listView.onRefreshComplete();
				lv_noorder.onRefreshComplete();
				try {
					code = "" + jsonObject.getInt("state");
					if (code.equals("1")) {
						// For example, start_num 2 requests offset 30 and appends to the rows
						// already shown, while start_num 0 replaces them.
						if (Feedback_lists.size() > 0 && start_num == 0) {
							Feedback_lists.clear();
						}
						lv_noorder.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						JSONObject obj = jsonObject.getJSONObject("return_data");
						JSONObject roomData = obj.getJSONObject("room_data");
						JSONArray feedback_list = obj.getJSONArray("feedback_list");
						// An empty first page swaps in the empty-state view; an empty later page
						// keeps the rows and steps start_num back.
						if (feedback_list.length() > 0) {
							for (int i = 0; i < feedback_list.length(); i++) {
								// Each entry copies the shared room_data fields as well as its
								// own, so every row carries the room details.
								Feedback_list list = new Feedback_list();
								JSONObject data_list = feedback_list.getJSONObject(i);
								list.setBuilding_area(roomData.getString("building_area"));
								list.setOwner_name(roomData.getString("owner_name"));
								list.setRoom_address(roomData.getString("room_address"));
								list.setCommunity_name(roomData.getString("community_name"));
								list.setCommunity_id(roomData.getString("community_id"));
								list.setProperty_telephone(roomData.getString("property_telephone"));
								list.setProperty_full_name(roomData.getString("property_full_name"));
								list.setProperty_id(roomData.getString("property_id"));

								// 一级
								list.setFeedback_id(data_list.getString("feedback_id"));
								list.setType(data_list.getString("type"));
								list.setMember_id(data_list.getString("member_id"));
								list.setRoom_id(data_list.getString("room_id"));
								list.setContent(data_list.getString("content"));
								list.setContact(data_list.getString("contact"));
								list.setPost_time(data_list.getString("post_time"));
								list.setPost_ip(data_list.getString("post_ip"));
								list.setIs_anonymous(data_list.getString("is_anonymous"));
								list.setReply_content(data_list.getString("reply_content"));
								list.setReply_time(data_list.getString("reply_time"));
								list.setIs_reply(data_list.getString("is_reply"));

								// Each reply_images element becomes a Reply_images with both file
								// and file_ico.
								List<Feedback_list.Reply_images> imagelist1 = new ArrayList<>();
								JSONArray FeedbackList2 = data_list.getJSONArray("reply_images");
								for (int j = 0; j < FeedbackList2.length(); j++) {

									JSONObject json = FeedbackList2.getJSONObject(j);
									String file_ico2 = json.getString("file_ico");
									String file2 = json.getString("file");
									Feedback_list.Reply_images replys = new Feedback_list.Reply_images();
									replys.setFile(file2);
									replys.setFile_ico(file_ico2);
									imagelist1.add(replys);

								}
								list.setReply_images(imagelist1);

								List<String> imagelist = new ArrayList<String>();
								// images_json keeps only each element's file value.
								JSONArray imagejson = data_list.getJSONArray("images_json");
								for (int j = 0; j < imagejson.length(); j++) {

									JSONObject json = imagejson.getJSONObject(j);
									imagelist.add(json.getString("file"));

								}
								list.setImages(imagelist);
								Feedback_lists.add(list);

							}
							adapter.notifyDataSetChanged();
						} else if (start_num > 0) {
							// Undoes the increment from onPullUpToRefresh, so the next pull-up
							// asks for the same page; e.g. empty page 3 sets start_num to 2 and
							// the next pull-up asks offset 45 again.
							start_num = start_num - 1;
							ToastUtil.show("没有数据");
						} else {
							lv_noorder.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							ToastUtil.show("没有数据");
						}

					} else if (start_num > 0) {
						start_num = start_num - 1;
						ToastUtil.show(jsonObject.getString("return_data"));
					} else {
						lv_noorder.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						ToastUtil.show(jsonObject.getString("return_data"));

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			// feedback deletion
			} else if (msg.what == -78) {
				// Deletion reply; the handler reads the state and either drops the row, renews the
				// token or shows the server message.
				JSONObject jsonObject = (JSONObject) msg.obj;
				String code;
				try {
					code = "" + jsonObject.getInt("state");
					
					if(code.equals("1")) {
						// The row is looked up by the feedback id sent in xutils3, since a reload
						// can move rows while the request is pending.
						for (int i = Feedback_lists.size() - 1; i >= 0; i--) {
							if (TextUtils.equals(Feedback_lists.get(i).getFeedback_id(), del_feedback_id)) {
								Feedback_lists.remove(i);
							}
						}
						adapter.notifyDataSetChanged();
					}else if(code.equals("4")){
						// State 4 asks for a new save_token. The reply arrives as -10000, which
						// repeats this deletion for the entry saved in del_feedback_id.
						getSave_Token(handler);
					}else {
						ToastUtil.show(jsonObject.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			// refreshed save token, retry the deletion
			} else if(msg.what==-10000){
			 	JSONObject jsonObject=    (JSONObject) msg.obj;
			 	String state;
				try {
					state = ""  + jsonObject.getInt("state");
					if(state.equals("1")) {
						JSONObject obj = jsonObject.getJSONObject("return_data");
						SharedPreUtils.putString("save_token", obj.getString("save_token"), context);
						// Repeats the deletion with the token just stored, for the entry chosen
						// in the last confirmed delete dialog.
						xutils3(del_feedback_id,pos);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Set in init from the first CommunitDao entry and sent to ParseActivity1 with room_id.
	 */
	private String community_id;
	private String property_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinxizixun_activity);
		// init must run first: setListener uses back and add, which init assigns.
		init();
		setListener();
	}

	private void setListener() {
		back.setOnClickListener(this);
		add.setOnClickListener(this);
		findViewById(R.id.select_cummon).setOnClickListener(this);
	}

	private void init() {
		context = this;
		Cdao = new CommunitDao(this);
		icon = (ImageView) findViewById(R.id.imageView1);
		 String avatar = SharedPreUtils.getString("avatar", "", context);
		icon.setTag(avatar);
		Log.d("TAG", avatar);
		  ImageLoader.getImageLoader().showImageView(icon, avatar, context);

		name = (TextView) findViewById(R.id.name);
		lv_noorder = (PullToRefreshScrollView) findViewById(R.id.lv_noorder);
		lv_noorder.setVisibility(View.GONE);
		lv_noorder.setOnRefreshListener(this);
		address = (TextView) findViewById(R.id.address);
		try {
			// The first stored entry supplies all three ids.
			room_id = Cdao.getCalls().get(0).getRoom_id();
			property_id = Cdao.getCalls().get(0).getProperty_id();
			community_id = Cdao.getCalls().get(0).getCommunity_id();
			// The room request is sent before the dialog is shown; the -68 reply dismisses it.
			xutils();
			if (Futil.isNetworkConnected()) {
				dialog.show();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		add = (ImageView) findViewById(com.lzy.widget.R.id.add);
		text_title = (TextView) findViewById(R.id.text_title);
		view = LayoutInflater.from(context).inflate(R.layout.xinxi_popup, null);
		view.findViewById(R.id.linearlayout1).setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH turns on pull-down (reload from page 0) and pull-up (next page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		adapter = new PraseAdapter(Feedback_lists, context);
		listView.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		// Each return to the screen reloads the first page, so an entry posted in ParseActivity1
		// appears.
		start_num = 0;
		xutils1();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case com.lzy.widget.R.id.add:
			// showDropView toggles: a second tap closes the open popup.
			showDropView(add, view, 0, 0);
			break;
		case R.id.linearlayout1:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			intent = new Intent(context, ParseActivity1.class);
			intent.putExtra("id", 3);
			intent.putExtra("room_id", room_id);
			intent.putExtra("property_id", property_id);
			intent.putExtra("community_id", community_id);
			this.startActivity(intent);
			break;
		case R.id.select_cummon:
			// The result comes back in onActivityResult with request code 101.
			startActivityForResult(new Intent(context, CellList.class).putExtra("flag", "1"), 101);
			break;
		default:
			break;
		}
	}

	/**
	 * Requests one page of feedback for room_id; the reply arrives as -76.
	 */
	public void xutils1() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("room_id", room_id);
			map.put("feed_type", "6");
			// Example: start_num 2 gives "30", the offset of the third page of 15.
			map.put("start_num", start_num * 15 + "");
			map.put("per_pager_nums", "15");

			Encrypt.setMap(map, "ml_api", "feedback", "feedback_list");
			Futil.xutils("https://api-v4.example/", map, handler, -76);
		} else {
			// With no network no -76 reply arrives, so the refresh views are stopped here.
			listView.onRefreshComplete();
			lv_noorder.onRefreshComplete();
			ToastUtil.show("无网络");
		}
	}

	/**
	 * Requests the room's owner name and address; the reply arrives as -68.
	 */
	public void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("room_id", room_id);
			Encrypt.setMap(map, "ml_api", "user", "get_room_info");
			Futil.xutils("https://api-v4.example/", map, handler, -68);
		} else {
			ToastUtil.show("无网络");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Rows are cleared at once, before the page-0 reply arrives.
		if (Feedback_lists.size() > 0) {
			Feedback_lists.clear();
			adapter.notifyDataSetChanged();
		}
		start_num = 0;
		xutils1();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page advances only when a request can be sent; offline, start_num stays and xutils1
		// just ends the refresh.
		if (Futil.isNetworkConnected()) {
			start_num = start_num + 1;
		}
		xutils1();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 101 matches the CellList launch in onClick.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			// Switching room clears the list and reloads both the first page and the room header.
			room_id = data.getStringExtra("room_id");
			if (Feedback_lists.size() > 0) {
				Feedback_lists.clear();
				adapter.notifyDataSetChanged();
			}
			start_num = 0;
			xutils1();
			xutils();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the given view as a drop-down under the anchor, or closes the popup if it is already
	 * showing.
	 */
	public void showDropView(View anchor, View view, int offx, int offy) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		}
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable lets the focusable popup close on an outside touch or back press.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.showAsDropDown(anchor, offx, offy);
	}


	/**
	 * Position of the last confirmed delete, passed again when the -10000 reply sends the deletion
	 * again.
	 */
	int pos ;
	/**
	 * Set by xutils3 before the network check and read by the -78 and -10000 replies.
	 */
	String del_feedback_id;
	/**
	 * Sends a delete for one feedback id with the stored save_token; the reply arrives as -78.
	 */
	public void xutils3(String feedback_id,int position) {
		del_feedback_id = feedback_id;
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("save_token", SharedPreUtils.getString("save_token", "", context));
			map.put("feedback_id", feedback_id);
			Encrypt.setMap(map, "ml_api", "feedback", "feedback_del");
			Futil.xutils("https://api-v4.example/", map, handler, -78, position);
		} else {
			ToastUtil.show("无网络");
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (Feedback_lists.size() > 0) {
			Feedback_lists.clear();
			adapter.notifyDataSetChanged();
		}
		start_num = 0;
		xutils1();
	}
}
