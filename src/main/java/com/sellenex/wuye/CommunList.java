/*
 * Shows the communities stored locally, marked verified or not, and returns the chosen room_id to
 * the calling screen. onResume reloads the list from CommunitDao each time the screen becomes
 * visible. Tapping a verified row (is_real "Y") records its room_id and opens a confirmation popup
 * built from the dialog_cancle layout; unverified rows only show a toast. Confirming sets
 * RESULT_OK with room_id and closes the screen. isShow records that the popup was opened once, so
 * later taps re-show the existing menuWindow instead of calling showPopwindow again.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 选择小区
 *
 */
public class CommunList extends BaseActivity implements View.OnClickListener {
    private ArrayList<Community> list;
    private ImageView back;
    private ListView mlistView;
    private ListViewAdapter adapter;
    private Context context;
    CommunitDao Cdao;
    /**
     * False until the first row tap opens the popup through showPopwindow. After that, taps call
     * menuWindow.show() again.
     */
    boolean isShow;
    /**
     * room_id of the last tapped verified row, read when the confirm button is pressed.
     */
    String room_id;
    View views;
    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_district_cummon_list);
        initView();
        init();
        initListerner();
    }

    private void initListerner() {
        back.setOnClickListener(this);
        // A touch anywhere on the screen closes an open popup. Returning false lets the touch
        // continue to the views below.
        findViewById(R.id.all).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                    isShow=true;
                }
                return false;
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        context = this;
        Cdao = new CommunitDao(this);
        // The confirmation content is inflated once and reused. Both of its buttons are routed to
        // onClick.
        views = LayoutInflater.from(context).inflate(R.layout.dialog_cancle, null);
        views.findViewById(R.id.dialog_cancle).setOnClickListener(this);
        views.findViewById(R.id.dialog_yes).setOnClickListener(this);
        text = (TextView)views.findViewById(R.id.text);
    }

    private void init() {
        mlistView = (ListView) findViewById(R.id.listview);
        list = new ArrayList<Community>();
        adapter = new ListViewAdapter(list);
        mlistView.setAdapter(adapter);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(list.get(i).getIs_real().equals("Y")){
                    room_id=list.get(i).getRoom_id();
                    if(isShow){
                        // On repeat openings the prompt text is set again before the existing
                        // window is shown.
                        text.setText("确定要选择该小区吗？");
                        menuWindow.show();
                    }else{
                        showPopwindow(views);
                        isShow=true;
                    }
                }else{
                    ToastUtil.show("该小区未认证。。。");
                }
            }
        });

        mlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        // Clearing before the reload keeps rows from being duplicated each time the screen
        // resumes.
        if (list.size() > 0) {
            list.clear();
        }
        try {
            list.addAll(Cdao.queryAll());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the list is redrawn even when the query throws. In that case it
            // shows an empty list.
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancle:
                if(menuWindow.isShowing()){
                    menuWindow.dismiss();
                    isShow=true;
                }
                break;
            case R.id.dialog_yes:
                if(menuWindow.isShowing()){
                    menuWindow.dismiss();
                    isShow=true;
                }
                // Without a room_id no result is set, so the caller gets the default cancelled
                // result.
                if (TextUtils.isEmpty(room_id)){
                    ToastUtil.show("请重新选择。。。");
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("room_id",room_id);
                    setResult(RESULT_OK,intent);
                }
                // The screen closes after confirmation whether or not a room was chosen.
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Holds the same list instance as the activity, so the clear-and-refill in onResume shows up
     * after notifyDataSetChanged.
     */
    class ListViewAdapter extends BaseAdapter {
        ArrayList<Community> list;

        public ListViewAdapter(ArrayList<Community> list2) {
            list = list2;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row and its tagged holder so findViewById runs only when a row
            // is first inflated.
            ViewHoder p=null;
            if(view==null){
                p=new ViewHoder();
                view= LayoutInflater.from(CommunList.this).inflate(R.layout.my_district_cell_list_item,null);
                p.xiaoqu=view.findViewById(R.id.xiaoqu);
                p.renzh=view.findViewById(R.id.renzh);
                p.flag=view.findViewById(R.id.flag);
                view.setTag(p);
            }else {
                p=(ViewHoder) view.getTag();
            }
            // Label combines city and community, for example "City-Community".
            p.xiaoqu.setText(list.get(i).getCity_name()+"-"+list.get(i).getCommunity_name());
            // Only "Y" counts as verified; any other value shows the unverified icon and text.
            if(list.get(i).getIs_real().equals("Y")){
                p.flag.setImageResource(R.drawable.dui3);
                p.renzh.setText("已认证");
            }else{
                p.flag.setImageResource(R.drawable.dui4);
                p.renzh.setText("未认证");
            }
            return view;
        }
        class ViewHoder{
            TextView xiaoqu,renzh;
            ImageView flag;
        }
    }
}
