/*
 * Shows incoming friend requests (QINGFriend) in the friend_qingqiu_itme layout and lets the user
 * accept or reject one that is pending. Tapping a row whose is_agree is "N" opens a dialog; either
 * button stores the row index in pos and the choice in tongyi, then getSave shows the progress
 * dialog and calls Encrypt.GetSaveToken, which is answered to mHandler with what -10000. The
 * handler passes the token to getData, which posts the friend_operate request answered with what
 * -159, and after a successful accept it calls mSucc.succfu(). pos and tongyi are shared by all
 * rows and hold the latest choice until its reply arrives.
 */
package com.sellenex.yunchart.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.MyDialog;
import com.sellenex.yunchart.intconfig.Succ;
import com.sellenex.yunchart.modle.QINGFriend;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class QingRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<QINGFriend> mList;
    private Context mContext;
    private String mIs_agree;
    private ImageOptions mOptions;
    /**
     * Index of the row whose request is being answered; a dialog button sets it, and getData reads
     * it once the token reply arrives.
     */
    private int pos;
    /**
     * The choice sent as af[is_agree]: "Y" from the accept button, "N" from reject; the -159 reply
     * checks it to decide whether to call mSucc.succfu().
     */
    private String tongyi;

    /**
     * Progress dialog shown by getSave and dismissed by a failed token reply or by the -159 reply.
     */
    private MyDialog mDialog;
    private Succ mSucc;

    public QingRecyclerViewAdapter(Context context, List<QINGFriend> list, Succ succ) {

        mContext = context;
        mDialog = new MyDialog(mContext);
        mList = list;
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.avatar_def).setFailureDrawableId(R.drawable.avatar_def)
                .setConfig(Bitmap.Config.RGB_565)
                .setCircular(true)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();

        mSucc = succ;
    }

    /**
     * First step of an accept or reject; pos and tongyi must be set before it runs, because the
     * token reply leads straight into getData, which reads them.
     */
    private void getSave() {
        mDialog.show();
        String saveString = Encrypt.getSaveString();
        Encrypt.GetSaveToken(saveString, mHandler, -10000);
    }

    /**
     * Created with the no-argument Handler constructor, so replies run on the looper of the thread
     * that built the adapter; the what codes -10000 and -159 match those passed to GetSaveToken
     * and Futil.xutils.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what1 = msg.what;
            switch (what1) {
                case -10000:
                    JSONObject object = (JSONObject) msg.obj;
                    try {
                        String state = object.getString("state");
                        // State "1" carries return_data.save_token. Any other state closes the
                        // dialog and reports the failure.
                        if (state.equals("1")) {

                            JSONObject object1 = object.getJSONObject("return_data");
                            String save_token = object1.getString("save_token");
                            getData(save_token);

                        } else {
                            mDialog.dismiss();
                            ToastUtil.show("操作失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;
                // Reply to friend_operate: state "1" closes the dialog and shows "操作成功", and
                // mSucc.succfu() runs only when the choice was "Y", so a rejection only shows the
                // toast.
                case -159:
                    JSONObject object1 = (JSONObject) msg.obj;
                    try {
                        String state = object1.getString("state");
                        if (state.equals("1")) {
                            mDialog.dismiss();
                            ToastUtil.show("操作成功");
                            if (tongyi.equals("Y")) {
                                mSucc.succfu();
                            }

                        } else {

                            mDialog.dismiss();
                            ToastUtil.show("操作失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * Builds the friend_operate call: Encrypt.setMap receives the map with "ml_api", "user" and
     * "friend_operate", then the save token, the stored member_id as user_id, the stored
     * session_key, the ids of the row at pos and the tongyi choice are added.
     */
    public void getData(String savetoken) {


        HashMap<String, String> params = new HashMap<String, String>();
        Encrypt.setMap(params, "ml_api", "user", "friend_operate");

        params.put("save_token", savetoken);
        params.put("user_id", SharedPreUtils.getString("member_id", mContext));
        params.put("session_key", SharedPreUtils.getString("session_key", mContext));
        // The ids come from whatever item sits at index pos when the token reply arrives, not from
        // a saved copy of the tapped item.
        params.put("af[friend_id]",mList.get(pos).getFriend_id());
        params.put("af[my_friend_id]",mList.get(pos).getMy_friend_id());
        params.put("af[is_agree]",tongyi);
        Futil.xutils("https://v4.api.example/", params, mHandler, -159);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.friend_qingqiu_itme, parent, false);
        ViewHolderTwo viewHolderTwo = new ViewHolderTwo(inflate);
        return viewHolderTwo;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;

        final QINGFriend qingFriend = mList.get(position);

        String avatar = qingFriend.getAvatar();
        // A null or empty avatar skips the bind, leaving the image view's current content.
        if (!TextUtils.isEmpty(avatar)) {
            x.image().bind(viewHolderTwo.mhead, avatar, mOptions);
        }

        // A missing name, post time or remarks is set to empty text, so every bind overwrites
        // these three views.
        String nick_name = qingFriend.getNick_name();
        if (!TextUtils.isEmpty(nick_name)) {
            viewHolderTwo.mName.setText(nick_name);
        } else {
            viewHolderTwo.mName.setText("");
        }

        // The field is overwritten with this row's value on each bind and read only within this
        // method.
        mIs_agree = qingFriend.getIs_agree();
        if (!TextUtils.isEmpty(mIs_agree)) {

            // "N" marks a pending request and "Y" an accepted one. Each sets the label and its
            // background. Other values change neither.
            if (mIs_agree.equals("N")) {
                viewHolderTwo.mZhuangTai.setText("未同意");
                viewHolderTwo.mZhuangTai.setBackgroundResource(R.drawable.textview_weitongguo_style);
            } else if (mIs_agree.equals("Y")) {
                viewHolderTwo.mZhuangTai.setText("已经同意");
                viewHolderTwo.mZhuangTai.setBackgroundResource(R.drawable.textview_tongguo_style);
            }


        }
        String post_time = qingFriend.getPost_time();
        if (!TextUtils.isEmpty(post_time)) {
            viewHolderTwo.mTime.setText(post_time);
        } else {
            viewHolderTwo.mTime.setText("");
        }

        String remarks = qingFriend.getRemarks();
        if (!TextUtils.isEmpty(remarks)) {
            viewHolderTwo.mInfo.setText(remarks);
        } else {
            viewHolderTwo.mInfo.setText("");
        }


        // Only a pending ("N") request opens the accept/reject dialog; rows with any other
        // is_agree ignore the tap.
        viewHolderTwo.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qingFriend.getIs_agree().equals("N")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle("是否同意添加")
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The bind-time position is stored rather than the item, so
                                    // getData later reads the list at that index.
                                    pos = position;
                                    tongyi = "N";
                                    getSave();
                                }
                            })
                            .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    pos = position;
                                    tongyi = "Y";
                                    getSave();
                                }
                            }).create().show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's avatar, name, remarks, time, status label and clickable container once
     * per inflated row.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private final ImageView mhead;
        private final TextView mName;
        private final TextView mInfo;
        private final TextView mTime;
        private final TextView mZhuangTai;
        private final RelativeLayout mItem;

        public ViewHolderTwo(View view) {
            super(view);
            mhead = (ImageView) view.findViewById(R.id.img_qingqiu_show);
            mName = (TextView) view.findViewById(R.id.tv_qingqiu_name);

            mInfo = (TextView) view.findViewById(R.id.tv_qingqiu_info);

            mTime = (TextView) view.findViewById(R.id.tv_qingqiu_time);

            mZhuangTai = (TextView) view.findViewById(R.id.tv_zhuangtai);

            mItem = (RelativeLayout) view.findViewById(R.id.rl_item);

        }
    }
}
