/*
 * Shows one tab of the user's errand orders as a pull-to-refresh list, fetched from the server
 * fifteen rows at a time. The tab's title argument is sent as the order type. start_num counts
 * pages: pull-down resets it to 0 and clears the list, pull-up advances it, and the handler steps
 * it back when a page comes back empty. xUtils sends each request, and the reply reaches the
 * handler as message -106, which either appends rows or swaps in the empty-state view. Tapping an
 * order opens a detail screen whose result can remove that row.
 */
package com.sellenex.paotui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.paotui.activity.PaoOrderXiangActivity;
import com.sellenex.paotui.adapter.PaoTuiAdapter;
import com.sellenex.paotui.bean.PaoTuiDingDanXiangQing;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaoTuiOrderFragment extends Fragment {
    private String mTitle;
    private View view;
    private List<PaoTuiDingDanXiangQing.ReturnDataBean> data;
    /**
     * Zero-based page index, not a row offset; xUtils multiplies it by 15.
     */
    private int start_num = 0;
    private int index;
    private PullToRefreshListView listView;
    /**
     * Empty-state view, shown in place of listView when there are no orders; its own
     * pull-to-refresh reloads from page 0.
     */
    private PullToRefreshScrollView lvNoorder;
    private PaoTuiAdapter adapter;
    private Context context;

    public static Fragment initFragment(String mTitle) {
        PaoTuiOrderFragment fragment = new PaoTuiOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", mTitle);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Uses listView and lvNoorder, so it must run after initView.
     */
    private void initBase() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears before the request, so the reloaded first page is not appended after
                // stale rows.
                if (data != null && !data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request; if that page proves empty, the handler moves it
                // back.
                start_num++;
                xUtils();
            }
        });
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                xUtils();
            }
        });


    }

    private void initView() {
        // The adapter holds this same list, so rows are changed in place (clear, addAll, remove)
        // and notifyDataSetChanged then shows them.
        data = new ArrayList<>();
        listView = view.findViewById(R.id.gv1);
        adapter = new PaoTuiAdapter(data, context, handler);
        listView.setAdapter(adapter);
        adapter.setOnClickListent(new PaoTuiAdapter.OnClickListent() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(context, PaoOrderXiangActivity.class);
                // Passes the tapped position so the result can say which row to drop; request code
                // 1 ties the reply to onActivityResult.
                intent.putExtra("order_id", data.get(position).getLegwork_id());
                intent.putExtra("pos", position);
                startActivityForResult(intent, 1);
            }
        });

        lvNoorder = view.findViewById(R.id.lv_noorder);
        lvNoorder.setVisibility(View.GONE);
        dialog = DialogUtils.GetDialog(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 with a valid pos removes that row, so pos must still point at the same
        // row when the result arrives. The parameter named data shadows the field, hence
        // this.data.
        if (requestCode == 1 && resultCode == 100) {
            int pos = data.getIntExtra("pos", -1);
            if (pos != -1) {
                this.data.remove(pos);
                adapter.notifyDataSetChanged();
                panduan();
            }
        }
    }

    /**
     * Shows the list when it has rows and the empty-state view otherwise.
     */
    private void panduan() {
        if (this.data.size() > 0) {
            lvNoorder.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            lvNoorder.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both refresh widgets stop their spinners whatever the reply holds, before the body
            // is parsed.
            if (msg.what == -106) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        PaoTuiDingDanXiangQing paoTuiDingDanXiangQing = PaoTuiDingDanXiangQing.objectFromData(jsonObject.toString());
                        List<PaoTuiDingDanXiangQing.ReturnDataBean> return_data = paoTuiDingDanXiangQing.getReturn_data();
                        // Empty page handling. After paging, start_num steps back so the next
                        // pull-up asks for the same page again, for example 3 becomes 2. On the
                        // first page it goes from 0 to -1 and is clamped back to 0, and the
                        // empty-state view replaces the list.
                        if (return_data.size() == 0) {
                            if (start_num > 0) {
                                start_num--;
                                ToastUtil.show("没有更多数据!");
                            } else {
                                start_num--;
                                if (start_num < 0) {
                                    start_num = 0;
                                }
                                lvNoorder.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        }
                        data.addAll(return_data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Any state other than "1" is handled like an empty page.
                        if (start_num > 0) {
                            start_num--;
                            ToastUtil.show("没有更多数据!");

                        } else {
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    public MyDialog dialog;

    public void xUtils() {
        HashMap map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "legwork", "my_legwork_list");
        // user_id and session_key come from shared preferences, with an empty string when unset.
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("otype", mTitle);
        try {
            List<Community> list = CommunitDao.getInstance(context).getCalls();
            Community community = list.get(0);
            map.put("city_id", community.getCity_id());
        } catch (SQLException e) {
            // the request goes out without city_id
        }
        // Row offset for the server: page 2 sends start_num "30", with 15 rows per page.
        map.put("start_num", start_num * 15 + "");
        map.put("per_pager_nums", "15");
        // The handler reads replies tagged -106 and casts msg.obj to a JSONObject.
        Futil.xutils("https://v4.api.example/", map, handler, -106);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The inflated view is kept when the view is recreated, but initView still runs every
        // time. That gives a fresh empty list and adapter before the first request.
        if (view == null) {
            view = inflater.inflate(R.layout.pao_tui_my_order, container, false);
        }
        // Title stored by initFragment; it becomes the otype sent with every request.
        mTitle = getArguments().getString("title");
        initView();
        initBase();
        xUtils();
        return view;
    }
}
