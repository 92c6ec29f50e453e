/*
 * Fills yaoshi_item rows of a BaseAdapter with key entries (YaoShi) and sends taps on a row's
 * remote-open image to the Click callback. getView reuses convertView through a ViewHodler kept in
 * the view's tag. It then sends entries whose key_type is "D" to doorInit and all others to
 * tiInit. Both methods fill the same holder fields: online state, name, Wi-Fi, Bluetooth and QR
 * icons, last open time, an expiry state computed from epoch seconds, and the remote-open image
 * with its listener. They differ in that doorInit names the row from getDoor_eq_name and makes the
 * door image start a camera call, while tiInit uses getSlc_name and clears that listener.
 */
package com.sellenex.zhineng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.util.ToastUtil;
import com.sellenex.zhineng.activity.CameraCallActivity;
import com.sellenex.zhineng.bean.YaoShi;

import java.util.List;

/**
 * 钥匙列表适配器
 */
public class YaoShiListAdapter extends BaseAdapter {

    /**
     * Receives the row position and its YaoShi when a remote open is allowed, which means the key
     * has not expired and its is_net is "Y". While mClick is null, such taps do nothing.
     */
    public interface Click{
        void onClick(int position,YaoShi yaoShi);
    }

    private Click mClick;

    public void setClick(Click click) {
        mClick = click;
    }

    private Context mContext;
    private List<YaoShi> mYaoShis;

    public YaoShiListAdapter(Context context, List<YaoShi> yaoShis) {
        this.mContext = context;
        this.mYaoShis = yaoShis;
    }


    @Override
    public int getCount() {
        return mYaoShis.size();
    }

    @Override
    public Object getItem(int i) {
        return mYaoShis.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHodler hodler;
        // A fresh row is inflated and its holder is stored as the tag, while a recycled row
        // returns the holder stored earlier. This way each field is looked up once per inflated
        // view.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.yaoshi_item, viewGroup, false);
            hodler = new ViewHodler(view);
            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }
        final YaoShi yaoShi = mYaoShis.get(i);
        String key_type = yaoShi.getKey_type();
        // key_type must be non-null, because equals is called on it. Every value other than "D",
        // including an empty string, goes to tiInit.
        if (key_type.equals("D")){
            doorInit(i,hodler,yaoShi);
        }else {
            tiInit(i,hodler,yaoShi);
        }

        return view;
    }

    public void doorInit(final int position, ViewHodler hodler, final YaoShi yaoShi){
        String is_used = yaoShi.getIs_used();

        final String is_oneline = yaoShi.getIs_oneline();
        // An empty or missing online flag is shown the same as a non-"Y" value: 离线 with the
        // camera1 drawable.
        if (!TextUtils.isEmpty(is_oneline)) {
            if (is_oneline.equals("Y")) {
                hodler.mTv_wifi.setText("在线");
                hodler.mImg_men.setImageResource(R.drawable.camera);

            } else {
                hodler.mTv_wifi.setText("离线");
                hodler.mImg_men.setImageResource(R.drawable.camera1);
            }
        } else {
            hodler.mTv_wifi.setText("离线");
            hodler.mImg_men.setImageResource(R.drawable.camera1);
        }

        // mCamera is the same view as mImg_men, so this tap handler is on the door image. When
        // online it opens CameraCallActivity with an empty first argument, the door name and the
        // chat account. When the flag is set but not "Y" it shows 设备已离线, and when the flag is
        // empty it does nothing.
        hodler.mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(is_oneline)) {
                    if (is_oneline.equals("Y")) {
                        CameraCallActivity.intentToCameraCallActivity(mContext,"",yaoShi.getDoor_eq_name(),yaoShi.getChat_account());
                    } else {
                        ToastUtil.show("设备已离线");
                    }
                }

            }
        });

        String key_name = yaoShi.getDoor_eq_name();
        // An empty door name leaves whatever name the recycled row last showed.
        if (!TextUtils.isEmpty(key_name)) {
            hodler.mTv_name.setText(key_name);
        }

        String is_WIFI = yaoShi.getIs_WIFI();
        // An empty is_WIFI shows the same icon_2x49 as a non-"Y" value. The empty Bluetooth and QR
        // flags below instead leave their images unchanged.
        if (!TextUtils.isEmpty(is_WIFI)) {
            if (is_WIFI.equals("Y")) {
                hodler.mImg_wifi.setImageResource(R.drawable.icon_2x46);
            } else {
                hodler.mImg_wifi.setImageResource(R.drawable.icon_2x49);

            }
        } else {
            hodler.mImg_wifi.setImageResource(R.drawable.icon_2x49);
        }

        String is_Bluetooth = yaoShi.getIs_Bluetooth();
        if (!TextUtils.isEmpty(is_Bluetooth)) {
            if (is_Bluetooth.equals("Y")) {
                hodler.mImg_bluetooth.setImageResource(R.drawable.icon_2x47);

            } else {
                hodler.mImg_bluetooth.setImageResource(R.drawable.icon_2x50);
            }
        }

        String is_QRC = yaoShi.getIs_QRC();
        if (!TextUtils.isEmpty(is_QRC)) {
            if (is_QRC.equals("Y")) {
                hodler.mImg_erweima.setImageResource(R.drawable.icon_2x48);
            } else {
                hodler.mImg_erweima.setImageResource(R.drawable.icon_2x51);
            }
        }

        String last_open_time = yaoShi.getLast_open_time();
        // An empty time clears the text, so a recycled row does not keep the previous key's time.
        if (!TextUtils.isEmpty(last_open_time)){
            hodler.mTv_time.setText("上次开门时间:" + last_open_time);
        }else {
            hodler.mTv_time.setText("");
        }
        String expires_time = yaoShi.getExpires_time();

        // expires_time is read as epoch seconds. If it is missing or non-numeric, parsing fails
        // and timeStamp stays 0, so the key shows as expired.
        long timeStamp = 0;
        try {
            timeStamp = Long.parseLong(expires_time);
        } catch (Exception e) {

        }

        // Compares whole seconds. For example, currentTimeMillis 5,000,999 gives 5000, so an
        // expires_time of "5000" still shows 正常 and "4999" shows 过期.
        if (System.currentTimeMillis() / 1000L <= timeStamp  && !TextUtils.isEmpty(expires_time)) {
            hodler.mState.setText("正常");
            hodler.mState.setTextColor(mContext.getResources().getColor(R.color.key_state_color_y));
        } else {
            hodler.mState.setText("过期");
            hodler.mState.setTextColor(mContext.getResources().getColor(R.color.key_state_color_n));
        }

        String is_net = yaoShi.getIs_net();
        // An empty is_net leaves the remote-open image as the recycled row had it, but the tap
        // handler below checks is_net again itself.
        if (!TextUtils.isEmpty(is_net)) {
            if (is_net.equals("Y")) {
                hodler.mYuanCheng.setImageResource(R.drawable.key_open);
            } else {
                hodler.mYuanCheng.setImageResource(R.drawable.key_open_n);
            }
        }

        // The expiry is fixed at bind time, but the current time is read again on each tap. A key
        // that passes its expiry while the row stays on screen still shows 正常, yet tapping it
        // shows 设备已过期.
        final long finalTimeStamp = timeStamp;
        hodler.mYuanCheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() / 1000L <= finalTimeStamp && !TextUtils.isEmpty(expires_time)) {
                    // is_net is read again from the entry with a null-safe comparison, so a
                    // missing flag shows 设备不支持远程开门 instead of calling mClick.
                    if ("Y".equals(yaoShi.getIs_net())) {
                        if (mClick != null){
                            mClick.onClick(position,yaoShi);
                        }
                    } else {
                        ToastUtil.show("设备不支持远程开门");
                    }
                } else {
                    ToastUtil.show("设备已过期");
                }

            }
        });
    }

    public void tiInit(final int position, ViewHodler hodler, final YaoShi yaoShi){
        String is_used = yaoShi.getIs_used();

        final String is_oneline = yaoShi.getIs_oneline();
        if (!TextUtils.isEmpty(is_oneline)) {
            if (is_oneline.equals("Y")) {
                hodler.mTv_wifi.setText("在线");
                hodler.mImg_men.setImageResource(R.drawable.camera);

            } else {
                hodler.mTv_wifi.setText("离线");
                hodler.mImg_men.setImageResource(R.drawable.camera1);
            }
        } else {
            hodler.mTv_wifi.setText("离线");
            hodler.mImg_men.setImageResource(R.drawable.camera1);
        }

        // Removes any camera-call listener left over from when doorInit last bound this recycled
        // row, so tapping the door image here does nothing.
        hodler.mCamera.setOnClickListener(null);

        // The row name comes from getSlc_name rather than the door name, and an empty value leaves
        // the previous text.
        String key_name = yaoShi.getSlc_name();
        if (!TextUtils.isEmpty(key_name)) {
            hodler.mTv_name.setText(key_name);
        }

        String is_WIFI = yaoShi.getIs_WIFI();
        if (!TextUtils.isEmpty(is_WIFI)) {
            if (is_WIFI.equals("Y")) {
                hodler.mImg_wifi.setImageResource(R.drawable.icon_2x46);
            } else {
                hodler.mImg_wifi.setImageResource(R.drawable.icon_2x49);

            }
        } else {
            hodler.mImg_wifi.setImageResource(R.drawable.icon_2x49);
        }

        String is_Bluetooth = yaoShi.getIs_Bluetooth();
        if (!TextUtils.isEmpty(is_Bluetooth)) {
            if (is_Bluetooth.equals("Y")) {
                hodler.mImg_bluetooth.setImageResource(R.drawable.icon_2x47);

            } else {
                hodler.mImg_bluetooth.setImageResource(R.drawable.icon_2x50);
            }
        }

        String is_QRC = yaoShi.getIs_QRC();
        if (!TextUtils.isEmpty(is_QRC)) {
            if (is_QRC.equals("Y")) {
                hodler.mImg_erweima.setImageResource(R.drawable.icon_2x48);
            } else {
                hodler.mImg_erweima.setImageResource(R.drawable.icon_2x51);
            }
        }

        String last_open_time = yaoShi.getLast_open_time();
        if (!TextUtils.isEmpty(last_open_time)){
            hodler.mTv_time.setText("上次开门时间:" + last_open_time);
        }else {
            hodler.mTv_time.setText("");
        }
        String expires_time = yaoShi.getExpires_time();
        // Parses and falls back the same way as in doorInit. For example, an expires_time of "abc"
        // leaves 0, and since the current time in seconds is above 0 the row shows 过期.
        long timeStamp = 0;
        try {
            timeStamp = Long.parseLong(expires_time);
        } catch (Exception e) {

        }

        if (System.currentTimeMillis() / 1000L <= timeStamp  && !TextUtils.isEmpty(expires_time)) {
            hodler.mState.setText("正常");
            hodler.mState.setTextColor(mContext.getResources().getColor(R.color.key_state_color_y));
        } else {
            hodler.mState.setText("过期");
            hodler.mState.setTextColor(mContext.getResources().getColor(R.color.key_state_color_n));
        }

        String is_net = yaoShi.getIs_net();
        if (!TextUtils.isEmpty(is_net)) {
            if (is_net.equals("Y")) {
                hodler.mYuanCheng.setImageResource(R.drawable.key_open);
            } else {
                hodler.mYuanCheng.setImageResource(R.drawable.key_open_n);
            }
        }

        // As in doorInit, expiry is checked against the clock at tap time before is_net and mClick
        // are consulted.
        final long finalTimeStamp = timeStamp;
        hodler.mYuanCheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() / 1000L <= finalTimeStamp && !TextUtils.isEmpty(expires_time)) {
                    if ("Y".equals(yaoShi.getIs_net())) {
                        if (mClick != null){
                            mClick.onClick(position,yaoShi);
                        }
                    } else {
                        ToastUtil.show("设备不支持远程开门");
                    }
                } else {
                    ToastUtil.show("设备已过期");
                }
            }
        });

    }

    /**
     * Holds the views of one yaoshi_item row. It is created once per inflated view and found again
     * through the view's tag.
     */
    private class ViewHodler {
        private final TextView mState;
        private final TextView mTv_wifi;
        private final ImageView mImg_wifi;
        private final ImageView mImg_men;
        private final TextView mTv_name;
        private final TextView mTv_time;
        private final ImageView mImg_bluetooth;
        private final ImageView mImg_erweima;
        private final View mCamera;
        private final ImageView mYuanCheng;
        private final View mDoorToot;

        public ViewHodler(View view) {
            mImg_men = view.findViewById(R.id.img_men);
            mTv_name = view.findViewById(R.id.tv_name);
            mTv_time = view.findViewById(R.id.tv_time);
            mImg_wifi = view.findViewById(R.id.img_wifi);
            mTv_wifi = view.findViewById(R.id.tv_wifi);
            mImg_bluetooth = view.findViewById(R.id.img_bluetooth);
            mImg_erweima = view.findViewById(R.id.img_erweima);
            mState = view.findViewById(R.id.tv_state);
            // Uses the same id as mImg_men, so mCamera and mImg_men are one view: the image whose
            // drawable shows the online state is also the camera-call button.
            mCamera = view.findViewById(R.id.img_men);
            mYuanCheng = view.findViewById(R.id.img_yuancheng);
            mDoorToot = view.findViewById(R.id.door_root);
        }
    }
}
