/*
 * Shows one tab of the user's favourites as a paged list that loads ten rows at a time. getData
 * posts a request whose reply comes back to mHandler as message -173, where rows are parsed into
 * mShouCangs and the shared adapter is notified. Message -177 carries a delete result with the row
 * index in arg1. Pull-to-refresh clears the list and reloads from offset 0, and a scroll that
 * settles on the last row asks for the next offset. The flags tag, haveshuju and tagdong, together
 * with start_num, decide whether a scroll may start a request, and they move the offset back when
 * a page brings nothing.
 */
package com.sellenex.my.collection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellenex.bean.ShouCangShangJia;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.adapter.ShangJiaRecyclerViewAdapter;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *商品收藏
 */

public class CollectionFragment5 extends Fragment implements View.OnClickListener {
    private View mView;
    /**
     * Loading dialog shared with the adapter; it is closed when a list reply or a delete reply
     * arrives.
     */
    private MyDialog mDialog;

    private ArrayList<ShouCangShangJia> mShouCangs;//数据集合
    private ShangJiaRecyclerViewAdapter mAdapter;


    private RecyclerView mShouCangList;//列表
    private LinearLayoutManager mManager;//列表管理器

    private SwipeRefreshLayout mShuaXin;
    /**
     * Offset of the last requested page. It moves in steps of 10 to match per_pager_nums, and goes
     * back by 10 when that page brings no rows or cannot be sent.
     */
    private int start_num;

    //无数据提示
    private LinearLayout mmisi;

    /**
     * Network replies arrive here keyed by msg.what. A Handler built with no Looper argument runs
     * on the thread that created the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {

                switch (msg.what) {

                    case -10000://请求token
                        JSONObject object = (JSONObject) msg.obj;
                        try {
                            String Istoken = object.getString("state");
                            // A state other than "1" asks for a new token through getSave, whose
                            // reply comes back here as -10000 again.
                            if (Istoken.equals("1")) {
                                JSONObject tokenObj = object.getJSONObject("return_data");
                                String token = tokenObj.getString("save_token");

                            } else {
                                getSave();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case -177://删除收藏结果
                        //关闭引导动画
                        mDialog.dismiss();
                        // arg1 is the index of the row to remove. It must still match mShouCangs,
                        // since remove(int) throws on an index out of range.
                        final int chag_shoucang_sj = msg.arg1;

                        JSONObject obj = (JSONObject) msg.obj;

                        try {
                            if (obj.getString("state").equals("1")) {
                                mShouCangs.remove(chag_shoucang_sj);
                                mAdapter.notifyDataSetChanged();
                                if (mShouCangs.size() > 0) {
                                    mmisi.setVisibility(View.GONE);
                                } else {
                                    mmisi.setVisibility(View.VISIBLE);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case -173://商品收藏列表数据

                        JSONObject obj1 = (JSONObject) msg.obj;
                        try {
                            // tag goes back to true so the scroll listener may ask for the next
                            // page. haveshuju is set true here and is cleared again only in the
                            // failure branch below.
                            tag = true;
                            haveshuju = true;
                            //关闭下拉刷新动画
                            mShuaXin.setRefreshing(false);

                            String state=obj1.getString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("1")) {

                                mDialog.dismiss();

                                JSONArray shangpin_array = obj1.getJSONArray("return_data");

                                // An empty page with state "1" marks the end of the list.
                                // start_num is put back, for example from 20 to 10, so a later
                                // scroll to the bottom asks for offset 20 again.
                                if (shangpin_array.length() > 0) {
                                    if (mmisi.getVisibility()==View.VISIBLE){
                                        mmisi.setVisibility(View.GONE);
                                    }


                                } else {
                                    //没有更多数据
                                    start_num=start_num-10;
                                    ToastUtil.show("没有更多数据");
                                }

                                // Rows are appended, so a refresh must clear mShouCangs first. Every
                                // key is read with getString, so one missing field throws and ends
                                // parsing of this page at that row.
                                for (int i = 0; i < shangpin_array.length(); i++) {
                                    ShouCangShangJia shangjia = new ShouCangShangJia();

                                    JSONObject shangpin_obj = shangpin_array.getJSONObject(i);

                                    // fav_id is held in a variable named leixing and favd_id in
                                    // one named is; each goes to the setter for the same key.
                                    final String leixing= shangpin_obj.getString("fav_id");//收藏ID
                                    final String fav_type= shangpin_obj.getString("fav_type");
                                    final String member_id= shangpin_obj.getString("member_id");
                                    final String is= shangpin_obj.getString("favd_id");
                                    final String title= shangpin_obj.getString("title");//标题
                                    final String post_time= shangpin_obj.getString("post_time");//发布时间
                                    final String logo= shangpin_obj.getString("logo");



                                    shangjia.setLogo(logo);
                                    shangjia.setFav_id(leixing);
                                    shangjia.setFav_type(fav_type);
                                    shangjia.setMember_id(member_id);
                                    shangjia.setTitle(title);
                                    shangjia.setFavd_id(is);
                                    // Neirong gets a fixed text, not a value from the reply.
                                    shangjia.setNeirong("商品收藏内容");
                                    shangjia.setPost_time(post_time);

                                    mShouCangs.add(shangjia);

                                }

                                mAdapter.notifyDataSetChanged();


                            } else {
                                //没有数据
                                haveshuju = false;
                                mDialog.dismiss();
                                // A failed state with no rows yet shows the empty hint, and a
                                // failed later page moves the offset back, for example from 30 to
                                // 20. With haveshuju now false, scrolling loads nothing more until
                                // a refresh sets it true again.
                                if (mmisi.getVisibility()==View.GONE && start_num==0){
                                    mmisi.setVisibility(View.VISIBLE);
                                }else if (start_num>0){
                                    start_num=start_num-10;
                                }else {
                                    start_num=0;
                                }
                            }

                        } catch (JSONException j) {
                            j.printStackTrace();
                        }

                        break;
                }
            }
        }
    };
    /**
     * Limits setUserVisibleHint to a single first load.
     */
    private boolean mHasLoadedOnce=false;//首次加载标记
    /**
     * True when no list request is pending. The scroll listener loads only while it is true, and
     * it is cleared before each request.
     */
    private boolean tag=true;
    //加载标识
    private boolean haveshuju=true;
    //判断是否是只点击
    private boolean tagdong=true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result code 105 is handled. chage 0 with a pos of 0 or more
        // removes the row at pos here as well.
        if (requestCode==100 && resultCode==105){

            final int chage=data.getIntExtra("chage",-1);
            final int pos=data.getIntExtra("pos",-1);
            if (chage==0){
                if (pos>=0){
                    mShouCangs.remove(pos);
                    mAdapter.notifyDataSetChanged();
                    if (mShouCangs.size()>0){
                        mmisi.setVisibility(View.GONE);
                    }else {
                        mmisi.setVisibility(View.VISIBLE);
                    }
                }

            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.my_collection_fragment4, container, false);
        // The order matters. initView creates mShouCangs and the views that setData hands to the
        // adapter. setData creates mManager, which the scroll listener in setShuaxin reads.
        initView();
        setData();
        setShuaxin();
        // setRefreshing does not call the refresh listener, so this only shows the spinner; the
        // first request is sent from setUserVisibleHint.
        mShuaXin.setRefreshing(true);
        return mView;
    }

    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // tag is cleared so a scroll cannot start a second request before this page's
                // reply sets it back.
                tag=false;
                haveshuju=true;
                mShouCangs.clear();
                mAdapter.notifyDataSetChanged();
                start_num=0;
                getData(String.valueOf(start_num));
            }
        });


        mShouCangList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page is requested only when the last scroll moved (tagdong), the last reply
                // did not fail (haveshuju) and no request is pending (tag).
                if (tagdong&&haveshuju) {

                    if (tag) {

                        // Example: with 10 rows loaded, coming to rest with row 9 as the last
                        // visible row moves start_num from 0 to 10 and asks for the next page.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                                mManager.findLastVisibleItemPosition() == mShouCangs.size() - 1) {
                            tag=false;
                            start_num = start_num + 10;
                            mShuaXin.setRefreshing(true);
                            getData(String.valueOf(start_num));
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A zero vertical delta, as RecyclerView reports after a layout pass, marks the
                // next idle state as not a real drag.
                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;
                }

            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs the first load once, the first time the tab becomes visible; later visits keep the
        // list already shown.
        if (isVisibleToUser && !mHasLoadedOnce) {
            Log.i("TestData", "FoundFragment 加载请求网络数据");

            mShuaXin.setRefreshing(true);
            getData("0");
            mHasLoadedOnce = true;
        }

    }


    private void initView() {

        mDialog= DialogUtils.GetDialog(getContext());
        mShouCangs = new ArrayList<>();
        mShouCangList = mView.findViewById(R.id.qingqiu_liebiao);
        mmisi = mView.findViewById(R.id.ll_misi);
        mShuaXin = mView.findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);

    }

    //请求token
    private void getSave() {
        final String token = Encrypt.getSaveString();
        Encrypt.GetSaveToken(token, mHandler, -10000);
    }

    //请求商品收藏列表
    public void getData(String page) {
        // The request asks for fav_type 2 and ten rows from the given offset, for the member and
        // session stored in preferences. The reply is posted to mHandler as -173.
        if (Futil.isNetworkConnected()){
            final HashMap<String, String> maphttp = new HashMap<>();
            Encrypt.setMap(maphttp, "ml_api", "user", "fav_list");
            final String my_secret= SharedPreUtils.getString("member_id",getContext());
            maphttp.put("user_id", my_secret);
            maphttp.put("session_key", SharedPreUtils.getString("session_key",getContext()));
            maphttp.put("fav_type", "2");
            maphttp.put("start_num", page);
            maphttp.put("per_pager_nums", "10");
            Futil.xutils("https://v4.api.example/", maphttp, mHandler, -173);

        }else {
            // Offline, nothing is sent: the spinner stops, haveshuju blocks scroll paging, and a
            // nonzero start_num goes back by 10 so the same offset is asked for next time.
            ToastUtil.show("请检查网络");
            haveshuju=false;
            tag=true;
            mShuaXin.setRefreshing(false);
            if (start_num!=0){
                start_num=start_num-10;
            }
        }


    }

    private void setData() {

        // The adapter shares mShouCangs, so every add or remove on the list here must be followed by
        // a notify call.
        mAdapter =new ShangJiaRecyclerViewAdapter(getContext(), mShouCangs, mHandler,mDialog,this);
        //设置适配器
        mShouCangList.setAdapter(mAdapter);
        mManager=new LinearLayoutManager(getContext());
        //设置为垂直方向
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        mShouCangList.setLayoutManager(mManager);


    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {

            }
        }
    }


}
