/*
 * Shows the user's feedback entries for one room in a paged pull-to-refresh list, with the owner
 * name and address from a room-info request shown above it, and lets the user open or delete
 * entries. Each network call builds a parameter map, signs it through Encrypt.setMap and passes it
 * to Futil.xutils with a message code. The single handler then routes replies by that code: -68
 * room info, -76 a list page, -78 a delete, -10000 a renewed save token. Feedback_lists is the
 * same list object the adapter reads, so each change to it is followed by notifyDataSetChanged.
 * start_num is the page index that requests, pull gestures and empty replies move together.
 */
package com.sellenex.wuye;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
 * Implements two refresh listeners: the two-way one for the list and the single one for the
 * empty-state scroll view shown when the first page has no rows.
 */
public class YiJianFanKuiActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnRefreshListener<ScrollView> {
    private ImageView back;
    private Context context;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lv_noorder;
    ImageView icon;
    TextView name;
    TextView address;
    PraseAdapter adapter;
    String room_id;
    CommunitDao Cdao;
    /**
     * Position of the entry last confirmed for deletion; it is handed back to xutils3 when a
     * delete is resent after a token renewal.
     */
    private int pos;
    /**
     * Id of the entry whose delete was last sent.
     */
    private String del_id;
    private TextView text_title;
    private Intent intent;
    /**
     * Rows behind the list; the adapter keeps this same object, so clearing or filling it here
     * changes what the list shows.
     */
    List<Feedback_list> Feedback_lists = new ArrayList<Feedback_list>();
    private PopupWindow popupWindow;
    private String property_id;
    private String community_id;
    /**
     * Zero-based page index; the request offset is start_num times the page size of 15.
     */
    int start_num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yijianfankui_activity);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        findViewById(R.id.select_cummon).setOnClickListener(this);
    }

    private void init() {
        context = this;
        Cdao = new CommunitDao(this);
        icon = (ImageView) findViewById(R.id.imageView1);
        String user_url = SharedPreUtils.getString("avatar", "", context);
        icon.setTag(user_url);
        Log.d("TAG", user_url);
        ImageLoader.getImageLoader().showImageView(icon, user_url, context);
        name = (TextView) findViewById(R.id.name);
        lv_noorder = (PullToRefreshScrollView) findViewById(R.id.lv_noorder);
        lv_noorder.setVisibility(View.GONE);
        lv_noorder.setOnRefreshListener(this);
        address = (TextView) findViewById(R.id.address);
        try {
            // The room, property and community ids come from the first stored record; room_id must
            // be set before xutils() runs, because the request sends it.
            room_id = Cdao.getCalls().get(0).getRoom_id();
            property_id = Cdao.getCalls().get(0).getProperty_id();
            community_id = Cdao.getCalls().get(0).getCommunity_id();
            // Room info is loaded once here; the first feedback page is loaded from onResume,
            // which Android runs after onCreate.
            xutils();
            if (Futil.isNetworkConnected()) {
                dialog.show();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        text_title = (TextView) findViewById(R.id.text_title);
        back = (ImageView) findViewById(R.id.back);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH enables pull down, which reloads from page 0, and pull up, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new PraseAdapter(Feedback_lists, context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // Each return to the foreground, for example back from the detail screen, reloads page 0;
        // the -76 branch drops the old rows because start_num is 0.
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
            case R.id.select_cummon:
                // Opens the room picker; the chosen room comes back in onActivityResult under
                // request code 101.
                Intent intent = new Intent(context, CellList.class);
                intent.putExtra("flag", "1");
                startActivityForResult(intent, 101);
                break;
        }
    }

    /**
     * Requests page start_num of feedback with feed_type "7" and 15 rows per page; the reply
     * reaches the handler as -76. When offline it ends both refresh animations at once, so neither
     * spinner stays running.
     */
    public void xutils1() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("room_id", room_id);
            map.put("feed_type", "7");
            // Offset in rows; for example, start_num 2 sends "30".
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15");
            Encrypt.setMap(map, "ml_api", "feedback", "feedback_list");
            map.toString();
            Futil.xutils("https://v4.service.example/", map, handler, -76);
        } else {
            listView.onRefreshComplete();
            lv_noorder.onRefreshComplete();
            ToastUtil.show("无网络");
        }
    }

    /**
     * Requests info for the current room_id; the -68 reply fills the name and address and stores
     * the save_token used by deletes.
     */
    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("room_id", room_id);
            Encrypt.setMap(map, "ml_api", "user", "get_room_info");
            Futil.xutils("https://v4.service.example/", map, handler, -68);
        } else {
            ToastUtil.show("无网络");
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // The rows are cleared before the request, so the list empties at once; resetting
        // start_num makes the reply count as a first page.
        if (Feedback_lists.size() > 0) {
            Feedback_lists.clear();
            adapter.notifyDataSetChanged();
        }
        start_num = 0;
        xutils1();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page advances only when online; offline, xutils1 just ends the refresh, so the index
        // never runs ahead of the loaded data.
        if (Futil.isNetworkConnected()) {
            start_num++;
        }
        xutils1();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // The picked room replaces room_id, and both the room info and page 0 of its feedback
            // are reloaded for it.
            room_id = data.getStringExtra("room_id");
            xutils();
            if (Feedback_lists.size() > 0) {
                Feedback_lists.clear();
                adapter.notifyDataSetChanged();
            }
            start_num = 0;
            xutils1();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A Handler made with no arguments uses the looper of the thread that builds the activity, so
     * replies are handled on the main thread and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -68) {
                // room info
                JSONObject obj = (JSONObject) msg.obj;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    // state is read as an int and turned into a string for comparison.
                    String state = obj.getInt("state") + "";
                    if (state.equals("1")) {
                        JSONObject jo = obj.getJSONObject("return_data");
                        JSONObject jo1 = jo.getJSONObject("room_data");
                        if (jo1.length() > 0) {
                            name.setText(jo1.getString("owner_name"));
                            address.setText(jo1.getString("room_address"));
                        } else {
                            ToastUtil.show("没有该房间的信息");

                        }
                        // The token is saved for later delete requests, which send it as
                        // save_token.
                        SharedPreUtils.putString("save_token", jo.getString("save_token"), context);
                    } else {
                        ToastUtil.show(obj.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -76) {
                // feedback list page
                JSONObject obj = (JSONObject) msg.obj;
                listView.onRefreshComplete();
                lv_noorder.onRefreshComplete();
                try {
                    String state = obj.getInt("state") + "";
                    if (state.equals("1")) {
                        // Clearing on page 0 covers onResume, which reloads page 0 without
                        // emptying the list first.
                        if (Feedback_lists.size() > 0 && start_num == 0) {
                            Feedback_lists.clear();
                        }
                        lv_noorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        JSONObject jo = obj.getJSONObject("return_data");
                        // room_data is shared by the whole page and copied onto each entry, so the
                        // detail screen gets the room details together with the entry.
                        JSONObject jo1 = jo.getJSONObject("room_data");
                        JSONArray ja_feedback_list = jo.getJSONArray("feedback_list");
                        if (ja_feedback_list.length() > 0) {
                            for (int i = 0; i < ja_feedback_list.length(); i++) {
                                Feedback_list Feedback_list = new Feedback_list();
                                JSONObject jo2 = ja_feedback_list.getJSONObject(i);
                                Feedback_list.setBuilding_area(jo1.getString("building_area"));
                                Feedback_list.setOwner_name(jo1.getString("owner_name"));
                                Feedback_list.setRoom_address(jo1.getString("room_address"));
                                Feedback_list.setCommunity_name(jo1.getString("community_name"));
                                Feedback_list.setCommunity_id(jo1.getString("community_id"));
                                Feedback_list.setProperty_telephone(jo1.getString("property_telephone"));
                                Feedback_list.setProperty_full_name(jo1.getString("property_full_name"));
                                Feedback_list.setProperty_id(jo1.getString("property_id"));
                                Feedback_list.setFeedback_id(jo2.getString("feedback_id"));
                                Feedback_list.setType(jo2.getString("type"));
                                Feedback_list.setMember_id(jo2.getString("member_id"));
                                Feedback_list.setRoom_id(jo2.getString("room_id"));
                                Feedback_list.setContent(jo2.getString("content"));
                                Feedback_list.setContact(jo2.getString("contact"));
                                Feedback_list.setPost_time(jo2.getString("post_time"));
                                Feedback_list.setPost_ip(jo2.getString("post_ip"));
                                Feedback_list.setIs_anonymous(jo2.getString("is_anonymous"));
                                Feedback_list.setReply_content(jo2.getString("reply_content"));
                                Feedback_list.setReply_time(jo2.getString("reply_time"));
                                Feedback_list.setIs_reply(jo2.getString("is_reply"));
                                // Reply images keep both file and file_ico, while images_json
                                // keeps only file.
                                List<Feedback_list.Reply_images> Reply_imagess = new ArrayList<Feedback_list.Reply_images>();
                                JSONArray ja_Reply_images = jo2.getJSONArray("reply_images");
                                for (int j = 0; j < ja_Reply_images.length(); j++) {
                                    org.json.JSONObject obj2 = ja_Reply_images.getJSONObject(j);
                                    String file_ico = obj2.getString("file_ico");
                                    String file = obj2.getString("file");
                                    Feedback_list.Reply_images Reply_images = new Feedback_list.Reply_images();
                                    Reply_images.setFile(file);
                                    Reply_images.setFile_ico(file_ico);
                                    Reply_imagess.add(Reply_images);
                                }
                                Feedback_list.setReply_images(Reply_imagess);
                                List<String> imagess = new ArrayList<String>();
                                JSONArray ja_images = jo2.getJSONArray("images_json");
                                for (int j = 0; j < ja_images.length(); j++) {
                                    org.json.JSONObject obj2 = ja_images.getJSONObject(j);
                                    String file = obj2.getString("file");
                                    imagess.add(file);
                                }
                                Feedback_list.setImages(imagess);
                                Feedback_lists.add(Feedback_list);
                            }
                            adapter.notifyDataSetChanged();

                        } else if (start_num > 0) {
                            // An empty later page keeps the loaded rows and steps the page back.
                            start_num--;
                            ToastUtil.show("没有数据");
                        } else {
                            // An empty first page swaps the list for the pull-to-refresh empty-state
                            // view, so the user can still pull to reload.
                            lv_noorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            ToastUtil.show("没有数据");
                        }
                    } else if (start_num > 0) {
                        start_num--;
                        ToastUtil.show(obj.getString("return_data"));
                    } else {
                        lv_noorder.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        ToastUtil.show(obj.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -78) {
                // delete result; state 4 means the save token must be renewed first
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    String state = obj.getInt("state") + "";
                    if (state.equals("1")) {
                        // The entry is looked up by the id last handed to xutils3, as the list may
                        // have been reloaded since the delete was sent.
                        for (int i = Feedback_lists.size() - 1; i >= 0; i--) {
                            if (TextUtils.equals(Feedback_lists.get(i).getFeedback_id(), del_id)) {
                                Feedback_lists.remove(i);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else if (state.equals("4")) {
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(obj.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                // renewed save token, retry the pending delete
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    String state = obj.getInt("state") + "";
                    if (state.equals("1")) {
                        JSONObject jo = obj.getJSONObject("return_data");
                        SharedPreUtils.putString("save_token", jo.getString("save_token"), context);
                        // Retries the entry whose delete was first sent.
                        xutils3(del_id, pos);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reads the list it is given; the context argument is not stored, so inflating and starting
     * activities use the activity's own context field.
     */
    public class PraseAdapter extends BaseAdapter {
        List<Feedback_list> Feedback_lists;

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
            Holder holder;
            // Row views are looked up once when a row is inflated and reused from the Holder when
            // Android recycles convertView.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.parse_item2, null);
                holder.tvstus = (TextView) convertView.findViewById(R.id.staus);
                holder.tvtime = (TextView) convertView.findViewById(R.id.time);
                holder.tvword = (TextView) convertView.findViewById(R.id.text);
                holder.lil = (LinearLayout) convertView.findViewById(R.id.lil);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // "N" shows the not-replied label; any other value shows replied.
            if (Feedback_lists.get(position).getIs_reply().equals("N")) {
                holder.tvstus.setText("未回复");
            } else {
                holder.tvstus.setText("已回复");
            }
            holder.tvtime.setText(Feedback_lists.get(position).getPost_time());
            holder.tvword.setText(Feedback_lists.get(position).getContent());
            // Listeners are set again on every bind, so a recycled row acts on its current
            // position and not on the one it was first built for.
            holder.lil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("list11=");
                    Intent i = new Intent(context, ParseDetailActivity.class);
                    i.putExtra("id", 3);
                    // Passing the entry as an extra requires Feedback_list to be Serializable or
                    // Parcelable.
                    i.putExtra("list", Feedback_lists.get(position));
                    startActivity(i);
                }
            });
            holder.lil.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("确实要删除该条记录吗");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The delete is sent only after the user confirms; the cancel button
                            // just closes the dialog.
                            xutils3(Feedback_lists.get(position).getFeedback_id(), position);
                            pos = position;
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    // Returning true consumes the long press, so the click listener does not also
                    // open the detail screen.
                    return true;
                }
            });
            return convertView;
        }

        class Holder {
            TextView tvstus;
            TextView tvtime;
            TextView tvword;
            TextView tvhao;
            LinearLayout lil;
        }

    }

    /**
     * Sends a delete carrying the stored save_token; the reply arrives as -78. del_id is set
     * before sending, so the reply and a token retry can find the entry; offline, only a toast is
     * shown and del_id stays unchanged.
     */
    public void xutils3(String feedback_id, final int pos) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", SharedPreUtils.getString("save_token", "", context));
            map.put("feedback_id", feedback_id);
            del_id = feedback_id;
            Encrypt.setMap(map, "ml_api", "feedback", "feedback_del");
            Futil.xutils("https://v4.service.example/", map, handler, -78, pos);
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
