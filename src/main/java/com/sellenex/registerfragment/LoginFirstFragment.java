/*
 * Fragment in a registration flow that walks the user through choosing a city, then a community,
 * then a building, then a room, in a full-screen popup whose four stacked panels each show one
 * level. Every level is fetched by a POST to one endpoint, with an "rq" parameter naming the list
 * type. The raw reply is cached through Futil and parsed into lists of string maps, which the item
 * listeners read back by position. Picking a row stores its id, swaps to the next panel and
 * requests that level with the id; the room choice goes into RegistActivity's shared ChengshiItem.
 * "next" checks all four labels and the agreement checkbox, then opens a dialog whose two options
 * switch the host activity's page.
 */
package com.sellenex.registerfragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.activity.XieyiActivity;
import com.sellenex.adapter.Contact2Adapter;
import com.sellenex.adapter.ContactAdapter;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.testcontact.SideBar;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.ChengshiItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class LoginFirstFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Building rows for listView3, stored under the "community_name"/"community_id" keys. A new
	 * list is made just before each xutls3 call because setThread3 appends to it.
	 */
	private List<Map<String, String>> datas3;
	/**
	 * Community rows for listView2. A new list is made before each xutls2 call because setThread2
	 * appends to it.
	 */
	private List<Map<String, String>> datas2;
	/**
	 * Community id picked in the second panel; xutls3 sends it as communityId.
	 */
	private String id3;
	/**
	 * Building id picked in the third panel; xutls4 sends it as buildingId.
	 */
	private String id4;
	/**
	 * Room id picked in the last panel; it is also written into the shared ChengshiItem.
	 */
	private String id5;
	/**
	 * City id picked in the first panel; xutls2 sends it as cityId.
	 */
	private String id2;
	/**
	 * Room rows for listView4, rebuilt before each xutls4 call.
	 */
	private List<Map<String, String>> datas4;
	private Button yaoqingma;
	/**
	 * Letter overlay for the side bar. It is added straight to the window manager rather than to
	 * this fragment's views, so it has to be removed there both before a replacement is added and
	 * when the fragment is destroyed.
	 */
	private TextView mDialogText;
	private TextView rrl_talou, rrl_tongzilou;
	/**
	 * Built once in initDialog and shown only after "next" passes every check.
	 */
	private Dialog Adialog;
	private Context context;
	private TextView xieyi1;
	private TextView xieyi2;
	private CheckBox yihai_check;
	private Button next;
	private LinearLayout back;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private LinearLayout ll4;
	private View popView;
	private PopupWindow popupWindow;
	private LinearLayout popup_l1;
	private LinearLayout popup_l2;
	private LinearLayout popup_l3;
	private LinearLayout popup_l4;
	/**
	 * City rows for listView1, flattened from every group in the cityList reply.
	 */
	private List<Map<String, String>> datas;
	private ListView listView1;
	private ListView listView2;
	private ListView listView3;
	private ListView listView4;
	private WindowManager mWindowManager;
	private SideBar indexBar;
	private TextView text_one;
	private TextView text_two;
	private TextView text_three;
	private TextView text_four;
	private LinearLayout back1;
	private LinearLayout back2;
	private LinearLayout back3;
	private LinearLayout back4;
	/**
	 * Kept across onCreateView calls, so the views found in init stay valid when the fragment's
	 * view is recreated.
	 */
	private View view;
	/**
	 * Non-cancelable loading dialog. It is shown before each request and dismissed by the parse
	 * step or by the failure callback.
	 */
	private ProgressDialog dialog;

	/**
	 * Every request in this fragment posts to this one endpoint; only the "rq" value and the id
	 * parameter change.
	 */
	private String url = Command.REGISTER;
	
	/**
	 * When the stored "tiaoguojiemian" flag is true, the host activity jumps to page 3 and the
	 * flag is reset to false, so the jump happens once per setting. The cast needs getValue to
	 * return a Boolean for this key.
	 */
	@Override
	public void onResume()
	{
		
		
		if((Boolean) Futil.getValue(context, "tiaoguojiemian", 3)){
			RegistActivity regist = (RegistActivity) getActivity();
			regist.change(3);
			Futil.saveValue(context, "tiaoguojiemian", false, 3);
		}
		
		
		
		super.onResume();
	}
	/**
	 * Inflation, init and listener wiring run only on the first call. Later calls return the same
	 * view after detaching it from its old parent, because a view that still has a parent cannot
	 * be added to a new container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		 if (view == null) {  

		 view = LayoutInflater.from(getActivity()).inflate(
				R.layout.loginfirst_fragment, null);
		init();
		setListener();
		 }
	       ViewGroup parent = (ViewGroup) view.getParent();  
	       if (parent != null) {  
	           parent.removeView(view);  
	       }  
		return view;
	}

	/**
	 * Must run after init, since it uses the views found there; every click is routed to this
	 * fragment's onClick.
	 */
	private void setListener()
	{
		xieyi1.setOnClickListener(this);
		xieyi2.setOnClickListener(this);
		next.setOnClickListener(this);
		back.setOnClickListener(this);
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);
		yaoqingma.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void init()
	{
		// Set first because initDialog and the ProgressDialog below both need the context.
		context = getActivity();
		initDialog();
		dialog = new ProgressDialog(context); 
		dialog.setMessage("加载中"); 
		dialog.setCancelable(false);
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		yihai_check = (CheckBox) view.findViewById(R.id.yihai_check);
		xieyi1 = (TextView) view.findViewById(R.id.xieyi1);
		xieyi2 = (TextView) view.findViewById(R.id.xieyi2);
		next = (Button) view.findViewById(R.id.next);
		back = (LinearLayout) view.findViewById(R.id.back);
		ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		ll2 = (LinearLayout) view.findViewById(R.id.ll2);
		ll3 = (LinearLayout) view.findViewById(R.id.ll3);
		ll4 = (LinearLayout) view.findViewById(R.id.ll4);
		text_one = (TextView) view.findViewById(R.id.text_one);
		text_two = (TextView) view.findViewById(R.id.text_two);
		text_three = (TextView) view.findViewById(R.id.text_three);
		text_four = (TextView) view.findViewById(R.id.text_four);
		yaoqingma = (Button) view.findViewById(R.id.yaoqingma);
		
		
		
		
	}

	/**
	 * Called from setThread once the city list is parsed. It binds datas to the first list, links
	 * the side bar to it, replaces the letter overlay, shows the popup and closes the loading
	 * dialog. If the city request fails, the popup is never shown.
	 */
	private void findView()
	{
		indexBar = (SideBar) popView.findViewById(R.id.sideBar);
		ContactAdapter adapter = new ContactAdapter(context, datas);
		listView1.setAdapter(adapter);
		indexBar.setListView(listView1);
		// Each open of the chooser runs this again, so the overlay from the last open is removed
		// first and only one stays attached.
		if (mDialogText != null)
		{
			mWindowManager.removeView(mDialogText);
		}
		mDialogText = (TextView) LayoutInflater.from(context).inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// Overlay for the side bar's current letter; it takes neither focus nor touches
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
		// The popup was created with both sizes set to -1 (MATCH_PARENT), so it covers the window;
		// the gravity only anchors it.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		dialog.dismiss();
	}

	/**
	 * The overlay lives in the window, not in the fragment's view tree, so it is removed here.
	 */
	@Override
	public void onDestroy()
	{
		if (mDialogText != null)
		{
			mWindowManager.removeView(mDialogText);
			mDialogText = null;
		}
		super.onDestroy();
	}

	/**
	 * One dispatcher for the views in the fragment, the popup and Adialog; the ids tell them
	 * apart.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Returns the host activity to page 0.
			case R.id.back:
				RegistActivity regist2 = (RegistActivity) getActivity();
				regist2.change(0);
				break;
			
			case R.id.yaoqingma:
				// Scanning is gated on the agreement checkbox, the same check "next" makes last.
				if(!yihai_check.isChecked()){
					Futil.setMessage(context, "请同意示例社区条款和使用规则!");
					return;
				}
				Intent intent2  = new Intent(context, MipcaActivityCapture.class);
		    	startActivity(intent2);
				break;
			// Each Adialog option switches the host page (3 here, 2 for rrl_talou) and then closes
			// the dialog.
			case R.id.rrl_tongzilou:
				((RegistActivity) getActivity()).change(3);
				Adialog.dismiss();
				break;
			case R.id.rrl_talou:
				((RegistActivity) getActivity()).change(2);
				Adialog.dismiss();
				break;
			// All four rows open the same chooser at city level. The popup, panels, lists and back
			// buttons are rebuilt on every click, so the panel state from an earlier open is not
			// kept, but the four labels are.
			case R.id.ll1:
			case R.id.ll2:
			case R.id.ll3:
			case R.id.ll4:
				dialog.show();
				// Cleared so cities from an earlier open are not appended a second time by
				// setThread.
				datas = new ArrayList<Map<String, String>>();
				popView = LayoutInflater.from(context).inflate(R.layout.popupwindow, null);
				// -1, -1 fill the window; the final true makes the popup focusable.
				popupWindow = new PopupWindow(popView, -1, -1, true);
				// Translucent grey backdrop behind the panels.
				popupWindow.setBackgroundDrawable(new ColorDrawable(0x99999999));
				popup_l1 = (LinearLayout) popView.findViewById(R.id.popup_l1);
				popup_l2 = (LinearLayout) popView.findViewById(R.id.popup_l2);
				popup_l3 = (LinearLayout) popView.findViewById(R.id.popup_l3);
				popup_l4 = (LinearLayout) popView.findViewById(R.id.popup_l4);
				listView1 = (ListView) popView.findViewById(R.id.list1);
				listView2 = (ListView) popView.findViewById(R.id.list2);
				listView3 = (ListView) popView.findViewById(R.id.list3);
				listView4 = (ListView) popView.findViewById(R.id.list4);
				back1 = (LinearLayout) popView.findViewById(R.id.back1);
				back2 = (LinearLayout) popView.findViewById(R.id.back2);
				back3 = (LinearLayout) popView.findViewById(R.id.back3);
				back4 = (LinearLayout) popView.findViewById(R.id.back4);
				back1.setOnClickListener(this);
				back2.setOnClickListener(this);
				back3.setOnClickListener(this);
				back4.setOnClickListener(this);
				
				
				// Requests the city list. The popup appears only when that reply has been parsed.
				xutls();
				
				listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId)
					{
						
						
						// Picking a city blanks the three lower labels. For example, changing from
						// one city to another forces community, building and room to be chosen
						// again before "next" passes.
						text_one.setText(datas.get(position).get("city_name"));
						id2 = datas.get(position).get("city_id");
						text_two.setText("");
						text_three.setText("");
						text_four.setText("");
						popup_l1.setVisibility(View.GONE);
						popup_l2.setVisibility(View.VISIBLE);
						datas2 = new ArrayList<Map<String, String>>();
						dialog.show();
						xutls2();
					}
				});
				listView2.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId)
					{
						text_two.setText(datas2.get(position).get("community_name"));
						id3 = datas2.get(position).get("community_id");
						popup_l2.setVisibility(View.GONE);
						popup_l3.setVisibility(View.VISIBLE);
						datas3 = new ArrayList<Map<String, String>>();
						dialog.show();
						xutls3();
					
					}
				});
				listView3.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId)
					{
						text_three.setText(datas3.get(position).get("community_name"));
						id4 = datas3.get(position).get("community_id");
						popup_l3.setVisibility(View.GONE);
						popup_l4.setVisibility(View.VISIBLE);
						datas4 = new ArrayList<Map<String, String>>();
						dialog.show();
						xutls4();
					
					}
				});
				listView4.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId)
					{
						// Last level: no further request. The room id goes into RegistActivity's
						// static item and the popup closes.
						text_four.setText(datas4.get(position).get("community_name"));
						id5 = datas4.get(position).get("community_id");
						RegistActivity activity = (RegistActivity) getActivity();
						ChengshiItem item =  RegistActivity.getItem();
						item.setData(id5);
						
						if (popupWindow != null && popupWindow.isShowing())
						{
							popupWindow.dismiss();
						}
					
					}
				});
				break;
			// Checks run in order: city, community, building, room, then the checkbox. Only the
			// first failure is shown; with city and community set but building empty, the building
			// prompt appears and the room is not checked.
			case R.id.next:
				if (text_one.getText().toString().equals(""))
				{
					Futil.setMessage(context, "请选择城市");
					return;
				}
				else if (text_two.getText().toString().equals(""))
				{
					Futil.setMessage(context, "请选择小区");
					return;
				}
				else if (text_three.getText().toString().equals(""))
				{
					Futil.setMessage(context, "请选择园区");
					return;
				}
				else if (text_four.getText().toString().equals(""))
				{
					Futil.setMessage(context, "请选择房号");
					return;
				}
				else if (!yihai_check.isChecked())
				{
					Futil.setMessage(context, "请同意样例社区条款和使用规则!");
					return;
				}
				Adialog.show();
				break;
			// Both agreement links open the same screen with extra id 1.
			case R.id.xieyi1:
			case R.id.xieyi2:
				Intent intent = new Intent(context, XieyiActivity.class);
				intent.putExtra("id", 1);
				startActivity(intent);
				break;
			// back1 closes the whole popup. back2 to back4 each show only the previous panel, and
			// the loaded lists stay bound, so going back needs no new request.
			case R.id.back1:
				if (popupWindow != null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}
				break;
			case R.id.back2:
				popup_l1.setVisibility(View.VISIBLE);
				popup_l2.setVisibility(View.GONE);
				popup_l3.setVisibility(View.GONE);
				popup_l4.setVisibility(View.GONE);
				break;
			case R.id.back3:
				popup_l1.setVisibility(View.GONE);
				popup_l2.setVisibility(View.VISIBLE);
				popup_l3.setVisibility(View.GONE);
				popup_l4.setVisibility(View.GONE);
				break;
			case R.id.back4:
				popup_l1.setVisibility(View.GONE);
				popup_l2.setVisibility(View.GONE);
				popup_l3.setVisibility(View.VISIBLE);
				popup_l4.setVisibility(View.GONE);
				break;
		}
	}
	/**
	 * Posts rq=cityList. On success the raw JSON is cached under "loginfirstfragment1" and parsed.
	 * On failure the loading dialog closes and a network message is shown, so the popup never
	 * opens.
	 */
	public void xutls()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("rq", "cityList");
		new GetJSONObjectPostUtil(url, params,new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
				Futil.saveValue(context, "loginfirstfragment1", result.toString(), 2);
				setThread(result);
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
				dialog.dismiss();
				Futil.setMessage(context, "请检查网络");
				
			}
		}).getHttpHandler();
	}
	/**
	 * Only state "1" is parsed. Its return_data holds groups, each with a "citys" array, and rows
	 * from all groups are appended to datas in order; two groups of 3 and 2 cities give 5 rows.
	 * Any other state closes the loading dialog and shows a no-data toast. A JSONException is only
	 * logged, and on that path nothing here dismisses the loading dialog. A null result does
	 * nothing.
	 */
	public void setThread(final JSONObject result) {
		
		if (result != null)
		{
			try
			{
				if (result.getString("state").equals("1"))
				{
					JSONArray data = result.getJSONArray("return_data");
					
					for (int i = 0; i < data.length(); i++)
					{
						JSONArray array = data.getJSONObject(i).getJSONArray("citys");
						for (int j = 0; j < array.length(); j++)
						{
							Map<String, String> map = new HashMap<String, String>();
							JSONObject object2 = array.getJSONObject(j);
							String city_name = object2.getString("city_name");
							map.put("city_name", city_name);
							String city_id = object2.getString("city_id");
							map.put("city_id", city_id);
							String is_enabled = object2.getString("is_enabled");
							map.put("is_enabled", is_enabled);
							datas.add(map);
						}
						
					}
					findView();
				}
				else
				{
					dialog.dismiss();
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	
	}
	

	/**
	 * Posts rq=communityList with cityId set to id2, and caches the reply under
	 * "loginfirstfragment2".
	 */
	public void xutls2()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("rq", "communityList");
		params.put("cityId", id2);
		new GetJSONObjectPostUtil(url, params,new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
				Futil.saveValue(context, "loginfirstfragment2", result.toString(), 2);
				setThread2(result);
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
				dialog.dismiss();
				Futil.setMessage(context, "请检查网络");
				
			}
		}).getHttpHandler();
	}
	/**
	 * return_data is a flat array here, one community per entry. The dismiss after the if/else
	 * runs for both state branches but is skipped when getString throws partway through.
	 */
	public void setThread2(final JSONObject result) {
		
		if (result != null)
		{
			try
			{
				if (result.getString("state").equals("1"))
				{
					JSONArray data = result.getJSONArray("return_data");
					for (int i = 0; i < data.length(); i++)
					{
						JSONObject object = data.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						String community_name = object.getString("community_name");
						map.put("community_name", community_name);
						String community_id = object.getString("community_id");
						map.put("community_id", community_id);
						String is_enabled = object.getString("is_enabled");
						map.put("is_enabled", is_enabled);
						datas2.add(map);
					}
					Contact2Adapter adapter = new Contact2Adapter(context,datas2);
					listView2.setAdapter(adapter);
				}else{
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Posts rq=buildingNum with communityId set to id3, and caches the reply under
	 * "loginfirstfragment3".
	 */
	public void xutls3()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("rq", "buildingNum");
		params.put("communityId", id3);
		new GetJSONObjectPostUtil(url, params,new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
				Futil.saveValue(context, "loginfirstfragment3", result.toString(), 2);
				setThread3(result);
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
				dialog.dismiss();
				Futil.setMessage(context, "请检查网络");
				
			}
		}).getHttpHandler();
	
	}
	
	/**
	 * building_num and buliding_id are stored under the community keys, so Contact2Adapter and the
	 * listView3 click handler can read them the same way as the other lists. getString throws when
	 * a key is absent, so the key spelling must match the reply exactly.
	 */
	public void setThread3(final JSONObject result) {
		
		if (result != null)
		{
			try
			{
				if (result.getString("state").equals("1"))
				{
					JSONArray data = result.getJSONArray("return_data");
					for (int i = 0; i < data.length(); i++)
					{
						JSONObject object = data.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						String community_name = object.getString("building_num");
						map.put("community_name", community_name);
						String community_id = object.getString("buliding_id");
						map.put("community_id", community_id);
						datas3.add(map);
					}
					Contact2Adapter adapter = new Contact2Adapter(context,datas3);
					listView3.setAdapter(adapter);
				}else{
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	
	
	
	
	
	
	
	/**
	 * Posts rq=roomNum with buildingId set to id4, and caches the reply under
	 * "loginfirstfragment4".
	 */
	public void xutls4()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("rq", "roomNum");
		params.put("buildingId", id4);
		new GetJSONObjectPostUtil(url, params,new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
				Futil.saveValue(context, "loginfirstfragment4", result.toString(), 2);
				setThread4(result);
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
				dialog.dismiss();
				Futil.setMessage(context, "请检查网络");
				
			}
		}).getHttpHandler();
	
	}
	
	
	
	
	/**
	 * room_info and room_id are stored under the shared community keys that the listView4 handler
	 * reads.
	 */
	public void setThread4(final JSONObject result) {
		
		if (result != null)
		{
			try
			{
				if (result.getString("state").equals("1"))
				{
					JSONArray data = result.getJSONArray("return_data");
					for (int i = 0; i < data.length(); i++)
					{
						JSONObject object = data.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						String community_name = object.getString("room_info");
						map.put("community_name", community_name);
						String community_id = object.getString("room_id");
						map.put("community_id", community_id);
						datas4.add(map);
					}
					Contact2Adapter adapter = new Contact2Adapter(context,datas4);
					listView4.setAdapter(adapter);
				}else{
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	
	

	/**
	 * Builds Adialog once. The local view here is the dialog's layout, not the fragment's field.
	 * The width is 90% of the display width (1080 px gives 972), and the height wraps the content.
	 * The dialog can be cancelled by the back key or by a touch outside it.
	 */
	private void initDialog()
	{
		Adialog = new Dialog(context, R.style.dialog);
		Adialog.setCanceledOnTouchOutside(true);
		Adialog.setCancelable(true);
		View view = getActivity().getLayoutInflater().inflate(R.layout.architectural_patterndialog, null);
		rrl_tongzilou = (TextView) view.findViewById(R.id.rrl_tongzilou);
		rrl_talou = (TextView) view.findViewById(R.id.rrl_talou);
		rrl_tongzilou.setOnClickListener(this);
		rrl_talou.setOnClickListener(this);
		Adialog.setContentView(view);
		android.view.WindowManager.LayoutParams params = Adialog.getWindow().getAttributes();
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		params.width = (int) (display.getWidth() * 0.9);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Adialog.getWindow().setAttributes(params);
	}

}
