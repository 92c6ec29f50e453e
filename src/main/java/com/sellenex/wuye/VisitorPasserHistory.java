/*
 * Shows the signed-in member's visitor pass history for one community and room, fetched 15 records
 * at a time into a pull-to-refresh list. onCreate builds the views and sends the first request,
 * then wires the listeners. Each request goes out through xutils with the page index start_num,
 * and the reply comes back on the handler, which either appends rows to the visitors list the
 * adapter reads from or swaps in an empty-state view. Pulling down, on the list or on the empty
 * view, clears visitors and restarts at page 0, while pulling up moves start_num forward one page.
 * Tapping a row fills a detail dialog with that pass's invite code, community name and QR image
 * and stores its share fields, and the dialog's share button opens a bottom sheet whose buttons
 * send those fields through UMeng sharing.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.VisitorPasserAdapter;
import com.sellenex.bean.bean.Visitor;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.alnera.httptools.LoadNetImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客通行证历史
 */
public class VisitorPasserHistory extends BaseActivity implements View.OnClickListener {

    /**
     * The activity itself, set in initView; used as the Context for preferences, dialogs, image
     * loading and share actions.
     */
    private Activity context;
    PullToRefreshListView listView ;
    String community_id, room_id ;
    private PullToRefreshScrollView lvNoorder;
    VisitorPasserAdapter adapter ;
    /**
     * The single list the adapter renders; rows are only added by the handler and cleared by
     * pull-down refreshes, and each change is followed by notifyDataSetChanged so the list view
     * stays in step. Index i here is row i+1 in listView.
     */
    List< Visitor.ReturnDataBean      > visitors = new ArrayList<>() ;
    /**
     * Pass detail dialog, built once in initView and reused; only an item click shows it.
     */
    Dialog dialogs ;
    View view ;
    TextView date , xiaoqu , addr , per , number , ci ;
    private TextView yanzhengma , tv_invite_code , tv_villageName  ;
    LoadNetImageView tu ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_visitor_passes_history);
        initView();
        initListerner();

    }

    /**
     * Must run after initView, because it attaches listeners to listView, lvNoorder and adapter,
     * which initView creates.
     */
    private void initListerner() {
        findViewById(R.id.back).setOnClickListener(this);


        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the reload makes stale rows disappear at once, and the new first
                // page is then appended to an empty list rather than after the old rows.
                if (!visitors.isEmpty()){
                    visitors.removeAll(visitors);
                    adapter.notifyDataSetChanged();
                }
                // Page index back to 0, so xutils sends offset 0.
                start_num = 0 ;
                xutils() ;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advance one page: going from start_num 1 to 2 moves the request offset from 15
                // to 30.
                start_num = start_num + 1 ;
                xutils() ;

            }
        });

        // The empty-state view only offers a pull-down, which behaves like the list's pull-down
        // and reloads from page 0.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (!visitors.isEmpty()){
                    visitors.removeAll(visitors);
                    adapter.notifyDataSetChanged();
                }
                start_num = 0 ;
                xutils() ;

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is shifted by one because the pull-to-refresh list keeps its header row
                // at position 0, so position 1 maps to visitors[0]. The share fields saved here
                // are what share() reads later.
                share_images = visitors.get(position-1).getQrc_url();
                share_url = visitors.get(position-1).getShare().getUrl();
                share_title = visitors.get(position-1).getShare().getTitle();
                share_content = visitors.get(position-1).getShare().getContent();
                tv_invite_code.setText("邀请码：" + visitors.get(position-1).getPass_code() );
                tv_villageName.setText( "-" + visitors.get(position-1).getCommunity_name() + "-" );
                tu.setImageUrl(context,share_images );
                dialogs.show();
            }
        });


    }

    private void initView() {
        context=VisitorPasserHistory.this;
        community_id = getIntent().getStringExtra("community_id");
        room_id = getIntent().getStringExtra("room_id");

        // dialog is the inherited loading dialog; it is closed by the handler when a reply
        // arrives, or by xutils when there is no network.
        dialog.show();
        xutils();
        lvNoorder = (PullToRefreshScrollView) findViewById(R.id.lv_noorder);
        // Start with the empty-state view hidden; the handler toggles the two views depending on
        // each reply.
        lvNoorder.setVisibility(View.GONE);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // BOTH enables pull-down, which reloads, and pull-up, which fetches the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new VisitorPasserAdapter(visitors , context);
        listView.setAdapter(adapter);

        // Detail dialog: its content is inflated once, and its backs and fenxiang buttons are
        // routed to this activity's onClick.
        dialogs = new Dialog(this,R.style.noBackgroundDialog);
        dialogs.setCancelable(true);
        view = LayoutInflater.from(this).inflate(R.layout.home_visitor_passes_dialog, null);
        view.findViewById(R.id.backs).setOnClickListener(this);
        view.findViewById(R.id.fenxiang).setOnClickListener(this);

        tv_invite_code = (TextView) view.findViewById(R.id.tv_invite_code);
        tv_villageName = (TextView) view.findViewById(R.id.tv_villageName);
        date = (TextView) view.findViewById(R.id.title_text2);
        xiaoqu = (TextView) view.findViewById(R.id.xiaoqu);
        addr = (TextView) view.findViewById(R.id.address);
        per = (TextView) view.findViewById(R.id.person);
        number = (TextView) view.findViewById(R.id.phone);
        ci = (TextView) view.findViewById(R.id.cishu);
        tu = (LoadNetImageView) view.findViewById(R.id.tu);
        yanzhengma = (TextView) view.findViewById(R.id.yanzhengma);
        dialogs.setContentView(view);
        Display d = context.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialogs.getWindow(). getAttributes(); // 获取对话框当前的参数

        p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
        p.height = WindowManager.LayoutParams. WRAP_CONTENT ;
        dialogs.getWindow().setAttributes(p); // 设置生效



    }

    @Override
    public void onClick(View v) {
        // One listener serves the activity's back button and the two buttons inside the detail
        // dialog.
        switch (v.getId()){
            case R.id.back:
                VisitorPasserHistory.this.finish();
                break;
            case R.id.backs:
                dialogs.dismiss();
                break;
            case R.id.fenxiang:
                // A new share sheet is built on each tap. It ignores back presses and outside
                // touches, so it closes only through quxiao or the platform buttons that dismiss
                // it. The fenxiang button sits in the detail dialog, which is shown only after an
                // item click, so share_url and share_images are already set when share() runs.
                selectDialog = new Dialog(context, R.style.pn_dialog);
                selectDialog.setCanceledOnTouchOutside(false);
                selectDialog.setCancelable(false);
                selectDialog.setContentView(R.layout.my_integral_share);
                Window dlgwindow = selectDialog.getWindow();
                dlgwindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dlgwindow.getAttributes();
                // The sheet spans the full width at the bottom of the
                // screen.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                dlgwindow.setAttributes(lp);
                TextView cancel_phone = (TextView) selectDialog.findViewById(R.id.quxiao);
                cancel_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                share();
                selectDialog.show();
                break;
        }
    }

    /**
     * Requests one page of visitor history for the current start_num. The reply arrives at handler
     * tagged -91. Without a network no reply ever arrives, so a toast is shown, the loading dialog
     * and the pull indicators are closed here (the first load runs before the indicators are bound)
     * and a pull-up's page step is undone, so the next pull-up asks for the same page.
     */
    public void xutils(){
        if (Futil.isNetworkConnected()) {
            Map<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "property", "visitor_history");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("visitor[community_id]", community_id);
            map.put("visitor[room_id]", room_id);
            // The offset is the page index times the page size: start_num 2 sends "30" when there
            // are 15 rows per page.
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15" );
            map.toString();
            Futil.xutils("https://v4.api.example/", map,handler,-91);
        }else {
            dialog.dismiss();
            if (listView != null) {
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
            }
            if (start_num > 0) {
                start_num--;
            }
            ToastUtil.show("无网络");
        }
    }

    private int start_num = 0 ;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can touch views directly.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case -91:
                    // The refresh indicators are completed before parsing, so a malformed reply
                    // still stops the spinner.
                    listView.onRefreshComplete();
                    lvNoorder.onRefreshComplete();
                    JSONObject obj = (JSONObject) msg.obj;
                    if (dialog.isShowing()) dialog.dismiss();
                    try {
                        // Success means state is the number 1. getInt throws on a missing or
                        // non-numeric state, which falls into the catch and leaves the list
                        // unchanged.
                        if (("" + obj.getInt("state")).equals("1")) {

                            lvNoorder.setVisibility( View.GONE );
                            listView.setVisibility(View.VISIBLE);

                            Visitor bean = Visitor.objectFromData(obj.toString());
                            List<Visitor.ReturnDataBean> return_data = bean.getReturn_data();
                            // Rows are appended rather than replaced: pull-down has already
                            // cleared the list, and pull-up adds after the existing rows.
                            visitors.addAll(return_data);
                            adapter.notifyDataSetChanged();
                        }else {
                            // A non-success reply on a later page keeps the current rows and shows
                            // the server's return_data text. On page 0 it means there is nothing
                            // to show, so the empty-state view replaces the list.
                            if (start_num> 0 ) {
                                ToastUtil.show(obj.getString("return_data"));
                            }else {
                                lvNoorder.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };



    private Dialog selectDialog;
    /**
     * The share fields default to a fixed title and description; an item click overwrites all four
     * with values from that pass.
     */
    private String share_url , share_images , share_title = "美邻访客通行证" , share_content ="美邻访客通行证";

    /**
     * Builds one UMWeb from the current share fields and binds each platform button of
     * selectDialog to share it. It must run after selectDialog's content view is set, because it
     * looks the buttons up in that layout.
     */
    private void share() {
        UMWeb web = new UMWeb(share_url);
        web.setTitle(share_title);//标题
        web.setThumb(new UMImage(context, share_images ));  //缩略图
        web.setDescription(share_content);//描述
        // Unlike the other platform buttons, this one leaves the sheet open while sharing.
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(context).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();

                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();

                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();

                new ShareAction(context).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();

                new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        // This button shares nothing; it shows a message and closes the sheet.
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Futil.showErrorMessage(context, "开发中");
                selectDialog.dismiss();

            }
        });
    }



    /**
     * Reports the outcome of each share with a short toast naming the platform; the start of a
     * share gets no feedback.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

}
