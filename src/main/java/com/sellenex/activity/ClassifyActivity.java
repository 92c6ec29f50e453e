/*
 * Shows a two-level category menu. It is an expandable list whose groups are top-level categories,
 * and each group has a single child row holding a grid of its subcategories. onCreate runs init,
 * then xutls posts a category request. Its success handler or cache fallback hands the JSON to
 * setThread, which fills groupString and childLists in parallel and only then calls setListener to
 * attach the adapter. Tapping a subcategory opens SecondFenleiActivity with that subcategory's id
 * and closes this screen. A state of 4 shows the server message, clears stored values and sends
 * the user to registration.
 */
package com.sellenex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.adapter.ChildGridViewAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.sellenex.utils.SetViewHeight;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类
 * 
 */

public class ClassifyActivity extends Activity implements OnClickListener {

	private LinearLayout back;
	private ExpandableListView expanadble;
	/**
	 * groupString.get(i) and childLists.get(i) describe the same category. Both lists are only
	 * appended to, and xutls runs once, from onCreate.
	 */
	private List<Map<String, String>> groupString;
	private ArrayList<ArrayList<Map<String, String>>> childLists;
	private Context context;
	/**
	 * This is reassigned on every child bind, so it only holds the adapter of the most recently
	 * bound grid.
	 */
	private ChildGridViewAdapter childAdapter;
	private String url = Command.SHOP;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classfy_activity);
		Sysapplication.getInstance().addActivity(this);
		init();
		xutls();
	}

	private void init() {
		context = this;
		groupString = new ArrayList<Map<String, String>>();
		childLists = new ArrayList<ArrayList<Map<String, String>>>();
		expanadble = (ExpandableListView) findViewById(R.id.expanadble);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		
	}
	/**
	 * This must run after setThread has filled the lists, because the adapter reads them directly
	 * for its counts and views.
	 */
	private void setListener(){
		
		expanadble.setGroupIndicator(null);// hide the default group indicator
		expanadble.setAdapter(new BaseExpandableListAdapter() {

			@Override
			public boolean isChildSelectable(int groupPosition,
					int childPosition) {
				// The child row itself is not selectable. Taps go to the grid's own item listener,
				// set in getChildView.
				return false;
			}

			@Override
			public boolean hasStableIds() {
				return false;
			}

			@SuppressLint("InflateParams")
			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				HolderParent holder;
				// Recycled rows carry their holder in the tag, so the title view is not looked up
				// again.
				if (convertView == null) {
					holder = new HolderParent();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.expandble_parent, null);
					holder.t = (TextView) convertView.findViewById(R.id.title);
					convertView.setTag(holder);
				} else {
					holder = (HolderParent) convertView.getTag();
				}
				holder.t.setText(groupString.get(groupPosition).get("cat_name"));

				// The arrow is looked up on every bind rather than kept in the holder, and its
				// image follows the expanded state.
				ImageView img = (ImageView) convertView
						.findViewById(R.id.image);
				if (isExpanded) {
					img.setImageResource(R.drawable.next2);
				} else {
					img.setImageResource(R.drawable.down2);
				}

				return convertView;
			}

			@Override
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}

			@Override
			public int getGroupCount() {
				return groupString.size();
			}

			@Override
			public Object getGroup(int groupPosition) {
				return groupString.get(groupPosition);
			}

			@Override
			public int getChildrenCount(int groupPosition) {
				// each group shows its children in a single grid row
				return 1;
			}

			@Override
			public View getChildView(final int groupPosition,
					final int childPosition, boolean isLastChild,
					View convertView, ViewGroup parent) {

				HolderChild holder;
				if (convertView == null) {
					holder = new HolderChild();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.expandble_child, null);
					holder.t = (GridView) convertView.findViewById(R.id.content);
					convertView.setTag(holder);
				} else {
					holder = (HolderChild) convertView.getTag();
				}

				// A new grid adapter is built on each bind over this group's subcategory list,
				// because a recycled row may have shown another group.
				childAdapter = new ChildGridViewAdapter(context,
						childLists.get(groupPosition));

				// groupPosition is captured per bind, so the listener looks up the tapped
				// subcategory within the group this row currently shows.
				holder.t.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						intent = new Intent(context,
								SecondFenleiActivity.class);
						intent.putExtra("id",
								childLists.get(groupPosition).get(position).get("id"));
						intent.putExtra("rq", "single");
						startActivity(intent);
						
						// Finishing here means going back from the next screen does not return to
						// this menu.
						finish();
					}
				});
				holder.t.setAdapter(childAdapter);
				SetViewHeight.setGridViewHeightBasedOnChildren(holder.t, 3);// grid height for 3 columns

				childAdapter.notifyDataSetChanged();
				return convertView;

			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {

				return groupPosition;
			}

			@Override
			public Object getChild(int groupPosition, int childPosition) {
				return (groupPosition + 1) * childPosition;
			}

			class HolderParent {
				private TextView t;

			}

			class HolderChild {
				private GridView t;

			}
		});
		// The first category, if any, is shown opened when the data arrives.
		if (!groupString.isEmpty()) {
			expanadble.expandGroup(0);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		}
	}

	public void xutls() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "category");
		params.put(Command.MEMBER_ID,
				Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY,
				Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(params);

		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject result) {

				// Only a state 1 reply is cached, so an error or state 4 reply never replaces a
				// good cached menu.
				if ("1".equals(result.optString("state"))) {
					Futil.saveValue(context, "classifyactivity", result.toString(), 2);
				}
				setThread(result);
			}

			@Override
			public void onFailed(HttpException error,
					String msg) {
				// If there is no usable cache, result stays null and nothing is shown, so the menu
				// stays empty.
				JSONObject result = null;

				try {
					result = new JSONObject( Futil.getValue(context, "classifyactivity", 2).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
					if (result != null) {
					setThread(result);
				}
			}
		}).getHttpHandler();
		
	}
	public void setThread(JSONObject result){
		try {
			// A missing key throws JSONException, which is logged, and setListener is then never
			// called. Any groups parsed before the failure stay in the lists.
			String state = result.getString("state");

			if (state.equals("1")) {
				JSONObject object = result
						.getJSONObject("return_data");
				JSONArray categoryArray = object
						.getJSONArray("category");
				for (int i = 0; i < categoryArray.length(); i++) {
					Map<String, String> groupMap = new HashMap<String, String>();
					String groupId = categoryArray.getJSONObject(i)
							.getString("id");
					String catName = categoryArray.getJSONObject(i)
							.getString("cat_name");
					// Each top-level entry holds its subcategories in its own category array. An
					// entry without one throws.
					JSONArray subArray = categoryArray.getJSONObject(
							i).getJSONArray("category");
					groupMap.put("id", groupId);
					groupMap.put("cat_name", catName);
					groupString.add(groupMap);
					ArrayList<Map<String, String>> childList = new ArrayList<Map<String, String>>();
					for (int j = 0; j < subArray.length(); j++) {
						Map<String, String> childMap = new HashMap<String, String>();
						String childId = subArray.getJSONObject(j)
								.getString("id");
						String childName = subArray.getJSONObject(j)
								.getString("cat_name");
						childMap.put("id", childId);
						childMap.put("cat_name", childName);
						childList.add(childMap);
					}
					childLists.add(childList);
				}
				// Logs the first group's subcategory names. The isEmpty check covers a reply with
				// no categories.
				for (int i = 0; !childLists.isEmpty() && i < childLists.get(0).size(); i++) {
					Log.i("TAG",
							"当前遍历--->"
									+ childLists.get(0).get(i)
											.get("cat_name"));
				}
				// The adapter attaches only after both lists are complete, so its counts and views
				// see the full data.
				setListener();
			}else if (state.equals("4")){
				Futil.setMessage(context, result.getString("return_data"));
				Handler handlerpost = new Handler();
				// The 2000 ms delay keeps the message visible. Then the registration screen
				// starts, stored values are cleared and Sysapplication exits.
				handlerpost.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						intent = new Intent(context, RegistActivity.class);
						startActivity(intent);
						Futil.clearValues(context);
						Sysapplication.getInstance().exit();
					}
				}, 2000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
