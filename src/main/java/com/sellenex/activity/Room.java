/*
 * Lists the member's rooms and lets the user pick one. onCreate posts a "myroom" request with the
 * member id and session key. A successful reply is stored under "roomList" and passed to
 * setThread; on failure the stored reply is replayed instead. setThread turns return_data into
 * RoomItem entries shown by a RoomAdapter. Tapping a room stores its name and id and closes the
 * screen.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.adapter.RoomAdapter;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.RoomItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Room extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private Context context;
	private LinearLayout back;
	private PullToRefreshListView listView;	
	private RoomAdapter adapter;
	private List<RoomItem> datas; 
	private String url = Command.GAIN;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room);
		initView();
		initLinear();
		xutls();
	}
	
	private void initView() {
		context = this;
		datas = new ArrayList<RoomItem>();
		listView=(PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		// DISABLED turns off both pull gestures, so the list is loaded once, from onCreate.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		back = (LinearLayout) findViewById(R.id.back);		
	}

	private void initLinear() {
		back.setOnClickListener(this);
	}
	

	private void xutls() {
		// 使用XUtils获取数据
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("type", "myroom");			
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
				@Override
				public void onSuccessed(JSONObject result) {		
					// Stores the raw reply so a later failed request can still show the last room
					// list.
					Futil.saveValue(context, "roomList", result.toString(), 2);
					setThread(result);
				}

				@Override
				public void onFailed(HttpException error, String msg) {
					JSONObject result = null;
					try {
						// On failure no message is shown. If the stored text is not valid JSON,
						// result stays null and the list is never bound.
						result = new JSONObject(Futil.getValue(context, "roomList", 2).toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(result != null) {
						setThread(result);
					}
				}
			}).getHttpHandler();
		}

	
	public void setThread(JSONObject result){
		try {
			RoomItem item;
			String state = result.getString("state");
			// With state "1", return_data is a JSON array of rooms, each with id, community_id and
			// name.
			if(state.equals("1")){
				JSONArray array = result.getJSONArray("return_data");
				for (int i = 0; i < array.length(); i++) {
					item = new RoomItem();
					Log.v("TAG", "----================-----");
					JSONObject object = array.getJSONObject(i);
					String id = object.getString("id");
					String community_id = object.getString("community_id");
					String name = object.getString("name");
					item.setId(id);
					item.setCommunity_id(community_id);
					item.setName(name);
					// Entries are appended to datas, which starts empty in initView.
					datas.add(item);							
				}
				adapter = new RoomAdapter(context, datas);	
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else {
				// For any other state, return_data is a message string. It is shown before an
				// adapter is bound to the current datas.
				Futil.setMessage(context, result.getString("return_data"));
				adapter = new RoomAdapter(context, datas);	
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}	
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The choice leaves this screen only through the values stored under Command.ROOM and
			// Command.ID; no result intent is set. Positions are offset by one, so position 1
			// picks datas[0].
			Futil.saveValue(context, Command.ROOM, datas.get(position-1).getName(), 2);
			Futil.saveValue(context, Command.ID, datas.get(position-1).getId(), 2);
			finish();
	}
}
