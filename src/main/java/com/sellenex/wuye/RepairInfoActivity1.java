/*
 * Shows one repair order, looked up by the repair_id extra, and lets the user cancel it or go on
 * to accept it. xUtils1 posts a detail request, and the reply comes back to the handler with code
 * -59. The handler parses the JSON into a RepairBill, maps the status text to a flag from "1" to
 * "5", stores both in fields and calls initData. initData shows or hides sections by that flag and
 * calls getList to build the photo/video/voice grid. Taps on a voice cell start a MediaPlayer and
 * an UpdateProgress thread, which posts countdown ticks back through the same handler to redraw
 * the grid. The cancel request uses code -72 and may be retried after a save_token refresh.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.Type;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.FileUtils;
import com.sellenex.util.ImageUtils;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.GridViewForScrollView;
import com.sellenex.view.LoadPicture;
import com.sellenex.wuye.real.RepairBill;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Detail screen for one repair order. Its fields hold the parsed order, the status flag and the
 * voice playback state that the handler, initData and the click listeners share.
 */
public class RepairInfoActivity1 extends BaseActivity implements View.OnClickListener {
    /**
     * Serializes the media list into JSON when an image cell is opened in BigImg1.
     */
    private Gson gson;
    private boolean isShow;
    /**
     * True when the detail reply's is_me is "Y". While the order is pending it shows the cancel
     * button, and in flags 2 and 3 it allows acceptance.
     */
    private boolean mIs_me;
    private GridViewForScrollView gridview;
    private View lvLine;
    private View view1;
    /**
     * Reason field inside the cancel popup view1. It is cleared each time the cancel button is
     * tapped and read on confirm.
     */
    private EditText word;
    private TextView name, address, cancle, next, tvWorkingProperty, tvRepairNo, //工单编号
            mName, mPhone, mTime, mRepair_Name, mRepair_Phone, tvOrderTime, //订单时间
            tvAppointmentTime, tvImplementState, tvCounterFee, tvMaterialScience, tvUserFee, tvIntoTime, tvOutTime, tvCompleteTime, tvExecutionStatus, tvAcceptanceState, tvServiceQuality, tvSatisfactionDegree, tvOtherRecommendations;
    private ImageView imageView1, iv1, iv2, iv3, ivWorkingDetails, ivImplementState, imageCode, ivAcceptanceState;
    private View mView;
    /**
     * The activity itself. It is assigned before init, because init inflates view1 with it.
     */
    private Activity context;
    private LinearLayout llRootDetails, llRoot, llRootAcceptance;
    private RelativeLayout mRl_Phone, mRl_Name, rr3, rrExecutionStatus;
    private GridAdapter adapter;
    /**
     * Media cells for the grid. The adapter holds this same list object, so getList's clear and
     * refill are what the adapter sees, and the item click listener indexes into it by grid
     * position.
     */
    private List<Type> types = new ArrayList<>();
    int start_num = 0;
    /**
     * Orders cells by their numeric type, so images ("1") come before the video ("2") and the
     * voice ("3").
     */
    Comparator comp = new SortComparator();
    /**
     * At most one player exists at a time. The previous one is released before a new voice starts,
     * and again in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The current tick thread. The handler applies a tick only if it came from this exact
     * instance, so setting this to null makes a still-running thread's later ticks be ignored.
     */
    private UpdateProgress progress;
    /**
     * flag is "1" to "5" once a detail reply has been parsed (pending, in progress, handled,
     * completed, cancelled), "" for an unrecognised status, and null before any reply.
     */
    private String repair_id, reason, flag;
    /**
     * Null until the first successful detail reply. The accept button's handler checks for this
     * before using it.
     */
    private RepairBill item;
    private TextView information;
    /**
     * playState is true while a voice is considered playing. isFlag records that the cancel popup
     * has already been built once. mIsRoom is true when the order's room_id equals that of the
     * first stored community record.
     */
    private boolean playState, isFlag, mIsRoom;
    private View ivLine2Bottom, ivLine3Top;

    /**
     * Shared by the QR code image and the grid thumbnails. The same placeholder is used for
     * loading and failure, and RGB_565 stores 2 bytes per pixel instead of 4.
     */
    private ImageOptions mOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_info_main);
        // Popup content whose confirm button only dismisses menuWindow, and only if it is showing.
        mView = LayoutInflater.from(this).inflate(R.layout.baoxiu, null);
        mView.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                }
            }
        });
        // Must come before init, which passes context to LayoutInflater to build the cancel popup.
        context = RepairInfoActivity1.this;
        mOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.dl1x_101).setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565).setUseMemCache(true).setIgnoreGif(true).build();

        gson = new Gson();
        // A missing extra gives null, which is sent on unchanged as the repair_id parameter.
        repair_id = getIntent().getStringExtra("repair_id");
        init();
        // setListener has to follow init, because it attaches to view1, next and gridview, which
        // init creates.
        setListener();

        // The screen stays mostly unfilled until the -59 reply arrives and calls initData.
        xUtils1(repair_id);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the activity is reused, the new order id replaces the old one, listeners are set
        // again (replacing the previous ones) and the detail is fetched again.
        repair_id = intent.getStringExtra("repair_id");
        setListener();
        xUtils1(repair_id);
        super.onNewIntent(intent);
    }

    /**
     * Builds the request from the stored member id, session key and the given repair_id.
     * Encrypt.setMap adds the ml_api/repair/repair_detail route to the map, and the reply goes to
     * the handler with what = -59, which also dismisses the loading dialog. When offline, only a
     * toast is shown and nothing is requested.
     */
    public void xUtils1(String repair_id) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("repair_id", repair_id);
            Encrypt.setMap(map, "ml_api", "repair", "repair_detail");
            Futil.xutils("https://api.example/", map, handler, -59);
            dialog.show();
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * 新数据
     */

    private void initData() {
        mName.setText(item.getName());
        mPhone.setText(item.getContact());
        mTime.setText(item.getPost_time());

        // The technician name and phone rows are hidden only while the order is pending (flag
        // "1"). Otherwise they are shown and filled from the repaird block.
        if (flag.equals("1")) {
            mRl_Name.setVisibility(View.GONE);
            mRl_Phone.setVisibility(View.GONE);
        } else {
            mRl_Name.setVisibility(View.VISIBLE);
            mRl_Phone.setVisibility(View.VISIBLE);

            mRepair_Name.setText(item.getRepair_master_name());
            mRepair_Phone.setText(item.getRepair_master_phone());
        }

        // Each branch sets every status-dependent view. The accept button next is visible only in
        // flags 2 and 3, and the cancel button only in flag 1 for the reporter.
        if (flag.equals("1")) {
            tvImplementState.setText("待处理");

            //未处理： 显示取消按钮 本人报修的可以取消 其他的不行
            if (mIs_me) {
                cancle.setVisibility(View.VISIBLE);
            } else {
                cancle.setVisibility(View.GONE);
            }

            if (mIsRoom || mIs_me) {
                next.setVisibility(View.GONE);
            } else {
                next.setVisibility(View.GONE);
            }

            llRoot.setVisibility(View.GONE);
            ivLine3Top.setVisibility(View.GONE);

            ivLine2Bottom.setVisibility(View.GONE);
            lvLine.setVisibility(View.GONE);
            rr3.setVisibility(View.GONE);
            iv3.setVisibility(View.GONE);

            llRootAcceptance.setVisibility(View.GONE);

            rrExecutionStatus.setVisibility(View.VISIBLE);
            tvExecutionStatus.setText("待处理");
            iv2.setImageResource(R.drawable.hot_05);

        } else if (flag.equals("2")) {
            tvImplementState.setText("处理中");
            cancle.setVisibility(View.GONE);

            llRoot.setVisibility(View.VISIBLE);

            //本人和同房间的可以确认验收 其他人不可以
            if (mIsRoom || mIs_me) {
                next.setVisibility(View.VISIBLE);
            } else {
                next.setVisibility(View.GONE);
            }

            ivLine3Top.setVisibility(View.GONE);
            ivLine2Bottom.setVisibility(View.GONE);
            lvLine.setVisibility(View.GONE);
            rr3.setVisibility(View.GONE);
            iv3.setVisibility(View.GONE);

            llRootAcceptance.setVisibility(View.GONE);
            rrExecutionStatus.setVisibility(View.VISIBLE);
            tvExecutionStatus.setText("未完成");
            iv2.setImageResource(R.drawable.hot_05);

        } else if (flag.equals("3")) {
            tvImplementState.setText("已处理");
            cancle.setVisibility(View.GONE);

            //本人和同房间的可以确认验收 其他人不可以
            if (mIsRoom || mIs_me) {
                next.setVisibility(View.VISIBLE);
            } else {
                next.setVisibility(View.GONE);
            }

            ivLine3Top.setVisibility(View.GONE);
            ivLine2Bottom.setVisibility(View.GONE);
            lvLine.setVisibility(View.GONE);
            rr3.setVisibility(View.GONE);
            iv3.setVisibility(View.GONE);

            llRootAcceptance.setVisibility(View.GONE);
            llRoot.setVisibility(View.VISIBLE);
            rrExecutionStatus.setVisibility(View.GONE);
            iv2.setImageResource(R.drawable.hot_05);

        } else if (flag.equals("4")) {
            tvImplementState.setText("已完成");

            cancle.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            llRoot.setVisibility(View.VISIBLE);
            rrExecutionStatus.setVisibility(View.GONE);
            ivLine3Top.setVisibility(View.VISIBLE);
            ivLine2Bottom.setVisibility(View.VISIBLE);
            lvLine.setVisibility(View.VISIBLE);
            rr3.setVisibility(View.VISIBLE);
            iv3.setVisibility(View.VISIBLE);
            llRootAcceptance.setVisibility(View.VISIBLE);
            iv3.setImageResource(R.drawable.hot_05);
            tvAcceptanceState.setText("已验收");

            RepairBill.acceptance acceptance = item.getAcceptance();
            tvServiceQuality.setText(acceptance.getService_quality());
            tvSatisfactionDegree.setText(acceptance.getSatisfied());
            tvOtherRecommendations.setText(acceptance.getContents());

        } else if (flag.equals("5")) {
            tvImplementState.setText("已取消");
            cancle.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            llRoot.setVisibility(View.GONE);

            tvExecutionStatus.setText("已取消");
            ivLine3Top.setVisibility(View.GONE);
            ivLine2Bottom.setVisibility(View.GONE);
            lvLine.setVisibility(View.GONE);
            rr3.setVisibility(View.GONE);
            iv3.setVisibility(View.GONE);

            llRootAcceptance.setVisibility(View.GONE);

            rrExecutionStatus.setVisibility(View.VISIBLE);
            tvExecutionStatus.setText("已取消");
            iv2.setImageResource(R.drawable.hot_05);

        }
        // Rebuilds the media grid from item each time the detail loads.
        getList();
        /*未处理,  待处理  1
处理中,  未完成  2
已处理  3
已完成  4
  已取消  5*/
        tvWorkingProperty.setText(item.getParent_class());
        tvRepairNo.setText("工单编号：" + item.getRepair_no());
        // An empty description hides the description view instead of showing blank text.
        if (StringUtil.isEmpty(item.getDescription())) information.setVisibility(View.GONE);
        else information.setText(item.getDescription());
        tvAppointmentTime.setText(item.getRepair_time());
        // Fee values arrive as strings and are shown with the yuan unit appended.
        tvCounterFee.setText(item.getService_charge() + "元");
        tvMaterialScience.setText(item.getMaterial_fee() + "元");
        tvUserFee.setText(item.getOwner_cost() + "元");
        tvIntoTime.setText(item.getCome_in_time());
        tvOutTime.setText(item.getCome_out_time());
        tvCompleteTime.setText(item.getFinished_time());
        // City and room address are joined with a bullet.
        address.setText(item.getCity_name() + "•" + item.getRoom_address());

        //二维码的高度和宽度设为屏幕宽的百分之80
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        ViewGroup.LayoutParams params = imageCode.getLayoutParams();
        // Square QR code side is 80 percent of the screen width. For example, 1080 px wide gives
        // 864 x 864 px.
        params.height = params.width = (int) (screenWidth * 0.8);
        imageCode.setLayoutParams(params);
        // xUtils loads the QR image from the URL in the reply, with the shared placeholder
        // options.
        x.image().bind(imageCode, item.getRepair_qrcode(), mOptions);

    }


    /**
     * Binds every view from repair_info_main and inflates the cancel popup content view1. It must
     * run after setContentView and before setListener or initData.
     */
    public void init() {
        cancle = (TextView) findViewById(R.id.cancle);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        next = (TextView) findViewById(R.id.next);

        tvWorkingProperty = (TextView) findViewById(R.id.tv_Working_property);//工种属性
        tvRepairNo = (TextView) findViewById(R.id.tv_repair_no);//工单编号
        mName = (TextView) findViewById(R.id.tv_name);//姓名
        mPhone = (TextView) findViewById(R.id.tv_phone);//电话
        mTime = (TextView) findViewById(R.id.tv_time);//订单时间

        iv1 = (ImageView) findViewById(R.id.iv_1);
        mRepair_Name = (TextView) findViewById(R.id.tv_Repair_Name);//工单责任人
        mRepair_Phone = (TextView) findViewById(R.id.tv_Repair_Phone);//电话
        mRl_Name = (RelativeLayout) findViewById(R.id.rl_Name);
        mRl_Phone = (RelativeLayout) findViewById(R.id.rl_Phone);

        tvOrderTime = (TextView) findViewById(R.id.tv_Order_time);//订单时间
        ivWorkingDetails = (ImageView) findViewById(R.id.iv_working_details);
        llRootDetails = (LinearLayout) findViewById(R.id.ll_root_details);
        information = (TextView) findViewById(R.id.information);//描述
        gridview = (GridViewForScrollView) findViewById(R.id.gridview);
        tvAppointmentTime = (TextView) findViewById(R.id.tv_appointment_time);//预约上门时间

        iv2 = (ImageView) findViewById(R.id.iv_2);
        tvImplementState = (TextView) findViewById(R.id.tv_implement_state);//执行状态
        ivImplementState = (ImageView) findViewById(R.id.iv_implement_state);
        tvCounterFee = (TextView) findViewById(R.id.tv_Counter_Fee);//柜台费
        tvMaterialScience = (TextView) findViewById(R.id.tv_Material_Science);//材料费
        tvUserFee = (TextView) findViewById(R.id.tv_user_fee);//业主实付费

        tvIntoTime = (TextView) findViewById(R.id.tv_into_time);//上门时间
        tvOutTime = (TextView) findViewById(R.id.tv_out_time);//离开时间
        tvCompleteTime = (TextView) findViewById(R.id.tv_complete_time);//完工时间

        rrExecutionStatus = (RelativeLayout) findViewById(R.id.rr_Execution_status);
        tvExecutionStatus = (TextView) findViewById(R.id.tv_Execution_status);//执行状态
        llRoot = (LinearLayout) findViewById(R.id.ll_root);

        view1 = LayoutInflater.from(context).inflate(R.layout.dialog_cancles, null);
        word = (EditText) view1.findViewById(R.id.word);//取消原因

        imageCode = (ImageView) findViewById(R.id.image_code);
        ivLine2Bottom = findViewById(R.id.iv_line2_bottom);
        ivLine3Top = findViewById(R.id.iv_line3_top);

        lvLine = findViewById(R.id.lv_line);
        iv3 = (ImageView) findViewById(R.id.iv_3);
        rr3 = (RelativeLayout) findViewById(R.id.rr3);
        tvAcceptanceState = (TextView) findViewById(R.id.tv_acceptance_state);//验收状态
        ivAcceptanceState = (ImageView) findViewById(R.id.iv_acceptance_state);
        llRootAcceptance = (LinearLayout) findViewById(R.id.ll_root_acceptance);
        tvServiceQuality = (TextView) findViewById(R.id.tv_Service_quality);//服务质量
        tvSatisfactionDegree = (TextView) findViewById(R.id.tv_Satisfaction_degree);//满意度
        tvOtherRecommendations = (TextView) findViewById(R.id.tv_Other_recommendations);

        // The selected state means expanded. All three sections start expanded, so the first tap
        // on a section header collapses it.
        llRootDetails.setSelected(true);
        llRoot.setSelected(true);
        llRootAcceptance.setSelected(true);
    }

    /**
     * Turns the order's images, video and voice into grid cells. It refills the types list,
     * then sorts it and builds a new adapter over it.
     */
    public void getList() {
        types.clear();
        // Each image URL becomes a type "1" cell whose filepath is the image path. The handler
        // always sets a list, possibly empty.
        if (item.getImages().size() > 0) {
            for (int i = 0; i < item.getImages().size(); i++) {
                Type type = new Type();
                type.setFilepath(item.getImages().get(i));
                type.setType("1");
                types.add(type);
            }
        }

        // The video cell keeps the thumbnail in filepath and the video URL in path. A file
        // resolved against the stored video base URL is attached only when FileUtils returns one.
        if (!TextUtils.isEmpty(item.getVideo())) {
            Type type = new Type();
            type.setFilepath(item.getVideo_img());
            type.setType("2");
            type.setPath(item.getVideo());
            File file = FileUtils.setFile(SharedPreUtils.getString("app_video_url", "", context), item.getVideo());
            if (file != null) {
                type.setFile(file);
            }
            types.add(type);
        }
        // The voice cell carries its duration text in time, which is parsed to an int when it is
        // played, and its URL in path.
        if (!TextUtils.isEmpty(item.getVoice())) {
            Type type = new Type();
            type.setTime(item.getVoice_time());
            type.setType("3");
            type.setPath(item.getVoice());
            File file = FileUtils.setFile(SharedPreUtils.getString("app_voice_url", "", context), item.getVoice());
            if (file != null) {
                type.setFile(file);
            }
            types.add(type);
        }

        // Collections.sort is stable, so images keep their server order. For example, image,
        // image, video, voice land at positions 0 to 3, so an image's grid position equals its
        // index among the images passed to BigImg1.
        Collections.sort(types, comp);

        // A fresh adapter over the shared list resets any tick state left from earlier playback.
        adapter = new GridAdapter(context, types);
        gridview.setAdapter(adapter);
    }

    /**
     * Wires the section headers, back, cancel, accept and popup buttons, and the grid taps. It
     * relies on views created by init.
     */
    public void setListener() {
        findViewById(R.id.rr1).setOnClickListener(this);
        findViewById(R.id.rr2).setOnClickListener(this);
        findViewById(R.id.rr3).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.cancle).setOnClickListener(this); // 取消
        // These buttons live in the popup content view1, not in the activity layout, so they are
        // looked up on view1.
        view1.findViewById(R.id.dialog_yes).setOnClickListener(this); //取消报修- 确认
        view1.findViewById(R.id.dialog_cancle).setOnClickListener(this); //取消报修- 取消
        next.setOnClickListener(this); //确认验收
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An image opens the viewer with its position and the whole list as JSON. Since
                // images sort first, the position indexes the images directly.
                if (types.get(position).getType().equals("1")) {
                    startActivity(new Intent(context, BigImg1.class).putExtra("select", position).putExtra("list", gson.toJson(types)));
                } else if (types.get(position).getType().equals("2")) {
                    // A video opens the player with the video URL and its thumbnail path.
                    com.sellenex.playvideo.PlayActivity.goToVideoPlayer(context, view, types.get(position).getPath(), types.get(position).getFilepath());
                } else if (types.get(position).getType().equals("3")) {
                    // A voice tap toggles playback. When idle, it releases any old player, then
                    // prepares and starts a new one synchronously from the URL, and starts a
                    // countdown thread of voice_time seconds.
                    if (!playState) {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = new MediaPlayer();
                        Uri uri = Uri.parse(types.get(position).getPath());
                        try {
                            mediaPlayer.setDataSource(RepairInfoActivity1.this, uri);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            // playState is set only after start succeeds. If the player throws one
                            // of the caught exceptions, it stays false and the next tap tries
                            // again.
                            playState = true;
                            progress = new UpdateProgress(Integer.parseInt(types.get(position).getTime()));
                            progress.start();

                            // On natural end, nulling progress drops any remaining ticks, and
                            // setflag(0, false) returns the voice cell to its stored duration.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    progress = null;
                                    adapter.setflag(0, false);
                                    if (playState) {
                                        playState = false;
                                    }
                                }
                            });

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        progress = null;
                        adapter.setflag(0, false);
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            playState = false;
                        } else {
                            playState = false;
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void onStop() {
        // Stops sound when the screen leaves view but leaves playState true. The next voice tap
        // after returning therefore only resets playState, and a further tap plays again.
        if (playState && mediaPlayer != null) {
            mediaPlayer.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Frees the player's native resources. Nulling it keeps a later release from running on a
        // released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                finish();
                break;
            // Clears any old reason text. The first tap builds the popup through
            // showPopwindow(view1), and later taps reuse menuWindow.
            case R.id.cancle://取消
                word.getText().clear();
                if (!isFlag) {
                    showPopwindow(view1);
                    isFlag = true;
                } else {
                    menuWindow.show();
                }
                break;
            case R.id.dialog_yes:
                reason = word.getText().toString();
                // An empty reason is rejected with a toast and the popup stays open. Otherwise the
                // popup closes, the loading dialog shows and the cancel request is sent.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.show("取消原因不能为空");
                } else {
                    if (menuWindow.isShowing()) menuWindow.dismiss();
                    dialog.show();
                    xutils();
                }
                break;
            case R.id.dialog_cancle://dialog取消
                if (menuWindow.isShowing()) menuWindow.dismiss();
                break;
            case R.id.next:
                // Guards against a tap before the detail has loaded or with missing id or cost.
                // The acceptance screen gets the order id and the owner's cost as price, and this
                // screen closes.
                if (item == null || context == null || TextUtils.isEmpty(item.getRepair_id()) || TextUtils.isEmpty(item.getOwner_cost())) {
                    ToastUtil.show("数据加载失败");
                    break;
                }
                startActivity(new Intent(context, YanshouActivity.class).putExtra("repair_id", item.getRepair_id()).putExtra("price", item.getOwner_cost()));
                finish();
                break;
            case R.id.rr1://报修详情
                // Toggles the repair details section, using its selected state as the expanded
                // flag, and swaps the arrow icon to match.
                if (llRootDetails.isSelected()) {
                    llRootDetails.setVisibility(View.GONE);
                    ivWorkingDetails.setImageResource(R.drawable.sj1x_011);
                    llRootDetails.setSelected(false);
                } else {
                    llRootDetails.setSelected(true);
                    llRootDetails.setVisibility(View.VISIBLE);
                    ivWorkingDetails.setImageResource(R.drawable.sj1x_012);
                }
                break;
            case R.id.rr2://执行状态
                // flag is null until the detail reply arrives, so taps before that do nothing.
                if (flag == null) break;
                if (llRoot.isSelected()) {
                    llRoot.setSelected(false);
                    // Which rows collapse depends on the flag. Flags 1 and 5 toggle only the
                    // status row, flags 3 and 4 only llRoot, and flag 2 both, matching what
                    // initData made visible.
                    if (flag.equals("2") | flag.equals("5") | flag.equals("1"))
                        rrExecutionStatus.setVisibility(View.GONE);
                    if (flag.equals("2") | flag.equals("3") | flag.equals("4"))
                        llRoot.setVisibility(View.GONE);
                    ivImplementState.setImageResource(R.drawable.sj1x_011);
                } else {
                    llRoot.setSelected(true);
                    if (flag.equals("2") | flag.equals("5") | flag.equals("1"))
                        rrExecutionStatus.setVisibility(View.VISIBLE);
                    if (flag.equals("2") | flag.equals("3") | flag.equals("4"))
                        llRoot.setVisibility(View.VISIBLE);
                    ivImplementState.setImageResource(R.drawable.sj1x_012);
                }
                break;
            case R.id.rr3://验收状态
                // Toggles the acceptance section the same way.
                if (llRootAcceptance.isSelected()) {
                    llRootAcceptance.setSelected(false);
                    llRootAcceptance.setVisibility(View.GONE);
                    ivAcceptanceState.setImageResource(R.drawable.sj1x_011);
                } else {
                    llRootAcceptance.setSelected(true);
                    llRootAcceptance.setVisibility(View.VISIBLE);
                    ivAcceptanceState.setImageResource(R.drawable.sj1x_012);
                }
                break;
        }
    }

    /**
     * Sends the cancel request with the stored save_token, the order id and the typed reason, and
     * the reply goes to the handler as -72. It reads item, so it is only meaningful after a detail
     * reply has set it.
     */
    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", SharedPreUtils.getString("save_token", "", context));
            // The bracketed keys send the fields as a nested clrepair form object.
            map.put("clrepair[repair_id]", item.getRepair_id());
            map.put("clrepair[cancel_reason]", reason);
            Encrypt.setMap(map, "ml_api", "repair", "repair_cancel");
            Futil.xutils("https://api.example/", map, handler, -72);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Compares cells by their type parsed as an int. For example, image "1" against voice "3"
     * gives -2, so the image sorts first. A non-numeric type would throw NumberFormatException
     * during sorting.
     */
    public class SortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            Type s1 = (Type) lhs;
            Type s2 = (Type) rhs;
            return Integer.parseInt(s1.getType()) - Integer.parseInt(s2.getType());
        }
    }

    /**
     * Grid adapter over the shared media list. time and zt hold the live countdown for the voice
     * cell while it plays.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;  //视图容器
        int time;
        boolean zt;

        List<Type> types;

        public GridAdapter(Context context, List<Type> types) {
            inflater = LayoutInflater.from(context);
            this.types = types;
        }

        /**
         * Stores the remaining seconds and the playing state, then redraws every cell.
         */
        public void setflag(int time, boolean zt) {
            this.zt = zt;
            this.time = time;
            notifyDataSetChanged();
        }

        public int getCount() {
            return types.size();
        }

        public Object getItem(int i) {
            return types.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses row views through a ViewHolder stored in the view's tag, so each branch below
         * must set the visibility of all three parts, because a recycled view may hold another
         * type's state.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;  //自定义容器
            if (view == null) {
                view = inflater.inflate(R.layout.photo_item_published_grida, viewGroup, false);
                holder = new ViewHolder();
                holder.image = (ImageView) view.findViewById(R.id.item_grida_image);
                holder.show = (LinearLayout) view.findViewById(R.id.show);
                holder.stbo = (ImageView) view.findViewById(R.id.stbo);
                holder.image_view = (ImageView) view.findViewById(R.id.image_view);

                holder.time = (TextView) view.findViewById(R.id.luyin_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (types.get(i).getType().equals("1")) {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image_view.setVisibility(View.GONE);
                ImageUtils.setImages(SharedPreUtils.getString("app_image_url", "", context), types.get(i).getFilepath(), holder.image, 6, R.drawable.ic_launcher, mOptions);
            } else if (types.get(i).getType().equals("2")) {
                holder.image.setVisibility(View.VISIBLE);
                holder.image_view.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                ImageUtils.setImages(SharedPreUtils.getString("app_video_url", "", context), types.get(i).getFilepath(), holder.image, 6, R.drawable.ic_launcher, mOptions);
            } else if (types.get(i).getType().equals("3")) {
                holder.image.setImageBitmap(types.get(i).getBm());
                holder.image.setVisibility(View.GONE);
                holder.image_view.setVisibility(View.GONE);
                holder.show.setVisibility(View.VISIBLE);
                holder.time.setText(types.get(i).getTime() + "''");
                if (zt) {
                    holder.time.setText(this.time + "''");
                    if (this.time % 2 == 0) holder.stbo.setImageResource(R.drawable.icon_n_37);
                    else holder.stbo.setImageResource(R.drawable.icon_n_36);
                }
            }

            return view;
        }

        public class ViewHolder {
            public ImageView image, image_view;
            LinearLayout show;
            public ImageView stbo;
            TextView time;
        }
    }

    /**
     * Created on the main thread at field initialization, so its messages run there. It dispatches
     * on msg.what: 1 is a playback tick, -59 the detail reply, -72 the cancel reply, and -10000
     * and -68 replies that carry a save_token.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Ticks from a thread that is no longer the current progress are dropped, so
                // stopping or finishing playback freezes the cell.
                if (msg.obj == progress) adapter.setflag(msg.arg1, true);
            } else if (msg.what == -59) {//报修详情
                JSONObject object = (JSONObject) msg.obj;
                if (dialog.isShowing()) dialog.dismiss();
                try {
                    // state is read as an int and compared as text. Any getString on a missing key
                    // throws JSONException, which is caught below and aborts the whole update,
                    // leaving item and flag as they were.
                    if (("" + object.getInt("state")).equals("1")) {
                        JSONObject returnData = object.getJSONObject("return_data");

                        //获取用户信息
                        String is_me = returnData.optString("is_me");
                        // Reporter check: only the exact string "Y" counts as the reporter.
                        mIs_me = is_me.equals("Y");

                        JSONObject userInfo = returnData.optJSONObject("user_info");
                        String avatar = userInfo.optString("avatar");
                        String nickName = userInfo.optString("nick_name");

                        // Loads the reporter's avatar with rounded corners of radius 4 into the
                        // header, and the nickname beside it.
                        LoadPicture.GlideCacheRoundCut(context, avatar, imageView1, 4);
                        name.setText(nickName);

                        //获取详情
                        RepairBill items = new RepairBill();
                        items.setName(returnData.getString("name"));
                        items.setContact(returnData.getString("contact"));
                        items.setPost_time(returnData.getString("post_time"));
                        items.setPaid_time(returnData.getString("paid_time"));
                        items.setSort_class(returnData.getString("sort_class"));
                        items.setParent_class(returnData.getString("parent_class"));
                        items.setServing_time(returnData.getString("serving_time"));
                        items.setRepair_id(returnData.getString("repair_id"));
                        //工单状态
                        String repair_status = returnData.getString("repair_status");
                        // The acceptance block is parsed only for the completed status, which is
                        // the same status that maps to flag "4".
                        if (!TextUtils.isEmpty(repair_status) && repair_status.equals("已完成")) {
                            JSONObject acceptance = returnData.getJSONObject("acceptance");
                            RepairBill.acceptance rs = new RepairBill.acceptance();
                            String acceptance_id = acceptance.getString("acceptance_id");
                            String accrepair_status = acceptance.getString("accrepair_status");//验收状态:未验收,已验收
                            String satisfied = acceptance.getString("satisfied");//评分满意度
                            String service_quality = acceptance.getString("service_quality");//服务质量
                            String contents = acceptance.getString("contents");//其他意见
                            JSONArray images_json = acceptance.getJSONArray("images_json");//验收图片
                            List<String> image = new ArrayList<>();
                            for (int j = 0; j < images_json.length(); j++) {
                            }
                            String stars = acceptance.getString("stars");
                            String post_time = acceptance.getString("post_time");//验收时间
                            String reply_content = acceptance.getString("reply_content");//点评内容
                            String reply_time = acceptance.getString("reply_time");//点评时间
                            rs.setPost_time(post_time);
                            rs.setAcceptance_id(acceptance_id);
                            rs.setAccrepair_status(accrepair_status);
                            rs.setSatisfied(satisfied);
                            rs.setService_quality(service_quality);
                            rs.setContents(contents);
                            rs.setImages_json(image);
                            rs.setStars(stars);
                            rs.setReply_content(reply_content);
                            rs.setReply_time(reply_time);
                            items.setAcceptance(rs);
                        }//end acceptance
                        items.setRepair_status(repair_status);
                        items.setRepair_time(returnData.getString("repair_time"));
                        items.setRepair_no(returnData.getString("repair_no"));
                        items.setPay_type(returnData.getString("pay_type"));
                        items.setDescription(returnData.getString("description"));
                        items.setPaid_fee(returnData.getString("paid_fee"));
                        items.setRoom_id(returnData.getString("room_id"));
                        items.setIs_paid(returnData.getString("is_paid"));
                        items.setCancel_reason(returnData.getString("cancel_reason"));
                        items.setRepair_qrcode(returnData.getString("repair_qrcode"));

                        // The media block ivv_json holds voice, images and video arrays. For voice
                        // and video, each entry overwrites the previous one, so only the last
                        // entry of each is kept.
                        JSONObject json = returnData.getJSONObject("ivv_json");
                        JSONArray voice = json.getJSONArray("voice");
                        if (voice.length() > 0) {
                            for (int i = 0; i < voice.length(); i++) {
                                JSONObject jb = voice.getJSONObject(i);
                                items.setVoice(jb.getString("voice"));
                                items.setVoice_time(jb.getString("voice_time"));
                            }
                        }
                        //---- begin 图片
                        JSONArray images_json = json.getJSONArray("images");
                        // Image paths keep their array order, which getList preserves through its
                        // stable sort.
                        List<String> image = new ArrayList<>();
                        if (images_json.length() > 0) {
                            for (int i = 0; i < images_json.length(); i++) {
                                JSONObject jb = images_json.getJSONObject(i);
                                String images = jb.getString("images");
                                image.add(images);
                            }
                        }
                        items.setImages(image);
                        //---- end images

                        JSONArray video = json.getJSONArray("video");
                        if (video.length() > 0) {
                            for (int j = 0; j < video.length(); j++) {
                                JSONObject jb = video.getJSONObject(j);
                                items.setVideo(jb.getString("video"));
                                items.setVideo_img(jb.getString("video_img"));
                            }
                        }
                        //repaird begin
                        JSONObject repaird = returnData.getJSONObject("repaird");
                        items.setCome_in_time(repaird.getString("come_in_time"));
                        items.setCome_out_time(repaird.getString("come_out_time"));
                        items.setService_charge(repaird.getString("service_charge"));
                        items.setTotal_cost(repaird.getString("total_cost"));
                        items.setRepair_master_name(repaird.getString("repair_master_name"));
                        items.setFinished_time(repaird.getString("finished_time"));
                        items.setMaterial_fee(repaird.getString("material_fee"));
                        items.setOwner_cost(repaird.getString("owner_cost"));
                        items.setRepair_master_phone(repaird.getString("repair_master_phone"));

                        //room_info begin
                        JSONObject roomInfo = returnData.getJSONObject("room_info");
                        items.setCity_name(roomInfo.getString("city_name"));
                        items.setOwner_name(roomInfo.getString("owner_name"));
                        items.setRoom_address(roomInfo.getString("room_address"));
                        items.setCommunity_name(roomInfo.getString("community_name"));

                        String roomId = roomInfo.getString("room_id");

                        // begin1  权限判断
                        try {
                            List<?> calls = CommunitDao.getInstance(context).getCalls();
                            Community community = (Community) calls.get(0);
                            mIsRoom = community.getRoom_id().equals(roomId);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // end1


                        //未处理,  待处理  1
                        //处理中,  未完成  2
                        //已处理  3
                        //已完成  4
                        //已取消  5
                        String flag = "";
                        if (repair_status.equals("待处理") || repair_status.equals("未处理")) {
                            flag = "1";
                        } else if (repair_status.equals("已接单") || repair_status.equals("已分配") || repair_status.equals("处理中")) {
                            flag = "2";
                        } else if (repair_status.equals("已处理")) {
                            flag = "3";
                        } else if (repair_status.equals("已完成")) {
                            flag = "4";
                        } else if (repair_status.equals("已取消") | repair_status.equals("已无效")) {
                            flag = "5";
                        }

                        // Both fields are set before initData, which reads them. The local flag
                        // shadows the field, hence the qualified assignment.
                        item = items;
                        RepairInfoActivity1.this.flag = flag;

                        initData();
                    } else {
                        // On a non-1 state, the server's return_data text is shown as the message.
                        ToastUtil.show("" + object.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {

                JSONObject object = (JSONObject) msg.obj;
                try {

                    if (("" + object.getInt("state")).equals("1")) {

                        JSONObject returnData = object.getJSONObject("return_data");
                        SharedPreUtils.putString("save_token", returnData.getString("save_token"), context);

                        xutils();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -72) {//取消报修
                JSONObject object = (JSONObject) msg.obj;
                if (dialog.isShowing()) dialog.dismiss();
                try {
                    String state = "" + object.getInt("state");
                    if (state.equals("1")) {
                        ToastUtil.show("取消成功");
                        finish();
                    } else if (state.equals("4")) {
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show("" + object.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -68) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (("" + object.getInt("state")).equals("1")) {
                        Log.v("TAG", "------------");
                        JSONObject returnData = object.getJSONObject("return_data");
                        Log.v("TAG", returnData.toString() + "------------");
                        JSONObject roomData = returnData.getJSONObject("room_data");
                        name.setText(roomData.getString("owner_name"));
                        address.setText(roomData.getString("room_address") + roomData.getString("community_name"));
                        SharedPreUtils.putString("save_token", returnData.getString("save_token"), context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Countdown thread for voice playback. Roughly every 900 ms it posts a what = 1 message with
     * the seconds left. For time 3 it sends 2, 1 and 0 at about 0.9, 1.8 and 2.7 s. It runs to the
     * end even after playback stops; its ticks are then ignored by the handler's identity check.
     */
    private class UpdateProgress extends Thread {
        int time;

        public UpdateProgress(int time) {
            this.time = time;
        }

        @Override
        public void run() {
            for (int i = 0; i < time; i++) {
                try {
                    Thread.sleep(900);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The thread passes itself as obj so the handler can tell current ticks from stale
                // ones.
                handler.obtainMessage(1, time - i - 1, 0, this).sendToTarget();
            }

        }
    }
}
