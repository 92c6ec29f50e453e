package com.sellenex.yunchart.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sellenex.bean.bean.RedDotBean;
import com.sellenex.meilin.R;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.sellenex.yunchart.ovactivity.LianXiRenActivity;
import com.sellenex.yunchart.ovactivity.LookMeActivity;
import com.sellenex.yunchart.ovactivity.NewLinActivity;
import com.sellenex.yunchart.ovactivity.SearchActivity;
import com.sellenex.yunchart.ovactivity.XiaoXiActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyConversationListFragment extends Fragment implements View.OnClickListener {


    private RelativeLayout mAllGuanzhu;
    private RelativeLayout mKanguo;
    private RelativeLayout mNew;
    private PopupWindow mPopupWindow;
    private View mInflate;
    private TextView mQunliao;
    private TextView mHaoyou;
    private TextView mGuanzhu;
    private TextView mSaoyisao;
    private RelativeLayout mFriendR;
    private AlertDialog mAlertDialog;
    private TextView mNum;
    private TextView mContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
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
                startActivity(new Intent(getContext(), MipcaActivityCapture.class).putExtra("id", 520));
                mPopupWindow.dismiss();
                break;
            case R.id.rl_guanzhu:
                startActivity(new Intent(getContext(), GuanZhu2Activity.class));
                break;
            case R.id.rl_kanguo:
                startActivity(new Intent(getContext(), LookMeActivity.class));
                break;
            case R.id.rl_new:
                startActivity(new Intent(getContext(), NewLinActivity.class));
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(RedDotBean redDotBean) {
        String alert = redDotBean.getAlert();
        int num = redDotBean.getNum();
        if (num > 0) {
            if (mNum != null) {
                mNum.setVisibility(View.VISIBLE);
                mNum.setText(num + "");
            }
        } else {
            if (mNum != null) {
                mNum.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(alert)) {
            if (mContent != null) {
                mContent.setText(alert);
            }
        } else {
            if (mContent != null) {
                mContent.setText("暂无内容");
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.rc_fr_conversationlist, container, false);

        mContent = (TextView) view.findViewById(com.lzy.widget.R.id.content);
        mNum = (TextView) view.findViewById(R.id.num);

        EventBus.getDefault().register(this);

        View system_message = view.findViewById(R.id.system_message);

        system_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedDotBean dotBean = new RedDotBean();
                SharedPreUtils.putInt("notificationNum", 0, getContext());
                SharedPreUtils.putString("notificationAlert", "", getContext());
                dotBean.setIsRead("Y");
                dotBean.setNum(0);
                dotBean.setAlert("");
                EventBus.getDefault().postSticky(dotBean);
                startActivity(new Intent(getContext(), XiaoXiActivity.class));
            }
        });
        int notificationNum = SharedPreUtils.getInt("notificationNum", getContext());
        String notificationAlert = SharedPreUtils.getString("notificationAlert", getContext());
        if (notificationNum > 0) {
            mNum.setVisibility(View.VISIBLE);
            mNum.setText(notificationNum + "");
            if (!TextUtils.isEmpty(notificationAlert)) {
                mContent.setText(notificationAlert);
            }
        } else {
            mNum.setVisibility(View.GONE);
            mContent.setText("暂无内容");
        }
        mAllGuanzhu = (RelativeLayout) view.findViewById(R.id.rl_guanzhu);
        mKanguo = (RelativeLayout) view.findViewById(R.id.rl_kanguo);
        mNew = (RelativeLayout) view.findViewById(R.id.rl_new);
        mAllGuanzhu.setOnClickListener(this);
        mKanguo.setOnClickListener(this);
        mNew.setOnClickListener(this);
        mFriendR = (RelativeLayout) view.findViewById(R.id.have_friendR);
        mFriendR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FriRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                mFriendR.setVisibility(View.GONE);
                SharedPreUtils.putString("qingqiu", "false", getContext());
            }
        });
        mFriendR.setLongClickable(true);
        mFriendR.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                mAlertDialog = builder.setTitle("是否忽略")
                        .setNeutralButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAlertDialog.dismiss();
                            }
                        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mFriendR.setVisibility(View.GONE);
                                mAlertDialog.dismiss();
                            }
                        }).create();
                mAlertDialog.show();
                return true;
            }
        });
        return view;
    }

    private void showPopUp(View v) {
        mInflate = LayoutInflater.from(getContext()).inflate(R.layout.popwindows_mune, null);
        mPopupWindow = new PopupWindow(mInflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(v);
        mQunliao = (TextView) mInflate.findViewById(R.id.qunliao);
        mHaoyou = (TextView) mInflate.findViewById(R.id.haoyou);
        mGuanzhu = (TextView) mInflate.findViewById(R.id.guanzhu);
        mSaoyisao = (TextView) mInflate.findViewById(R.id.saoyisao);
        mQunliao.setOnClickListener(this);
        mHaoyou.setOnClickListener(this);
        mGuanzhu.setOnClickListener(this);
        mSaoyisao.setOnClickListener(this);
    }
}
