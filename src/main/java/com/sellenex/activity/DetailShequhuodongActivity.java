/*
 * Shows one post or activity, chosen by the "id" intent extra, and lets the user comment on it,
 * praise it, sign up for it or share it. onCreate finds the views, then posts an "info" request
 * whose JSON setThread turns into the header text, the image carousel, the sign-up state and the
 * first comment list. Later comment pages come from xults_pinglun, which pull-down and pull-up
 * drive through the shared fields dpage, page_total and datas, with setThread_pinglun adding the
 * rows. Fetched responses are saved with Futil.saveValue under keys built from bbs_id and read
 * back when a request fails. Any handler that gets state "4" shows the server message and, two
 * seconds later, opens RegistActivity and calls the application's exit().
 */
package com.sellenex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.adapter.DetailTalk2Adapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.sellenex.utils.SetViewHeight;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;
import com.sellenex.alnera.httptools.LoadNetImageView;

import item.PinglunItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailShequhuodongActivity extends Activity implements
        ViewPager.OnPageChangeListener, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * Endpoint for every request here except sign-up, which posts to url_baoming. Requests differ
     * only in their "type" parameter, such as "info", "comment", "praise" or "comment_list".
     */
    private String url = Command.BBS;
    private ImageView openslidingmenu;
    /**
     * Carousel page index, written by the page listener that setView registers and also by this
     * activity's own onPageScrollStateChanged.
     */
    private int position;// 轮播当前位置
    private ViewPager poster;
    private RadioGroup radiobtnContainer;
    /**
     * Indicator dots for the carousel, one per image, created only when there is more than one
     * image.
     */
    private ArrayList<RadioButton> radioBtns;
    private LinearLayout back;
    /**
     * Image URLs from each entry of return_data.img.img, in response order. setView builds the
     * pager pages from this list.
     */
    private ArrayList<String> img_urls = new ArrayList<String>();
    private LoadNetImageView fabuzhetouxiang;
    private TextView fabuzheyonghuming;
    private TextView fabushijian;
    private TextView neirong;
    private TextView pinglun;
    private TextView zanshu;
    private TextView leixing;
    private TextView baomingrenshu;
    private GridView grid;
    private Intent intent;
    /**
     * The same image URLs, each wrapped in a map under the key "img".
     */
    private ArrayList<Map<String, String>> xinwen_datas = new ArrayList<Map<String, String>>();
    /**
     * Views that back pagerAdapter. After setView there are N + 2 of them, because a copy of an
     * image sits at each end.
     */
    private ArrayList<LoadNetImageView> imgs = new ArrayList<LoadNetImageView>();
    private PagerAdapter pagerAdapter;

    /**
     * setThread calls setView only while this is 0.
     */
    private int change = 0;
    private TextView woyaobaoming;
    /**
     * Post id from the intent. It is sent with every request and forms part of the keys for the
     * saved responses.
     */
    private String bbs_id;
    /**
     * This activity, handed to each DetailTalk2Adapter that is created.
     */
    private DetailShequhuodongActivity act;

    /**
     * Text box of the comment dialog most recently opened; it is found again each time the dialog
     * is built.
     */
    private EditText input;

    private LinearLayout button_pinglun;
    private LinearLayout button_zan;
    private LinearLayout button_fenxiang;
    private String comment_id = "";
    /**
     * Flag for onPageScrollStateChanged: the first idle state on page 3 sets it and the next one
     * uses it to jump.
     */
    private boolean toNext = false;
    private TextView canyuzhe;
    private ListView listView;
    private DetailTalk2Adapter adapter;
    private LinearLayout linearlayout;
    private PullToRefreshScrollView scrollView;

    private Context context;
    /**
     * Screen density, read in init.
     */
    private float density;
    private ImageView shouye_taolun;
    private List<PinglunItem> datas;// 评论数据源
    /**
     * 1-based comment page number sent as "dpage". Pull-up adds one, and pull-down or a posted
     * comment sets it back to 1.
     */
    private int dpage = 1;
    /**
     * page_total from the last comment_list response. It stays 0 until one arrives, and while it
     * is 0 the last-page check in setThread_pinglun is skipped.
     */
    private int page_total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailshequhuodong_activity);
        // Registers with the application object, whose exit() is called by every state "4" handler
        // in this class.
        Sysapplication.getInstance().addActivity(this);
        init();
        setListener();
        xutls();
    }

    /**
     * 初始化一些数据和控件的引用
     */
    private void init() {
        act = this;
        context = this;
        DisplayMetrics detrics = context.getResources().getDisplayMetrics();// 获取屏幕规则
        density = detrics.density;
        intent = getIntent();
        // bbs_id is read once here and used by all later requests, so the post shown cannot change
        // while this activity lives.
        bbs_id = intent.getStringExtra("id");
        radioBtns = new ArrayList<RadioButton>();
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        // BOTH makes pull-down call onPullDownToRefresh and pull-up call onPullUpToRefresh on this
        // activity.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(this);
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        baomingrenshu = (TextView) findViewById(R.id.baomingrenshu);
        woyaobaoming = (TextView) findViewById(R.id.woyaobaoming);
        canyuzhe = (TextView) findViewById(R.id.canyuzhe);
        back = (LinearLayout) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.listView);
        woyaobaoming = (TextView) findViewById(R.id.woyaobaoming);
        datas = new ArrayList<PinglunItem>();
        radiobtnContainer = (RadioGroup) findViewById(R.id.radio_container);// 引导按钮的容器
        poster = (ViewPager) findViewById(R.id.poster);
        fabuzhetouxiang = (LoadNetImageView) findViewById(R.id.touxiang);
        fabuzheyonghuming = (TextView) findViewById(R.id.yonghuming);
        fabushijian = (TextView) findViewById(R.id.shijian);
        neirong = (TextView) findViewById(R.id.content);
        pinglun = (TextView) findViewById(R.id.pinglunshu);
        zanshu = (TextView) findViewById(R.id.zanshu);
        leixing = (TextView) findViewById(R.id.type);
        // The three bottom action buttons are wired here; the sign-up, participants and back views
        // are wired in setListener.
        button_pinglun = (LinearLayout) findViewById(R.id.button_pinglun);
        button_zan = (LinearLayout) findViewById(R.id.button_zan);
        button_fenxiang = (LinearLayout) findViewById(R.id.button_fenxiang);
        button_pinglun.setOnClickListener(this);
        button_zan.setOnClickListener(this);
        button_fenxiang.setOnClickListener(this);
        // 设置PagerAdapter实例
        pagerAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Removes the same view that instantiateItem added for this position, so the pager
                // can add it back when the page returns.
                container.removeView(imgs.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imgs.get(position));
                return imgs.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                // 0 until setView fills imgs, so an empty pager shows no pages.
                return imgs.size();
            }

        };
        poster.setAdapter(pagerAdapter);// 设置adapter
    }

    private void setListener() {
        woyaobaoming.setOnClickListener(this);
        canyuzhe.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Each case handles one of the six views that setListener and init
        // register.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button_pinglun:
                Futil.move(v);
                // The dialog's button sends the typed text as a top-level comment (empty
                // comment_id) and closes the dialog at once, before the server answers.
                final Dialog dialog = new Dialog(context, R.style.dialog);
                dialog.setContentView(R.layout.dialog_pinglun);
                TextView button = (TextView) dialog.findViewById(R.id.button);
                input = (EditText) dialog.findViewById(R.id.input);
                dialog.show();
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pinglun(input.getText().toString(), "");
                        dialog.cancel();
                    }
                });
                break;
            case R.id.button_zan:
                Futil.move(v);
                zan();
                break;
            case R.id.button_fenxiang:
                Futil.move(v);
                shareClick();
                break;
            case R.id.woyaobaoming:
                xutls_baoming();
                break;
            case R.id.canyuzhe:
                // Opens CanyuzheActivity for the same post id. The intent field is reassigned
                // here.
                intent = new Intent(context, CanyuzheActivity.class);
                intent.putExtra("id", bbs_id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void shareClick() {
        // Plain-text share: a fixed sentence followed by the post body as it is currently shown in
        // neirong, offered through a chooser titled with this activity's title.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
        intent.putExtra(
                Intent.EXTRA_TEXT,
                "我在青禾社区正在讨论，小伙伴们也快来吧.."
                        + neirong.getText().toString() + "。");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getTitle()));
    }

    /**
     * Posts a "comment" request with the given text and comment_id, plus the member id and session
     * key from stored values. On state "1" it refreshes the praise and comment counts from
     * top-level response fields and reloads the comment list from page 1.
     */
    public void pinglun(String content, String comment_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "comment");
        params.put("comment_id", comment_id);
        params.put("bbs_id", bbs_id);
        params.put("content", content);
        params.put(Command.MEMBER_ID,
                Futil.getValue(context, Command.MEMBER_ID, 2).toString());
        params.put(Command.SESSION_KEY,
                Futil.getValue(context, Command.SESSION_KEY, 2).toString());
        // Every request map in this class goes through AddStableParams.addStableParams before it
        // is posted.
        AddStableParams.addStableParams(params);
        new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
            @Override
            public void onSuccessed(JSONObject result) {
                try {
                    if (result.getString("state").equals("1")) {
                        Futil.setMessage(context,
                                result.getString("return_data"));
                        // Paging is reset before xults_pinglun so that the reloaded page 1 fills a
                        // new list rather than adding to the rows already shown.
                        dpage = 1;
                        datas = new ArrayList<PinglunItem>();
                        String praise_num = result.getString("praise_num");
                        zanshu.setText(praise_num);
                        String comment_num = result.getString("comment_num");
                        pinglun.setText(comment_num);
                        xults_pinglun();
                    } else {
                        Futil.setMessage(context,
                                result.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(HttpException error, String msg) {
                // A network failure only shows a message; counts and the list are left as they
                // were.
                Futil.setMessage(context, "请检查网络");
            }
        }).getHttpHandler();
    }

    /**
     * Posts a "praise" request for this post. On state "1" the new praise count arrives in
     * return_data itself, not in a "praise_num" field as in the comment response.
     */
    public void zan() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "praise");
        params.put("bbs_id", bbs_id);
        params.put(Command.MEMBER_ID,
                Futil.getValue(context, Command.MEMBER_ID, 2).toString());
        params.put(Command.SESSION_KEY,
                Futil.getValue(context, Command.SESSION_KEY, 2).toString());
        AddStableParams.addStableParams(params);
        new GetJSONObjectPostUtil(url, params, new GetJsonListener() {

            @Override
            public void onSuccessed(org.json.JSONObject result) {
                try {
                    String state = result.getString("state");
                    if (state.equals("1")) {
                        zanshu.setText(result.getString("return_data"));
                    } else if (state.equals("4")) {
                        Futil.setMessage(context,
                                result.getString("return_data"));
                        Handler handlerpost;
                        handlerpost = new Handler();
                        handlerpost.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                intent = new Intent(context,
                                        RegistActivity.class);
                                startActivity(intent);
                                Sysapplication.getInstance().exit();
                            }
                        }, 2000L);
                    } else {
                        Futil.setMessage(context,
                                result.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(HttpException error, String msg) {
                Futil.setMessage(context, "请检查网络");
            }
        }).getHttpHandler();
    }

    /**
     * 联网获取数据
     */
    public void xutls() {
        // Loads the post with an "info" request. On success the response text is saved under
        // "detail" + bbs_id and rendered; on failure that saved text is parsed and rendered
        // instead, so a post fetched before can still be shown.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "info");
        params.put("bbs_id", bbs_id);
        params.put(Command.MEMBER_ID,
                Futil.getValue(context, Command.MEMBER_ID, 2).toString());
        params.put(Command.SESSION_KEY,
                Futil.getValue(context, Command.SESSION_KEY, 2).toString());
        AddStableParams.addStableParams(params);

        new GetJSONObjectPostUtil(url, params, new GetJsonListener() {

            @Override
            public void onSuccessed(JSONObject result) {
                Futil.saveValue(context, "detail" + bbs_id, result.toString(),
                        2);
                setThread(result);
            }

            @Override
            public void onFailed(HttpException error, String msg) {
                // If the saved value does not parse as JSON, the JSONException is logged, result
                // stays null and nothing is rendered.
                JSONObject result = null;
                try {
                    result = new JSONObject(Futil.getValue(context,
                            "detail" + bbs_id, 2).toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (result != null) {
                    setThread(result);
                }
            }
        }).getHttpHandler();
    }

    /**
     * 设置活动数据
     */
    public void setThread(JSONObject result) {
        // Renders an "info" response. Every getString here throws JSONException if its key is
        // missing, which skips the rest of the method, so later views keep their earlier values.
        try {
            Log.v("TAG", "测试1");
            String state = result.getString("state");
            if (state.equals("1")) {
                JSONObject data = result.getJSONObject("return_data");
                String praise_num = data.getString("praise_num");
                zanshu.setText(praise_num);
                String comment_num = data.getString("comment_num");
                pinglun.setText(comment_num);
                // The value is not used, but a missing "title" key still throws and stops the
                // rendering.
                data.getString("title");
                String content = data.getString("content");
                neirong.setText(content);
                String time = data.getString("time");
                fabushijian.setText(time);
                String bbs_type = data.getString("bbs_type");
                leixing.setText(bbs_type);

                String photohead = data.getString("photohead");
                // An empty photohead shows the bundled default avatar instead of loading a URL.
                if (photohead.equals("")) {
                    fabuzhetouxiang.setImageResource(R.drawable.touxiang);
                } else {
                    fabuzhetouxiang.setImageUrl(context, photohead);
                }
                String now_num = data.getString("now_num");
                String activity_num = data.getString("activity_num");
                // For example, now_num "5" and activity_num "20" give the text "报名人数:\t5/20".
                baomingrenshu.setText("报名人数:\t" + now_num + "/" + activity_num);
                String is_apply = data.getString("is_apply");// 0：活动报名已截至
                // 1：活动报名中
                // 2：已报名
                if (is_apply.equals("0")) {
                    canyuzhe.setVisibility(View.GONE);
                    woyaobaoming.setVisibility(View.VISIBLE);
                    woyaobaoming.setClickable(false);
                    woyaobaoming.setText("报名已截止");
                } else if (is_apply.equals("2")) {
                    canyuzhe.setVisibility(View.GONE);
                    woyaobaoming.setVisibility(View.VISIBLE);
                    woyaobaoming.setClickable(false);
                    woyaobaoming.setText("已报名");
                }

                String member_name = data.getString("member_name");
                fabuzheyonghuming.setText("发起者:\t" + member_name);

                // The poster is found by comparing member_name with the stored member name. The
                // poster sees the participants link and others see the sign-up button, which
                // overrides the visibility set just above; the text and clickability from is_apply
                // stay.
                if (member_name.equals(Futil.getValue(context,
                        Command.MEMBER_NAME, 2).toString())) {
                    canyuzhe.setVisibility(View.VISIBLE);
                    woyaobaoming.setVisibility(View.GONE);
                } else {
                    canyuzhe.setVisibility(View.GONE);
                    woyaobaoming.setVisibility(View.VISIBLE);
                }

                // Images sit under return_data.img.img, and each entry is an object with an "img"
                // URL. The URLs are appended to img_urls and xinwen_datas.
                JSONObject object = data.getJSONObject("img");
                JSONArray array2 = object.getJSONArray("img");
                for (int j = 0; j < array2.length(); j++) {
                    Map<String, String> map = new HashMap<String, String>();
                    JSONObject object2 = array2.getJSONObject(j);
                    String img = object2.getString("img");
                    map.put("img", img);
                    xinwen_datas.add(map);
                    img_urls.add(img);
                }

                // Comment rows are under "list". Each row must carry all seven keys, or getString
                // throws and the remaining rows are not added to datas.
                JSONArray array = data.getJSONArray("list");
                if (array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {

                        PinglunItem item = new PinglunItem();
                        String id = array.getJSONObject(i).getString("id");
                        String quote_member_name = array.getJSONObject(i)
                                .getString("quote_member_name");
                        String quote_content = array.getJSONObject(i)
                                .getString("quote_content");
                        String member_name2 = array.getJSONObject(i).getString(
                                "member_name");
                        String content2 = array.getJSONObject(i).getString(
                                "content");
                        String time2 = array.getJSONObject(i).getString("time");
                        String photohead2 = array.getJSONObject(i).getString(
                                "photohead");
                        item.setId(id);
                        item.setContent(content2);
                        item.setMember_name(member_name2);
                        item.setPhotohead(photohead2);
                        item.setQuote_content(quote_content);
                        item.setQuote_member_name(quote_member_name);
                        item.setTime(time2);

                        datas.add(item);
                    }
                }
                // A new adapter is built over all of datas. setListViewHeightBasedOnChildren runs
                // after it is attached, so it sees the current rows.
                adapter = new DetailTalk2Adapter(context, datas, act);
                listView.setAdapter(adapter);
                SetViewHeight.setListViewHeightBasedOnChildren(listView);
                adapter.notifyDataSetChanged();
                // The content block is made visible only after a state "1" response has been
                // parsed this far.
                linearlayout.setVisibility(View.VISIBLE);

                if (change == 0) {
                    setView();
                }
            } else if (state.equals("4")) {
                Futil.setMessage(context, result.getString("return_data"));
                Handler handlerpost;
                handlerpost = new Handler();
                handlerpost.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        intent = new Intent(context, RegistActivity.class);
                        startActivity(intent);
                        Futil.clearValues(context);
                        Sysapplication.getInstance().exit();
                    }
                }, 2000L);
            } else {
                Futil.setMessage(context, result.getString("return_data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the looping carousel from img_urls. With N URLs, imgs becomes [copy of last, image 0
     * … image N-1, copy of first], which is N + 2 pages. With N = 3 (a, b, c) the pages are c, a,
     * b, c, a. It returns early when there are no URLs, so the pager stays empty.
     */
    public final void setView() {
        if (img_urls.isEmpty()) {
            return;
        }
        // 首尾各加一张副本，用于循环轮播
        LoadNetImageView img1 = new LoadNetImageView(context);
        img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img1.setImageUrl(context, img_urls.get(img_urls.size() - 1));
        Log.v("TAG", "666" + img_urls.get(img_urls.size() - 1));
        imgs.add(img1);
        int i;
        for (i = 0; i < img_urls.size(); i++) {
            int d = (i % img_urls.size());
            LoadNetImageView img = new LoadNetImageView(context);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setImageUrl(context, img_urls.get(i % img_urls.size()));
            Log.v("TAG", "666" + img_urls.get(i % img_urls.size()));
            imgs.add(img);
        }
        LoadNetImageView img = new LoadNetImageView(context);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageUrl(context, img_urls.get(0));
        Log.v("TAG", "666" + img_urls.get(0));
        imgs.add(img);
        pagerAdapter.notifyDataSetChanged();
        // Starts on page 1, the first real image, rather than on the leading copy.
        poster.setCurrentItem(1);

        // When a copy page is selected, jumps without animation to the real page it duplicates:
        // page 0 goes to page N and page N + 1 goes to page 1. With N = 3, swiping back from page
        // 1 lands on 0 and jumps to 3, and swiping on from 3 lands on 4 and jumps to 1.
        poster.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (img_urls.size() > 1) {
                    if (position < 1) {// 首位之前，跳转到末尾（N）
                        position = img_urls.size();
                        poster.setCurrentItem(position, false);// false:不显示跳转过程的动画
                        ((RadioButton) radiobtnContainer.getChildAt(0))
                                .setChecked(true);
                    } else if (position > img_urls.size()) {// 末位之后，跳转到首位（1）
                        position = 1;
                        poster.setCurrentItem(position, false);// false:不显示跳转过程的动画
                        ((RadioButton) radiobtnContainer
                                .getChildAt(img_urls.size() - 1)).setChecked(true);
                    }
                }
                // Stores the position after any jump, so it is always in 1..N when there is more
                // than one image.
                DetailShequhuodongActivity.this.position = position;
                // 更新引导图片
                if (radioBtns.size() > 1) {
                    for (int i = 0; i < radiobtnContainer.getChildCount(); i++) {
                        ((RadioButton) radiobtnContainer.getChildAt(0))
                                .setChecked(false);
                    }
                    ((RadioButton) radiobtnContainer
                            .getChildAt((DetailShequhuodongActivity.this.position - 1)
                                    % radioBtns.size())).setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // One dot per image, only when there are two or more. Each dot is 30 × 30 px with 30 px
        // margins (raw pixels, not scaled by density), cannot be clicked, and the first starts
        // checked.
        if (img_urls.size() > 1) {
            for (i = 0; i < img_urls.size(); i++) {
                RadioButton r = new RadioButton(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
                params.setMargins(30, 30, 30, 30);
                r.setButtonDrawable(R.drawable.radiobtn_bg);
                r.setLayoutParams(params);
                r.setClickable(false);
                if (i == 0) {
                    r.setChecked(true);
                }
                radioBtns.add(r);
                radiobtnContainer.addView(r);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        position = arg0;
        if (toNext && poster.getCurrentItem() == 3 && arg0 == 0) {
            position = 0;
            poster.setCurrentItem(position);
            toNext = false;
        } else if (poster.getCurrentItem() == 3 && arg0 == 0) {
            toNext = true;
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {

    }

    /**
     * 联网获取评论列表
     */
    public void xults_pinglun() {
        // Requests comment page dpage with type "comment_list"; this request carries no member id
        // or session key. Success saves the response under "detail_pinglun" + bbs_id and renders
        // it. Failure renders that saved response if there is one; otherwise it stops the refresh
        // indicator and takes back the page step.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "comment_list");
        params.put("dpage", dpage + "");
        params.put("bbs_id", bbs_id);
        AddStableParams.addStableParams(params);

        new GetJSONObjectPostUtil(url, params, new GetJsonListener() {

            @Override
            public void onSuccessed(JSONObject result) {
                Futil.saveValue(context, "detail_pinglun" + bbs_id,
                        result.toString(), 2);
                setThread_pinglun(result);
            }

            @Override
            public void onFailed(HttpException error, String msg) {
                JSONObject result = null;
                try {
                    result = new JSONObject(Futil.getValue(context,
                            "detail_pinglun" + bbs_id, 2).toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (result != null) {
                    setThread_pinglun(result);
                } else {
                    scrollView.onRefreshComplete();
                    // Undoes the pull-up increment so that the next pull-up asks for the same page
                    // again, and never lets dpage drop below 1.
                    if (dpage > 1) {
                        dpage--;
                    }
                }
            }
        }).getHttpHandler();
    }

    /**
     * 设置评论数据
     */
    public void setThread_pinglun(JSONObject result) {
        // Ending the refresh first stops the pull indicator on every path, including the last-page
        // message and parse errors.
        try {
            scrollView.onRefreshComplete();
            // Uses page_total from the previous response. With page_total 3, a pull-up from page 3
            // makes dpage 4, so the message is shown and no rows are added.
            if (page_total > 0 && page_total < dpage) {
                Futil.setMessage(context, "已达到最后一页");
            } else {
                Log.v("TAG", "测试1");
                String state = result.getString("state");
                if (state.equals("1")) {
                    JSONObject data = result.getJSONObject("return_data");
                    JSONArray array = data.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {

                        PinglunItem item = new PinglunItem();
                        String id = array.getJSONObject(i).getString("id");
                        String quote_member_name = array.getJSONObject(i)
                                .getString("quote_member_name");
                        String quote_content = array.getJSONObject(i)
                                .getString("quote_content");
                        String member_name2 = array.getJSONObject(i).getString(
                                "member_name");
                        String content2 = array.getJSONObject(i).getString(
                                "content");
                        String time2 = array.getJSONObject(i).getString("time");
                        String photohead2 = array.getJSONObject(i).getString(
                                "photohead");
                        item.setId(id);
                        item.setContent(content2);
                        item.setMember_name(member_name2);
                        item.setPhotohead(photohead2);
                        item.setQuote_content(quote_content);
                        item.setQuote_member_name(quote_member_name);
                        item.setTime(time2);

                        // Rows are appended, so successive pages build up in datas until pull-down
                        // or a posted comment replaces the list.
                        datas.add(item);
                    }
                    JSONObject page = data.getJSONObject("page");
                    // page_total is stored as a string in the response and is parsed to an int
                    // here.
                    page_total = Integer.parseInt(page.getString("page_total"));

                    // The adapter is rebuilt over the whole list, and the list height is set again
                    // after each page.
                    adapter = new DetailTalk2Adapter(context, datas, act);
                    listView.setAdapter(adapter);
                    SetViewHeight.setListViewHeightBasedOnChildren(listView);
                    adapter.notifyDataSetChanged();
                } else if (state.equals("4")) {
                    Futil.setMessage(context, result.getString("return_data"));
                    Handler handlerpost;
                    handlerpost = new Handler();
                    handlerpost.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            intent = new Intent(context, RegistActivity.class);
                            startActivity(intent);
                            Futil.clearValues(context);
                            Sysapplication.getInstance().exit();
                        }
                    }, 2000L);
                } else {
                    Futil.setMessage(context, result.getString("return_data"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 联网获取活动详情
     */
    public void xutls2() {
        // Sends the same "info" request as xutls, saves and reads the response under the same key,
        // and passes the result to setThread.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "info");
        params.put("bbs_id", bbs_id);
        params.put(Command.MEMBER_ID,
                Futil.getValue(context, Command.MEMBER_ID, 2).toString());
        params.put(Command.SESSION_KEY,
                Futil.getValue(context, Command.SESSION_KEY, 2).toString());
        AddStableParams.addStableParams(params);

        new GetJSONObjectPostUtil(url, params, new GetJsonListener() {

            @Override
            public void onSuccessed(JSONObject result) {
                Futil.saveValue(context, "detail" + bbs_id, result.toString(),
                        2);
                setThread(result);
            }

            @Override
            public void onFailed(HttpException error, String msg) {
                JSONObject result = null;
                try {
                    result = new JSONObject(Futil.getValue(context,
                            "detail" + bbs_id, 2).toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (result != null) {
                    setThread(result);
                }
            }
        }).getHttpHandler();
    }

    /**
     * 设置活动数据
     */
    public void setThread2(JSONObject result) {
        // Parses the same "info" response shape as setThread, but shows member_name without a
        // prefix, leaves the sign-up views and count unchanged, and does not build the carousel.
        try {
            Log.v("TAG", "测试1");
            String state = result.getString("state");
            if (state.equals("1")) {
                JSONObject data = result.getJSONObject("return_data");
                String praise_num = data.getString("praise_num");
                zanshu.setText(praise_num);
                String comment_num = data.getString("comment_num");
                pinglun.setText(comment_num);
                data.getString("title");
                String content = data.getString("content");
                neirong.setText(content);
                String time = data.getString("time");
                fabushijian.setText(time);
                String bbs_type = data.getString("bbs_type");
                leixing.setText(bbs_type);

                String photohead = data.getString("photohead");
                if (photohead.equals("")) {
                    fabuzhetouxiang.setImageResource(R.drawable.touxiang);
                } else {
                    fabuzhetouxiang.setImageUrl(context, photohead);
                }

                String member_name = data.getString("member_name");
                fabuzheyonghuming.setText(member_name);

                JSONObject object = data.getJSONObject("img");
                JSONArray array2 = object.getJSONArray("img");
                for (int j = 0; j < array2.length(); j++) {
                    Map<String, String> map = new HashMap<String, String>();
                    JSONObject object2 = array2.getJSONObject(j);
                    String img = object2.getString("img");
                    map.put("img", img);
                    xinwen_datas.add(map);
                    img_urls.add(img);
                }

                JSONArray array = data.getJSONArray("list");
                if (array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {

                        PinglunItem item = new PinglunItem();
                        String id = array.getJSONObject(i).getString("id");
                        String quote_member_name = array.getJSONObject(i)
                                .getString("quote_member_name");
                        String quote_content = array.getJSONObject(i)
                                .getString("quote_content");
                        String member_name2 = array.getJSONObject(i).getString(
                                "member_name");
                        String content2 = array.getJSONObject(i).getString(
                                "content");
                        String time2 = array.getJSONObject(i).getString("time");
                        String photohead2 = array.getJSONObject(i).getString(
                                "photohead");
                        item.setId(id);
                        item.setContent(content2);
                        item.setMember_name(member_name2);
                        item.setPhotohead(photohead2);
                        item.setQuote_content(quote_content);
                        item.setQuote_member_name(quote_member_name);
                        item.setTime(time2);

                        datas.add(item);
                    }
                }
                // On page 1 a new adapter is attached. On later pages only notifyDataSetChanged is
                // called, which needs an adapter already set by an earlier call.
                if (dpage == 1) {
                    adapter = new DetailTalk2Adapter(context, datas, act);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else if (state.equals("4")) {
                Futil.setMessage(context, result.getString("return_data"));
                Handler handlerpost;
                handlerpost = new Handler();
                handlerpost.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        intent = new Intent(context, RegistActivity.class);
                        startActivity(intent);
                        Futil.clearValues(context);
                        Sysapplication.getInstance().exit();
                    }
                }, 2000L);
            } else {
                Futil.setMessage(context, result.getString("return_data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 联网,我要报名,活动报名
     */
    private String url_baoming = Command.BBS;

    /**
     * Posts an "apply" request. On state "1" it shows a success message, marks the button as
     * signed up and disables it, then updates the count from the top-level now_num and
     * activity_num fields.
     */
    public void xutls_baoming() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "apply");
        params.put("bbs_id", bbs_id);
        params.put(Command.MEMBER_ID,
                Futil.getValue(context, Command.MEMBER_ID, 2).toString());
        params.put(Command.SESSION_KEY,
                Futil.getValue(context, Command.SESSION_KEY, 2).toString());
        AddStableParams.addStableParams(params);
        new GetJSONObjectPostUtil(url_baoming, params, new GetJsonListener() {
            @Override
            public void onSuccessed(JSONObject result) {
                try {
                    String state = result.getString("state");
                    if (state.equals("1")) {
                        Futil.setMessage(context, "报名成功");
                        woyaobaoming.setText("已报名");
                        woyaobaoming.setClickable(false);
                        String now_num = result.getString("now_num");
                        String activity_num = result.getString("activity_num");
                        baomingrenshu.setText("报名人数:\t" + now_num + "/"
                                + activity_num);
                    } else if (state.equals("4")) {
                        Futil.setMessage(context,
                                result.getString("return_data"));
                        Handler handlerpost;
                        handlerpost = new Handler();
                        handlerpost.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                intent = new Intent(context,
                                        RegistActivity.class);
                                startActivity(intent);
                                Futil.clearValues(context);
                                Sysapplication.getInstance().exit();
                            }
                        }, 2000L);
                    } else {
                        Futil.setMessage(context,
                                result.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(HttpException error, String msg) {
                Futil.setMessage(context, "请检查网络");
            }
        }).getHttpHandler();
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
        // Starts over from page 1 with a new list, so the response replaces all earlier pages and
        // does not add to them.
        dpage = 1;
        datas = new ArrayList<PinglunItem>();
        xults_pinglun();
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
        // Asks for the next page, whose rows setThread_pinglun appends. If the request fails and
        // there is no saved response, xults_pinglun takes the step back.
        dpage++;
        xults_pinglun();
    }
}
