/*
 * Shows a paged list of key records fetched from a remote API and supports pull-to-refresh and
 * auto load-more. Each request is built in getData from the stored member id, session key and the
 * first stored community id, with start_num as the offset. The reply comes back on mHandler, which
 * turns the JSON rows into YaoshiJiLu objects in the list shared with the adapter. The first page
 * loads when the view is created while visible, or on the first visibility change after that.
 * After that, refresh and load-more move start_num before each request.
 */
package com.sellenex.zhineng.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sellenex.bean.CommunitDao;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.zhineng.adapter.YaoShiJiLuRecyclerViewAdapter;
import com.sellenex.zhineng.bean.YaoshiJiLu;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyListFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private LFRecyclerView mJiLuList;
    private View mView;
    private Context mContext;
    /**
     * Offset of the page last requested, in steps of 10: refresh and first load set it to 0,
     * load-more adds 10, and the offline path takes the 10 back. The handler reads it to decide
     * whether to replace or append rows.
     */
    private int start_num;
    private CommunitDao mDao;
    private MyDialog mDialog;
    private YaoShiJiLuRecyclerViewAdapter mAdapter;
    /**
     * The same list instance is given to the adapter in initView, so the handler changes it in
     * place and then calls notifyDataSetChanged.
     */
    private ArrayList<YaoshiJiLu> mJiLus;
    /**
     * Takes the offset as a string and starts an asynchronous request. It sets isshow first, so
     * later visibility changes do not start a second initial load. It needs initView to have run,
     * since it uses mDao, mDialog and mJiLuList.
     */
    public void getData(String a){
        isshow  = true;
        if(Futil.isNetworkConnected()){
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "sde", "get_sdkey_apply_list");

            map.put("user_id", SharedPreUtils.getString("member_id", mContext));
            try {
                // The community id comes from the first stored Community. If the query throws or
                // finds none, the request is sent without it.
                map.put("community_id", mDao.getCalls().get(0).getCommunity_id());
            } catch (SQLException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // mParam2 comes from the fragment arguments: "0" requests APP keys, and any other
            // value requests SD keys.
            map.put("key_type",mParam2.equals("0")?"APP":"SD");
            map.put("start_num", a);
            // The page size of 10 must match the step used in onLoadMore and in the offline
            // rollback below, or pages would overlap or be skipped.
            map.put("per_pager_nums", "10");
            map.put("session_key", SharedPreUtils.getString("session_key", mContext));
            // The what code -161 is the only one mHandler acts on, so both places must use the
            // same value.
            Futil.xutils("https://api.example/", map, mHandler, -161);
        }else{
            ToastUtil.show("请检查网络");
            mDialog.dismiss();
            mJiLuList.stopRefresh(false);
            mJiLuList.stopLoadMore();
            // Undoes the load-more step so the next attempt asks for the same page again. For
            // example, a load-more from 10 to 20 while offline returns start_num to 10.
            if(start_num!=0){
                start_num-=10;
            }
        }
    }

    /**
     * Runs on the thread whose Looper it was created with and handles only replies tagged -161. It
     * stops the dialog and the list spinners before parsing, so they stop even when the state is
     * not "1".
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           if(msg!=null && msg.what ==-161){
               mDialog.dismiss();
               JSONObject jsonObject = (JSONObject) msg.obj;
               mJiLuList.stopRefresh(true);
               mJiLuList.stopLoadMore();
               try {
                   String state = jsonObject.getString("state");
                   if(!TextUtils.isEmpty(state)&&state.equals("1")){
                       // An offset of 0 means refresh or first load, so old rows are replaced. Any
                       // other offset appends the new page after the rows already held.
                       if(start_num==0){
                           mJiLus.clear();
                       }
                       JSONArray mReturnData = jsonObject.getJSONArray("return_data");
                       for(int i=0;i<mReturnData.length();i++){
                           // Each field except face_img is read with getString, so one missing
                           // field ends parsing of the whole page at that row.
                           JSONObject zj = mReturnData.getJSONObject(i);
                           String apkey_id = zj.getString("apkey_id");

                           String door_type = zj.getString("door_type");
                           String room_add = zj.getString("room_add");
                           String true_name = zj.getString("true_name");
                           String phone = zj.getString("phone");
                           String post_time = zj.getString("post_time");
                           String status = zj.getString("status");
                           String remark = zj.getString("remark");
                           String check_time = zj.getString("check_time");
                           // optString lets face_img be absent without throwing.
                           String face_img = zj.optString("face_img");
                           YaoshiJiLu jiLu = new YaoshiJiLu();
                           jiLu.setFace_img(face_img);
                           jiLu.setTime(post_time);
                           jiLu.setZhuangtai(status);
                           jiLu.setName(true_name);
                           jiLu.setApkey_id(apkey_id);
                           jiLu.setCheck_time(check_time);
                           jiLu.setDoor_type(door_type);
                           jiLu.setPhone(phone);
                           jiLu.setRemark(remark);
                           jiLu.setRoom_add(room_add);
                           mJiLus.add(jiLu);

                       }
                       mAdapter.notifyDataSetChanged();
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
                   mAdapter.notifyDataSetChanged();
               }


           }
        }
    };

    private String mParam1;
    private String mParam2;
    /**
     * Stays false until the first getData call and is never reset, so setUserVisibleHint triggers
     * only one load.
     */
    private boolean isshow = false;

    public KeyListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.

     * @return A new instance of fragment KeyListFragment.
     */
    public static KeyListFragment newInstance(String param1, String param2) {
        KeyListFragment fragment = new KeyListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_key_list, container, false);
        mContext = getContext();
        initView();
        // This covers a fragment that is already visible when its view is built. Fragments that
        // become visible later load in setUserVisibleHint.
        if (getUserVisibleHint()) {
            start_num=0;
            getData(start_num+"");
        }
        Log.d("dev", "onCreateView: 执行"+mParam1);
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("dev", "setUserVisibleHint: 执行了"+mParam1+isVisibleToUser);
        // The visibility hint can arrive before onCreateView. The mView check skips that case,
        // because mDialog and the list do not exist yet.
        if (isVisibleToUser && mView != null) {
            if (!isshow) {
                mDialog.show();
                start_num=0;
                getData(start_num+"");
            }

        }
    }

    /**
     * Creates the DAO, dialog, row list, adapter and list listeners. It must run before any
     * getData call.
     */
    private void initView() {
        mDao = new CommunitDao(mContext);
        mJiLus = new ArrayList<YaoshiJiLu>();
        mDialog = DialogUtils.GetDialog(getContext());
        mJiLuList = mView.findViewById(R.id.list);
        mAdapter = new YaoShiJiLuRecyclerViewAdapter(getContext(), mJiLus);
        mJiLuList.setAdapter(mAdapter);
        mJiLuList.setLoadMore(true);
        mJiLuList.setRefresh(true);
        mJiLuList.setNoDateShow();
        mJiLuList.setAutoLoadMore(true);
        mJiLuList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {


            }

            @Override
            public void onLongClick(int position) {


            }
        });
        mJiLuList.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                start_num=0;
                getData(start_num+"");
            }

            @Override
            public void onLoadMore() {
                // Example: after pages at 0 and 10 have loaded, this asks for offset 20 and the
                // reply is appended.
                start_num+=10;
                getData(start_num+"");
            }
        });
}

}
