/*
 * Runs the message screen: a friend-request banner, three rows and a popup menu that each open
 * another activity, and a scan launcher whose result is only logged. The banner's visibility comes
 * from the stored "qingqiu" flag when the view is built, and later from push broadcasts. Those
 * broadcasts arrive either through the receiver registered in onCreateView (and unregistered in
 * onDestroy) or through the MyMessageReceiver callback this fragment installs. onResume rebinds
 * the row and menu listeners on every resume. All handlers share mView and the banner field, so
 * they must run only after onCreateView.
 */
package com.sellenex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sellenex.meilin.R;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.sellenex.yunchart.ovactivity.LianXiRenActivity;
import com.sellenex.yunchart.ovactivity.LookMeActivity;
import com.sellenex.yunchart.ovactivity.NewLinActivity;
import com.sellenex.yunchart.ovactivity.SearchActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment implements View.OnClickListener, MyMessageReceiver.OnMessage {

    /**
     * Root view from onCreateView; initView and onInit look up their views in it, so both need it
     * to be set first.
     */
    private View mView;
    private View notifyBar;
    private TextView notifyBarText;
    private View multiportBar;
    private ImageView mMore;
    private TextView mGuanzhu;
    private TextView mQunliao;
    private TextView mHaoyou;
    private TextView mSaoyisao;
    /**
     * Rebuilt on every showPopUp call. onClick dismisses it only for ids that exist inside the
     * popup, so it is already set whenever those cases run.
     */
    private PopupWindow mPopupWindow;
    private View mInflate;
    private RelativeLayout mAllGuanzhu;
    private RelativeLayout mKanguo;
    private RelativeLayout mNew;
    private static final int REQUEST_CODE_NORMAL = 1;
    private static final int REQUEST_CODE_ADVANCED = 2;
    private RelativeLayout mFriendR;
    private static final int BASIC_PERMISSION_REQUEST_CODE = 110;
    /**
     * Non-null once registered. The guard in onCreateView keeps a recreated view from registering
     * a second receiver on the same fragment instance.
     */
    private MessageReceiver mMessageReceiver;
    /**
     * Holds the most recent "ignore" dialog so its button handlers can dismiss it.
     */
    private AlertDialog mAlertDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.session_list, null);

        // Registration happens only once per fragment instance; onDestroy undoes it.
        if (mMessageReceiver == null) {
            registerMessageReceiver();
        }
        // Makes this fragment the callback for MyMessageReceiver, whose events land in the
        // Receiver methods below.
        MyMessageReceiver.setOnMessage(this);

        initView();
        return mView;
    }

    private void initView() {
        mFriendR = (RelativeLayout) mView.findViewById(R.id.have_friendR);
        mFriendR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK is set on the intent before it is started from the
                // fragment.
                Intent intent = new Intent(getContext(), FriRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Hiding the banner and writing "false" together keeps it hidden the next time
                // initView reads the flag.
                mFriendR.setVisibility(View.GONE);
                SharedPreUtils.putString("qingqiu","false",getContext());

            }
        });

        //长按忽略
        mFriendR.setLongClickable(true);
        mFriendR.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press offers to ignore the request without opening the request list.
                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                mAlertDialog = dialog.setTitle("是否忽略")
                        .setNeutralButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAlertDialog.dismiss();
                            }
                        })
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ignoring only hides the banner; the stored flag is left as is,
                                // so a rebuilt view shows the banner again if the flag is still
                                // "true".
                                mFriendR.setVisibility(View.GONE);
                                mAlertDialog.dismiss();
                            }
                        })
                        .create();

                mAlertDialog.show();
                return true;
            }
        });

        // Only the exact string "true" shows the banner; any other stored value hides it.
        if (SharedPreUtils.getString("qingqiu",getContext()).equals("true")){
            if (mFriendR.getVisibility() == View.GONE) {
                mFriendR.setVisibility(View.VISIBLE);

            }
        }else {
            if (mFriendR.getVisibility() == View.VISIBLE) {
                mFriendR.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findViews();

    }


    /**
     * 注册自定义消息广播，推送
     */
    public void registerMessageReceiver() {
        // Listens for the custom push action used by the broadcasts handled below.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        //设置广播的优先级
        filter.setPriority(1000);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        // Registered on the fragment's context, which is available because onCreateView runs while
        // the fragment is attached.
        getContext().registerReceiver(mMessageReceiver, filter);
    }

    //for receive customer msg from jpush server
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // Broadcasts with any other action are ignored.
            if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                intent.getStringExtra("message");
                String extras = intent.getStringExtra("extras");
                // Extras must be a non-empty JSON object with a "type" key. A missing key makes
                // getString throw a JSONException, which is caught below, and the banner stays as
                // it was.
                if (extras != null && !TextUtils.isEmpty(extras)){
                    try {
                        JSONObject jsonObject = new JSONObject(extras);
                        String type=jsonObject.getString("type");

                        // Example: extras {"type":"4"} shows the banner, while {"type":"2"} hides
                        // it if it is visible.
                        if (!TextUtils.isEmpty(type) && type.equals("4")){//添加朋友

                            // Visibility and the listeners change only when the banner was hidden.
                            // The click and long-press handlers reinstalled here behave the same
                            // as those set in initView.
                            if (mFriendR.getVisibility() == View.GONE) {
                                mFriendR.setVisibility(View.VISIBLE);
                                //点击进入请求列表

                                mFriendR.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getContext(), FriRequestActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        mFriendR.setVisibility(View.GONE);
                                        SharedPreUtils.putString("qingqiu","false",getContext());

                                    }
                                });

                                //长按忽略
                                mFriendR.setLongClickable(true);
                                mFriendR.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                        mAlertDialog = dialog.setTitle("是否忽略")
                                                .setNeutralButton("否", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        mAlertDialog.dismiss();
                                                    }
                                                })
                                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        mFriendR.setVisibility(View.GONE);
                                                        mAlertDialog.dismiss();
                                                    }
                                                })
                                                .create();

                                        mAlertDialog.show();
                                        return true;
                                    }
                                });
                            }


                        }else{
                            // Any type other than "4" hides a visible banner.
                            if (mFriendR.getVisibility() == View.VISIBLE) {
                                mFriendR.setVisibility(View.GONE);

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        }
    }




    @Override
    public void Receiver(Context context, Intent intent) {
        // Same decision as MessageReceiver.onReceive, but it only toggles visibility. It relies on
        // the listeners already set by initView.
        if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
            intent.getStringExtra("message");
            String extras = intent.getStringExtra("extras");
            if (extras != null && !TextUtils.isEmpty(extras)){
                try {
                    // Parses extras and reads "type" in one step; parse errors and a missing key
                    // both end in the catch below.
                    String type = new JSONObject(extras).getString("type");

                    if (!TextUtils.isEmpty(type) && type.equals("4")){//添加朋友
                        if (mFriendR.getVisibility() == View.GONE) {
                            mFriendR.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if (mFriendR.getVisibility() == View.VISIBLE) {
                            mFriendR.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Required by MyMessageReceiver.OnMessage; this event needs no action here.
     */
    @Override
    public void Receiver() {

    }

    /**
     * Also required by the interface and left without action on this screen.
     */
    @Override
    public void dengluReceiver(Context context, Intent intent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerMessageReceiver so the receiver does not outlive the fragment.
        getContext().unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onInit runs on every resume, so the row and menu listeners are looked up and rebound
        // each time the screen returns.
        onInit();

    }
    private void showPopUp(View v) {
        mInflate = LayoutInflater.from(getContext()).inflate(R.layout.popwindows_mune, null);
        // Sized to its content. Focusable, outside-touchable and a background drawable together
        // let a tap outside the popup or the back key dismiss it.
        mPopupWindow = new PopupWindow(mInflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored directly below the view that was tapped, which is the "more" icon.
        mPopupWindow.showAsDropDown(v);
        // Menu items are found in the freshly inflated popup layout and routed to this fragment's
        // onClick.
        mQunliao = mInflate.findViewById(R.id.qunliao);
        mHaoyou = mInflate.findViewById(R.id.haoyou);
        mGuanzhu = mInflate.findViewById(R.id.guanzhu);
        mSaoyisao = mInflate.findViewById(R.id.saoyisao);
        mQunliao.setOnClickListener(this);
        mHaoyou.setOnClickListener(this);
        mGuanzhu.setOnClickListener(this);
        mSaoyisao.setOnClickListener(this);
    }


    protected void onInit() {
        mMore = mView.findViewById(R.id.iv_img_more);
        mAllGuanzhu = mView.findViewById(R.id.rl_guanzhu);
        mKanguo = mView.findViewById(R.id.rl_kanguo);
        mNew = mView.findViewById(R.id.rl_new);
        mAllGuanzhu.setOnClickListener(this);
        mKanguo.setOnClickListener(this);
        mNew.setOnClickListener(this);

        // The "more" icon builds and shows a new popup on each tap.
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUp(v);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描二维码/条码回传
        if (resultCode == Activity.RESULT_OK && requestCode == 109) {
            Log.d("TAG==lalala", data.getExtras().getString("result"));
        }

    }


    @Override
    public void onClick(View v) {
        // A null view is ignored before its id is read.
        if (v == null) {
            return;
        }
        // Popup ids (haoyou, guanzhu, saoyisao) dismiss the popup after launching. Row ids on the
        // main layout (rl_*) just launch their activity.
        switch (v.getId()) {
            case R.id.haoyou:
                startActivity(new Intent(getContext(), LianXiRenActivity.class));
                mPopupWindow.dismiss();
                break;
            case R.id.guanzhu:
                startActivity(new Intent(getContext(), SearchActivity.class));
                mPopupWindow.dismiss();
                break;
            case R.id.saoyisao:
                //调用相机进行扫描
                startActivityForResult(new Intent(getContext(), MipcaActivityCapture.class).putExtra("id", 520), 109);
                mPopupWindow.dismiss();

                break;
            // These rows live on the main layout, so no popup is involved.
            case R.id.rl_guanzhu:
                startActivity(new Intent(getContext(), GuanZhu2Activity.class));
                break;
            case R.id.rl_kanguo:
                startActivity(new Intent(getContext(), LookMeActivity.class));
                break;

            case R.id.rl_new:

                startActivity(new Intent(getContext(), NewLinActivity.class));
                break;
            // Views with any other id that reach this listener do nothing.
            default:
                break;
        }
    }

    private void findViews() {
    }

}
