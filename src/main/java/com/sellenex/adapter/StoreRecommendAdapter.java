package com.sellenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.bean.bean.StoreRecomandBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * A shop's recommended goods as grid cells: picture, name, member and market price, and an
 * "add to cart" button. The button puts one more of the goods into the local cart (as far as the
 * stock allows) and updates the cart badge (carCount) with the number of cart rows; a tap on
 * the cell itself is handled by the grid's item listener (goods details).
 */
public class StoreRecommendAdapter extends BaseAdapter {
	private Handler handler;
	private Context context;
	private List<StoreRecomandBean.ReturnDataBean> list;
	private TextView carCount;

	public StoreRecommendAdapter(Handler handler, Context context, List<StoreRecomandBean.ReturnDataBean> list, TextView carCount) {
		this.handler = handler;
		this.context = context;
		this.list = list;
		this.carCount = carCount;
	}

	/** One more of the goods into the cart, unless the cart already holds the whole stock. */
	private void addToCart(StoreRecomandBean.ReturnDataBean item) {
		ShopCartDao dao = ShopCartDao.getInstance(context);
		List<ShopCart> rows = dao.queryByGoodsId(item.getGoods_id());
		int inCart = rows.isEmpty() ? 0 : rows.get(0).getNumber();
		String stock = item.getGoods_stock();
		if (stock != null && stock.trim().length() > 0 && inCart >= parseInt(stock)) {
			Toast.makeText(context, "此商品库存不足，请选择其他商品", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!rows.isEmpty()) {
			ShopCart shopCart = rows.get(0);
			shopCart.setNumber(inCart + 1);
			dao.update(shopCart);
		} else {
			ShopCart shopCart = new ShopCart();
			shopCart.setNumber(1);
			shopCart.setGoods_id(item.getGoods_id());
			shopCart.setGoods_name(item.getGoods_name());
			shopCart.setGoods_thumb(item.getGoods_thumb());
			shopCart.setStandard(item.getStandard());
			shopCart.setMarket_price(item.getMarket_price());
			shopCart.setVip_price(item.getVip_price());
			shopCart.setPurchase_price(item.getPurchase_price());
			shopCart.setGoods_stock(item.getGoods_stock());
			shopCart.setSeller_id(parseInt(item.getSeller_id()));
			shopCart.setIs_gifts(item.getIs_gifts());
			shopCart.setNeed_points(item.getNeed_points());
			shopCart.setExpiration_date(item.getExpiration_date());
			shopCart.setSelect(false);
			dao.add(shopCart);
		}
		int count = dao.getCount();
		if (carCount != null) {
			carCount.setText(String.valueOf(count));
			carCount.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
			// The badge sits on the cart button, which is hidden while the cart is empty.
			if (carCount.getParent() instanceof View) {
				((View) carCount.getParent()).setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
			}
		}
		Toast.makeText(context, "已加入购物车", Toast.LENGTH_SHORT).show();
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s == null ? "" : s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_store_recommend, parent, false);
			holder.iv_recommend_thumb = (ImageView) convertView.findViewById(R.id.iv_recommend_thumb);
			holder.tv_recommend_name = (TextView) convertView.findViewById(R.id.tv_recommend_name);
			holder.tv_recommend_price = (TextView) convertView.findViewById(R.id.tv_recommend_price);
			holder.tv_recommend_market_price = (TextView) convertView.findViewById(R.id.tv_recommend_market_price);
			holder.btn_recommend_add = (Button) convertView.findViewById(R.id.btn_recommend_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final StoreRecomandBean.ReturnDataBean item = list.get(position);
		Glide.with(context).load(item.getGoods_thumb()).into(holder.iv_recommend_thumb);
		holder.tv_recommend_name.setText(item.getGoods_name());
		holder.tv_recommend_price.setText("¥" + item.getVip_price());
		holder.tv_recommend_market_price.setText("¥" + item.getMarket_price());
		holder.tv_recommend_market_price.getPaint().setStrikeThruText(true);
		holder.btn_recommend_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addToCart(item);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_recommend_thumb;
		TextView tv_recommend_name;
		TextView tv_recommend_price;
		TextView tv_recommend_market_price;
		Button btn_recommend_add;
	}
}
