/*
 * Shows a paged grid of community forum posts for the board code passed in the "id" extra.
 * Pull-down reloads from page 1 and pull-up requests the next page. `dpage`, `author` and `datas`
 * are shared state: the two radio buttons set `author` to 0 or 1 and restart at page 1. `xutls2`
 * sends all three values to the `BBS` endpoint, and `setThread2` appends the parsed posts to
 * `datas`. Tapping a post opens `DetailActivity` with its id and the author flag, and the publish
 * icon opens `PublishedActivity` with the board code.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.testpic.PublishedActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.activity.DetailActivity;
import com.sellenex.adapter.ShouyeAdapter;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.ShouyeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShequluntanListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<GridView>{
	private Intent intent;
	private String url =Command.BBS;
	private Context context;
	private LinearLayout back;
	private List<ShouyeItem>datas;
	private ShouyeAdapter adapter;
	private PullToRefreshGridView gridView;
	private RadioButton homelease_button1,homelease_button2;
	private ImageView shequfabu;
	private TextView title,empty;
	/**
	 * Read from the "id" extra; `init` calls `equals` on it, so the extra must be present.
	 */
	private String bbs_type;
	/**
	 * The 1-based page that the next request asks for.
	 */
	private int dpage=1;
	private int author=0;
	/**
	 * Stays 0 until a successful reply gives the page count; `setThread2` uses it to stop past the
	 * last page.
	 */
	private int page_total=0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shequluntanlist_activity);
		 init();
		 setListener();
		 xutls2();
	}

	private void init()
	{
		context=this;
		intent=getIntent();
		bbs_type=intent.getStringExtra("id");
		Log.v("TAG", "社区bbs_type-----"+bbs_type);
		homelease_button1=(RadioButton)findViewById(R.id.homelease_button1);
		homelease_button2=(RadioButton)findViewById(R.id.homelease_button2);
		empty=(TextView)findViewById(R.id.empty);
		title=(TextView)findViewById(R.id.title);
		shequfabu=(ImageView)findViewById(R.id.shequfabu);
		gridView = (PullToRefreshGridView) findViewById(R.id.gridView);
		// `BOTH` enables pull-down for reload and pull-up for the next page.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.setOnRefreshListener(this);
		gridView.setEmptyView(empty);
		datas=new ArrayList<ShouyeItem>();
		back=(LinearLayout)findViewById(R.id.back);
		// Maps the known board codes to titles; any other code keeps the layout's title.
		if(bbs_type.equals("43")){
			title.setText("帮帮忙");
		}else if(bbs_type.equals("44")){
			title.setText("社区分享");
		}else if(bbs_type.equals("45")){
			title.setText("表扬信");
		}else if(bbs_type.equals("46")){
			title.setText("热点讨论");
		}else if(bbs_type.equals("47")){
			title.setText("社区活动");
		}else if(bbs_type.equals("0")){
			title.setText("社区论坛");
			// The combined list "0" gets no publish button.
			shequfabu.setVisibility(View.GONE);
		}
	}
	
	private void setListener()
	{
		homelease_button1.setOnClickListener(this);
		homelease_button2.setOnClickListener(this);
		shequfabu.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.back:
			finish();
			break;
			
		case R.id.homelease_button1:
			// Switching tabs restarts at page 1 with an empty list before the request; `author` 0
			// here and 1 for the second button.
			dpage=1;
			author=0;
			datas=new ArrayList<ShouyeItem>();
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			xutls2();
			break;
			
		case R.id.homelease_button2:
			author=1;
			dpage=1;
			datas=new ArrayList<ShouyeItem>();
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			xutls2();
			break;
			
		case R.id.shequfabu:
			intent=new Intent(context, PublishedActivity.class);
			intent.putExtra("daihao", bbs_type);
			startActivity(intent);
			break;
		}
	}
	
    public void xutls2()
    {
        HashMap<String,String>params=new HashMap<String,String>();
		params.put("type","new");
		params.put("dpage",dpage+"");
		params.put("bbs_type",bbs_type);
		Log.v("TAG", "社区bbs_type  xutls2-----"+bbs_type);
		params.put("author",author+"");
		// The stable parameters are added before the member id and session key are put in.
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID,Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY,Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url,params,new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject object) {
				Log.v("TAG", "测试xutls"+Thread.currentThread());
				Log.v("MCX", object.toString());
				setThread2(object);
			}
			@Override
			public void onFailed(HttpException error, String msg) 
		    {
			 Futil.setMessage(context, "暂无网络");
			 gridView.onRefreshComplete();
			 // Undoes the increment from a pull-up, so the next pull-up asks for the same page
			 // again.
			 if(dpage > 1){
				 dpage--;
			 }
			}
		}).getHttpHandler();
    }
    
    public void setThread2(final JSONObject object)
    {
    	// The refresh indicator is stopped first, whatever the reply holds.
    	gridView.onRefreshComplete();
		// Once the page count is known and the requested page is beyond it, no rows are added. For
		// example, page_total 3 with dpage 4 only shows the last-page message.
		if(page_total >0 && page_total < dpage ){
			Futil.setMessage(context, "已达到最后一页");
		}
		else{
			try {
				Log.v("MCX", "开始解析");
				String state=object.getString("state");
				if(state.equals("1")){
					Log.v("MCX", "解析1");
					JSONObject obj=object.getJSONObject("return_data");
					JSONArray array=obj.getJSONArray("list");
					for(int i=0;i<array.length();i++){
						ShouyeItem item=new ShouyeItem();
						String id=array.getJSONObject(i).getString("id");
						String title=array.getJSONObject(i).getString("title");
						String img=array.getJSONObject(i).getString("img");
						String comment_num=array.getJSONObject(i).getString("comment_num");
						String time=array.getJSONObject(i).getString("time");
						String bbs_type=array.getJSONObject(i).getString("bbs_type");
						item.setId(id);
						item.setTitle(title);
						item.setImg(img);
						item.setComment_num(comment_num);
						item.setTime(time);
						item.setBbs_type(bbs_type);
						datas.add(item);
					}
					// Page 1 (after a reload or tab switch, `datas` is a new list) needs a new
					// adapter bound to that list. Later pages append to the same list, so a notify
					// is enough.
					if(dpage == 1 || adapter == null){
						adapter = new ShouyeAdapter(context, datas);
						gridView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
					// This local name shadows the field, so the field is set through `this`.
					JSONObject  page_total=obj.getJSONObject("page");
					this.page_total=Integer.parseInt(page_total.getString("page_total"));
					page_total.getString("page_no");
				}else if(!state.equals("4")){
					adapter = new ShouyeAdapter(context, datas);
					gridView.setAdapter(adapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		intent=new Intent(context, DetailActivity.class);
		// Ignores taps on positions that `datas` does not hold.
		if(position >= datas.size()){
			return;
		}
		intent.putExtra("id", datas.get(position).getId());
		intent.putExtra("my", author);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Reload starts over with a new list at page 1.
		datas=new ArrayList<ShouyeItem>();
		this.dpage=1;
		xutls2();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The page number is raised before the request; `onFailed` lowers it again.
		this.dpage++;
		xutls2();
	}

}
