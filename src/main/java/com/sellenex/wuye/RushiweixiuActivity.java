/*
 * Runs the in-home repair request screen, first loading cost items and then sending a repair
 * request to the same `Command.REPAIRS` endpoint. On creation `xutls` posts type "gain" and
 * appends the returned cost items below a header row in `datas`. The user picks a date and time,
 * and the next button calls `xutls2`, which posts type "submit". That request carries the entries
 * of `list` joined as repair ids, plus the phone, the chosen time and the description. Both
 * callbacks treat state "1" as success. State "4" shows the server message, then after two seconds
 * opens `RegistActivity`, clears stored values and calls `Sysapplication` exit. Other states only
 * show the message.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.sellenex.activity.Room;
import com.sellenex.adapter.RushifuwuAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.sellenex.utils.SetViewHeight;
import com.alnera.httptools.AddStableParams;
import com.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.TiaojiaoItem;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *入室维修界面
 */
public class RushiweixiuActivity extends Activity implements View.OnClickListener {
    private Context context;
    private ListView listView;
    private ImageView histroy;
    private LinearLayout back;
    private TextView rushiriqi,rushishijian;
    private EditText edittext;
    private Intent intent;
    private LinearLayout fang;
    private Button next;
    private ProgressDialog dialog;
    private List<Map<String,String>> datas;
    private HttpHandler<String> handler_post;
    /**
     * Handed to `RushifuwuAdapter` when the list is built, and read by `xutls2` as the repair ids
     * to submit.
     */
    private List<String> list=new ArrayList<String>();
    private Map<String,String> map;
    private RushifuwuAdapter adapter;
    private  EditText phone;
    private TextView fangjianhaoma;
    private  String url = Command.REPAIRS;
    /**
     * Rebuilt from scratch on each submit, so ids from an earlier attempt are not carried over.
     */
    private String repairs_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rushiweixiu_activity);
        Sysapplication.getInstance().addActivity(this);
        init(); 
        setListener();
        xutls();
    }
    
  
    @Override
	protected void onDestroy() {
		// Cancels only the load request started by `xutls`, because that is the only handler kept,
		// so its callback does not touch this finished screen.
		if (handler_post != null) {
			handler_post.cancel();
		}
		super.onDestroy();
	}


	private void init()
  	{
		context=this;
  		// Shown before the load request starts; the `xutls` callbacks dismiss it on both success
  		// and failure.
  		dialog = new ProgressDialog(context);
  		dialog.setMessage("加载中");
  		dialog.show();
  		datas=new ArrayList<Map<String,String>>();
  		phone=(EditText)findViewById(R.id.phone);
  		// Prefills the contact phone from the stored value, which the user may still edit before
  		// submitting.
  		phone.setText(Futil.getValue(context, Command.PHONE, 2).toString());
  		rushiriqi=(TextView)findViewById(R.id.rushiriqi);
  		rushishijian=(TextView)findViewById(R.id.rushishijian);
  		fangjianhaoma=(TextView)findViewById(R.id.fangjianhaoma);
  		edittext=(EditText)findViewById(R.id.edittext);
  		fang=(LinearLayout)findViewById(R.id.fang);
  		// The room number is shown only when one is stored; otherwise the layout's text stays.
  		if(Futil.getValue(context, Command.ROOM, 2)!=null){
  			fangjianhaoma.setText(Futil.getValue(context, Command.ROOM, 2).toString());
  		}
  		histroy=(ImageView)findViewById(R.id.histroy);
  		listView=(ListView)findViewById(R.id.listView);
  		next=(Button)findViewById(R.id.next);
  		back=(LinearLayout)findViewById(R.id.back);
  		// The first row of `datas` holds the column titles, so every loaded cost item is appended
  		// after it.
  		map = new HashMap<String, String>();
  		map.put("cost_name", "费用名称");
  		map.put("name", "费用状态");
  		datas.add(map);
  	}

  	private void setListener() 
  	{
  	    histroy.setOnClickListener(this);
  	    back.setOnClickListener(this);
  	    next.setOnClickListener(this); 
  	    rushiriqi.setOnClickListener(this);
  	    rushishijian.setOnClickListener(this);
  	    fang.setOnClickListener(this);
  	}

     @Override
    public void onClick(View v) 
  	{
     	switch (v.getId()) 
  		{
     	case R.id.back:
     		
     		finish();
     		break;
     	case R.id.next:
     		xutls2();
     		break;
     	case R.id.fang:	
     		startActivity(new Intent(context, Room.class));
     		break;
     	case R.id.histroy:
     		intent=new Intent(context, RushiHistoryActivity.class);
     		startActivity(intent);
     		break;
     	case R.id.rushiriqi:
     		// Seeds the picker with today's date by formatting it and splitting on "-". The month
     		// is reduced by one because `DatePickerDialog` counts months from 0.
     		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			String date=format.format(new Date());
			String[] nyr=date.split("-");
			  DatePickerDialog dialog=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener(){
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// Builds an unpadded date only for the comparison; for example monthOfYear 2
					// and dayOfMonth 5 give "…-3-5", which the lenient "yyyy-MM-dd" parse still
					// accepts.
					String newDate=new StringBuilder(String.valueOf(year)).append("-").append(monthOfYear+1).append("-").append(dayOfMonth).toString();
					try {
						Date dt1=format.parse(newDate);    
						// Format-then-parse cuts today down to midnight, so picking today passes
						// and only earlier days get the warning toast.
						Date currentTime=format.parse(format.format(new Date()));
						if(dt1.getTime() < currentTime.getTime()){
							Toast.makeText(context, "请选择合理的时间", Toast.LENGTH_SHORT).show();
						}else{
							String month;
							// Pads month and day to two digits so the shown text matches
							// "yyyy-MM-dd"; monthOfYear 2 and day 5 become "03" and "05".
							if(monthOfYear + 1 <10 ){
								 month = "0" + (monthOfYear + 1);
							}else{
								 month = new StringBuilder(String.valueOf(monthOfYear+1))
								.toString();
							}
							String day;
							if(dayOfMonth <10 ){
								 day = "0" + dayOfMonth;
							}else{
								 day = "" + dayOfMonth;
							}
							 rushiriqi.setText(new StringBuilder(String.valueOf(year)).append("-")
                                     .append(month).append("-").append(day).toString());
							}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}}, Integer.parseInt(nyr[0]), Integer.parseInt(nyr[1])-1, Integer.parseInt(nyr[2]));
			     dialog.show();
			break;
     	case R.id.rushishijian:
     		// Opens a 24-hour time picker starting at 10:10. The chosen time is zero-padded into
     		// "HH:mm", so 9 and 5 show as "09:05".
     		TimePickerDialog timepi=new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
				
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					new StringBuilder(String.valueOf(hourOfDay)).append("-").append(minute).toString();
					String hour,_minute;
					if(hourOfDay <10 ){
						 hour = "0" + hourOfDay;
					}else{
						 hour = "" + hourOfDay;
					}
					if(minute <10 ){
						_minute = "0" + minute;
					}else{
						_minute = "" + minute;
					}
					rushishijian.setText(new StringBuilder(String.valueOf(hour)).append(":")
                            .append(_minute).toString());
					
				}
			}, 10, 10, true); 
			   
                timepi.show();
				break;
		}
  		
  	}
  	
  		
     /**
      * Fetches the cost items for this member; the `state` value in the reply decides whether the
      * list is filled or the user is sent away.
      */
     private void xutls()
     {
     	HashMap<String,String>params=new HashMap<String,String>();
		params.put("type","gain");
    	params.put(Command.MEMBER_ID,Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY,Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(params);
		// The handler is kept in a field so that `onDestroy` can cancel this request.
		handler_post=new GetJSONObjectPostUtil(url,params,new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject object) {
				try {
					String state=object.getString("state");
					dialog.dismiss();
					if(state.equals("1")){
						JSONArray array=object.getJSONArray("return_data");
						// Each returned object becomes a map with id, cost_no, cost_name and
						// cost_num, appended after the header row.
						for(int i=0;i<array.length();i++){
							map = new HashMap<String, String>();
							String cost_name=array.getJSONObject(i).getString("cost_name");
							String id=array.getJSONObject(i).getString("id");
							String cost_num=array.getJSONObject(i).getString("cost_num");
							String cost_no=array.getJSONObject(i).getString("cost_no");
							map.put("id", id);
							map.put("cost_no", cost_no);
							map.put("cost_name",cost_name);
							map.put("cost_num",cost_num);
							datas.add(map);
						}
						adapter = new RushifuwuAdapter(context, datas,list);
						listView.setAdapter(adapter);
						  SetViewHeight.setListViewHeightBasedOnChildren(listView);
						adapter.notifyDataSetChanged();
					}else if(state.equals("4")){
						Futil.setMessage(context, object.getString("return_data"));
						Handler handlerpost = new Handler();
						handlerpost.postDelayed(new Runnable() {
							public void run() {
								intent = new Intent(context, RegistActivity.class);
								startActivity(intent);
								Futil.clearValues(context);
								Sysapplication.getInstance().exit();
							}
						}, 2000);
					}else{
						Futil.setMessage(context, object.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailed(HttpException error, String msg) 
		    {
			 dialog.dismiss();
			 Futil.setMessage(context, "请检查网络");
			}
		}).getHttpHandler();
     }
     
     /**
      * Sends the repair request. It is not kept in `handler_post`, so `onDestroy` does not cancel
      * it.
      */
     private void xutls2()
     {
     	HashMap<String,String>params=new HashMap<String,String>();
		params.put("type","submit");
		repairs_id="";
		// Joins the ids with a trailing comma; entries "3" and "7" give "3,7,", and an empty list
		// gives "".
		for(int i=0;i<list.size();i++){
			 repairs_id +=list.get(i)+",";
		}
		params.put("repairs_id",repairs_id);
		params.put("repairs_phone",phone.getText().toString());
		// The time is the date text, a space and the time text, exactly as the two views show
		// them, including their layout text if nothing was picked.
		params.put("repairs_time",rushiriqi.getText().toString()+" "+rushishijian.getText().toString());
		params.put("repairs_info",edittext.getText().toString());
    	params.put(Command.MEMBER_ID,Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY,Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url,params,new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject object) {
				try {
					String state=object.getString("state");
					if(state.equals("1")){
						JSONArray array=object.getJSONArray("return_data");
						// This local list shadows the `datas` field. Its first item has cost "1"
						// and no name, and the server rows follow it.
						List<TiaojiaoItem>datas=new ArrayList<TiaojiaoItem>();
						TiaojiaoItem item1=new TiaojiaoItem();
						item1.setCost("1");
						datas.add(item1);
						for(int i=0;i<array.length();i++){
							TiaojiaoItem item=new TiaojiaoItem();
							String cost=array.getJSONObject(i).getString("cost");
							String name=array.getJSONObject(i).getString("name");
							item.setCost(cost);
							item.setName(name);
							datas.add(item);
						}
						intent=new Intent(context, TiaojiaochenggongActivity.class);
						// The `ArrayList` is passed as a `Serializable` extra under "item", which
						// `TiaojiaochenggongActivity` reads back.
						intent.putExtra("item", (Serializable)datas);
						startActivity(intent);
						// Finishing here means going back from the result screen does not return
						// to the filled-in form.
						finish();
					}else if(state.equals("4")){
						Futil.setMessage(context, object.getString("return_data"));
						Handler handlerpost = new Handler();
						handlerpost.postDelayed(new Runnable() {
							public void run() {
								intent = new Intent(context, RegistActivity.class);
								startActivity(intent);
								Futil.clearValues(context);
								Sysapplication.getInstance().exit();
							}
						}, 2000);
					}else{
						Futil.setMessage(context, object.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailed(HttpException error, String msg) 
		    {
			 // No progress dialog is shown for the submit, so a failure only shows the message.
			 Futil.setMessage(context, "请检查网络");
			}
		}).getHttpHandler();
     }
}
