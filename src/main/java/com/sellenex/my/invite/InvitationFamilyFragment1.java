/*
 * Shows a room owner's invite screen: it loads the owner and address of the current stored room
 * and, if that room is verified, fetches an invite code and a shareable image for the user to
 * share. onCreateView inflates the layout and wires the views. onResume reads the first stored
 * room from CommunitDao, records whether it is verified in Cstate, and requests the room info.
 * Both requests go through Futil.xutils with this fragment's handler, each with its own message
 * code, and the handler fills the views and the share_* fields from the JSON reply. The share
 * dialog opens only by long-pressing the code image, which stays hidden until an invite-code reply
 * succeeds.
 */
package com.sellenex.my.invite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sellenex.bean.CommunitDao;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.district.CellListActivity;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageUtils;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.alnera.httptools.LoadNetImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.sql.SQLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

public class InvitationFamilyFragment1 extends Fragment implements View.OnClickListener {

    private View view;
    private TextView tv_invite_code;
    private LoadNetImageView iv_code;
    private Context context;
    private MyDialog dialog;
    /**
     * The four share_* fields are set only by a successful invite-code reply and stay null until
     * then; every share button reads them.
     */
    private String share_content;
    private String share_images;
    private String share_url;
    private String share_title;
    /**
     * True only when the first stored room's is_real is "Y"; onClick checks it before requesting
     * an invite code.
     */
    private boolean Cstate;

    private ImageOptions mOptions;
    /**
     * Receives the replies that Futil.xutils delivers, told apart by msg.what; created with no
     * looper argument, so it binds to the thread that constructs the fragment.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // -94 is the code RequestFamily passes, so this branch handles the invite-code reply
            // and closes the dialog that call showed.
            if (msg.what == -94) {
                dialog.dismiss();
                JSONObject js = (JSONObject) msg.obj;
                try {
                    String state = js.getString("state");
                    // Here state is read as a string and must equal "1"; otherwise only an error
                    // message is shown. A JSONException partway leaves the views half updated.
                    if (state.equals("1")) {
                        // These views were hidden in initLinear and are revealed only here, which
                        // is what makes long-press sharing reachable.
                        iv_code.setVisibility(View.VISIBLE);
                        tv_invite_code.setVisibility(View.VISIBLE);
                        tv_share_family.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = js.getJSONObject("return_data");
                        JSONObject share_content1 = jsonObject.getJSONObject("share_content");
                        share_content = share_content1.getString("content");
                        share_images = share_content1.getString("images");
                        share_url = share_content1.getString("url");
                        share_title = share_content1.getString("title");
                        // With an empty image URL the image view keeps its placeholder drawable.
                        if (!share_images.isEmpty()) {
                            iv_code.setImageUrl(context,share_images);
                        }

                        String invite_code = jsonObject.getString("invite_code");

                        if (!invite_code.isEmpty()) {
                            tv_invite_code.setText("邀请码: " + invite_code);
                        }

                    } else {
                        Futil.showErrorMessage(context, "加载错误！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if (msg.what == -68) {
                // -68 is the code xutils passes, so this branch handles the room-info reply.
                JSONObject object = (JSONObject) msg.obj;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                int state1 = 0;
                try {
                    // State is read as an int and turned into a string before comparing, e.g. 1
                    // becomes "1"; an unreadable value jumps to the catch with state1 still 0.
                    state1 = object.getInt("state");

                    String state = "" + state1;

                    if (state.equals("1")) {
                        JSONObject jsonObject = object.getJSONObject("return_data");
                        JSONObject room_data = jsonObject.getJSONObject("room_data");
                        // An empty room_data object leaves the "业主名字"/"业主未认证房间" placeholders and
                        // shows a toast.
                        if (room_data.length() != 0) {
                            name.setText(room_data.getString("owner_name"));
                            address.setText(room_data.getString("community_name") + room_data.getString("room_address"));
                        } else {
                            ToastUtil.show("没有该房间的信息");
                        }
                        // save_token is stored on any success, even when room_data is empty.
                        SharedPreUtils.putString("save_token", jsonObject.getString("save_token"), context);

                    } else {
                        // On failure return_data is read as a string message and shown as is.
                        String return_data = object.getString("return_data");
                        ToastUtil.show(return_data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    };

    private String room_id;
    ImageView icon;
    TextView name;
    TextView address;
    CommunitDao Cdao;
    private TextView tv_share_family;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity, used by every later call; it is cast to Activity below, so it must
        // be one.
        context = getActivity();
        view = inflater.inflate(R.layout.my_invitation_family_fragment1, container, false);
        // One loading dialog shared by both requests; each handler branch dismisses it.
        dialog = DialogUtils.GetDialog(context);
        initLinear();
        return view;
    }

    private void initLinear() {
        // These options are used only for the avatar load below.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();


        view.findViewById(R.id.tv_create_family).setOnClickListener(this);
        view.findViewById(R.id.select_cummon).setOnClickListener(this);
        tv_invite_code = view.findViewById(R.id.tv_invite_code);
        tv_share_family = view.findViewById(R.id.tv_share_family);
        iv_code = view.findViewById(R.id.iv_code);

        // QR code image is 70% of the screen width, square
        ViewGroup.LayoutParams layoutParams = iv_code.getLayoutParams();
        {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            // Uses 70% of the display width for both sides, e.g. 1080 px gives 756 px square.
            layoutParams.height = (int) ((double) display.getWidth() * 0.7);
            layoutParams.width = (int) ((double) display.getWidth() * 0.7);

        }

        iv_code.setLayoutParams(layoutParams);

        iv_code.setImageResource(R.drawable.dl1x_101);
        // Hidden until an invite code arrives, so the long-press share below cannot fire earlier.
        iv_code.setVisibility(View.GONE);
        tv_invite_code.setVisibility(View.GONE);
        tv_share_family.setVisibility(View.GONE);

        // Builds a fresh dialog on each long press; share() must run after setContentView because
        // it looks up buttons inside the dialog's content.
        iv_code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Neither back nor an outside tap closes it; only the cancel button or a share
                // button dismisses it.
                selectDialog = new Dialog(getActivity(), R.style.pn_dialog);
                selectDialog.setCanceledOnTouchOutside(false);
                selectDialog.setCancelable(false);
                selectDialog.setContentView(R.layout.my_integral_share);
                Window window = selectDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams attributes = window.getAttributes();
                int widthPixels = getResources().getDisplayMetrics().widthPixels; // 屏幕宽度（像素）
                // Full screen width in pixels, and with bottom gravity it sits along the bottom
                // edge.
                attributes.width = widthPixels;
                attributes.alpha = 9f;
                window.setAttributes(attributes);

                selectDialog.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });

                share();
                selectDialog.show();

                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });

        // onResume reads the current room from this DAO, so it must be set here before the
        // fragment resumes.
        Cdao = new CommunitDao(getActivity());
        icon = (ImageView) view.findViewById(R.id.imageView1);
        //头像
        ImageUtils.setImages("https://api.community.example/", SharedPreUtils.getString("avatar", "", context), icon, 1, R.drawable.dl1x_101, mOptions);
        name = (TextView) view.findViewById(R.id.name);
        address = (TextView) view.findViewById(R.id.address);

        // Placeholders until the room-info reply replaces them.
        name.setText("业主名字");
        address.setText("业主未认证房间");

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The first stored room is treated as the current one. With no stored room, the room
            // counts as unverified and no room info is loaded.
            room_id = Cdao.getCalls().get(0).getRoom_id();
            // Reads the list again and checks the same first entry's verification flag.
            if (Cdao.getCalls().get(0).getIs_real().equals("Y")) {
                Cstate = true;
            } else {
                Cstate = false;

            }

            // Reached only when a stored room exists; room_id is set just above.
            xutils();


        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            // An empty room list marks the room unverified and skips the room-info request.
            Cstate = false;
        }

    }

    //获取房间信息
    public void xutils() {
        // Without a connection only a toast appears; no request is sent and the dialog stays
        // closed.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", SharedPreUtils.getString("member_id", "", context));
            params.put("session_key", SharedPreUtils.getString("session_key", "", context));
            params.put("room_id", room_id);
            Encrypt.setMap(params, "ml_api", "user", "get_room_info");
            Futil.xutils("https://api.community.example/", params, handler, -68);
            // Shown after the request is sent; the -68 branch of the handler dismisses it.
            dialog.show();
        } else {
            ToastUtil.show("无网络");
        }

    }


    /**
     * Called from onClick only when Cstate is true; it reads the room through
     * CommunitDao.getInstance, not Cdao, and uses the first stored room as onResume does.
     */
    public void RequestFamily() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "share", "invite_code");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));

        try {
            // On SQLException no room_id is put, and the request is still sent.
            map.put("room_id", CommunitDao.getInstance(context).getCalls().get(0).getRoom_id());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Futil.xutils("https://api.community.example/", map, handler, -94);
        dialog.show();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_create_family:

                // Cstate reflects the room read in the latest onResume.
                if (Cstate) {
                    RequestFamily();
                } else {
                    Futil.showErrorMessage(context, "该房间未认证，无法生成邀请码");
                }
                break;

            case R.id.select_cummon:

                // Passes flag "1" to the room list; coming back runs onResume, which reloads the
                // first stored room.
                Intent intent = new Intent(context, CellListActivity.class).putExtra("flag", "1");
                startActivity(intent);
                break;
        }


    }

    private Dialog selectDialog;

    /**
     * Wires each platform button in the current selectDialog; each builds a ShareAction with
     * share_content as text, an image from the share_images URL, and umShareListener as callback.
     */
    private void share() {

        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other platform buttons, this one leaves the dialog open while
                // sharing.
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA)//传入平台
                        .setCallback(umShareListener)//设置监听器
                        .withText(share_content)//分享内容
                        .withMedia(new UMImage(getActivity(), share_images))
                        .share();

            }
        });


        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                        .setCallback(umShareListener)//设置监听器
                        .withText(share_content)//分享内容
                        .withMedia(new UMImage(getActivity(), share_images))
                        .share();
            }
        });

        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                        .setCallback(umShareListener)//设置监听器
                        .withText(share_content)//分享内容
                        .withMedia(new UMImage(getActivity(), share_images))
                        .share();
            }

        });

        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                // context is the same activity as getActivity(), set in onCreateView, so the image
                // is built the same way.
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)//传入平台
                        .setCallback(umShareListener)//设置监听器
                        .withText(share_content)//分享内容
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE)//传入平台
                        .setCallback(umShareListener)//设置监听器
                        .withText(share_content)//分享内容
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        // This button shares nothing; it shows an in-development message and closes the dialog.
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示 类似错误提示框。
                Futil.showErrorMessage(context, "开发中");

                selectDialog.dismiss();
            }
        });
    }

    /**
     * Reports the outcome of each share as a toast with the platform name; the start callback does
     * nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        //分享成功的回调
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        //分享失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

        }

        //分享取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };
}
