/*
 * Binds a list of ranking entries into RecyclerView rows, one row per list element. The first
 * three positions show a badge drawable in place of a number, and each later position shows its
 * one-based rank as text. Every row then loads the entry's avatar through the shared ImageLoader
 * and fills in the nickname and integral value.
 */
package com.sellenex.my.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellenex.bean.bean.IntegralRanKingBean;
import com.sellenex.meilin.R;
import com.sellenex.view.CircleImageView;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.List;

public class HuoyueRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the constructor, not copied, so the row count is the list's size each
     * time getItemCount runs.
     */
    private List<IntegralRanKingBean.ReturnDataBean.IntegralRankingBean> mList;
    private Context mContext;
    private MyDialog mDialog;

    public HuoyueRecyclerViewAdapter(Context context,
                                     List<IntegralRanKingBean.ReturnDataBean.IntegralRankingBean> list) {
        mContext = context;
        mList = list;
        mDialog = DialogUtils.GetDialog(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.huoyue_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Positions 0 to 2 get a badge image and position 3 onward gets rank text. Both branches
        // set both visibilities because recycled holders keep the state of whatever row they
        // showed before. INVISIBLE keeps the hidden view's space, so the row layout does not
        // shift.
        if (position > 2) {
            viewHolder.mImage.setVisibility(View.INVISIBLE);
            viewHolder.mNum.setVisibility(View.VISIBLE);
            // Evaluated left to right, so the number is added first and then turned into text:
            // position 3 gives 3 + 1 = 4, shown as "4".
            viewHolder.mNum.setText(position + 1 + "");
        } else {

            viewHolder.mImage.setVisibility(View.VISIBLE);
            viewHolder.mNum.setVisibility(View.INVISIBLE);
            if (position == 0) {
                viewHolder.mImage.setImageResource(R.drawable.jf_icon_18);
            } else if (position == 1) {
                viewHolder.mImage.setImageResource(R.drawable.jf_icon_19);
            } else if (position == 2) {
                viewHolder.mImage.setImageResource(R.drawable.jf_icon_20);
            }
        }
        // The rank display above depends only on position, so the list must already be in ranking
        // order.
        IntegralRanKingBean.ReturnDataBean.IntegralRankingBean returnDataBean = mList.get(position);
        ImageLoader.getInstance().displayImage(returnDataBean.getAvatar(), viewHolder.mIcon);
        viewHolder.mName.setText(returnDataBean.getNick_name());
        viewHolder.mHuoYue.setText(returnDataBean.getIntegral());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's child views once at creation so that binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mNum;
        private ImageView mImage;
        private CircleImageView mIcon;
        private TextView mName, mHuoYue;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(androidx.media.R.id.icon);
            mNum = itemView.findViewById(R.id.num);
            mName = itemView.findViewById(R.id.name);
            mHuoYue = itemView.findViewById(R.id.tv_hyd_nub);
            mImage = itemView.findViewById(com.lzy.widget.R.id.image);
        }
    }
}
