/*
 * Shows picked image paths as thumbnails loaded through LoadPicture, plus one extra trailing tile
 * with a fixed drawable while there are fewer than three paths. Taps and long presses on any tile
 * go to the SetClicklistener given at construction, together with the tile's position, so the
 * caller decides what each tile does.
 */
package com.sellenex.discovery.shopping.shangchengxiangqing.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.meilin.infent.SetClicklistener;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class SelectImageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private Handler mHandler;
    private List<String> mList;
    private SetClicklistener mSetClicklistener;

    public SelectImageRecyclerViewAdapter(Context context, List<String> list, SetClicklistener setClicklistener) {
        mContext = context;
        mList = list;
        mSetClicklistener = setClicklistener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_item,parent,false);
        ViewHolderTwo holder = new ViewHolderTwo(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolderTwo holderTwo = (ViewHolderTwo) holder;
        // Only the extra tile reaches this branch, since getItemCount adds one beyond the list
        // only when the size is below three.
        if (position == mList.size()) {
            holderTwo.mImage.setImageResource(R.drawable.ios1x_021);
        } else {
            LoadPicture.GlideCache(mContext,mList.get(position),holderTwo.mImage);
        }

        holderTwo.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetClicklistener.clicklistenner(position);
            }
        });

        holderTwo.mImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener's result is returned, so the listener decides whether the long
                // press is consumed.
                return mSetClicklistener.longclicklistenner(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        int size = mList.size();
        // E.g. two paths give three items, the third being the extra tile at position 2; three
        // paths give three items and no extra tile.
        if (size < 3) {

            return size + 1;
        } else
            return size;
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final ImageView mImage;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.item_grida_image);
        }
    }
}
