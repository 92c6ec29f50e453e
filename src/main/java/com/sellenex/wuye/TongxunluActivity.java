/*
 * Shows a contacts directory in two panes: an expandable list of groups whose children are
 * subgroups, and a plain list of the people under the chosen subgroup. Tapping a person opens the
 * phone dialer. onCreate binds the views and creates the shared lists, wires the listeners, reads
 * the community and property ids and builds both adapters, then sends the request whose reply the
 * handler turns into the three-level data. Selection is kept as flags on the beans: one group is
 * marked, and one child is marked in each group. Every click or expansion refills the people list
 * from a marked child.
 */
package com.sellenex.wuye;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sellenex.adapter.TongXunLuExpandableAdapter;
import com.sellenex.adapter.TongxunluAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.TongxunluBean;
import com.sellenex.bean.bean.TongxunluBean.ReturnDataBean;
import com.sellenex.bean.bean.TongxunluBean.ReturnDataBean.ContactsListBeanX;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录
 */
public class TongxunluActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
    private Context context;
    private LinearLayout llRoot;
    private ListView mZhanShi;
    private CommunitDao Cdao;
    private Gson gson;

    private String community_id;
    private String property_id;
    private ListView lvNoorder;

    /**
     * Receives the reply of the request sent in xUtils. The loading dialog shown there is
     * dismissed for every message, before the code is checked.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            dialog.dismiss();
            switch (msg.what) {
                // This is the same code passed to Futil.xutils, so only that reply is parsed.
                case -137:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        // Only a state of "1" replaces the data. With any other state the old
                        // lists stay and the views are simply refreshed below.
                        if (jsonObject.getString("state").equals("1")) {

                            // Refilled in place with clear and addAll, so the list object handed
                            // to TongXunLuExpandableAdapter in initData remains the same one.
                            return_data.clear();

                            TongxunluBean bean = gson.fromJson(jsonObject.toString(), TongxunluBean.class);

                            //通讯录返回的数据
                            List<ReturnDataBean> list = bean.getReturn_data();
                            return_data.addAll(list);

                            // Resets selection so the first group is marked and, inside every
                            // group, its first child is marked. With groups A and B holding
                            // children a1, a2 and b1, b2, the marked beans end up as A, a1 and b1.
                            for (int i = 0; i < return_data.size(); i++) {
                                if (i == 0) {
                                    return_data.get(i).setSelect(true);
                                } else {
                                    return_data.get(i).setSelect(false);
                                }

                                List<ContactsListBeanX> contactsList1 = return_data.get(i).getContacts_list();

                                for (int j = 0; j < contactsList1.size(); j++) {
                                    if (j == 0) {
                                        contactsList1.get(j).setSlecet(true);
                                    } else {
                                        contactsList1.get(j).setSlecet(false);
                                    }
                                }
                            }
                        }

                        mAdapter.notifyDataSetChanged();
                        //默认打开第一个
                        listView1.expandGroup(0);
                        //判断是否要显示物业通讯录, 一级列表的一级成员， 二级列表的一级成员
                        if (return_data.size() > 0) {
                            //一级列表内容
                            List<ContactsListBeanX> contactsList = return_data.get(0).getContacts_list();
                            // Both levels are size-checked. If either is empty the people list
                            // keeps whatever it held before, which is nothing on the first load.
                            if (contactsList.size() > 0) {
                                //二级列表内容
                                List<ContactsListBeanX.ContactsListBean> contactsList1 = contactsList.get(0).getContacts_list();
                                // Cleared and refilled rather than reassigned, keeping the same
                                // list object that was given to TongxunluAdapter.
                                mContactsListBeen.clear();
                                mContactsListBeen.addAll(contactsList1);
                            }
                        }

                        //判断二级列表是否有内容
                        panduanxianshi(mContactsListBeen);
                        // The people list is toggled against llRoot first, then its adapter is
                        // told the rows changed.
                        mAdapter1.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };
    // 一级成员的集合
    private List<ReturnDataBean> return_data;
    // 保存二级列表的 集合
    private List<ContactsListBeanX.ContactsListBean> mContactsListBeen;
    /**
     * Group adapter built over return_data; it is also given the ExpandableListView itself.
     */
    private TongXunLuExpandableAdapter mAdapter;
    private int wai = 0;
    // 选中的二级列表位置
    private int nei = 0;
    private ExpandableListView listView1;
    private ImageView back;
    private TongxunluAdapter mAdapter1;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it; each tap on a person
     * replaces it with a new dialog.
     */
    private AlertDialog mAlertDialog;

    /**
     * Order matters here. init creates the lists and views the adapters need, and initData must
     * read the ids before xUtils puts them into the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tongxunlu_activity);
        gson = new Gson();

        init();
        setListener();

        initData();

        xUtils();

    }

    /***
     * 判断二级列表是否有内容， 显示隐藏图标
     *   ll_root    lv_noorder
     */
    private void panduanxianshi(List<ContactsListBeanX.ContactsListBean> mContactsListBeen) {

        // With at least one person, llRoot is hidden and the list is shown; with none, llRoot is
        // shown in its place.
        if (mContactsListBeen.size() > 0) {
            llRoot.setVisibility(View.GONE);
            lvNoorder.setVisibility(View.VISIBLE);
        } else {
            llRoot.setVisibility(View.VISIBLE);
            lvNoorder.setVisibility(View.GONE);
        }

    }

    private void setListener() {
        back.setOnClickListener(this);

        // 先设置默认的点击事件
        listView1.setOnGroupClickListener(new OnGroupClickListener() {

            // Makes the groups behave as an accordion. Tapping group 2 of 3 marks and expands
            // group 2, and unmarks and collapses groups 0 and 1. Returning true stops the list's
            // own toggle, so tapping an open group leaves it open.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View groupView, int groupPosition, long id) {

                for (int i = 0; i < return_data.size(); i++) {
                    ReturnDataBean bean = return_data.get(i);

                    // 点击的位置高亮并展开， 其他的取消高亮并折叠
                    if (groupPosition == i) {
                        bean.setSelect(true);
                        listView1.expandGroup(i);
                    } else {
                        bean.setSelect(false);
                        listView1.collapseGroup(i);
                    }
                }
                mAdapter.notifyDataSetChanged();

                // 返回 true， 不再执行默认的展开折叠
                return true;

            }
        });

        // On each expansion, loads the people of that group's marked child into the right-hand
        // list.
        listView1.setOnGroupExpandListener(new OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

                //一级列表的数据
                if (return_data.size() <= groupPosition) {
                    // Guards against positions past the end of the data, for example before the
                    // first reply arrives.
                    return;
                }

                //二级列表内容
                List<ContactsListBeanX> contactsList = return_data.get(groupPosition).getContacts_list();
                // 遍历二级列表集合 找最高亮的
                for (int i = 0; i < contactsList.size(); i++) {
                    ContactsListBeanX contactsListBeanX = contactsList.get(i);
                    boolean slecet = contactsListBeanX.getSlecet();
                    // Every marked child is applied. Because selection keeps one child marked per
                    // group, this normally loads one child's people. If none is marked, the people
                    // list is left unchanged.
                    if (slecet) {
                        List<ContactsListBeanX.ContactsListBean> contacts_list1 = contactsListBeanX.getContacts_list();
                        mContactsListBeen.clear();
                        mContactsListBeen.addAll(contacts_list1);

                        panduanxianshi(mContactsListBeen);

                        mAdapter1.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }

        });


        // 二级列表的监听
        listView1.setOnChildClickListener(new OnChildClickListener() {

            // Marks the tapped child within its own group only, records its index in nei, and
            // shows that child's people. Returning true reports the click as handled.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // 点击的地方高亮， 其他的取消高亮
                List<ContactsListBeanX> contacts_list = return_data.get(groupPosition).getContacts_list();
                for (int i = 0; i < contacts_list.size(); i++) {

                    if (i == childPosition) {
                        contacts_list.get(i).setSlecet(true);
                        nei = i;
                    } else {
                        contacts_list.get(i).setSlecet(false);
                    }
                }

                // 三级别列表的集合
                List<ContactsListBeanX.ContactsListBean> contacts_list1 = return_data.get(groupPosition).getContacts_list().get(childPosition).getContacts_list();
                mContactsListBeen.clear();
                mContactsListBeen.addAll(contacts_list1);
                panduanxianshi(mContactsListBeen);

                mAdapter1.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();

                return true;//点击事件结束的标志

            }
        });
    }

    /**
     * Takes both ids from the first stored row of CommunitDao. If the query throws, both ids stay
     * null and are sent to the request that way.
     */
    private void initData() {
        Cdao = CommunitDao.getInstance(context);
        try {
            community_id = Cdao.getCalls().get(0).getCommunity_id();
            property_id = Cdao.getCalls().get(0).getProperty_id();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Both adapters get the lists created in init. The handler and listeners later change
        // those lists' contents in place and then notify.
        mAdapter = new TongXunLuExpandableAdapter(context, return_data, listView1);
        listView1.setAdapter(mAdapter);


        mAdapter1 = new TongxunluAdapter(mContactsListBeen, context);
        lvNoorder.setAdapter(mAdapter1);

        // Taps on a person go to onItemClick, which looks the person up by position in
        // mContactsListBeen.
        lvNoorder.setOnItemClickListener(this);

    }

    //初始化
    private void init() {
        context = TongxunluActivity.this;
        return_data = new ArrayList<>();
        mContactsListBeen = new ArrayList<>();

        lvNoorder = (ListView) findViewById(R.id.lv_noorder);
        listView1 = (ExpandableListView) findViewById(R.id.listView1);

        llRoot = (LinearLayout) findViewById(R.id.ll_root);


        back = (ImageView) findViewById(R.id.back);
        mZhanShi = (ListView) findViewById(R.id.lv_noorder);

    }

    //网络请求
    public void xUtils() {
        HashMap<String, String> map = new HashMap<String, String>();

        // Encrypt.setMap receives the map with three fixed route values before the request
        // parameters are added.
        Encrypt.setMap(map, "ml_api", "property", "contacts");
        //接口参数
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("community_id", community_id);
        map.put("property_id", property_id);
        // The reply is delivered to handler under -137. The dialog shown next is dismissed there
        // when any message arrives.
        Futil.xutils("https://v4.api.example/", map, handler, -137);

        dialog.show();
    }


    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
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

    //listView点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //获取到是哪一个点击了 通过点击来获取这个条目(item)
        final TongxunluBean.ReturnDataBean.ContactsListBeanX.ContactsListBean contactsListBean = mContactsListBeen.get(position);
        // Name and number are read from the tapped person and captured by the dialog's button
        // listener.
        if (contactsListBean != null) {
            //获取电话
            final String phone = contactsListBean.getPhone();
            final String contacts = contactsListBean.getContacts();
            //创建电话对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("拨打" + contacts);
            builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mAlertDialog.dismiss();
                    Intent intent = new Intent();
                    // ACTION_DIAL opens the dialer with the tel: number filled in; it does not
                    // place the call.
                    intent.setAction(intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mAlertDialog.dismiss();
                }
            });
            mAlertDialog = builder.create();  //创建这个对话框
            mAlertDialog.show();

        }

    }
}
