/*
 * Shows a paged feed of neighborhood posts in a RecyclerView, with pull-to-refresh and automatic
 * loading of the next page at the bottom. xutils() requests page start_num1 at 15 posts per page,
 * and the handler's -80 branch caches the raw JSON under "linli80" before linli80() rebuilds or
 * extends list0, the list the adapter renders. Row actions arrive on handler as codes 501, 502,
 * 503, 519 and 701 with the row index in arg1, and their server replies come back as negative
 * codes. A reply with state "4" fetches a new save_token, and the int field save_token records
 * which request -10000 must replay. Upload outcomes from broadcasts mark the first row as failed
 * and open a retry dialog, which gets a token through mHandler and re-sends the images or the
 * video.
 */
package com.sellenex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.sellenex.adapter.llqRecyclerViewAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.lly.BinForNeighborhood;
import com.sellenex.lly.Image;
import com.sellenex.lly.Share;
import com.sellenex.lly.Video;
import com.sellenex.lly.comment_list2;
import com.sellenex.lly.like_list;
import com.sellenex.meilin.R;
import com.sellenex.my.choujiang.view.ScrollSpeedLinearLayoutManger;
import com.sellenex.receiver.CacheMessage;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.receiver.SuccessReceiver;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.Socrol;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.writtenWordsFragment;
import com.sellenex.alnera.httptools.GetJSONObjectPostFile;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks come from four sources: cache and success broadcasts (Receive, ReceiveSucc), push and
 * login messages (Receiver, dengluReceiver), and the swipe-to-refresh gesture (onRefresh).
 */
public class LlyFragmentDynamic extends Fragment implements CacheMessage.OnCacheMessage, MyMessageReceiver.OnMessage,
        SwipeRefreshLayout.OnRefreshListener, SuccessReceiver.Update {
    private View view;
    private SwipeRefreshLayout mShuaXin;
    private BinForNeighborhood mBean;
    RecyclerView lv1;
    private Socrol mSocrol;
    /**
     * tagdong is true when the last onScrolled call had a nonzero vertical delta, so a
     * scroll-state change with no movement cannot trigger load-more.
     */
    private boolean tagdong = true, tag = true;
    private llqRecyclerViewAdapter adapter01;
    /**
     * list0 is the list handed to the adapter, so every change must be followed by a notify call;
     * index 0 may hold an unsent post restored from UploadCache or delivered by EventBus.
     */
    ArrayList<BinForNeighborhood> list0 = new ArrayList<>();
    private String community_id;// 小区id
    private CommunitDao Cdao;// 小区的表需要的dao
    private int mType;
    private int mTag;
    private boolean tag2 = false;
    /**
     * haveshuju is one of the conditions that gate load-more in onScrollStateChanged.
     */
    private boolean haveshuju = true;
    Context context;
    /**
     * Action code replayed after a token refresh on -10000: 82 re-sends nosee (xutils), 84 the
     * like toggle (xutils2), 252 nosee2 (xutils3), and 519 the delete (xutils5).
     */
    private int save_token;
    private boolean tagme = true;
    /**
     * tagme1 blocks overlapping load-more requests: it is cleared when a next page or a refresh is
     * requested, and set again only when linli80 parses a state "1" reply.
     */
    private boolean tagme1 = true;

    private ScrollSpeedLinearLayoutManger mManager;
    private String mProperty_id;
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Row index from the last 501, 502, 503 or 519 message; the -10000 replay uses it to pick the
     * row again.
     */
    private int position;
    private String mValue;
    private MyDialog mMyDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() is dereferenced directly, so the fragment needs an arguments Bundle; a
        // missing "type" falls back to 1, which xutils() later sends as news_type.
        Bundle arguments = getArguments();
        mType = arguments.getInt("type", 1);// 获取传递过来的type
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.lly_fragment_dynamic, null);
        mMyDialog = DialogUtils.GetDialog(getContext());
        // The isRegistered check matters because EventBus throws if the same subscriber is
        // registered twice, and onCreateView can run again for the same fragment.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The order matters: initViews finds the views that addLayouts wires up, duhuancun shows
        // the cached feed before the network answers, and initData loads the community ids that
        // xutils() puts in the request.
        initViews();
        addLayouts();
        duhuancun();
        initData();
        // Page 0 is requested so the network reply replaces the cached list instead of being
        // appended to it.
        start_num1 = 0;
        xutils();
        mShuaXin.setRefreshing(true);
        CacheMessage.setOnCacheMessage(this, this);
        SuccessReceiver.setSuccessReceiveer(this);
            return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // 判断用户发布信息接口上传是成功，还是失败，如果上传失败，会显示一条假数据在列表的第一个，方便用户再次点击上传，第一个数据为假数据
        String s = SharedPreUtils.getString("FabuXinxiActivity", "0", context);
        if (s.equals("1")) {
            String isUpload = SharedPreUtils.getString("isUpload", "", context);
            String uploadCache = SharedPreUtils.getString("UploadCache", "", context);
            // Nothing is inserted when the upload already succeeded ("Y") or no post is cached;
            // returning here leaves the FabuXinxiActivity flag at "1", so the check runs again on
            // the next resume.
            if (isUpload.equals("Y") | uploadCache.equals("")) {
                return;
            }
            Gson gson = new Gson();
            // The unsent post was saved as Gson JSON and is rebuilt into a bean and shown as the
            // first row.
            BinForNeighborhood fromJson = gson.fromJson(uploadCache, BinForNeighborhood.class);
            list0.add(0, fromJson);
            adapter01.notifyDataSetChanged();
            // Resetting the flag keeps later resumes from inserting the same post a second time.
            SharedPreUtils.putString("FabuXinxiActivity", "0", context);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SuccessReceiver.removeReceive(this);
        // Undoes the registration made in receiveBroadCast() during initViews.
        getContext().unregisterReceiver(receiveBroadCast);
        EventBus.getDefault().unregister(this);// 注销EventBus

    }

    public void setSocrol(Socrol mSocrol) {
        this.mSocrol = mSocrol;
    }

    // 滑动到最顶部
    public void onToTop() {
        // Each check skips the scroll when the views are not created yet or the list is empty.
        if (lv1 != null && mManager != null && list0 != null && list0.size() > 0) {
            mManager.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }



    /**
     * A post published elsewhere arrives here on the main thread and is shown at once at the top;
     * mBean keeps it so ReceiveSucc can mark it failed and xUtils/xutils(String) can re-send it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BinForNeighborhood event) {
        mBean = event;
        if (list0 != null)
            list0.add(0, mBean);
        if (adapter01 != null)
            adapter01.notifyDataSetChanged();
        if (mManager != null)
            mManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * 页面可见且列表在顶部时重新加载
     */
    public void genxin() {
        // Reloads only when the page is visible and the list already shows its first row, so a
        // user reading further down is not thrown back to the top; initData re-reads the default
        // community first.
        if (getUserVisibleHint()) {
            if (mManager != null && mManager.findFirstVisibleItemPosition() == 0) {
                start_num1 = 0;
                initData();
                xutils();
                mShuaXin.setRefreshing(true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);//页面可见且列表在顶部时，重新发起请求
        // view != null skips calls made before onCreateView; unlike genxin, this reload keeps the
        // community ids already loaded.
        if (isVisibleToUser && view != null) {
            if (mManager.findFirstVisibleItemPosition() == 0) {
                start_num1 = 0;
                xutils();
                mShuaXin.setRefreshing(true);
            }
        } else {
            // When the page goes out of view, stopScroll halts any fling still running.
            if (lv1 != null)
                lv1.stopScroll();
        }
    }

    // 初始化控件
    private void initViews() {
        MyMessageReceiver.setOnMessage(this);
        receiveBroadCast();
        SharedPreUtils.getString("zan", context);
        lv1 = (RecyclerView) view.findViewById(R.id.listview1);
        mShuaXin = (SwipeRefreshLayout) view.findViewById(R.id.shuaxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
    }

    //在网络没有返回的时候读取缓存,
    private void duhuancun() {

        // "linli80" holds the last raw -80 reply stored by handler; when start_num1 is 0,
        // linli80() clears list0 first, so the cached page replaces whatever was shown.
        String s = SharedPreUtils.getString("linli80", context);
        if (!TextUtils.isEmpty(s)) {
            JSONObject data = null;
            try {
                data = new JSONObject(s);
                linli80(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    // 发评论广播的接收者
    private void receiveBroadCast() {
        // A receiver left from an earlier call is removed first, so repeated calls never leave two
        // receivers registered at once.
        if (receiveBroadCast != null)
            getContext().unregisterReceiver(receiveBroadCast);
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        // "pinglun" broadcasts carry a new comment, which ReceiveBroadCast adds to the matching
        // row.
        intentFilter.addAction("pinglun");
        getContext().registerReceiver(receiveBroadCast, intentFilter);

    }

    private void addLayouts() {
        mShuaXin.setOnRefreshListener(this);

        lv1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滑动停止并且最后一个item可见时，自动加载下一页

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The vertical delta is passed on so the owner set through setSocrol can react to
                // scrolling.
                if (mSocrol != null)
                    mSocrol.onSocrol(dy);
                Log.d("Scroll", "onScrolled: " + dx + "========" + dy);


                if (dy == 0)
                    tagdong = false;
                else
                    tagdong = true;//判断列表是动了，还是停了
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                Log.d("TAG", "onScrolled: newState===" + newState);
                int lastVisibleItemPosition = mManager.findLastVisibleItemPosition();
                Log.d("TAG", "onScrolled: firstCompletelyVisibleItemPosition===" + lastVisibleItemPosition);
                Log.d("TAG", tagdong + "---" + haveshuju + "---" + list0.size());
                // Load-more needs all four: the list actually moved, haveshuju holds, no page
                // request is pending (tagme1), and scrolling has come to rest.
                if (tagdong && haveshuju && tagme1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // -1 means no row is laid out. Example: with 15 rows loaded and row 14
                    // visible, start_num1 goes from 0 to 1 and xutils() asks for start_num "15".
                    if (lastVisibleItemPosition != -1 && lastVisibleItemPosition == list0.size() - 1) {

                        tag = false;
                        // Clearing tagme1 blocks further load-more until linli80 receives a state
                        // "1" reply.
                        tagme1 = false;
                        tag2 = true;
                        start_num1++;
                        xutils();
                        mShuaXin.setRefreshing(true);
                    }
                }
            }
        });


        if (Build.VERSION.SDK_INT >= 23) {
            lv1.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Log.d("Scroll", "onScrolled:onScrollChange==== " + scrollY + "========" + oldScrollY);
                }
            });
        }
        // handler is passed to the adapter; its 501–701 branches read the row index from msg.arg1.
        adapter01 = new llqRecyclerViewAdapter(list0, getContext(), handler, getActivity());

        // Kept as a field because onToTop, genxin, setUserVisibleHint, onMessageEvent and the
        // scroll listener all query it or scroll through it.
        mManager = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);

        lv1.setLayoutManager(mManager);

            lv1.setAdapter(adapter01);

    }

    @Override
    public void Receiver(Context context, Intent intent) {
        // Only the push-message action is handled; an extras JSON whose "type" is "2" stores "zan"
        // = "true" in preferences, and anything else is ignored.
        if (intent != null && "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
            intent.getStringExtra("message");
            String extras = intent.getStringExtra("extras");
            if (!TextUtils.isEmpty(extras)) {
                try {
                    String type = new JSONObject(extras).getString("type");
                    if (!TextUtils.isEmpty(type) && type.equals("2")) {
                        SharedPreUtils.putString("zan", "true", context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void Receive(final Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (!intent.getAction().equals("com.sellenex.application.cache"))
            return;

        String cache = intent.getStringExtra("cache");
        // On success the whole list is reloaded from page 0, which replaces the placeholder row.
        // A broadcast without a cache outcome (a house deleted) is for the house lists.
        if ("success".equals(cache)) {
            tag = true;
            start_num1 = 0;
            initData();
            xutils();
            if (dialogOneTitle != null && dialogOneTitle.isShowing())
                dialogOneTitle.dismiss();
        } else if ("error".equals(cache) && !TextUtils.isEmpty(SharedPreUtils.getString("UploadCache", context))) {
            // Only a failed upload of this feed's own post (UploadCache) is offered again.
            if (dialogOneTitle == null)
                dialogOneTitle = new DialogOneTitle(getActivity(), "是否重新上传");
            if (!dialogOneTitle.isShowing())
                dialogOneTitle.showDialog();
            // The row at index 0 is treated as the unsent post restored by onResume; only its
            // post_time text is replaced to show the failure.
            BinForNeighborhood binForNeighborhood = list0.get(0);
            binForNeighborhood.setPost_time("上传失败");
            list0.set(0, binForNeighborhood);
            adapter01.notifyDataSetChanged();
            // Confirming requests a token on mHandler; mHandler re-sends according to mTag, which
            // stays 0 unless ReceiveSucc set it, and 0 re-sends mBean as an image post.
            dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                @Override
                public void confirm() {
                    String s = SharedPreUtils.getString("UploadCache", context);
                    // An empty UploadCache means the post went out in the meantime, so nothing is
                    // re-sent.
                    if (TextUtils.isEmpty(s)) {
                        ToastUtil.show("上传完成，请刷新！");
                        return;
                    }
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);// 重新获取Token以后再上传
                    dialogOneTitle.dismiss();

                }
            });
            // Cancelling clears UploadCache so onResume will not restore the post again, then
            // drops its row.
            dialogOneTitle.setCancel(new DialogOneTitle.OnClickListener() {
                @Override
                public void confirm() {
                    SharedPreUtils.putString("UploadCache", "", context);
                    list0.remove(0);
                    adapter01.notifyDataSetChanged();
                }
            });

        }

    }

    /**
     * Created lazily and shared by Receive and ReceiveSucc, so a single retry dialog is reused and
     * isShowing() keeps it from being shown twice.
     */
    private DialogOneTitle dialogOneTitle;

    @Override
    public void Receiver() {

    }

    public void stopzhuan() {
        if (lv1 != null)
            lv1.stopScroll();
    }

    @Override
    public void dengluReceiver(Context context, Intent intent) {
        // After a login broadcast the feed is rebuilt from page 0 with the default community
        // re-read, because user_id and session_key in the request may have changed.
        tag = true;
        start_num1 = 0;
        adapter01.notifyDataSetChanged();
        initData();
        xutils();

    }

    @Override
    public void onRefresh() {
        tag = true;
        tag2 = false;
        shuaxin();// 刷新
    }

    private void shuaxin() {
        // Like a load-more, a refresh clears tagme1 so no next page can be requested until its
        // reply is parsed.
        tagme1 = false;
        start_num1 = 0;
        initData();
        xutils();

    }

    @Override
    public void ReceiveSucc(Context context, Intent intent) {
        // result selects how mHandler re-sends on retry: 0 re-uploads images, 1 re-uploads the
        // video, and the default -1 only shows an error toast.
        mTag = intent.getIntExtra("result", -1);
        String state = intent.getStringExtra("state");
        if (state.equals("success")) {
            start_num1 = 0;
            initData();
            xutils();
            if (dialogOneTitle != null && dialogOneTitle.isShowing())
                dialogOneTitle.dismiss();
        } else if (state.equals("failed")) {
            if (dialogOneTitle == null)
                dialogOneTitle = new DialogOneTitle(getActivity(), "是否重新上传");
            if (!dialogOneTitle.isShowing())
                dialogOneTitle.showDialog();
            // mBean is the post last delivered to onMessageEvent, which put it at index 0, so it
            // is written back to that slot with the failure text.
            mBean.setPost_time("上传失败");
            list0.set(0, mBean);
            adapter01.notifyDataSetChanged();
            dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                @Override
                public void confirm() {
                    // If the pending upload task was not cancelled and the first row is a real
                    // post (news_id not "cache"), the upload is taken as finished and only a toast
                    // is shown.
                    if (!GetJSONObjectPostFile.mPost.isCancelled() && list0.size() > 0 && !list0.get(0).getNews_id().equals("cache")) {
                        ToastUtil.show("上传完成，请刷新！");
                        return;
                    }
                    // The running upload is cancelled before a token is requested, so the retry is
                    // not sent alongside it.
                    if (!GetJSONObjectPostFile.mPost.isCancelled())
                        GetJSONObjectPostFile.mPost.cancel();
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getContext()), mHandler, -10000);// 重新获取Token以后再上传
                    dialogOneTitle.dismiss();
                }
            });
            // Cancelling stops any upload still running and drops the unsent post's row.
            dialogOneTitle.setCancel(new DialogOneTitle.OnClickListener() {
                @Override
                public void confirm() {
                    if (!GetJSONObjectPostFile.mPost.isCancelled())
                        GetJSONObjectPostFile.mPost.cancel();
                    list0.remove(0);
                    adapter01.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Only "state" 1 and 0 are handled: 1 fills list0 from "return_data", 0 rolls back the page
     * counter and shows the server message, and any other state leaves the list unchanged.
     */
    private void linli80(JSONObject data) {// 一开始从服务端下载的信息
        try {
            String string = "" + data.getInt("state");
            if (string.equals("1")) {
                // Page 0 replaces the list, while later pages are appended after the rows already
                // shown.
                if (start_num1 == 0)// 如果是开始，清空列表
                    list0.clear();
                tagme1 = true;
                JSONArray items = data.getJSONArray("return_data");
                Log.d("daxiao", "linli80: " + items.length() + "========start==" + start_num1);
                for (int i = 0; i < items.length(); i++) {
                    JSONObject c = items.optJSONObject(i);
                    if (c == null)
                        continue;
                    // Only items whose nosee is "N" become rows, so a page of 15 items can add
                    // fewer rows.
                    if (c.getString("nosee").equals("N")) {
                        BinForNeighborhood bean = new BinForNeighborhood();
                        // These fields and "share" below are read with get*, so a missing key
                        // throws JSONException; the catch at the end then stops parsing the rest
                        // of the page without reaching the notify call.
                        bean.setNews_id(c.getString("news_id"));
                        bean.setMember_id(c.getString("member_id"));
                        bean.setNick_name(c.getString("nick_name"));
                        bean.setSex(c.getString("sex"));
                        bean.setAvatar(c.getString("avatar"));
                        bean.setCommunity_id(c.getString("community_id"));
                        bean.setCommunity_name(c.getString("community_name"));
                        bean.setPost_location(c.getString("post_location"));
                        bean.setNews_content(c.getString("news_content"));
                        bean.setPost_time(c.getString("post_time"));
                        bean.setNosee(c.getString("nosee"));
                        bean.setLikes(c.getString("likes"));// 点赞的数量
                        bean.setIs_like(c.getString("is_like"));
                        bean.setIs_me(c.getString("is_me"));
                        bean.setComments(c.getString("comments"));// 评论数量
                        JSONObject share = c.getJSONObject("share");
                        Share mShare = new Share();
                        mShare.setContent(share.getString("content"));
                        mShare.setImages(share.getString("images"));
                        mShare.setTitle(share.getString("title"));
                        mShare.setUrl(share.getString("url"));
                        bean.setShare(mShare);

                        // video_json is optional: a missing array gives the bean an empty video
                        // list.
                        JSONArray videos = c.optJSONArray("video_json");
                        List<Video> videoList = new ArrayList<>();
                        for (int j = 0; videos != null && j < videos.length(); j++) {
                            JSONObject video_json = videos.optJSONObject(j);
                            Video video = new Video();
                            video.setVideo_file(video_json.optString("video_file"));
                            video.setVideo_img(video_json.optString("video_img"));
                            video.setVideo_time(video_json.optString("video_time"));
                            video.setIco_height(video_json.optString("ico_height"));
                            video.setIco_width(video_json.optString("ico_width"));
                            videoList.add(video);
                        }
                        bean.setVideos(videoList);

                        // images_json is optional as well; without it the bean gets an empty image
                        // list.
                        JSONArray images = c.optJSONArray("images_json");
                        List<Image> images_bean = new ArrayList<Image>();
                        if (images != null) {
                            for (int j = 0; j < images.length(); j++) {
                                Image image = new Image();
                                JSONObject images_json = images.getJSONObject(j);
                                image.setImages_big(images_json.getString("images_big"));
                                image.setImages_small(images_json.getString("images_small"));
                                String ico_width = images_json.optString("ico_width");
                                String ico_height = images_json.optString("ico_height");
                                if (ico_height != null)
                                    image.setIco_height(ico_height);
                                if (ico_width != null)
                                    image.setIco_width(ico_width);
                                images_bean.add(image);
                            }
                        }
                        bean.setImages(images_bean);
                        // like_list and comment_list are set only when non-empty, so a bean's
                        // lists can stay null; the -84 branch and ReceiveBroadCast create a list
                        // when they find null.
                        JSONArray like_list = c.optJSONArray("like_list");
                        if (like_list != null && like_list.length() > 0) {
                            List<like_list> like_lists = new ArrayList<>();
                            for (int j = 0; j < c.getJSONArray("like_list").length(); j++) {
                                JSONObject like_list1 = c.getJSONArray("like_list").getJSONObject(j);
                                com.sellenex.lly.like_list like_list2 = new like_list();
                                like_list2.setAvatar(like_list1.getString("avatar"));
                                like_list2.setMember_id(like_list1.getString("member_id"));
                                like_list2.setNick_name(like_list1.getString("nick_name"));
                                like_list2.setSex(like_list1.getString("sex"));
                                like_lists.add(like_list2);
                            }
                            bean.setLike_list(like_lists);
                        }

                        JSONArray comment_list = c.optJSONArray("comment_list");
                        if (comment_list != null && comment_list.length() > 0) {
                            List<comment_list2> comment_list2s = new ArrayList<>();
                            for (int j = 0; j < c.getJSONArray("comment_list").length(); j++) {
                                JSONObject comment_list1 = c.getJSONArray("comment_list").getJSONObject(j);
                                comment_list2 comment_list2 = new comment_list2();
                                comment_list2.setSex(comment_list1.getString("sex"));
                                comment_list2.setNick_name(comment_list1.getString("nick_name"));
                                comment_list2.setMember_id(comment_list1.getString("member_id"));
                                comment_list2.setAvatar(comment_list1.getString("avatar"));
                                comment_list2.setComment(comment_list1.getString("comment"));
                                comment_list2.setNews_id(comment_list1.getString("news_id"));
                                comment_list2.setPost_location(comment_list1.getString("post_location"));
                                comment_list2.setPost_time(comment_list1.getString("post_time"));
                                comment_list2.setNewscom_id(comment_list1.getString("newscom_id"));
                                comment_list2.setIs_my_reply(comment_list1.getString("is_my_reply"));
                                comment_list2.setIs_replay(comment_list1.getString("is_replay"));
                                comment_list2.setReply_member_id(comment_list1.getString("reply_member_id"));
                                comment_list2.setRe_nick_name(comment_list1.getString("re_nick_name"));
                                comment_list2s.add(comment_list2);
                            }
                            bean.setComment_list2(comment_list2s);
                        }
                        list0.add(bean);
                    }
                }
                // The adapter is notified once, after the whole page has been added.
                adapter01.notifyDataSetChanged();
            } else if (string.equals("0")) {
                // Undoes the increment made by load-more, with a floor of 0. Example: a failed
                // request for page 2 sets start_num1 back to 1, so the next scroll to the bottom
                // asks for page 2 again.
                start_num1--;
                if (start_num1 < 0)
                    start_num1 = 0;
                ToastUtil.show(data.getString("return_data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving while this page is not visible are ignored.
            if (!getUserVisibleHint())
                return;
            mPos = intent.getIntExtra("position", 0);
            String mReply_member_id = intent.getStringExtra("mReply_member_id");
            String comment = intent.getStringExtra("comment");
            String reply_name = intent.getStringExtra("reply_name");
            // A missing "position" extra defaults to 0, and an index past the end of list0 is
            // dropped.
            if (mPos >= list0.size())
                return;
            BinForNeighborhood bean = list0.get(mPos);
            com.sellenex.lly.comment_list2 mCom = new comment_list2();
            mCom.setComment(comment);
            // Reply fields are filled only when the broadcast names a reply target; a plain
            // comment leaves them unset.
            if (!TextUtils.isEmpty(reply_name)) {
                mCom.setIs_replay("Y");
                mCom.setRe_nick_name(reply_name);
            }
            mCom.setNick_name(SharedPreUtils.getString("nick_name", getContext()));
            mCom.setAvatar(SharedPreUtils.getString("avatar", getContext()));
            mCom.setMember_id(SharedPreUtils.getString("member_id", getContext()));
            if (!TextUtils.isEmpty(mReply_member_id)) {
                mCom.setReply_member_id(mReply_member_id);
            }


            // The new comment goes to the head of the row's comment list, which is created if the
            // server sent none, and only that row is redrawn.
            List<comment_list2> comment_list = bean.getComment_list2();
            if (comment_list == null) {
                comment_list = new ArrayList<>();
                comment_list.add(0, mCom);
            } else {
                comment_list.add(0, mCom);
            }
            bean.setComment_list2(comment_list);
            list0.set(mPos, bean);
            adapter01.notifyItemChanged(mPos);

        }
    }

    private int mPos;

    /**
     * Sends the "nosee" request for one post; its reply is handled by handler's -82 branch, which
     * removes the row at msg.arg1 on success.
     */
    public void xutils(String news_id, int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("save_token", SharedPreUtils.getString("save_token", "", context));
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("news_id", news_id);
        Encrypt.setMap(map, "ml_api", "news", "nosee");
        Futil.xutils("https://v4.api.example/", map, handler, -82, position);
    }

    /**
     * Sends "nosee2"; its -252 reply reloads the feed from page 0 and scrolls to the top rather
     * than removing a single row.
     */
    public void xutils3(String news_id, int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("save_token", SharedPreUtils.getString("save_token", "", context));
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("news_id", news_id);
        Encrypt.setMap(map, "ml_api", "news", "nosee2");
        Futil.xutils("https://v4.api.example/", map, handler, -252, position);
    }

    /**
     * Sends the "news_del" request; the -114 reply removes the row at msg.arg1 on success.
     */
    public void xutils5(String news_id, int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("save_token", SharedPreUtils.getString("save_token", "", context));
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("news_id", news_id);
        Encrypt.setMap(map, "ml_api", "news", "news_del");
        Futil.xutils("https://v4.api.example/", map, handler, -114, position);
    }

    /**
     * Sends the opposite of the row's current is_like; the row changes only when the -84 reply
     * arrives. Example: is_like "N" sends "Y", and on state "1" the current user is added to
     * like_list and is_like becomes "Y".
     */
    public void xutils2(BinForNeighborhood bean, int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("save_token", SharedPreUtils.getString("save_token", "", context));
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("likes[news_id]", bean.getNews_id());
        map.put("likes[member_id]", bean.getMember_id());
        if (bean.getIs_like().equals("N")) {
            mValue = "Y";
            map.put("likes[is_like]", "Y");
        } else {
            mValue = "N";
            map.put("likes[is_like]", "N");
        }
        Encrypt.setMap(map, "ml_api", "news", "likes");
        Futil.xutils("https://v4.api.example/", map, handler, -84, position);
    }

    /**
     * Main dispatcher: negative codes are server replies, while 501, 502, 503, 519 and 701 are row
     * actions carrying the row index in arg1.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            if (msg.what == -80) {
                tagme = true;

                JSONObject data = (JSONObject) msg.obj;
                // The raw reply is stored before parsing so duhuancun can show it on the next
                // start; the spinner stops one second later.
                SharedPreUtils.putString("linli80", data.toString(), context);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShuaXin.setRefreshing(false);
                    }
                }, 1000);
                linli80(data);// 解析下载的数据


            } else if (msg.what == -82) {// 修改nosee的状态
                JSONObject data = (JSONObject) msg.obj;
                try {
                    String state = "" + data.getInt("state");
                    if (state.equals("1")) {
                        list0.remove(msg.arg1);
                        adapter01.notifyDataSetChanged();
                        ToastUtil.show("设置成功");

                    } else if (state.equals("4")) {
                        // State "4" asks for a new save_token; 82 makes the -10000 branch re-send
                        // nosee for the row at position.
                        save_token = 82;
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(data.getString("return_data"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -252) {
                JSONObject data = (JSONObject) msg.obj;
                try {
                    String state = "" + data.getInt("state");
                    if (state.equals("1")) {
                        onToTop();
                        start_num1 = 0;
                        xutils();
                        mShuaXin.setRefreshing(true);
                    } else if (state.equals("4")) {
                        save_token = 252;
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(data.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -10000) {
                JSONObject data = (JSONObject) msg.obj;
                try {
                    String state = "" + data.getInt("state");
                    if (state.equals("1")) {
                        JSONObject mJsonObject = data.getJSONObject("return_data");
                        // 保存token
                        String save_token = mJsonObject.getString("save_token");
                        SharedPreUtils.putString("save_token", save_token, context);
                        // LlyFragmentDynamic.this.save_token is the int action code, not the local
                        // token string just stored; the replay uses the position field saved by
                        // the row action.
                        switch (LlyFragmentDynamic.this.save_token) {
                            case 82:
                                xutils(list0.get(position).getNews_id(), position);
                                break;
                            case 84:
                                // The like replay first checks that position still indexes list0
                                // before re-sending it.
                                if(list0.size() > 0 && position < list0.size())
                                    xutils2(list0.get(position), position);
                                break;
                            case 252:
                                xutils3(list0.get(position).getNews_id(), position);
                                break;
                            case 519:
                                xutils5(list0.get(position).getNews_id(), position);
                                adapter01.notifyDataSetChanged();
                                break;
                            default:
                        }
                    } else {
                        Futil.showErrorMessage(context, "请稍后重试!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -84) {// 点赞/取消赞的返回

                JSONObject data = (JSONObject) msg.obj;
                // The dialog opened by 501 is dismissed on every like reply, whatever its state.
                mMyDialog.dismiss();
                try {
                    int position = msg.arg1;
                    String state = "" + data.getInt("state");
                    if (state.equals("1")) {
                        BinForNeighborhood binForNeighborhood = list0.get(position);
                        List<com.sellenex.lly.like_list> likeLists = binForNeighborhood.getLike_list();
                        String is_like = binForNeighborhood.getIs_like();

                        // is_like still holds the value from before the toggle, so "N" means the
                        // like was just added and "Y" that it was just removed.
                        if (is_like.equals("N")) {// 点赞
                            if (likeLists == null)
                                likeLists = new ArrayList<>();
                            like_list mList = new like_list();
                            mList.setNick_name(SharedPreUtils.getString("nick_name", context));
                            mList.setMember_id(SharedPreUtils.getString("member_id", context));
                            mList.setAvatar(SharedPreUtils.getString("avatar", context));
                            mList.setSex(SharedPreUtils.getString("sex", context));
                            likeLists.add(mList);
                            binForNeighborhood.setLike_list(likeLists);
                            binForNeighborhood.setIs_like("Y");
                            list0.set(position, binForNeighborhood);

                            adapter01.notifyItemChanged(position);

                        } else if (is_like.equals("Y")) {// 删除赞

                            // Removes each like entry whose nick_name equals the stored user's
                            // nick name, then marks the row as not liked and redraws it.
                            for (int i = 0; i < likeLists.size(); i++) {
                                if (likeLists.get(i).getNick_name().equals(SharedPreUtils.getString("nick_name", context))) {
                                    likeLists.remove(i);
                                    binForNeighborhood.setLike_list(likeLists);
                                    binForNeighborhood.setIs_like("N");
                                    list0.set(position, binForNeighborhood);
                                    adapter01.notifyItemChanged(position);
                                }
                            }
                        }

                    } else if (state.equals("4")) {
                        save_token = 84;
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(data.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 501) {
                // A like is not sent straight away: the token is refreshed first with code 84, and
                // -10000 then calls xutils2 for this position.
                position = msg.arg1;
                if (!mMyDialog.isShowing())
                    mMyDialog.show();
                if (list0.size() > 0) {
                    save_token = 84;
                    getSave_Token(handler);
                } else {
                    ToastUtil.show("请稍后再试...");
                    mMyDialog.dismiss();
                }

            } else if (msg.what == 502) {
                // Nosee is sent without a token refresh; a state "4" reply triggers the refresh
                // and the replay.
                position = msg.arg1;
                if (list0.size() > 0) {
                    xutils(list0.get(position).getNews_id(), position);
                } else {
                    ToastUtil.show("请稍后再试...");
                }

            } else if (msg.what == 503) {
                position = msg.arg1;
                if (list0.size() > 0) {
                    xutils3(list0.get(position).getNews_id(), position);
                } else {
                    ToastUtil.show("请稍后再试...");
                }
            } else if (msg.what == 519) {
                position = msg.arg1;
                // The code is set to 519 before the delete, and a state "4" reply in -114 sets it
                // again, so the -10000 replay re-sends the delete.
                save_token = 519;
                if (list0.size() > 0) {
                    xutils5(list0.get(position).getNews_id(), position);
                } else {
                    ToastUtil.show("请稍后再试...");
                }
            } else if (msg.what == -114) {// 删除动态的返回
                JSONObject data = (JSONObject) msg.obj;
                try {
                    String state = "" + data.getInt("state");
                    if (state.equals("1")) {
                        list0.remove(msg.arg1);
                        adapter01.notifyDataSetChanged();
                        ToastUtil.show("删除成功");

                    } else if (state.equals("4")) {
                        save_token = 519;
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(data.getString("return_data"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what ==701){
                //打开动态详情页
                int position = msg.arg1;
                // Opens the post's detail screen with its news_id and author member_id, using
                // request code 801.
                String news_id = list0.get(position).getNews_id();
                Intent intent = new Intent(context, TalkActivity.class);
                intent.putExtra("id", news_id);
                intent.putExtra("member_id",list0.get(position).getMember_id());
                startActivityForResult(intent,801);
            }
        }

        ;
    };

    public void getSave_Token(Handler handler) {
        // The new token comes back on the given handler with code -10000.
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);//请求save_Token
    }

    /**
     * Zero-based page index; xutils() sends start_num1 * 15 as the offset. Example: 2 gives
     * start_num "30" with per_pager_nums "15".
     */
    int start_num1 = 0;

    // 服务接口
    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("news_type", mType + "");
            // community_id and mProperty_id come from initData and are null until it has run.
            map.put("community_id", community_id);
            map.put("property_id", mProperty_id);
            Futil.addCityIdAndCommCommunityID(map,context,false);
            map.put("start_num", start_num1 * 15 + "");
            map.put("per_pager_nums", "15");
            Encrypt.setMap(map, "ml_api", "news", "news_list");
            Futil.xutils("https://v4.api.example/", map, handler, -80);//获取服务端最新动态

        } else {
            // Without a network the increment made by load-more is undone and the spinner stops.
            start_num1--;
            ToastUtil.show("无网络");
            mShuaXin.setRefreshing(false);
        }
    }

    private void initData() {
        Cdao = CommunitDao.getInstance(context);
        try {
            // The first stored community is used as the default; only SQLException is caught here.
            Community singleData = Cdao.getCalls().get(0);
            community_id = singleData.getCommunity_id();// 获取默认小区的ID
            mProperty_id = singleData.getProperty_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-sends mBean as a video post with the token passed in; only the first video and its cover
     * image are uploaded, and with no video no request is made.
     */
    public void xutils(String saveToken) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "news", "submit");

            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", saveToken);
            map.put("news[type]", "VIDEO");
            map.put("news[community_id]", community_id);
            map.put("news[community_name]", mBean.getCommunity_name());
            // The text comes from the static writtenWordsFragment.content and is sent only when
            // non-empty.
            if (!TextUtils.isEmpty(writtenWordsFragment.content))
                map.put("news[news_content]", writtenWordsFragment.content);
            map.put("news[post_location]", mBean.getPost_location());
            map.put("news[who_see]", mBean.getShare().getContent());
            List<Video> videos = mBean.getVideos();
            if (videos.size() > 0) {
                Video video = videos.get(0);
                map.put("vv[video_time]", video.getVideo_time());
                File file = new File(video.getVideo_file());
                Futil.xutilsVideo("https://v4.api.example/", map, file,
                        new File(video.getVideo_img()), handler, -1001);//上传视频
            }

        } else {
            ToastUtil.show("无网络");

        }
    }

    // 服务接口
    public void xUtils(BinForNeighborhood mBean) {
        // Re-sends mBean as an image post using the save_token that mHandler has just stored; each
        // image's images_small path is uploaded as a file under "images".
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "news", "submit");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", SharedPreUtils.getString("save_token", "", context));
            map.put("news[community_id]", community_id);// 小区ID
            map.put("news[city_id]", mBean.getCity_id());
            map.put("news[property_id]", mBean.getProperty_id());
            map.put("news[community_name]", mBean.getCommunity_name());
            if (!TextUtils.isEmpty(writtenWordsFragment.content))
                map.put("news[news_content]", writtenWordsFragment.content);// 要发的文字
            map.put("news[post_location]", mBean.getPost_location());// 定位详细地址
            map.put("news[who_see]", mBean.getShare().getContent());
            map.put("news[type]", "IT");

            List<File> files = new ArrayList<>();
            for (int i = 0; i < mBean.getImages().size(); i++) {
                files.add(new File(((Image) mBean.getImages().get(i)).getImages_small()));
            }
            Futil.xutilsFile("https://v4.api.example/", "images", files, map, mHandler);//上传图片

        } else {
            ToastUtil.show("无网络");

        }
    }

    /**
     * Handles token replies for upload retries: with mTag 0 it stores the token and re-sends
     * images through xUtils(mBean), with mTag 1 it passes the token straight to the video upload,
     * and any other mTag only shows a toast.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            if (msg.what == -10000) {

                JSONObject data = (JSONObject) msg.obj;
                if (mTag == 0) {

                    try {
                        String state = "" + data.getInt("state");
                        if (state.equals("1")) {
                            JSONObject mJsonObject = data.getJSONObject("return_data");

                            // 保存token
                            String save_token = mJsonObject.getString("save_token");
                            SharedPreUtils.putString("save_token", save_token, context);
                            xUtils(mBean);
                        } else if (state.equals("4")) {

                            ToastUtil.show(data.optString("return_data"));

                        } else if (state.equals("0")) {
                            ToastUtil.show(data.getString("return_data"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (mTag == 1) {

                    try {
                        String state = "" + data.getInt("state");
                        if (state.equals("1")) {
                            JSONObject mJsonObject = data.getJSONObject("return_data");

                            String save_token = mJsonObject.getString("save_token");
                            // Unlike the image path, the new token is not stored in preferences
                            // here; it is passed to the video upload directly.
                            xutils(save_token);
                        } else if (state.equals("4")) {
                            ToastUtil.show(data.optString("return_data"));
                        } else if (state.equals("0")) {
                            ToastUtil.show(data.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show("发送错误!");
                }

            }
            super.handleMessage(msg);
        }
    };
}
