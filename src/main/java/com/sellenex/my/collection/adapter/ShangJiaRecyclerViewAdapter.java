/*
 * Lists a user's saved favorites in a RecyclerView, each row showing a title, a time, a content
 * text and a logo. Tapping a row picks a detail screen by the category keyword found in the
 * content text. It starts that screen through the owning fragment with request code 100, passing
 * the favorite's id and the row position. Tapping cancel stores the row position, shows the
 * owner's dialog and asks for a save token, which comes back to the internal handler as message
 * -10000. A token then sends a fav_del request whose reply goes to the owner's handler as message
 * -177 with the position. The fields pos and tokenRetried hold only one pending cancel at a time.
 */
package com.sellenex.my.collection.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.ShouCangShangJia;
import com.sellenex.control.Futil;
import com.sellenex.discovery.activity.DetailsActivity;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.district.FleaMarketDetails;
import com.sellenex.my.district.RealEstateDetails;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShangJiaRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ShouCangShangJia> mList;
    /**
     * The owner's handler, which gets the fav_del reply so it can update its own list and dialog.
     */
    private Handler mHandler;
    private MyDialog mMyDialog;
    /**
     * Detail screens are started through this fragment, so their results reach its
     * onActivityResult with request code 100.
     */
    private Fragment mFragment;
    private ImageOptions mOptions;
    private MyDialog mDialog;

    public ShangJiaRecyclerViewAdapter(Context context, List<ShouCangShangJia> list, Handler handler, MyDialog myDialog, Fragment fragment) {
        mContext = context;
        mList = list;
        mHandler = handler;
        mMyDialog = myDialog;
        mFragment = fragment;
        mDialog = DialogUtils.GetDialog(context);
        // The same drawable is used while loading and on failure. RGB_565 stores two bytes per
        // pixel, half of ARGB_8888. The memory cache is on, and GIFs are not ignored.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(false)
                .build();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_collection_fragment1_item, parent, false);
        // There is only one view type, so every row gets a ViewHolderTwo, which the cast in
        // onBindViewHolder depends on.
        return new ViewHolderTwo(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // This cast holds because onCreateViewHolder only ever creates ViewHolderTwo.
        ViewHolderTwo two = (ViewHolderTwo) holder;
        two.mTitle.setText(mList.get(position).getTitle());
        two.mTime.setText(mList.get(position).getPost_time());
        two.mNeiRong.setText(mList.get(position).getNeirong());
        // xUtils loads the logo URL into the image view asynchronously, using the options built in
        // the constructor.
        x.image().bind(two.mTu, mList.get(position).getLogo(), mOptions);
        // Captured at bind time so the click listener decides by the text of this row.
        final String neirong = mList.get(position).getNeirong();
        two.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The checks run in order and the first match wins: a text holding both "商家收藏" and
                // "商品" opens Store. Text matching none of the five starts nothing. The extra's key
                // differs per screen, but its value is always getFavd_id.
                if (neirong.contains("房产信息")) {
                    intent = new Intent(mContext, RealEstateDetails.class);
                    intent.putExtra("house_id", mList.get(position).getFavd_id());
                    intent.putExtra("pos", position);
                    mFragment.startActivityForResult(intent, 100);
                } else if (neirong.contains("商家收藏")) {
                    intent = new Intent(mContext, Store.class);
                    intent.putExtra("sellerId", mList.get(position).getFavd_id());
                    intent.putExtra("pos", position);
                    mFragment.startActivityForResult(intent, 100);
                } else if (neirong.contains("活动")) {
                    intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("activity_id", mList.get(position).getFavd_id());
                    intent.putExtra("pos", position);
                    mFragment.startActivityForResult(intent, 100);
                } else if (neirong.contains("跳蚤市场")) {
                    intent = new Intent(mContext, FleaMarketDetails.class);
                    intent.putExtra("fmarket_id", mList.get(position).getFavd_id());
                    intent.putExtra("pos", position);
                    mFragment.startActivityForResult(intent, 100);
                } else if (neirong.contains("商品")) {
                    intent = new Intent(mContext, DetailSortActivity.class);
                    intent.putExtra("goods_id", mList.get(position).getFavd_id());
                    intent.putExtra("pos", position);
                    mFragment.startActivityForResult(intent, 100);
                }
            }
        });
        two.mQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is a field shared with the handler. A second cancel tap before the token
                // arrives overwrites it, and the delete then targets the later row.
                pos = position;
                // Cleared on each tap, so each cancel gets at most one token retry on state "4".
                tokenRetried = false;
                // -10000 is the only message code the internal handler acts on.
                Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
                // The dialog is passed in by the owner; this class dismisses it only when no token comes.
                mMyDialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        /**
         * All six views are looked up once per holder, so binding does no findViewById calls.
         */
        private final TextView mTitle;
        private final TextView mTime;
        private final TextView mNeiRong;
        private final RelativeLayout mRoot;
        private final ImageView mTu;
        private final TextView mQuXiao;

        public ViewHolderTwo(View view) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.title);
            mTime = (TextView) view.findViewById(R.id.time);
            mNeiRong = (TextView) view.findViewById(R.id.neirong);
            mRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
            mTu = (ImageView) view.findViewById(R.id.tu);
            mQuXiao = (TextView) view.findViewById(R.id.quxiaoshoucang);

        }
    }

    private String mIs_at;
    /**
     * Row index of the cancel that is waiting for a token. It is set on tap and read when the
     * token reply arrives.
     */
    private int pos;
    private boolean can = true;
    private boolean tokenRetried;
    /**
     * Handles only the token reply. State "1" sends the delete with the new token. State "4" asks
     * for a token again, once per cancel tap. Any other state or a JSON error sends nothing and
     * closes the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages with any other code are ignored.
            if (msg.what == -10000) {
                // msg.obj must be a JSONObject. A different type throws ClassCastException, which
                // the JSONException catch does not handle.
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        JSONObject returnData = jsonObject.getJSONObject("return_data");
                        String saveToken = returnData.getString("save_token");
                        // Uses the position saved at tap time, not one carried in the message.
                        xutils(pos, saveToken);
                    } else if (state.equals("4") && !tokenRetried) {
                        tokenRetried = true;
                        Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
                    } else {
                        mMyDialog.dismiss();
                        // optString is used so that a missing return_data key gives no
                        // JSONException inside this branch.
                        ToastUtil.show(jsonObject.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMyDialog.dismiss();
                }
            }
        }
    };

    private void xutils(final int pos, String saveToken) {
        // With no network connection, no request is sent.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            // Encrypt.setMap is given the route parts ml_api, user and fav_del for this request.
            Encrypt.setMap(stringStringHashMap, "ml_api", "user", "fav_del");
            stringStringHashMap.put("save_token", saveToken);
            stringStringHashMap.put("user_id", SharedPreUtils.getString("member_id", mContext));
            stringStringHashMap.put("session_key", SharedPreUtils.getString("session_key", mContext));
            // The delete uses fav_id, the favorite record's id, while the row click uses favd_id,
            // the target's id. Since the row is found by index, mList must not change between the
            // tap and the token reply.
            stringStringHashMap.put("fav_id", mList.get(pos).getFav_id());
            // The reply goes to the owner's handler as -177, with pos added so the owner knows
            // which row was removed.
            Futil.xutils("https://api.service.example/", stringStringHashMap, mHandler, -177, pos);
        }
    }
}
