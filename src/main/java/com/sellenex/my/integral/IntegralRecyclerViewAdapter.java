/*
 * Drives a two-tab points screen in a RecyclerView: row 0 is always a header with shortcut tiles,
 * the user's ranking and totals, and a tab bar, and the rows below depend on the selected tab. The
 * type field is set from the tab listener and decides both the row count and each row's view type,
 * so getItemCount, getItemViewType and onBindViewHolder must agree on it. In the task tab, row 1
 * holds the sign-in and share actions and later rows get no data, while in the exchange tab each
 * later row shows one category from the second list. Sign-in, share and tab changes are posted as
 * message codes to the host's handler, and the shortcut tiles and exchange rows open other screens
 * directly.
 */
package com.sellenex.my.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sellenex.discovery.shopping.IntegralMall;
import com.sellenex.meilin.R;
import com.sellenex.my.integral.bean.InregralA;
import com.sellenex.my.integral.bean.JiFenBean;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.CircleImageView;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;

import java.util.List;

public class IntegralRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the host; the adapter sends it -9998 on a tab change, -9997 on a share tap, -9996
     * on a sign-in tap and -10000 through getSave, and does nothing further with these codes
     * itself.
     */
    private Handler mHandler;
    private Context mContext;
    /**
     * Rows of the task tab; only its size is used, to size the list and to toggle mYin.
     */
    private List<InregralA> mList;
    /**
     * Exchange categories shown one per row after the header in the exchange tab, where row
     * position p shows element p - 1.
     */
    private List<JiFenBean.ReturnDataBean.ExchangeBean> mList1;
    private MyDialog mDialog;
    /**
     * Summary shown in the header and the sign-in row; it may be null, and then those texts keep
     * what they last showed.
     */
    private JiFenBean.ReturnDataBean mReturnDataBean;


    /**
     * Replaces the summary used by the next bind; nothing is redrawn here, so the caller has to
     * notify the adapter itself.
     */
    public void setReturnDataBean(JiFenBean.ReturnDataBean ReturnDataBean) {
        mReturnDataBean = ReturnDataBean;
    }

    /**
     * Keeps references to the host's lists, so changes the host makes to them show up on the next
     * bind, and creates the loading dialog once for getSave to show.
     */
    public IntegralRecyclerViewAdapter(Context context, List<InregralA> list, List<JiFenBean.ReturnDataBean.ExchangeBean> list1, Handler handler, JiFenBean.ReturnDataBean
            returnDataBean) {
        mHandler = handler;
        mContext = context;
        mReturnDataBean = returnDataBean;
        mList = list;
        mList1 = list1;
        mDialog = DialogUtils.GetDialog(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == 0) {

            view = LayoutInflater.from(mContext).inflate(R.layout.integralhead, parent, false);
            holder = new ViewHolderfour(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.integralhead_item, parent, false);
            holder = new ViewHolderOne(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(mContext).inflate(R.layout.integralview_item, parent, false);
            holder = new ViewHolderTwo(view);
        } else if (viewType == 3) {
            view = LayoutInflater.from(mContext).inflate(R.layout.integraltwo_view_item, parent, false);
            holder = new ViewHolderThree(view);

        }
        return holder;
    }

    // 0 = task tab, otherwise exchange tab
    private int type = 0;
    /**
     * Cleared on the first header bind so the two tabs are added only once, even though the header
     * is bound again on every refresh.
     */
    private boolean addtab = true;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This local shadows the type field, which is why the tab listener below reaches the field
        // through IntegralRecyclerViewAdapter.this.
        int type = getItemViewType(position);
        if (type == 0) {
            ViewHolderfour holder1 = ((ViewHolderfour) holder);

            // Each shortcut tile starts its own screen directly; every bind sets the listeners
            // again, replacing those from the earlier bind.
            holder1.mHuoYueDu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, IntegralRanking.class));
                }
            });
            holder1.mJifenShangCheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, IntegralMall.class));
                }
            });
            holder1.mJiFenJiLu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, IntegralRecord.class));
                }
            });
            holder1.mJifenGuiZe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, IntegralRule.class));
                }
            });
            holder1.mJifenDengJi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, IntegralGrade.class));
                }
            });


            // The avatar URL is read from shared preferences when the runnable runs, half a second
            // after the bind, not at bind time; posting through the view runs the load on the UI
            // thread.
            holder1.mIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String imageurl = SharedPreUtils.getString("avatar", "", mContext);
                    LoadPicture.GlideCache(mContext, imageurl, holder1.mIcon);
                }
            }, 500);


            // With a null summary these texts are left unchanged.
            if (mReturnDataBean != null) {
                holder1.mRanking.setText(mReturnDataBean.getIntegral_ranking());
                holder1.mIntegral.setText(mReturnDataBean.getTotal_integral());
                holder1.mTiShi.setText("今天已获得" + mReturnDataBean.getTody_integral() + "积分,完成任务可获得" + mReturnDataBean.getFinish_task_integral() + "积分");
            }
            TabLayout tabLayout = ((ViewHolderfour) holder).mTab;

            if (addtab) {
                addtab = false;
                tabLayout.addTab(tabLayout.newTab().setText("积分任务"));
                tabLayout.addTab(tabLayout.newTab().setText("积分兑换"));
            }
            // Selecting a tab stores its position in type, so tab 0 gives the task layout and tab
            // 1 the exchange layout, then reports code -9998 to the host; getItemCount and
            // getItemViewType read the new mode on their next call.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    IntegralRecyclerViewAdapter.this.type = tab.getPosition();
                    Message message = mHandler.obtainMessage();
                    message.what = -9998;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        } else if (type == 1) {
            ViewHolderOne holder1 = ((ViewHolderOne) holder);
            // mYin is shown only when the task list has at least one entry.
            if (mList.size() > 0) {
                holder1.mYin.setVisibility(View.VISIBLE);
            } else {
                holder1.mYin.setVisibility(View.GONE);
            }

            if (mReturnDataBean != null) {
                // The sign-in row texts combine the share points and daily limit, tomorrow's
                // sign-in points, and the streak length from the summary.
                holder1.mQianAontent.setText("积分加" + mReturnDataBean.getShare_task().getShare_integral() + ",每日上限" + mReturnDataBean.getShare_task().getShare_integral_more());
                holder1.mContent.setText("明日签到可获积分" + mReturnDataBean.getTomorrow_integral());
                holder1.mMOre.setText("连续签到" + mReturnDataBean.getConsecutive_days() + "天,积分" + mReturnDataBean.getTody_integral());
            }

            // A share tap only posts code -9997; the share itself is up to the host.
            holder1.mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = mHandler.obtainMessage(-9997);
                    mHandler.sendMessage(message);
                }
            });

            // The user counts as signed in only when the flag is exactly "Y"; a null, empty or
            // other flag takes the enabled branch. A listener set by an earlier bind stays on the
            // disabled button, but a disabled view delivers no clicks.
            if (mReturnDataBean != null && TextUtils.isEmpty(mReturnDataBean.getTody_is_sign()) == false && mReturnDataBean.getTody_is_sign().equals("Y")) {
                holder1.mQian.setText("已签到");
                holder1.mQian.setEnabled(false);
                holder1.mQian.setBackground(mContext.getResources().getDrawable(R.drawable.lh_bg_meiline));
            } else {
                holder1.mQian.setText("签到");
                holder1.mQian.setEnabled(true);
                holder1.mQian.setBackground(mContext.getResources().getDrawable(R.drawable.lh_bg_meilin));
                // A sign-in tap posts code -9996; the button changes state only after the host
                // updates the summary and the row is bound again.
                holder1.mQian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = mHandler.obtainMessage(-9996);
                        mHandler.sendMessage(message);
                    }
                });
            }
        } else if (type == 2) {
            // Task rows after the sign-in row get no data bound.
            ViewHolderTwo holder1 = ((ViewHolderTwo) holder);
        } else if (type == 3) {
            ViewHolderThree holder1 = ((ViewHolderThree) holder);
            // Row 0 is the header, so exchange rows start at position 1; with three categories the
            // list has four rows, and position 3 reads index 2.
            JiFenBean.ReturnDataBean.ExchangeBean bean = mList1.get(position - 1);
            if (bean != null) {
                LoadPicture.GlideCache(mContext, bean.getSort_logo(),holder1.mIcon);
                holder1.mNeiRong.setText(bean.getIntro());
                holder1.mTitle.setText(bean.getSort_name());
            }
            // Every exchange row opens the same points mall screen, whichever category was tapped.
            holder1.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, IntegralMall.class));
                }
            });
        }


    }

    /**
     * Shows the loading dialog and asks Encrypt for a save token, whose reply reaches the host's
     * handler as what -10000; dismissing the dialog is left to whoever handles that reply.
     */
    private void getSave() {
        mDialog.show();
        String content = Encrypt.getSaveString();
        Encrypt.GetSaveToken(content, mHandler, -10000);
    }


    /**
     * Position 0 is always the header; in the task tab position 1 is the sign-in row and later
     * positions are task rows, while in the exchange tab every later position is an exchange row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            if (type == 0) {
                if (position == 1) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                return 3;
            }
        }

    }

    /**
     * Adds the fixed rows to the list size: five task entries give the task tab 5 + 2 = 7 rows,
     * and five categories give the exchange tab 5 + 1 = 6.
     */
    @Override
    public int getItemCount() {
        if (type == 0) {
            return mList.size() + 2;
        } else {
            return mList1.size() + 1;
        }
    }


    /**
     * Holds the sign-in row views: the reward and streak texts, the share and sign-in buttons, and
     * the mYin view.
     */
    public static class ViewHolderOne extends RecyclerView.ViewHolder {
        private TextView mContent;
        private TextView mMOre;
        private Button mShare;
        private Button mQian;
        private TextView mQianAontent;
        private TextView mYin;


        public ViewHolderOne(@NonNull View itemView) {
            super(itemView);
            mContent = itemView.findViewById(com.lzy.widget.R.id.content);
            mMOre = itemView.findViewById(R.id.more_content);
            mShare = itemView.findViewById(R.id.share);
            mQian = itemView.findViewById(R.id.qian);
            mQianAontent = itemView.findViewById(R.id.more_content1);
            mYin = itemView.findViewById(R.id.yin);
        }
    }

    /**
     * Holder for task rows; it keeps no view references because nothing is bound to them.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        public ViewHolderTwo(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds one exchange category row: icon, title, description and the clickable root.
     */
    public static class ViewHolderThree extends RecyclerView.ViewHolder {
        private TextView mNeiRong;
        private TextView mTitle;
        private ImageView mIcon;
        private View mRoot;


        public ViewHolderThree(@NonNull View itemView) {
            super(itemView);
            mNeiRong = itemView.findViewById(R.id.neirong);
            mTitle = itemView.findViewById(androidx.media.R.id.title);
            mIcon = itemView.findViewById(androidx.media.R.id.icon);
            mRoot = itemView.findViewById(R.id.root);
        }
    }


    /**
     * Holds the header: five shortcut tiles, the tab bar, the avatar, the prompt text, the ranking
     * and the total points.
     */
    public static class ViewHolderfour extends RecyclerView.ViewHolder {
        private RelativeLayout mJifenShangCheng;
        private RelativeLayout mJiFenJiLu;
        private RelativeLayout mJifenGuiZe;
        private RelativeLayout mJifenDengJi;
        private RelativeLayout mHuoYueDu;
        private TabLayout mTab;

        private CircleImageView mIcon;
        private TextView mTiShi;
        private TextView mRanking;
        private TextView mIntegral;


        public ViewHolderfour(@NonNull View itemView) {
            super(itemView);
            mTab = itemView.findViewById(R.id.tt_tablayout_test);

            mIcon = itemView.findViewById(androidx.media.R.id.icon);
            mTiShi = itemView.findViewById(R.id.tishi);
            mRanking = itemView.findViewById(R.id.tv1);
            mIntegral = itemView.findViewById(R.id.tv2);


            mJifenShangCheng = itemView.findViewById(R.id.jifenshangcheng);
            mJiFenJiLu = itemView.findViewById(R.id.jifenjilu);
            mJifenGuiZe = itemView.findViewById(R.id.jifenguize);
            mJifenDengJi = itemView.findViewById(R.id.jifendengji);
            mHuoYueDu = itemView.findViewById(R.id.huoyuedu);
        }
    }
}
