/*
 * Shows a full-screen recommended-friends popup whose ViewPager holds one grid page per inner list
 * of mData, with a row of dot indicators that follows the current page. Each page has its own
 * PopupWindowHomeAdapter, and getMember_id joins their id strings. Tapping the root, when that
 * string is long enough, starts a two-step request: fetch a save token, then post a batch follow
 * that uses it. Both replies come back to the shared handler and are told apart by the request
 * codes -10000 and -130. The checkbox writes a preference under the butishi key.
 */
package com.sellenex.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.adapter.PopupWindowHomeAdapter;
import com.sellenex.bean.bean.RecomFreinds;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页推荐好友弹窗
 */
public class PopupWindowHome {
    private PopupWindow popupWindow;
    private View view;
    private Context context;
    private RelativeLayout llAllRoot;
    private ImageView ivExit;
    private CheckBox mCheckBox;
    /**
     * Replaced by the constructor argument; the outer list sets the number of pages and dots, and
     * each inner list fills one page.
     */
    private List<List<RecomFreinds>> mData = new ArrayList<>();
    private ViewPager viewpager;
    /**
     * Page views built once in initView and reused by viewPagerAdapter; index i matches
     * mData.get(i).
     */
    private ArrayList<View> layouts = new ArrayList<>();
    //适配器
    private List<PopupWindowHomeAdapter> adapters = new ArrayList<>();


    /**
     * initPop builds pages and dots from mData, so the list must be assigned before it runs; an
     * empty list gives a pager with no pages and no dots.
     */
    public PopupWindowHome(Context context, List<List<RecomFreinds>> mData) {
        this.context = context;
        this.mData = mData;
        initPop();
        addListener();
    }

    private void addListener() {
        view.findViewById(R.id.rr_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The joined ids are read at tap time; xUtils joins them again when it builds the
                // request.
                String member_id = getMember_id();

                if (!TextUtils.isEmpty(member_id)) {
                    // Strings of 5 characters or fewer skip the request, but the popup is still
                    // dismissed below; the success toast appears before any request is sent.
                    if (member_id.length() > 5) {
                        ToastUtil.show("关注成功");
                        // Starts the chain: the token reply reaches handler with code -10000, and
                        // that branch calls xUtils.
                        getSave_Token(handler);
                    }
                }

                // Runs on every tap, whether or not a request started; replies are still handled
                // after the popup closes.
                dismiss();
            }
        });

        view.findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        /**
         * 不再提示
         */
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked stores the current member_id under the butishi key; unchecked overwrites
                // that key with the fixed string "0000".
                if (isChecked) {
                    String member_id = SharedPreUtils.getString("member_id", context);
                    SharedPreUtils.putString("butishi", member_id, context);
                } else {
                    SharedPreUtils.putString("butishi", "0000", context);
                }
            }
        });
    }


    private void initPop() {
        // Inflated without attaching to a parent; the PopupWindow becomes its container.
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_home, null, false);
        llAllRoot = view.findViewById(R.id.ll_allRoot);

        mCheckBox = view.findViewById(R.id.ck);
        viewpager = view.findViewById(R.id.viewpager);
        // llPoints is a field declared further down; addPoints gives it one dot per page.
        llPoints = view.findViewById(R.id.ll_points);

        //获取分辨大小
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;


        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        // 设置popWindow动画
        popupWindow.setAnimationStyle(R.style.take_photo_anim);


        // initView must fill layouts and adapters before the pager adapter is set, because
        // getCount reads layouts.size().
        initView();
        viewPagerAdapter vAdapter = new viewPagerAdapter();
        viewpager.setAdapter(vAdapter);

        // Dots are added once, with dot 0 selected to match the pager's first page.
        addPoints(0);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a completed selection updates the dots; partial scrolls leave them as they
                // are.
                setPoints(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private LinearLayout llPoints;


    /**
     * 增加点
     */
    private void addPoints(int position) {
        // One dot per page. For example, 3 inner lists and position 0 give pro4, pro5, pro5. Dots
        // are appended, so calling this again would double the row.
        for (int i = 0; i < mData.size(); i++) {
            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, not density-independent units.
            params.setMargins(5, 0, 5, 0);
            iv.setLayoutParams(params);
            if (position == i) {
                //选中
                iv.setImageResource(R.drawable.pro4);
            } else {
                iv.setImageResource(R.drawable.pro5);
            }
            llPoints.addView(iv);
        }
    }

    /**
     * 设置点
     */
    private void setPoints(int position) {
        // Loops over the children of llPoints rather than mData, and casts each child to ImageView
        // as addPoints created them.
        for (int i = 0; i < llPoints.getChildCount(); i++) {
            if (i == position) {
                //选中
                ((ImageView) llPoints.getChildAt(i)).setImageResource(R.drawable.pro4);
            } else {
                ((ImageView) llPoints.getChildAt(i)).setImageResource(R.drawable.pro5);
            }
        }
    }

    //显示popWindow
    public void showPop(View parent) {
        if (popupWindow.isShowing()) {
            dismiss();
        } else {
            if (popupWindow != null) {
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        }
    }

    //关闭popWindow
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    //判断popWindow是否显示
    public boolean isShowing() {
        if (popupWindow.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化数据
     */
    private void initView() {
        // Each inner list gets its own gridview_one page and adapter; keeping every adapter lets
        // getMember_id read all pages, not only the visible one.
        for (int i = 0; i < mData.size(); i++) {
            View page = LayoutInflater.from(context).inflate(R.layout.gridview_one, null);
            GridView gVs = page.findViewById(R.id.gridView);
            PopupWindowHomeAdapter adpater = new PopupWindowHomeAdapter(context, mData.get(i));
            gVs.setAdapter(adpater);
            adapters.add(adpater);
            layouts.add(page);
        }
    }

    /**
     * Created during field initialisation with the no-argument constructor, so it runs on the
     * looper of the thread that builds this popup; both the token and the follow replies arrive
     * here.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            // Token reply: only state "1" goes on to the follow request with
            // return_data.save_token; any other state ends the chain with no message.
            if (msg.what == -10000) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    // getString and getJSONObject throw JSONException for a missing key; the catch
                    // below then ends this reply without a follow request.
                    if (jsonObject.getString("state").equals("1")) {
                        JSONObject return_data = jsonObject.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        xUtils(save_token);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -130) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                LogG.V("=======8888========");
                try {
                    // Follow reply: state "1" needs nothing more; "4" asks for a new token, which
                    // repeats the token-then-follow chain; any other state shows return_data as an
                    // error.
                    if (!jsonObject.getString("state").equals("1")) {
                        if (jsonObject.getString("state").equals("4")) {
                            getSave_Token(handler);
                        } else {
                            String return_data = jsonObject.getString("return_data");
                            Futil.showErrorMessage(context, return_data);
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
     * 拼接各页适配器选中的会员id
     *
     * @return
     */
    public String getMember_id() {
        // Joins each page adapter's id string in page order, with no separator.
        String member_id = "";
        for (int i = 0; i < adapters.size(); i++) {
            String visited_id = adapters.get(i).getMember_id();
            member_id += visited_id;
        }

        // Exactly 24 characters is returned as it is. Otherwise a non-empty string longer than 5
        // characters loses its first character (30 becomes 29), and strings of 1 to 5 characters
        // come back unchanged.
        if (member_id.length() == 24) {
            return member_id;
        } else {
            if (!TextUtils.isEmpty(member_id)) {

                if (member_id.length() > 5) {
                    LogG.V("member==" + member_id);

                    member_id = member_id.substring(1, member_id.length());

                    LogG.V("substring==" + member_id);
                }
            }
        }
        return member_id;
    }

    //批量关注
    public void xUtils(String token) {
        HashMap<String, String> mMap = new HashMap<String, String>();
        // Encrypt.setMap receives ml_api, user and batch_at_friends with the map before the token,
        // user and follow fields are put.
        Encrypt.setMap(mMap, "ml_api", "user", "batch_at_friends");
        mMap.put("save_token", token);
        mMap.put("user_id", SharedPreUtils.getString("member_id", "", context));
        mMap.put("session_key", SharedPreUtils.getString("session_key", "", context));
        // Calls getMember_id again, so the ids sent are those selected when the token arrives, not
        // at tap time.
        mMap.put("af[at_member_id]", getMember_id());
        mMap.put("af[is_at]", "Y");//关注

        Log.d("TAG", mMap.keySet().toString());


        //-------提交----
        String url = "https://v4.api.example/";
        // The reply is delivered to handler with code -130.
        Futil.xutils(url, mMap, handler, -130);

    }

    //---请求token---
    public void getSave_Token(Handler handler) {
        String member_id = SharedPreUtils.getString("member_id", "", context);
        // The token reply goes to the handler passed in, with code -10000; every call in this
        // class passes the class's own handler.
        Encrypt.GetSaveToken(member_id, handler, -10000);
    }

    /**
     * 页卡视图管理器
     */
    class viewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return layouts.size();
        }

        /**
         * 从当前container中删除指定位置（position）的View;
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same prebuilt view that instantiateItem added, so pages are detached and
            // reattached rather than inflated again.
            container.removeView(layouts.get(position));

        }

        /**
         * 在指定位置创建View并添加到container中;
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(layouts.get(position));

            // The page view itself serves as the key object, which is why isViewFromObject
            // compares by identity.
            return layouts.get(position);
        }

        /**
         * 判断instantiateItem(ViewGroup, int)函数复返的Key与一个页面视图是否是 同样view资源;
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
