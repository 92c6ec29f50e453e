/*
 * Shows a paged list of feedback entries (feed type "4") for the room of the first stored
 * community, and lets the user open or delete an entry. initData sends a paged request through
 * Futil.xutils, and the Handler parses the reply into Feedback_lists, which PraseAdapter renders.
 * A long click confirms a delete sent by xutils3. If the delete is refused with state "4",
 * getSave_Token fetches a new save_token and the handler retries the delete for the stored
 * position. Paging state lives in mStart_num and is moved back whenever a page request yields
 * nothing.
 */
package com.sellenex.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.Feedback_list;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.wuye.ParseDetailActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list data, the page counter and the pending-delete position are all fields shared between
 * the pull listeners, the adapter and the handler. All of them are touched only from the main
 * thread through the handler.
 */
public class BiaoYangFragment extends Fragment {
    private View mView;
    private Context context;
    private PullToRefreshListView mListView;
    /**
     * Zero-based page index; initData turns it into an item offset of mStart_num * 15.
     */
    private int mStart_num;
    private Community mCommunity;
    /**
     * Empty-state view, shown when the first page has no entries and hidden as soon as any entries
     * arrive.
     */
    private LinearLayout mMisi;
    // Position of the item awaiting deletion, reused after a save_token refresh
    private int pos;
    /**
     * Source of the current community; only the first entry returned by getCalls is used.
     */
    private com.sellenex.bean.CommunitDao Cdao = new CommunitDao(AppcationUtils.getInstance().getContext());

    /**
     * Routes replies by msg.what: -74 carries a page of feedback from initData, -78 a delete
     * result from xutils3, and -10000 a new save_token from getSave_Token.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -74) {
                JSONObject j = (JSONObject) msg.obj;
                // The pull indicator is closed before parsing, so it stops even if the JSON below
                // throws.
                mListView.onRefreshComplete();
                try {
                    // The state is read as an int and compared as text; only "1" is treated as
                    // success here.
                    String ok = j.getInt("state") + "";
                    if (ok.equals("1")) {
                        JSONObject j_return_data = j.getJSONObject("return_data");
                        JSONObject j_room_data = j_return_data.getJSONObject("room_data");
                        JSONArray j_feedback_list = j_return_data.getJSONArray("feedback_list");
                        // A non-empty page is appended to the existing list, so pull-up pages
                        // accumulate below earlier ones.
                        if (j_feedback_list.length() > 0) {
                            mMisi.setVisibility(View.GONE);
                            for (int i = 0; i < j_feedback_list.length(); i++) {
                                Feedback_list beAn = new Feedback_list();
                                JSONObject j_FeedInfo = j_feedback_list.getJSONObject(i);
                                // The room fields come from the single room_data object, so every
                                // entry on the page carries the same room values.
                                beAn.setBuilding_area(j_room_data.getString("building_area"));
                                beAn.setOwner_name(j_room_data.getString("owner_name"));
                                beAn.setRoom_address(j_room_data.getString("room_address"));
                                beAn.setCommunity_name(j_room_data.getString("community_name"));
                                beAn.setCommunity_id(j_room_data.getString("community_id"));
                                beAn.setProperty_telephone(j_room_data.getString("property_telephone"));
                                beAn.setProperty_full_name(j_room_data.getString("property_full_name"));
                                beAn.setProperty_id(j_room_data.getString("property_id"));

                                beAn.setFeedback_id(j_FeedInfo.getString("feedback_id"));
                                beAn.setType(j_FeedInfo.getString("type"));
                                beAn.setMember_id(j_FeedInfo.getString("member_id"));
                                beAn.setRoom_id(j_FeedInfo.getString("room_id"));
                                beAn.setContent(j_FeedInfo.getString("content"));
                                beAn.setContact(j_FeedInfo.getString("contact"));
                                beAn.setPost_time(j_FeedInfo.getString("post_time"));
                                beAn.setPost_ip(j_FeedInfo.getString("post_ip"));

                                beAn.setIs_anonymous(j_FeedInfo.getString("is_anonymous"));
                                beAn.setReply_content(j_FeedInfo.getString("reply_content"));
                                beAn.setReply_time(j_FeedInfo.getString("reply_time"));
                                beAn.setIs_reply(j_FeedInfo.getString("is_reply"));

                                // Both image arrays are required keys: if either is missing,
                                // getJSONArray throws and the catch drops the rest of the page,
                                // including entries not yet added.
                                List<Feedback_list.Reply_images> mList_Reply_images = new ArrayList<>();
                                JSONArray j_reply_images = j_FeedInfo.getJSONArray("reply_images");
                                for (int j1 = 0; j1 < j_reply_images.length(); j1++) {
                                    JSONObject j_reply_images_i = j_reply_images.getJSONObject(j1);
                                    String file_ico = j_reply_images_i.getString("file_ico");
                                    String file = j_reply_images_i.getString("file");

                                    Feedback_list.Reply_images reply_Info = new Feedback_list.Reply_images();
                                    reply_Info.setFile(file);
                                    reply_Info.setFile_ico(file_ico);

                                    mList_Reply_images.add(reply_Info);
                                }
                                beAn.setReply_images(mList_Reply_images);

                                List<String> mList_images = new ArrayList<>();
                                JSONArray j_images_json = j_FeedInfo.getJSONArray("images_json");
                                for (int j1 = 0; j1 < j_images_json.length(); j1++) {
                                    String file = j_images_json.getJSONObject(j1).getString("file");
                                    mList_images.add(file);
                                }
                                beAn.setImages(mList_images);

                                // Entries are added one at a time, so a JSONException midway
                                // leaves the earlier entries of this page in the list, but
                                // notifyDataSetChanged is skipped.
                                Feedback_lists.add(beAn);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty first page clears the list and shows the empty view. An
                            // empty later page only rolls the counter back, e.g. pulling up from
                            // page 3 to 4 and getting nothing sets mStart_num back to 3, so the
                            // next pull asks for offset 60 again.
                            if (mStart_num == 0) {
                                Feedback_lists.clear();
                                adapter.notifyDataSetChanged();
                                mMisi.setVisibility(View.VISIBLE);
                            } else {
                                // Inside this branch mStart_num is non-zero, so a positive value
                                // steps back one page and a negative one is reset to 0.
                                if (mStart_num > 0) {
                                    mStart_num--;
                                } else {
                                    mStart_num = 0;
                                }
                                ToastUtil.show("没有数据");
                            }
                        }

                    } else {
                        // A failed state on the first page shows the empty view without clearing
                        // the list. Callers that reset to page 0 have already cleared it.
                        if (mStart_num == 0) {
                            mMisi.setVisibility(View.VISIBLE);
                        } else {
                            if (mStart_num > 0) {
                                mStart_num--;
                            } else {
                                mStart_num = 0;
                            }
                            ToastUtil.show("没有数据");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -78) {
                JSONObject j = (JSONObject) msg.obj;
                try {
                    String ok = j.getInt("state") + "";
                    if (ok.equals("1")) {
                        // The row to remove is read from msg.arg1, not from the pos field.
                        int pos = msg.arg1;
                        Feedback_lists.remove(pos);
                        adapter.notifyDataSetChanged();
                    } else if (ok.equals("4")) {
                        // save_token expired: fetch a new one and retry the deletion
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(j.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                JSONObject j = (JSONObject) msg.obj;
                try {
                    String ok = j.getInt("state") + "";
                    if (ok.equals("1")) {
                        JSONObject j_return_data = j.getJSONObject("return_data");
                        String save_token = j_return_data.getString("save_token");
                        SharedPreUtils.putString("save_token", save_token, context);
                        // Retries with the position kept in the pos field. If the list changed
                        // since the long click, a different entry or an out-of-range index could
                        // be used here.
                        xutils3(Feedback_lists.get(pos).getFeedback_id(), pos);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Shared with PraseAdapter, which holds the same list instance, so changes here show up after
     * notifyDataSetChanged.
     */
    private List<Feedback_list> Feedback_lists = new ArrayList<>();
    private PraseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_zi_xun, container, false);
        context = getContext();
        initView();
        Log.d("fragment", "biaoyangFragment1creat");
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("fragment", "biaoonHiddenChanged" + isVisibleToUser);
        // This branch runs when the page becomes visible. It reloads the community from the first
        // DAO entry and restarts from the first page.
        if (isVisibleToUser) {
            try {
                mCommunity = Cdao.getCalls().get(0);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            mStart_num = 0;
            if (Feedback_lists.size() > 0) {
                Feedback_lists.clear();
                adapter.notifyDataSetChanged();
            }
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("fragment", "biaoonResume");
    }

    private void initData() {
        // The request uses member_id and session_key from SharedPreUtils; when they are absent,
        // empty strings are sent.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("room_id", mCommunity.getRoom_id());
            map.put("feed_type", "4");
            // The offset is counted in items, not pages, e.g. mStart_num 2 gives start_num 30 with
            // 15 per page.
            map.put("start_num", mStart_num * 15 + "");
            map.put("per_pager_nums", "15");
            // Encrypt.setMap is given the map after all parameters are in place, so any parameter
            // added after this line would be outside what it processed.
            Encrypt.setMap(map, "ml_api", "feedback", "feedback_list");
            map.toString();
            Futil.xutils("https://v4.service.example/", map, handler, -74);
        } else {
            // No request goes out: the page that was not loaded is given back and the pull
            // indicator closes (there is none before the view is made).
            if (mStart_num > 0) {
                mStart_num--;
            }
            if (mListView != null) {
                mListView.onRefreshComplete();
            }
            ToastUtil.show("无网络");
        }
    }

    private void initView() {
        mListView = mView.findViewById(R.id.listView);
        mMisi = mView.findViewById(R.id.ll_misi);
        adapter = new PraseAdapter(Feedback_lists, context);
        mListView.setAdapter(adapter);
        // BOTH enables pull-down and pull-up, which the listener below maps to reload-from-start
        // and next-page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request makes the reply of page 0 fill an empty list instead
                // of appending duplicates.
                if (Feedback_lists.size() > 0) {
                    Feedback_lists.clear();
                    adapter.notifyDataSetChanged();
                }
                mStart_num = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is advanced before the request; the handler or initData moves it
                // back if the page turns out empty or cannot be loaded.
                mStart_num++;
                initData();
            }
        });
    }

    /**
     * Renders each entry as status, post time and content, and turns clicks into opening the
     * detail screen or deleting the entry.
     */
    public class PraseAdapter extends BaseAdapter {
        List<Feedback_list> Feedback_lists;

        /**
         * The Context argument is not stored; getView inflates with the fragment's context field.
         */
        public PraseAdapter(List<Feedback_list> projects, Context context) {
            Feedback_lists = projects;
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
            View view = null;
            // A recycled row reuses the Holder kept in its tag, so findViewById runs only when a
            // new row is inflated.
            if (convertView == null) {
                holder = new Holder();
                view = LayoutInflater.from(context).inflate(
                        R.layout.parse_item2, null);
                holder.tvstus = view.findViewById(R.id.staus);
                holder.tvtime = view.findViewById(R.id.time);
                holder.tvword = view.findViewById(R.id.text);
                holder.lil = view.findViewById(R.id.lil);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) view.getTag();
            }
            // Only "N" counts as not replied; any other is_reply value, including an empty one,
            // shows the replied status.
            if (Feedback_lists.get(position).getIs_reply().equals("N")) {
                holder.tvstus.setText("未回复");
            } else {
                holder.tvstus.setText("已回复");
            }
            holder.tvtime.setText(Feedback_lists.get(position).getPost_time());
            holder.tvword.setText(Feedback_lists.get(position).getContent());
            // Listeners are set again on every bind, so a recycled row always acts on the position
            // it currently shows.
            holder.lil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("list11=" );
                    Intent intent = new Intent(context, ParseDetailActivity.class);
                    intent.putExtra("id", 1);
                    // The whole entry is passed to the detail screen as an extra, so Feedback_list
                    // has to be serializable or parcelable for putExtra to accept it.
                    intent.putExtra("list", Feedback_lists.get(position));
                    startActivity(intent);
                }
            });
            holder.lil.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("确实要删除该条记录吗");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The position is stored in pos so that a later save_token
                                    // refresh can retry the delete for this entry.
                                    xutils3(Feedback_lists.get(position).getFeedback_id(), position);
                                    pos = position;
                                }
                            });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    // Returning true consumes the long press, so the click listener on the same
                    // row does not also fire.
                    return true;
                }
            });
            return view;

        }

        class Holder {
            TextView tvstus, tvtime, tvword, tvhao;
            LinearLayout lil;
        }

    }

    /**
     * Sends a delete request with the stored save_token, carrying pos so that the -78 reply can
     * remove that row. Without a network it only shows a toast and nothing is removed.
     */
    public void xutils3(String feedback_id, int pos) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", SharedPreUtils.getString("save_token", "", context));
            map.put("feedback_id", feedback_id);
            Encrypt.setMap(map, "ml_api", "feedback", "feedback_del");
            Futil.xutils("https://v4.service.example/", map, handler, -78, pos);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Requests a new save_token for the stored member_id. The reply is posted to the given handler
     * as -10000, and that branch saves it and re-sends the delete.
     */
    public void getSave_Token(Handler handler) {
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
    }
}
