/*
 * Shows a picture grid with a trailing add cell. While the list holds fewer than MAX pictures,
 * getItemCount reports one cell more than the list size. onBindViewHolder recognises the add cell
 * by its position equalling the list size. Every bind reinstalls tap and long-press listeners that
 * pass the bound position to the SetClicklistener, and the screen tells picture cells from the add
 * cell by comparing that position with its own list.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellenex.bean.bean.Type;
import com.sellenex.meilin.R;
import com.sellenex.meilin.infent.SetClicklistener;

import java.util.List;

/**
 * Pictures picked for an acceptance report (at most nine), followed by an "add" cell while fewer
 * than nine are held. A picture shows its bitmap, or else its file. Taps and long presses go to
 * the screen with the cell's position; the add cell's position equals the number of pictures.
 */
public class GridRecAdapter extends RecyclerView.Adapter<GridRecAdapter.ViewHolder> {
	/**
	 * Cap on cells; with nine or more pictures the grid shows only the first nine and no add cell.
	 */
	private static final int MAX = 9;
	private SetClicklistener listener;
	private List<Type> list;
	private Context context;

	public GridRecAdapter(SetClicklistener listener, List<Type> list, Context context) {
		this.listener = listener;
		this.list = list;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_grid_rec, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// The add cell gets no picture, which clears any image left over when a recycled picture
		// cell is reused here.
		if (position == list.size()) {
			holder.iv_grid_rec_img.setImageDrawable(null);
			holder.tv_grid_rec_add.setVisibility(View.VISIBLE);
		} else {
			// Hidden for picture cells, so a recycled add cell does not keep its label over a
			// picture.
			holder.tv_grid_rec_add.setVisibility(View.GONE);
			Type type = list.get(position);
			// Source order is an in-memory bitmap first, then the file, then path, then filepath;
			// an entry with only filepath set reaches the last fallback.
			if (type.getBm() != null) {
				holder.iv_grid_rec_img.setImageBitmap(type.getBm());
			} else if (type.getFile() != null) {
				Glide.with(context).load(type.getFile()).centerCrop().into(holder.iv_grid_rec_img);
			} else {
				Glide.with(context).load(type.getPath() != null ? type.getPath() : type.getFilepath())
						.centerCrop().into(holder.iv_grid_rec_img);
			}
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The position is the one captured at bind time, so the listener receives the
					// index the cell showed when last bound.
					listener.clicklistenner(position);
				}
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Without a listener the long press is not consumed; otherwise the listener's
				// answer decides whether the press counts as handled.
				return listener != null && listener.longclicklistenner(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		int size = list == null ? 0 : list.size();
		// For 0 pictures this gives 1 (the add cell only), for 8 it gives 9, and for 9 or 12 it
		// stays 9.
		return size < MAX ? size + 1 : MAX;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_grid_rec_img;
		TextView tv_grid_rec_add;

		ViewHolder(View itemView) {
			super(itemView);
			iv_grid_rec_img = (ImageView) itemView.findViewById(R.id.iv_grid_rec_img);
			tv_grid_rec_add = (TextView) itemView.findViewById(R.id.tv_grid_rec_add);
		}
	}
}
