/*
 * Binds a list of XiuItemBean objects to rows inflated from xiu_item, each row showing a name, the
 * press value and a progress bar. For each row the press string is parsed into a double. That
 * double is used twice: formatted to two decimals for the text, and multiplied by 100 to set the
 * bar. The adapter keeps the caller's list reference and reads it on every bind and count.
 */
package com.sellenex.xiuxiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.util.ArithUtil;
import com.sellenex.xiuxiu.bean.XiuItemBean;

import java.text.DecimalFormat;
import java.util.List;

public class XiuItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<XiuItemBean> mXiuItemBeen;
    private Context mContext;
    private final DecimalFormat mDf;

    public XiuItemAdapter(List<XiuItemBean> xiuItemBeen, Context context) {
        this.mXiuItemBeen = xiuItemBeen;
        mContext = context;
        // The pattern always prints two decimals and at least one integer digit, so 0.5 shows as
        // 0.50 and 12 as 12.00.
        mDf = new DecimalFormat("#####0.00");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.xiu_item, parent, false);
        ItemViewHolder mItemViewHolder = new ItemViewHolder(inflate);
        return mItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        XiuItemBean xiuItemBean = mXiuItemBeen.get(position);
        String press = xiuItemBean.getPress();
        // A null or empty press falls back to "0.00" so parseDouble gets a number; any other
        // non-numeric text still throws NumberFormatException.
        press = TextUtils.isEmpty(press) ? "0.00" : press;
        double v = Double.parseDouble(press);
        // progress is shown as a percentage of the press ratio
        double mul = ArithUtil.mul(v, 100.0);
        String format = mDf.format(v);
        ItemViewHolder mItemViewHolder = (ItemViewHolder) holder;
        if (xiuItemBean != null) {
            mItemViewHolder.mName.setText(xiuItemBean.getName());
            mItemViewHolder.mPress.setText(format);
            // The int cast drops the fraction, so a press of "0.456" gives a product of 45.6 and a
            // progress of 45.
            mItemViewHolder.mProgressBar.setProgress((int) mul);

        }
    }

    @Override
    public int getItemCount() {
        return mXiuItemBeen.size();
    }

    /**
     * Caches the three child views once per inflated row so binding does not repeat the
     * findViewById lookups.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView mName;
        private final ProgressBar mProgressBar;
        private final TextView mPress;

        public ItemViewHolder(View inflate) {
            super(inflate);
            mPress = (TextView) inflate.findViewById(R.id.press);
            mProgressBar = (ProgressBar) inflate.findViewById(R.id.progress_bar);
            mName = (TextView) inflate.findViewById(R.id.name);
        }
    }

}
