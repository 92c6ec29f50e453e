/*
 * Collects a phone number and a four-level address (city, community, building, room) and sends
 * them in a request for a code. Tapping any of ll1–ll4 builds a new popup that holds four stacked
 * panels. xutls loads the cities, and each row tap loads the next level through xutls2–xutls4.
 * Each tap stores the chosen id in id2–id5 and its label in text_one–text_four. The shared
 * ProgressDialog is shown before each list request and dismissed on that request's response or
 * failure. The next button checks that all four labels are filled, then xutls5 posts the phone and
 * id5. setThread5 then shows a result dialog, logs out on state "4", or shows a toast.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.adapter.Contact2Adapter;
import com.sellenex.adapter.ContactAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.testcontact.SideBar;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YaoqingmaActivity extends Activity implements View.OnClickListener{
	private LinearLayout ll1,ll2,ll3,ll4,back;
	private TextView text_one,text_two,text_three,text_four;
	private LinearLayout back1,back2,back3,back4;
	private LinearLayout popup_l1,popup_l2,popup_l3,popup_l4;
	/**
	 * One list per level, one map per row. Level 1 uses "city_name"/"city_id", and levels 2–4 all
	 * use "community_name"/"community_id", so Contact2Adapter and the click handlers read every
	 * level the same way.
	 */
	private List<Map<String, String>> datas,datas2,datas3,datas4;
	private ListView listView1,listView2,listView3,listView4;
	private ContactAdapter adapter;
	private SideBar indexBar;
	private String url=Command.REGISTER;
	private String url2=Command.CODE_LOGIN;
	/**
	 * id2..id5 hold the selected city, community, building and room ids. Each one is the parameter
	 * for the next level's request, and id5 is sent in xutls5.
	 */
	private String id2;
	private String id3;
	private String id4;
	private String id5;
	private Context context;
	private WindowManager mWindowManager;
	/**
	 * Overlay TextView added directly to the window manager and handed to the SideBar. It must be
	 * removed before it is replaced and again in onDestroy.
	 */
	private TextView mDialogText;
	private PopupWindow popupWindow;
	private View popView;
	private View view;
	/**
	 * Shared non-cancellable progress dialog. setThread5 declares a local Dialog with the same
	 * name, so this field is reached there as this.dialog.
	 */
	private ProgressDialog dialog;
	private Intent intent;
	private Button next;
	private EditText shoujihao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaoqingma_activity);
		// Registers this activity with the application object, whose exit() is called on the state
		// "4" path of setThread5.
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
	}
	private void init() {
		back=(LinearLayout)findViewById(R.id.back);
		context=this;
		// A separate inflation of the layout. It is used only as the parent view passed to
		// showAtLocation in findView.
		view=LayoutInflater.from(context).inflate(R.layout.yaoqingma_activity, null);
		dialog=new ProgressDialog(context);
		dialog.setMessage("加载中");
		// Cannot be dismissed by the user while a list request is pending. Each list request path
		// dismisses it in code.
		dialog.setCancelable(false);
		mWindowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		next=(Button)findViewById(R.id.next);
		
		back=(LinearLayout)findViewById(R.id.back);
		ll1=(LinearLayout)findViewById(R.id.ll1);
		ll2=(LinearLayout)findViewById(R.id.ll2);
		ll3=(LinearLayout)findViewById(R.id.ll3);
		ll4=(LinearLayout)findViewById(R.id.ll4);
		
		text_one=(TextView)findViewById(R.id.text_one);
		text_two=(TextView)findViewById(R.id.text_two);
		text_three=(TextView)findViewById(R.id.text_three);
		text_four=(TextView)findViewById(R.id.text_four);

		shoujihao=(EditText)findViewById(R.id.shoujihao);
	}
	private void setListener() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);
	}
	/**
	 * Called only from setThread after the city list has parsed successfully. It binds datas to
	 * listView1 with a SideBar index, replaces the overlay letter view, shows the popup and closes
	 * the progress dialog.
	 */
	private void findView() {
		indexBar=(SideBar)popView. findViewById(R.id.sideBar);
		adapter=new ContactAdapter(context, datas);
		listView1.setAdapter(adapter);
		indexBar.setListView(listView1);
		
		// findView runs again on every popup opening, so the overlay from the previous opening is
		// removed before a new one is added.
		if(mDialogText!=null){
			mWindowManager.removeView(mDialogText);
		}
		mDialogText=(TextView)LayoutInflater.from(context).inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// The overlay cannot take focus or touches, so input still reaches the list underneath
		// while it floats above.
		WindowManager.LayoutParams lp=new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
			mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0); // 设置PopupWindow显示的位置
		dialog.dismiss();
	}
	@Override
	protected void onDestroy() {
		// Removes the overlay before the activity goes away, and nulls the field so the same view
		// is not removed twice.
		if(mDialogText!=null){
			mWindowManager.removeView(mDialogText);
			mDialogText=null;
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.ll1:
		case R.id.ll2:
		case R.id.ll3:
		case R.id.ll4:
			// Every tap rebuilds the popup, its panels and the city list from scratch. Lists
			// loaded earlier are discarded, while the chosen labels and ids stay in their fields.
			dialog.show();
			datas=new ArrayList<Map<String,String>>();
			popView=LayoutInflater.from(context).inflate(R.layout.popupwindow, null);
			popupWindow=new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);//生成PopupWindow对象
			ColorDrawable dw=new ColorDrawable(0x99999999);
			popupWindow.setBackgroundDrawable(dw);// 设置PopupWindow的背景
			
			popup_l1=(LinearLayout)popView.findViewById(R.id.popup_l1);
			popup_l2=(LinearLayout)popView.findViewById(R.id.popup_l2);
			popup_l3=(LinearLayout)popView.findViewById(R.id.popup_l3);
			popup_l4=(LinearLayout)popView.findViewById(R.id.popup_l4);
			listView1=(ListView)popView.findViewById(R.id.list1);
			listView2=(ListView)popView.findViewById(R.id.list2);
			listView3=(ListView)popView.findViewById(R.id.list3);
			listView4=(ListView)popView.findViewById(R.id.list4);
			back1=(LinearLayout)popView.findViewById(R.id.back1);
			back2=(LinearLayout)popView.findViewById(R.id.back2);
			back3=(LinearLayout)popView.findViewById(R.id.back3);
			back4=(LinearLayout)popView.findViewById(R.id.back4);
			// All four panel back buttons go to onClick. back1 closes the popup, and back2–back4
			// each step back one panel.
			back1.setOnClickListener(this);
			back2.setOnClickListener(this);
			back3.setOnClickListener(this);
			back4.setOnClickListener(this);
			
			// Requests the city list. setThread then fills datas and calls findView, which shows
			// the popup.
			xutls();
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking a city clears the three lower labels and id5. The next button's
					// checks then fail until a new community, building and room have been picked.
					text_one.setText(datas.get(position).get("city_name"));
					id2=datas.get(position).get("city_id");
					text_two.setText("");
					text_three.setText("");
					text_four.setText("");
					id5=null;
					popup_l1.setVisibility(View.GONE);
					popup_l2.setVisibility(View.VISIBLE);
					datas2=new ArrayList<Map<String,String>>();
					dialog.show();
					xutls2();
				}
			});
			listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Only the community label and id3 change here. text_three and text_four keep
					// their values until later picks replace them.
					text_two.setText(datas2.get(position).get("community_name"));
					id3=datas2.get(position).get("community_id");
					popup_l2.setVisibility(View.GONE);
					popup_l3.setVisibility(View.VISIBLE);
					datas3=new ArrayList<Map<String,String>>();
					dialog.show();
					xutls3();
				}
			});
			listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					text_three.setText(datas3.get(position).get("community_name"));
					id4=datas3.get(position).get("community_id");
					popup_l3.setVisibility(View.GONE);
					popup_l4.setVisibility(View.VISIBLE);
					datas4=new ArrayList<Map<String,String>>();
					dialog.show();
					xutls4();
				}
			});
			listView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The room is the last level, so picking one closes the whole popup instead of
					// opening another panel.
					text_four.setText(datas4.get(position).get("community_name"));
					id5=datas4.get(position).get("community_id");
					if(popupWindow!=null&&popupWindow.isShowing()){
						popupWindow.dismiss();//关闭PopupWindow
					}
				}
			});
			break;
		case R.id.next:
			// Checks city, community, building and room in that order and reports the first empty
			// one. The phone field is sent as typed, without any check.
			if(text_one.getText().toString().equals("")){
				Futil.setMessage(context, "请选择城市");
			}else if(text_two.getText().toString().equals("")){
				Futil.setMessage(context, "请选择小区");
			}else if(text_three.getText().toString().equals("")){
				Futil.setMessage(context, "请选择园区");
			}else if(text_four.getText().toString().equals("")){
				Futil.setMessage(context, "请选择房号");
			}else{
				xutls5();
			}
			break;
		case R.id.back1:
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.dismiss();//关闭PopupWindow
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
	 * POSTs rq=cityList to url. The raw response is passed to Futil.saveValue before it is parsed.
	 */
	public void xutls() {
		HashMap<String, String> params = new HashMap<String, String>();
	    	params.put("rq","cityList");
	    	new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
				@Override
				public void onSuccessed(JSONObject result) {
					Futil.saveValue(context,"loginfirstfragment1",result.toString(),2);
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
	 * return_data is an array of groups, each holding a "citys" array, and all of them are
	 * flattened into datas in order. For example, groups with 3 and 2 cities give 5 rows, with the
	 * first group's cities first. A null result does nothing.
	 */
	public void setThread(JSONObject result){
		if(result!=null){
			try {
				if(result.getString("state").equals("1")){
					JSONArray jsonarray=result.getJSONArray("return_data");
					for(int j=0;j<jsonarray.length();j++){
						JSONArray arraycity=jsonarray.getJSONObject(j).getJSONArray("citys");
						for(int i=0;i<arraycity.length();i++){
							Map<String, String> map=new HashMap<String, String>();
							JSONObject returnjson=arraycity.getJSONObject(i);
							String city_name=returnjson.getString("city_name");
							map.put("city_name", city_name);
							String city_id=returnjson.getString("city_id");
							map.put("city_id", city_id);
							String is_enabled=returnjson.getString("is_enabled");
							map.put("is_enabled", is_enabled);
							datas.add(map);
						}
					}
					// The popup is shown only after a successful parse. A non-"1" state shows a
					// toast and closes the progress dialog.
					findView();
				}else{
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Requests the communities of the chosen city, passing id2 as cityId.
	 */
	public void xutls2() {
		HashMap<String, String> params = new HashMap<String, String>();
	    	params.put("rq","communityList");
	    	params.put("cityId", id2);
	    	new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
				@Override
				public void onSuccessed(JSONObject result) {
					Futil.saveValue(context,"loginfirstfragment2",result.toString(),2);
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
	 * The progress dialog is dismissed after both the success and the non-"1" branch, but not
	 * after a JSONException. A new Contact2Adapter replaces listView2's adapter on each call.
	 */
	public void setThread2(JSONObject result){
		if(result!=null){
			try {
				if(result.getString("state").equals("1")){
					JSONArray jsonarray=result.getJSONArray("return_data");
					for(int i=0;i<jsonarray.length();i++){
						JSONObject returnjson=jsonarray.getJSONObject(i);
						Map<String, String> map=new HashMap<String, String>();
						String community_name=returnjson.getString("community_name");
						map.put("community_name", community_name);
						String community_id=returnjson.getString("community_id");
						map.put("community_id", community_id);
						String is_enabled=returnjson.getString("is_enabled");
						map.put("is_enabled", is_enabled);
						datas2.add(map);
					}
					Contact2Adapter adapter=new Contact2Adapter(context, datas2);
					listView2.setAdapter(adapter);
				}else{
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Requests rq=buildingNum for the chosen community, passing id3 as communityId.
	 */
	public void xutls3() {
		HashMap<String, String> params = new HashMap<String, String>();
	    	params.put("rq","buildingNum");
	    	params.put("communityId", id3);
	    		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
				@Override
				public void onSuccessed(JSONObject result) {
					Futil.saveValue(context,"loginfirstfragment3",result.toString(),2);
					setThread3(result);
				}
				@Override
				public void onFailed(HttpException error, String msg) {
					dialog.dismiss();
					Futil.setMessage(context, "请检查网络");
				}
			}).getHttpHandler();
	}
	public void setThread3(JSONObject result){
		if(result!=null){
			try {
				if(result.getString("state").equals("1")){
					JSONArray jsonarray=result.getJSONArray("return_data");
					for(int i=0;i<jsonarray.length();i++){
						JSONObject returnjson=jsonarray.getJSONObject(i);
						Map<String, String> map=new HashMap<String, String>();
						// building_num and buliding_id are stored under the community keys, so
						// listView3's handler puts the building id into id4. The response key must
						// be spelled exactly as "buliding_id".
						String community_name=returnjson.getString("building_num");
						map.put("community_name", community_name);
						String community_id=returnjson.getString("buliding_id");
						map.put("community_id", community_id);
						datas3.add(map);
					}
					Contact2Adapter adapter=new Contact2Adapter(context, datas3);
					listView3.setAdapter(adapter);
				}else{
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Requests rq=roomNum for the chosen building, passing id4 as buildingId.
	 */
	public void xutls4() {
		HashMap<String, String> params = new HashMap<String, String>();
	    	params.put("rq","roomNum");
	    	params.put("buildingId", id4);
	    		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
				@Override
				public void onSuccessed(JSONObject result) {
					Futil.saveValue(context,"loginfirstfragment4",result.toString(),2);
					setThread4(result);
				}
				@Override
				public void onFailed(HttpException error, String msg) {
					dialog.dismiss();
					Futil.setMessage(context, "请检查网络");
				}
			}).getHttpHandler();
	}
	public void setThread4(JSONObject result){
		if(result!=null){
			try {
				if(result.getString("state").equals("1")){
					JSONArray jsonarray=result.getJSONArray("return_data");
					for(int i=0;i<jsonarray.length();i++){
						JSONObject returnjson=jsonarray.getJSONObject(i);
						Map<String, String> map=new HashMap<String, String>();
						// room_info and room_id are also stored under the community keys, so
						// listView4's handler reads the room id into id5.
						String community_name=returnjson.getString("room_info");
						map.put("community_name", community_name);
						String community_id=returnjson.getString("room_id");
						map.put("community_id", community_id);
						datas4.add(map);
					}
					Contact2Adapter adapter=new Contact2Adapter(context, datas4);
					listView4.setAdapter(adapter);
				}else{
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Posts to url2 with type demand_code, the phone text and the room id. No progress dialog is
	 * shown for this request, and a failure only shows a message.
	 */
	public void xutls5() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type","demand_code");
		params.put("phone",shoujihao.getText().toString());
		params.put("roomId", id5);
	    	new GetJSONObjectPostUtil(url2, params, new GetJsonListener() {
				@Override
				public void onSuccessed(JSONObject result) {
					Futil.saveValue(context,"loginfirstfragment5",result.toString(),2);
					setThread5(result);
				}
				@Override
				public void onFailed(HttpException error, String msg) {
					Futil.setMessage(context, "请检查网络");
				}
			}).getHttpHandler();
	}
	public void setThread5(JSONObject result){
		if(result!=null){
			try {
				String state=result.getString("state");
				if(state.equals("1")){
					// A local Dialog that hides the field of the same name. Its button cancels it
					// and finishes the activity.
					final Dialog dialog=new Dialog(context, R.style.dialog);
					dialog.setContentView(R.layout.dialog_yaoqingma);
					TextView button=(TextView)dialog.findViewById(R.id.button);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							finish();
						}
					});
					TextView content = (TextView)dialog.findViewById(R.id.content);
					String return_data=result.getString("return_data");
					content.setText(return_data);
					dialog.show();
				}else if(state.equals("4")){
						Futil.setMessage(context, result.getString("return_data"));
						Handler handlerpost = new Handler();
						handlerpost.postDelayed(new Runnable() {
							@Override
							public void run() {
								intent=new Intent(context, RegistActivity.class);
								startActivity(intent);
								
								Futil.clearValues(context);
								Sysapplication.getInstance().exit();
								
							}
						}, 2000);
				}else{
					Toast.makeText(context, result.getString("return_data") , Toast.LENGTH_SHORT).show();
				}
				// this.dialog is the ProgressDialog field, not the local Dialog created above.
				// This call runs for every state except when parsing throws.
				this.dialog.dismiss();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
