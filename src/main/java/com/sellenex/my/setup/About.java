/*
 * Shows the app's "about" screen with its version label, and sends each tapped row to another
 * screen, to an external store link, or to a full-screen popup. onCreate inflates the layout,
 * initView finds the views and fills the version label through getVersion, and initListerner
 * routes every row to the one onClick, which picks an action by view id. For the popup,
 * showPopupWindow inflates a layout and attaches a four-page ViewPager through the inner
 * pagerAdapter. Each page's image closes the popup through the shared popupWindow field. xutils
 * sends an article request whose reply goes to handler, and call_phone opens the dialer.
 */
package com.sellenex.my.setup;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.control.Futil;
import com.sellenex.loginactivity.ProtocolActivity;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import java.util.HashMap;

//关于页面
public class About extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private LinearLayout huan;
    /**
     * Holds this activity. The inflater, the preference reads and getVersion all use it.
     */
    private Activity context;
    private LinearLayout help;
    private LinearLayout jiameng;
    private LinearLayout mGongNeng;
    private TextView tvVersion;
    private ViewPager viewpager;
    /**
     * Kept as a field so the page listeners in pagerAdapter can dismiss the popup that
     * showPopupWindow last created. It is replaced each time the popup opens.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setup_about);
        // This must run before initView, because initView calls getVersion, which reads
        // context.getPackageManager(). With the order reversed, that call would meet a null
        // context.
        context = this;
        initView();
        initListerner();
    }

    private void initView() {
        back = findViewById(R.id.back);
        huan = findViewById(R.id.huan);
        help = findViewById(R.id.help);
        jiameng = findViewById(R.id.jiameng);
        tvVersion = findViewById(R.id.tv_version);
        mGongNeng = findViewById(R.id.gongnengjieshao);
        String version = getVersion();
        // When the package lookup fails, getVersion returns "", so the label ends with a bare "V".
        tvVersion.setText("示例 V" + version);
    }

    private void initListerner() {
        back.setOnClickListener(this);
        huan.setOnClickListener(this);
        help.setOnClickListener(this);
        jiameng.setOnClickListener(this);
        mGongNeng.setOnClickListener(this);
        // These two rows are looked up here and not kept as fields, since only their clicks are
        // needed.
        findViewById(R.id.xiao).setOnClickListener(this);
        findViewById(R.id.yinsi).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // All rows share this listener, so the branch follows the tapped view's id. Any id not
        // listed falls to default and does nothing.
        switch (view.getId()) {
            case R.id.yinsi:
                intent = new Intent(About.this, ProtocolActivity.class);
                intent.putExtra("flag", "1");
                startActivity(intent);
                break;
            case R.id.gongnengjieshao:  //功能介绍
                intent = new Intent(About.this, AboutMeiLinActivity.class);
                // AboutMeiLinActivity uses this "from" value both to choose its title and as the
                // article kind in its list request. Only "help" and "function_intro" get a title
                // there.
                intent.putExtra("from", "function_intro");
                startActivity(intent);
                break;
            case R.id.help:  //帮助与反馈
                intent = new Intent(About.this, AboutMeiLinActivity.class);
                intent.putExtra("from", "help");
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.huan:
                showPopupWindow(view);
                break;
            case R.id.jiameng:
                intent = new Intent(About.this, Join.class);
                startActivity(intent);
                break;
            case R.id.xiao:
                intent = new Intent();
                // This is an implicit VIEW intent, so the system picks an app able to open the
                // https URL. If no app can, startActivity throws ActivityNotFoundException.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://appsto.re/cn/h_HS7.i");
                intent.setData(content_url);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the "function_intro" article request with the stored member id and session key, using
     * "" when either is absent. The last argument, -41, is the code handed to Futil.xutils with
     * handler, and handler is where the reply is delivered.
     */
    public void xutils() {
        HashMap<String, String> map = new HashMap<String, String>();

        Encrypt.setMap(map, "ml_api", "article", "function_intro");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        Futil.xutils("https://v4.api.example/", map, handler, -41);
        dialog.show();
    }

    // 拨打电话
    public void call_phone(View v) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "010-55501234"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

        }

    };

    /**
     * Each call builds a new popup, pager and adapter, and overwrites popupWindow and viewpager.
     */
    private void showPopupWindow(View parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        // The final true makes the popup focusable, so it takes key events such as back.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        viewpager = view.findViewById(R.id.viewpager);
        pagerAdapter pa = new pagerAdapter();
        viewpager.setAdapter(pa);
        // 点击其他地方消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        // The pager's size is set after the popup is shown, to the full display width and height
        // read from the window manager.
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        android.view.ViewGroup.LayoutParams layoutParams = viewpager.getLayoutParams();
        layoutParams.height = context.getWindowManager().getDefaultDisplay().getHeight();
        layoutParams.width = width;
        viewpager.setLayoutParams(layoutParams);

    }

    /**
     * This is an inner, non-static class, so its pages can reach context and the activity's
     * current popupWindow.
     */
    class pagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and then added to the container below. The
            // view itself is returned as the page key, which isViewFromObject compares by
            // identity.
            View view = LayoutInflater.from(context).inflate(R.layout.welcome, null);
            ImageView imageView = view.findViewById(R.id.imageView);
            TextView textView = view.findViewById(R.id.textView);
            // Positions 0 to 3 map to welcome1 through welcome4 and the labels "1/4" through
            // "4/4". getCount returns 4, so the pager asks for no other position.
            if (position == 0) {
                imageView.setImageResource(R.drawable.welcome1);
                textView.setText("1/4");
            } else if (position == 1) {
                imageView.setImageResource(R.drawable.welcome2);
                textView.setText("2/4");
            } else if (position == 2) {
                imageView.setImageResource(R.drawable.welcome3);
                textView.setText("3/4");
            } else if (position == 3) {
                imageView.setImageResource(R.drawable.welcome4);
                textView.setText("4/4");
            }

            // Tapping the image on any page closes the whole popup.
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Returns this package's versionName, or "" if the lookup throws NameNotFoundException.
     */
    private String getVersion() {
        String version = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            int versionCode = pi.versionCode;
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
