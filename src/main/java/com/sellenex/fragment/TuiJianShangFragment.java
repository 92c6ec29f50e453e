/*
 * Shows a three-column grid of suggested goods passed in through the fragment's arguments.
 * onCreateView reads the "list" parcelable array and the "youhui" string and hands both to
 * ShangpinAdapter. The adapter fills each cell with the item's image, name, standard and VIP
 * price, and shows the same youhui text in every cell. Tapping a cell opens DetailSortActivity
 * with that item's goods_id.
 */
package com.sellenex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellenex.bean.YouHuiQuanBean;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class TuiJianShangFragment extends Fragment {


    private View mView;
    private ArrayList<YouHuiQuanBean.ReturnDataBean.GuessLikeBean> mLists;
    private String mYouhui;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tui_jian_shang, container, false);
        // Arguments must be set and carry "list", since getItemCount reads its size.
        Bundle arguments = getArguments();
        mLists = arguments.getParcelableArrayList("list");
        mYouhui = arguments.getString("youhui");
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recycler);
        ShangpinAdapter shangpinAdapter = new ShangpinAdapter(getContext(), mYouhui, mLists);
        recyclerView.setAdapter(shangpinAdapter);
        // Three spans laid out vertically, so items fill rows left to right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        return mView;
    }

    /**
     * A non-static inner class, so startActivity in the click handler is the fragment's own.
     */
    private class ShangpinAdapter extends RecyclerView.Adapter<ShangpinAdapter.ViewHodler> {

        private Context mContext;
        private List<YouHuiQuanBean.ReturnDataBean.GuessLikeBean> mList;
        private String mString;

        public ShangpinAdapter(Context context, String str, List<YouHuiQuanBean.ReturnDataBean.GuessLikeBean> lists) {
            mString = str;
            mContext = context;
            mList = lists;
        }

        @Override
        public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
            View tuishang_item = LayoutInflater.from(mContext).inflate(R.layout.tuishang_item, parent, false);
            ViewHodler viewHodler = new ViewHodler(tuishang_item);
            return viewHodler;
        }

        @Override
        public void onBindViewHolder(ViewHodler holder, final int position) {
            // Image loading goes through the shared ImageLoader instance.
            YouHuiQuanBean.ReturnDataBean.GuessLikeBean bean = mList.get(position);
            ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.mIcon);
            holder.mName.setText(bean.getGoods_name());
            holder.mTitle.setText(bean.getStandard());
            // The VIP price is shown with a ¥ prefix, e.g. 12.5 becomes "¥12.5".
            holder.mJinE.setText("¥" + bean.getVip_price());
            // mString is the same value for every row.
            holder.mPrice.setText(mString);
            holder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DetailSortActivity.class);
                    // The click reads the item again at the bound position, so it uses whatever
                    // sits at that index when tapped.
                    intent.putExtra("goods_id", mList.get(position).getGoods_id());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Looks up the six views once per inflated cell, so binding only sets values.
         */
        public class ViewHodler extends RecyclerView.ViewHolder {
            private final ImageView mIcon;
            private final TextView mName;
            private final TextView mTitle;
            private final TextView mJinE;
            private final TextView mPrice;
            private final LinearLayout mRoot;

            public ViewHodler(View itemView) {
                super(itemView);
                mIcon = (ImageView) itemView.findViewById(R.id.icon);
                mName = (TextView) itemView.findViewById(R.id.name);
                mTitle = (TextView) itemView.findViewById(R.id.title);
                mJinE = (TextView) itemView.findViewById(R.id.jine);
                mPrice = (TextView) itemView.findViewById(R.id.price);
                mRoot = (LinearLayout) itemView.findViewById(R.id.root);
            }
        }
    }
}
