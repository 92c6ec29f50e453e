/*
 * Shows one member's profile header and a paged feed of their posts grouped by day, with pull-down
 * to reload and pull-up to load the next page. Each load first asks for a save token through the
 * base activity's getSave_Token; the handler receives that reply as message -10000 and passes the
 * token to xUtils. The feed reply comes back as -129, and its day groups are parsed into
 * LlyPersonDynamicBean objects that are appended to the shared data list. start_num is the page
 * index shared by the refresh callbacks, xUtils and the reply parser. Scrolling records row
 * heights to work out a scroll offset that sets the title bar's colour and alpha.
 */
package com.sellenex.lly;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.adapter.LlyPersonDynamicAdapter;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.SharedPreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人动态
 */
public class LlyPersonDynamicActivity extends BaseActivity implements View.OnClickListener {
    private Activity context;
    private Gson gson;
    private ImageView back;
    private String member_id;

    private PullToRefreshListView lvPersonalDynamic;
    private ListView listView;
    private LlyPersonDynamicAdapter adapter;
    /**
     * Backs the adapter for the whole life of the screen: pages are appended to it, and a
     * pull-down clears it in place before reloading.
     */
    private List<LlyPersonDynamicBean> data = new ArrayList<>();

    private TextView tvName;
    private TextView tvVillageName;
    private ImageView image;
    private ImageView sexImage;

    private RelativeLayout mTitle;
    /**
     * Scroll distance clamped to 10..1000 before it is turned into the title alpha.
     */
    private float mh;
    private float mFloat;
    /**
     * Position of the first visible row as reported by the scroll callback, read later by
     * getScrollY.
     */
    private int mCurrentfirstVisibleItem = 0;
    /**
     * Maps a list position to the last seen height and top of that row; positions never seen as
     * the first visible row stay absent.
     */
    private SparseArray recordSp = new SparseArray(0);
    private TextView mQianMing;
    private RelativeLayout mTvDongTai;
    /**
     * Zero-based page index; xUtils multiplies it by 30 to get the server offset.
     */
    private int start_num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lly_person_dynamic_activity);
        context = this;
        gson = new Gson();
        // Whose feed is shown; it is sent as uid in the list request and passed on when the avatar
        // is tapped.
        member_id = getIntent().getStringExtra("member_id");
        initView();
        addListener();
        // Starts the token-then-list chain; the dialog shown next is dismissed only when a token
        // failure or the list reply reaches the handler.
        getSave_Token(handler);
        dialog.show();
    }

    private void addListener() {
        back.setOnClickListener(this);
    }

    /**
     * 获取控件
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);

        lvPersonalDynamic = (PullToRefreshListView) findViewById(R.id.lv_personal_dynamic);
        listView = lvPersonalDynamic.getRefreshableView();
        // Header row holding the avatar, name, signature, village, sex icon and empty-feed notice;
        // it is added as a list header, so it scrolls with the posts.
        View view = LayoutInflater.from(context).inflate(R.layout.headeritem2, null);
        image = (ImageView) view.findViewById(R.id.image);
        mTvDongTai = (RelativeLayout) view.findViewById(R.id.tv_dongtai);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id", member_id));
            }
        });
        tvName = (TextView) view.findViewById(R.id.tv_name);
        mTitle = (RelativeLayout) findViewById(R.id.rl_title);
        // A starting alpha of 20 keeps the title bar nearly transparent until the first scroll
        // event recolours it.
        mTitle.setBackgroundColor(Color.argb(20, 0, 0, 0));
        mQianMing = (TextView) view.findViewById(R.id.qianming);
        tvVillageName = (TextView) view.findViewById(R.id.tv_villageName);
        sexImage = (ImageView) view.findViewById(R.id.sex_image);
        listView.addHeaderView(view);
        // BOTH turns on pull-down reload and pull-up next page.
        lvPersonalDynamic.setMode(PullToRefreshBase.Mode.BOTH);
        lvPersonalDynamic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the list and resetting to page 0 together make the reply handler
                // rebuild the adapter instead of appending to old rows.
                if (data.isEmpty() == false) {
                    data.clear();
                }
                start_num = 0;
                getSave_Token(handler);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before requesting; the offset sent is 30 times the new value,
                // so 1 sends 30.
                start_num++;
                getSave_Token(handler);
            }
        });


        lvPersonalDynamic.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                // Only the topmost child is measured; its height and top are stored under its
                // position so getScrollY can add up the rows scrolled past.
                View firstView = view.getChildAt(0);

                if (firstView != null) {
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);
                    // The distance is clamped to 10..1000 and scaled by 0.255, so the alpha runs
                    // from about 2 to 255; for example h = 400 gives g = 102.
                    int h = getScrollY();//滚动距离
                    if (h < 10) {
                        mh = 10;
                    } else if (h > 1000) {
                        mh = 1000;
                    } else {
                        mh = h;
                    }
                    float g = (float) (mh * 0.255);//透明度

                    // Alpha below 180, that is a distance under about 706, keeps the bar black;
                    // beyond that it turns green, e.g. h = 800 gives green at alpha 204.
                    if (g < 180) {
                        mTitle.setBackgroundColor(Color.argb((int) g, 0, 0, 0));
                    } else {
                        mTitle.setBackgroundColor(Color.argb((int) g, 110, 185, 43));
                    }

                    Log.d("lalala1234", h + "----------" + g);
                }
            }
        });

    }

    /**
     * Estimates the scroll distance by adding the stored heights of every position above the first
     * visible one and subtracting that row's top, which is zero or negative. With rows 0 and 1
     * recorded at 300 and 200 and row 2 first visible at top -50, the result is 500 + 50 = 550.
     * Positions with no record add nothing, so rows skipped by a fast fling make the value
     * smaller.
     */
    private int getScrollY() {
        int height = 0;
        for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }
            height += itemRecod.height;
        }

        ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
        if (null == itemRecod) {
            itemRecod = new ItemRecod();
        }
        return height - itemRecod.top;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Token reply: on success the save token goes straight to xUtils; a failed state or
            // bad JSON ends the refresh spinner and closes the dialog so the screen is not left
            // loading.
            if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if ((obj.getString("state")).equals("1")) {
                        String save_token = obj.getJSONObject("return_data").getString("save_token");
                        xUtils(save_token);
                    } else {
                        lvPersonalDynamic.onRefreshComplete();
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    lvPersonalDynamic.onRefreshComplete();
                    dialog.dismiss();
                }
            } else if (msg.what == -129) {
                JSONObject obj = (JSONObject) msg.obj;
                lvPersonalDynamic.onRefreshComplete();
                dialog.dismiss();
                try {
                    if ((obj.getString("state")).equals("1")) {
                        JSONObject returndata = obj.getJSONObject("return_data");
                        JSONObject object2 = returndata.getJSONObject("user_info");
                        String string = object2.getString("signature");
                        mQianMing.setText(string);
                        tvName.setText(object2.getString("nick_name"));
                        String sex = object2.getString("sex");
                        // Any value other than 男 or 女 hides the icon.
                        if (sex.equals("男")) {
                            sexImage.setImageResource(R.drawable.xq1x_04);
                        } else if (sex.equals("女")) {
                            sexImage.setImageResource(R.drawable.xq1x_05);
                        } else {
                            sexImage.setVisibility(View.GONE);
                        }
                        String avatar = object2.getString("avatar");
                        image.setTag(avatar);
                        ImageLoader.getImageLoader().showImageView(image, avatar, context);
                        JSONArray newstu = returndata.getJSONArray("my_news_list");
                        // The empty notice shows only for an empty first page; a later empty page
                        // leaves it as it is, and any non-empty page hides it.
                        if (start_num==0&&newstu.length()==0){
                            mTvDongTai.setVisibility(View.VISIBLE);
                        }else {
                            if (newstu.length()>0) {
                                mTvDongTai.setVisibility(View.GONE);
                            }
                        }

                        // Each entry is read as an object with one key, the day label, whose value
                        // is the array of posts; the code cuts the object's JSON text apart
                        // instead of reading the key.
                        for (int i = 0; i < newstu.length(); i++) {
                            JSONObject object = newstu.getJSONObject(i);
                            Log.d("TAG",object.toString());
                            // The text from the first '[' up to just before the closing '}' is the
                            // posts array, e.g. {"k":[…]} yields [...].
                            int start = object.toString().indexOf("[");
                            String substring1 = object.toString().substring(start, object.toString().length() - 1);
                            LlyPersonDynamicBean bean = new LlyPersonDynamicBean();
                            JSONArray array = new JSONArray(substring1);
                            List<BinForPd> list = new ArrayList<>();
                            for (int i1 = 0; i1 < array.length(); i1++) {
                                JSONObject m = array.getJSONObject(i1);
                                BinForPd pd = gson.fromJson(m.toString(), BinForPd.class);
                                list.add(pd);
                            }
                            // The characters from index 2 up to the one before the first ':' are
                            // the key without its brace and quotes; for {"k":[…]} the colon is at
                            // index 4, so substring(2, 3) gives k.
                            int locate = object.toString().indexOf(":");
                            String substring = object.toString().substring(2, locate -1 );
                            Log.d("TAG",substring);
                            // The labels 今天 and 昨天 are kept whole with an empty month; any other
                            // label is split at the first '-', so a label a-b gives month a and
                            // day b.
                            if (substring.equals("今天")) {
                                bean.setDay(substring);
                                bean.setMonth("");
                            } else if (substring.equals("昨天")) {
                                bean.setDay(substring);
                                bean.setMonth("");
                            } else {
                                int location = substring.indexOf("-");
                                String month = substring.substring(0, location);
                                String day = substring.substring(location + 1, substring.length());
                                bean.setDay(day);
                                bean.setMonth(month);
                            }
                            bean.setBinForPd(list);

                            data.add(bean);
                        }
                        // The first page, or any page arriving before an adapter exists, wraps the
                        // shared data list in a new adapter; later pages appended to the same list,
                        // so notifying is enough.
                        if (start_num==0 || adapter == null){
                            adapter = new LlyPersonDynamicAdapter(data, context, handler);
                            lvPersonalDynamic.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the feed request for the page in start_num. user_id and session_key come from the
     * logged-in member's preferences, and uid is the profile being viewed. start_num is sent as an
     * item offset of 30 per page, so page 2 sends 60. The reply reaches the handler as -129.
     */
    public void xUtils(String p) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "news", "my_news_list");
        map.put("save_token", p);
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("uid", member_id);
        map.put("start_num", 30 * start_num + "");
        map.put("per_pager_nums", "30");

        Futil.xutils("https://v4.api.example/", map, handler, -129);
    }

    /**
     * Last measured height and top of the row at one list position; new instances start at zero,
     * so getScrollY counts unseen rows as zero.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }
}
