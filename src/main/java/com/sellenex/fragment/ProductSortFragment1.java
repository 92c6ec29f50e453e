/*
 * Shows one seller's catalogue as an accordion of categories next to a paged, pull-to-refresh
 * product list, with a cart bar and a slide-up cart popup backed by the local ShopCartDao store.
 * onCreateView builds the screen once and calls getData; its reply (handler message -74) fills the
 * category tree and the first category's products. Later category taps and pulls call
 * getChildData, and each reply (-99) appends a page of up to 15 products. sql() and sql1()
 * recompute the cart total and badge from the database, and getProductList copies each product's
 * in-cart quantity from the same store. The seller id, several views and the cart list are held in
 * static fields so the static sql() can reach them, and onResume points them back at this
 * instance.
 */
package com.sellenex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.adapter.CartRecyclerViewAdapter;
import com.sellenex.adapter.ExpandableAdapter1;
import com.sellenex.adapter.ProductItemAdapter;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.ExpandableListBean;
import com.sellenex.bean.bean.Product;
import com.sellenex.bean.bean.ProductBean;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.Settlement;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the product adapter's listener through two callbacks. play() runs the cart shake when
 * the adapter asks for it. clickItem() opens a product's detail screen.
 */
public class ProductSortFragment1 extends Fragment implements ProductItemAdapter.zhixingdoudong, ProductItemAdapter.ClickItem {

    private View view;
    /**
     * Static and copied from Store.sellerId when the view is inflated, then restored from this
     * instance's copy on resume. The static sql() reads this copy.
     */
    private static String sellerId;
    /**
     * This instance's own seller id. The static copy can be overwritten by another instance, so
     * onResume restores it from here.
     */
    private String mSellerId;
    /**
     * Category tree with embedded products as parsed from the -74 reply. Only the first entry's
     * products are shown directly. The rest are fetched again per category.
     */
    private List<Product.ReturnDataBean> beanList = new ArrayList<>();
    /**
     * Rows shown by the ExpandableListView, one per top-level category. Each row's children start
     * with a synthetic "全部" entry that carries the category's own sort_id.
     */
    private List<ExpandableListBean> ExpandData = new ArrayList<>();
    /**
     * The list object handed to adapter1 in onCreateView. It must be changed in place (clear/add),
     * because the adapter keeps this reference.
     */
    private List<Product.ReturnDataBean.ProductBean> productList = new ArrayList<>();
    private ExpandableListView expandableListView;
    private ExpandableAdapter1 ExpandableAdapter;
    private String sort_id;
    /**
     * Page index, not a row offset. getChildData sends start_num * 15 as the offset.
     */
    private int start_num;
    private PullToRefreshListView lvItem;
    private ProductItemAdapter adapter1;
    /**
     * Never read or written in the shown code. The child-click listener uses its own parameter of
     * the same name.
     */
    private int childPosition;
    /**
     * Short vertical shake applied to the cart icon by play().
     */
    private TranslateAnimation animation;
    private RelativeLayout mChe;
    /**
     * Index of the group whose products are currently loaded. It starts at 0, which matches the
     * group that the -74 handler expands by default. Re-expanding this same group does not reload
     * products.
     */
    private int mOld;
    /**
     * parent_id and sort_id are the current category filter sent by getChildData. They are set
     * from a tapped group or child, or from the first category after getData.
     */
    private String parent_id;
    /**
     * Shared with the cart RecyclerView adapter as its backing list. sql() refills it in place so
     * the adapter sees the change.
     */
    private static List<ShopCart> mShopCarts = new ArrayList<>();
    private static CartRecyclerViewAdapter mCartRecyclerViewAdapter;
    private ShopCartDao mShopCartDao;
    private TextView mClear;
    private static RecyclerView mCarList;
    public static TextView car_count;
    private static TextView mJiaGe;
    private LinearLayout mSiBo;
    private LinearLayout mDssCars;
    private TextView mSiShopping;
    private LinearLayout mJiesuan;
    public MyDialog dialog;
    private RelativeLayout mMisi;
    /**
     * Two-decimal price format used for the cart total, e.g. 17.0 is shown as "17.00".
     */
    private static DecimalFormat df;
    private RelativeLayout mMyDingDan;
    /**
     * Static so the static sql() can query ShopCartDao. It is set to the hosting activity in
     * onCreateView and again in onResume.
     */
    private static Context context;
    public static RelativeLayout car_press;
    private RelativeLayout mBeijingTuCeng;
    private RelativeLayout mPop;
    private Animation mPopShow;
    private Animation mAnimation;
    private Animation mShow;
    private Animation mPopMisi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and then reused. When the fragment's view is
        // recreated, the cached tree is returned as it is, with no second network load.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_product_sort, container, false);
            mSellerId = Store.sellerId;
            sellerId = mSellerId;
            mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_miss1);
            // With a repeat count of 1 and REVERSE mode, each of these animations plays forward
            // and then back once.
            mAnimation.setRepeatCount(1);//设定循环的次数
            mAnimation.setRepeatMode(Animation.REVERSE);//反转
            mShow = AnimationUtils.loadAnimation(getContext(), R.anim.view_show1);
            mShow.setRepeatCount(1);//设定循环的次数
            mShow.setRepeatMode(Animation.REVERSE);//反转
            mPopShow = AnimationUtils.loadAnimation(getContext(), R.anim.popshow_anim1);
            mPopShow.setRepeatCount(1);//设定循环的次数

            mPopMisi = AnimationUtils.loadAnimation(getContext(), R.anim.pophidden_anim1);
            mPopMisi.setRepeatCount(1);//设定循环的次数
            gson = new Gson();
            context = getActivity();
            df = new DecimalFormat("########0.00");

            // Moves the view from 5 px above to 5 px below its place in 100 ms, then reverses
            // once: a quick bounce.
            animation = new TranslateAnimation(0, 0, -5, 5);
            animation.setInterpolator(new OvershootInterpolator());
            animation.setDuration(100);
            animation.setRepeatCount(1);
            animation.setRepeatMode(Animation.REVERSE);

//			购物车SQL
            mShopCartDao = new ShopCartDao(context);
            mCarList = view.findViewById(R.id.list);
            mCartRecyclerViewAdapter = new CartRecyclerViewAdapter(getContext(), mShopCarts, mShopCartDao);
            // The cart adapter reports quantity changes through this callback. sql1 then refreshes
            // the totals and the product rows, and it closes the popup when pop is true.
            mCartRecyclerViewAdapter.setSqlChageListen(new CartRecyclerViewAdapter.ChageSql() {
                @Override
                public void onSqlChage(boolean pop) {
                    sql1(pop);
                }
            });

            mCarList.setLayoutManager(new LinearLayoutManager(getContext()));
            mCarList.setAdapter(mCartRecyclerViewAdapter);
            mCarList.setItemAnimator(new DefaultItemAnimator());

            mClear = view.findViewById(R.id.clear);
            mClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes every cart row for this seller. It redraws the product rows so their
                    // quantities update, recomputes the totals through sql(), and closes the
                    // popup.
                    List<ShopCart> mShopCartToDaos = mShopCartDao.queryBySellerId(sellerId);
                    mShopCartDao.delete(mShopCartToDaos);
                    adapter1.notifyDataSetChanged();
                    ProductSortFragment1.sql();
                    dismisPop();
                }
            });
//			购物车总量
            car_count = (TextView) view.findViewById(R.id.car_count);
//			总价
            mJiaGe = view.findViewById(R.id.jiage);
//			点击购物车
            car_press = (RelativeLayout) view.findViewById(R.id.car_press);
//背景图层
            mBeijingTuCeng = view.findViewById(R.id.tuceng);
            mPop = view.findViewById(R.id.shangpilistview);
            // Tapping the dim background layer behind the cart popup closes the popup.
            mBeijingTuCeng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismisPop();
                }
            });
            // Loading dialog. getData and getChildData show it, and the handler dismisses it when
            // the reply arrives.
            dialog = DialogUtils.GetDialog(getActivity());
            expandableListView = (ExpandableListView) view.findViewById(R.id.expandbleListView);

            lvItem = (PullToRefreshListView) view.findViewById(R.id.lv_item);
            //   隐藏滑动条
            lvItem.setVerticalScrollBarEnabled(false);
            mChe = view.findViewById(R.id.che);
            adapter1 = new ProductItemAdapter(productList, context, mShopCartDao);
            // Row taps arrive through clickItem. The "add to cart" animation request arrives
            // through play.
            adapter1.setClickItem(this);
            adapter1.setZhixingdoudong(this);
            lvItem.setAdapter(adapter1);

            mSiBo = view.findViewById(R.id.si_bo);
            mDssCars = view.findViewById(R.id.dss_cars);
            mSiShopping = view.findViewById(R.id.si_shopping);
            mJiesuan = view.findViewById(R.id.jiesuan);
            mMisi = view.findViewById(R.id.misi);
//            账单
            mMyDingDan = (RelativeLayout) view.findViewById(R.id.my_dingdan);
            mMyDingDan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The badge text is the only guard here. The sql methods write it as a plain
                    // integer, and write "0" when the cart is empty, so this check blocks checkout
                    // for an empty cart.
                    String tv = car_count.getText().toString();
                    if (!TextUtils.isEmpty(tv) && Integer.parseInt(tv) > 0) {
                        //  全部
                        List<ShopCart> shopCarts = mShopCartDao.queryAlls();
                        for (int i = 0; i < shopCarts.size(); i++) {
                            ShopCart shopCart = shopCarts.get(i);
                            shopCart.setSelect(false);
                            mShopCartDao.update(shopCart);
                        }
                        List<ShopCart> itemBeanList = mShopCartDao.queryBySellerId(sellerId);
                        for (int i = 0; i < itemBeanList.size(); i++) {
                            ShopCart shopCart = itemBeanList.get(i);
                            shopCart.setSelect(true);
                            mShopCartDao.update(shopCart);
                        }
                        Intent intent = new Intent(context, Settlement.class);
                        startActivity(intent);
                        // The overlay and popup are hidden without the closing animation, because
                        // the screen is being left.
                        mBeijingTuCeng.setVisibility(View.GONE);
                        mPop.setVisibility(View.GONE);
                    } else {
                        Futil.showErrorMessage(context, "请选择商品后结算！");
                    }
                }
            });
            // getData must run after dialog, adapter1 and the views are set, because its reply
            // handler uses them. addListener needs expandableListView, lvItem and car_press to be
            // non-null.
            getData();
            addListener();
        }
//        Fragment加载优化
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Visibility is set first and the animation is started afterwards. The popup and background
     * therefore vanish as soon as the hide animation ends instead of reappearing.
     */
    private void dismisPop() {
        mPop.setVisibility(View.GONE);
        mPop.startAnimation(mPopMisi);
        mBeijingTuCeng.setVisibility(View.GONE);
        mBeijingTuCeng.startAnimation(mAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static fields are shared by every instance of this fragment, and another instance
        // may have pointed them at its own views and seller. They are reset to this instance's
        // copies before sql() uses them.
        if (view != null) {
            sellerId = mSellerId;
            context = getActivity();
            mCarList = view.findViewById(R.id.list);
            mCartRecyclerViewAdapter = (CartRecyclerViewAdapter) mCarList.getAdapter();
            car_count = (TextView) view.findViewById(R.id.car_count);
            mJiaGe = view.findViewById(R.id.jiage);
            car_press = (RelativeLayout) view.findViewById(R.id.car_press);
        }
        // Rereads this seller's cart so the badge, the total and the popup list reflect changes
        // made on other screens. adapter1 is then redrawn so each row's quantity shows again.
        sql();
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
    }

    private void addListener() {
        // Makes the groups act as an accordion. The tapped group is marked selected and toggled,
        // and every other group is deselected and collapsed. The method returns true so the list's
        // own expand/collapse does not run as well.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                for (int i = 0; i < ExpandData.size(); i++) {
                    if (i == groupPosition) {
                        ExpandableListBean bean = ExpandData.get(i);
                        bean.setSelect(true);
                        //判断组显示时，点击后折叠， 折叠时，点击后显示；
                        if (expandableListView.isGroupExpanded(i)) {
                            expandableListView.collapseGroup(i);
                        } else {
                            List<ExpandableListBean.NextBean> next = bean.getNext();
                            expandableListView.expandGroup(i);
                            // Products reload only when the expanded group differs from the one
                            // already loaded. Example: with mOld = 0, tapping collapsed group 2
                            // expands it, sets mOld to 2, selects its "全部" child, resets to page 0
                            // and fetches group 2's products.
                            if (mOld != groupPosition) {
                                mOld = groupPosition;
                                for (int i1 = 0; i1 < next.size(); i1++) {
                                    if (i1 == 0) {
                                        next.get(i1).setSelect(true);
                                    } else {
                                        next.get(i1).setSelect(false);
                                    }
                                }
                                start_num = 0;
                                productList.clear();

                                sort_id = ExpandData.get(groupPosition).getSort_id();
                                parent_id = ExpandData.get(groupPosition).getParent_id();
                                getChildData();
                            }
                        }
                    } else {
                        ExpandData.get(i).setSelect(false);
                        expandableListView.collapseGroup(i);
                    }
                }
                ExpandableAdapter.notifyDataSetChanged();
                return true;
            }
        });
        // Selects only the tapped child, takes that child's category ids as the filter, and
        // reloads from page 0. Child 0 is the synthetic "全部" entry carrying the group's own ids.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                List<ExpandableListBean.NextBean> next = ExpandData.get(groupPosition).getNext();
                parent_id = next.get(childPosition).getParent_id();
                sort_id = next.get(childPosition).getSort_id();
                for (int i = 0; i < next.size(); i++) {
                    ExpandableListBean.NextBean nextBean = next.get(i);
                    if (i == childPosition) {
                        nextBean.setSelect(true);
                    } else {
                        nextBean.setSelect(false);
                    }
                }
                ExpandableAdapter.notifyDataSetChanged();
                start_num = 0;
                productList.clear();
                getChildData();
                return true;
            }
        });
        // Pulling down reloads page 0 from scratch. Pulling up requests the next page, and its
        // results are appended in the -99 handler.
        lvItem.setMode(PullToRefreshBase.Mode.BOTH);
        lvItem.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_num = 0;
                if (!productList.isEmpty()) {
                    productList.clear();
                }
                getChildData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_num++;
                getChildData();
            }
        });
        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions in this list include a header row at position 0, so the value is
                // shifted down by one to index productList. The index is stored for
                // onActivityResult, which matches on request code 502.
                index = position - 1;
                Intent intent = new Intent(context, DetailSortActivity.class);

                intent.putExtra("goods_id", productList.get(index).getGoods_id());
                startActivityForResult(intent, 502);
            }
        });
        car_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only when the badge shows a positive count. The visibility of
                // the background layer decides whether a tap opens or closes it.
                String tv = car_count.getText().toString();
                if (!TextUtils.isEmpty(tv) && Integer.parseInt(tv) > 0) {
                    if (mBeijingTuCeng.getVisibility() == View.VISIBLE) {
                        dismisPop();
                    } else {
                        showPop();
                    }
                }
            }
        });
    }

    /**
     * The background is shown before the popup so the dimming animation runs under the sliding
     * list.
     */
    private void showPop() {
        mBeijingTuCeng.setVisibility(View.VISIBLE);
        mBeijingTuCeng.startAnimation(mShow);
        mPop.setVisibility(View.VISIBLE);
        mPop.startAnimation(mPopShow);
    }

    /**
     * Window attributes take effect only when passed back with setAttributes, so the alpha is
     * changed on the fetched copy and then reapplied.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    private Gson gson;

    /**
     * Requests the seller's category tree. The reply comes back on handler with what = -74.
     * Session values missing from preferences are sent as empty strings. When offline, only a
     * toast is shown and the dialog stays hidden.
     */
    public void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "shop", "product");
            map.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
            map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
            map.put("seller_id", sellerId);
            Futil.xutils("https://v4.api.example/", map, handler, -74);
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    public void getChildData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "shop", "sort_product");
            map.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
            map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
            map.put("seller_id", sellerId);
            map.put("parent_id", parent_id);
            map.put("sort_id", sort_id);
            // Example: start_num 2 sends offset "30" with a page size of 15, which means rows
            // 30–44.
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15");
            map.toString();
            Futil.xutils("https://v4.api.example/", map, handler, -99);
            dialog.show();
        } else {
            // When offline, the refresh indicator is stopped and the page counter is rolled back
            // after a pull-up. The next pull then asks for the same page again.
            lvItem.onRefreshComplete();
            if (start_num > 0) {
                start_num--;
            }
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    /**
     * Receives both network replies, told apart by the same codes passed to Futil.xutils: -74 for
     * the category tree and -99 for a product page. A reply with any state other than "1" changes
     * no data. A JSONException is only printed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -74) {
                dialog.dismiss();
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = json.getString("state");
                    String s = json.toString();
                    if (state.equals("1")) {
                        Product product = gson.fromJson(s, Product.class);
                        // Each category becomes an ExpandableListBean whose first child is "全部",
                        // selected and carrying the category's own ids, followed by the server's
                        // subcategories, unselected. Only the first category starts selected.
                        beanList = product.getReturn_data();
                        if (beanList.size() > 0) {
                            mMisi.setVisibility(View.GONE);
                            for (int i = 0; i <
                                    beanList.size(); i++) {
                                ExpandableListBean data = new ExpandableListBean();
                                data.setParent_id(beanList.get(i).getParent_id());
                                data.setSort_id("" + beanList.get(i).getSort_id());
                                data.setSort_name(beanList.get(i).getSort_name());
                                List<ExpandableListBean.NextBean> bean = new ArrayList<>();

//                                添加【全部】
                                ExpandableListBean.NextBean nextBean = new ExpandableListBean.NextBean();
                                nextBean.setSort_name("全部");
                                nextBean.setSort_id(beanList.get(i).getSort_id() + "");
                                nextBean.setParent_id(beanList.get(i).getParent_id());
                                nextBean.setSelect(true);
                                bean.add(nextBean);

                                for (int j = 0; j <
                                        beanList.get(i).getNext().size(); j++) {
                                    ExpandableListBean.NextBean nextBean1 = new ExpandableListBean.NextBean();
                                    nextBean1.setSort_name(beanList.get(i).getNext().get(j).getSort_name());
                                    nextBean1.setSort_id(beanList.get(i).getNext().get(j).getSort_id());
                                    nextBean1.setParent_id(beanList.get(i).getNext().get(j).getParent_id());
                                    nextBean1.setSelect(false);
                                    bean.add(nextBean1);
                                }
                                data.setNext(bean);
                                if (i == 0) {
                                    data.setSelect(true);
                                } else {
                                    data.setSelect(false);
                                }
                                ExpandData.add(data);
                            }
                            // The adapter gets the handler as well as the data. The first group is
                            // expanded and mOld is set to 0 to record that its products are the
                            // ones loaded.
                            ExpandableAdapter = new ExpandableAdapter1(getActivity(), handler, ExpandData);
                            expandableListView.setAdapter(ExpandableAdapter);
                            if (beanList.size() > 0) {
                                //默认展开一个组
                                expandableListView.expandGroup(0);
                                mOld = 0;
                            }
//                                刷新数据
                            parent_id = beanList.get(0).getParent_id();
                            sort_id = beanList.get(0).getSort_id() + "";
                            List<Product.ReturnDataBean.ProductBean> product1 = beanList.get(0).getProduct();
                            List<Product.ReturnDataBean.ProductBean> list = getProductList(product1);
                            productList.addAll(list);
                            adapter1.notifyDataSetChanged();
                        } else {
//                            暂未添加商品
                            mMisi.setVisibility(View.VISIBLE);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -99) {
                // The dialog and the refresh indicator are closed before parsing so they end even
                // if the reply fails.
                dialog.dismiss();
                lvItem.onRefreshComplete();
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = json.getString("state");
                    String s = json.toString();
                    if (state.equals("1")) {
                        ProductBean productBean = new ProductBean();
                        productBean = gson.fromJson(s, ProductBean.class);
                        List<ProductBean.ReturnDataBean> return_data = productBean.getReturn_data();
                        // Each item is copied field by field into the Product…ProductBean type
                        // that adapter1 displays, including a new ShareBean and SellerInfoBean.
                        // The copies are appended after any rows from earlier pages.
                        for (int i = 0; i < return_data.size(); i++) {
                            Product.ReturnDataBean.ProductBean productBean1 = new Product.ReturnDataBean.ProductBean();
                            productBean1.setSort_id(return_data.get(i).getSort_id());
                            productBean1.setExpiration_date(return_data.get(i).getExpiration_date());
                            productBean1.setGoods_id(return_data.get(i).getGoods_id());
                            productBean1.setGoods_name(return_data.get(i).getGoods_name());
                            productBean1.setGoods_stock(return_data.get(i).getGoods_stock());
                            productBean1.setGoods_thumb(return_data.get(i).getGoods_thumb());
                            productBean1.setVip_price(return_data.get(i).getVip_price());
                            productBean1.setIs_gifts(return_data.get(i).getIs_gifts());
                            productBean1.setMarket_price(return_data.get(i).getMarket_price());
                            productBean1.setNeed_points(return_data.get(i).getNeed_points());
                            productBean1.setPurchase_price(return_data.get(i).getPurchase_price());
                            productBean1.setSeller_id(return_data.get(i).getSeller_id());

                            Product.ReturnDataBean.ProductBean.ShareBean share = new Product.ReturnDataBean.ProductBean.ShareBean();
                            share.setShare_img(return_data.get(i).getShare().getShare_img());
                            share.setShare_intro(return_data.get(i).getShare().getShare_intro());
                            share.setShare_title(return_data.get(i).getShare().getShare_title());
                            share.setShare_url(return_data.get(i).getShare().getShare_url());
                            productBean1.setShare(share);

                            productBean1.setSort_parent_id(return_data.get(i).getSort_parent_id());
                            productBean1.setStandard(return_data.get(i).getStandard());
                            ProductBean.ReturnDataBean.SellerInfoBean bean =
                                    return_data.get(i).getSeller_info();
                            Product.ReturnDataBean.ProductBean.SellerInfoBean Bean = new Product.ReturnDataBean.ProductBean.SellerInfoBean(
                                    bean.getSeller_name(), bean.getMin_ico(),
                                    bean.getTelephone(), bean.getContacts(), bean.getAddress(), bean.getBusiness_hours()
                                    , bean.getDelivery_time(), bean.getDelivery_price(), bean.getDelivery_free_price(), bean.getDelivery_range()
                                    , bean.getDelivery_speed(), bean.getDiscount_notice(),
                                    bean.getIs_door(), bean.getPay_online(), bean.getPay_cash(), bean.getIs_invoice(), bean.getLeast_free_post(), bean.getPostage()
                                    , bean.getDiscount_by_coupon(), bean.getDiscount_in_store(), bean.getChat_account(), bean.getChat_pwd(),
                                    bean.getIs_delivery(), bean.getIs_in_person());
                            productBean1.setSeller_info(Bean);
                            productBean1.setCourier_fee(return_data.get(i).getCourier_fee());
                            productBean1.setSold_nums(return_data.get(i).getSold_nums());
                            productBean1.setGoods_intro(return_data.get(i).getGoods_intro());
                            productBean1.setIs_fav(return_data.get(i).getIs_fav());
                            productBean1.setAudit_state(return_data.get(i).getAudit_state());
                            productBean1.setGoods_type(return_data.get(i).getGoods_type());
                            productList.add(productBean1);
                        }
                        // Refreshes quantities for every row, not only the new page.
                        // getProductList returns the same list it was given, so the reassignment
                        // keeps the object that adapter1 holds.
                        List<Product.ReturnDataBean.ProductBean> list = getProductList(productList);
                        productList = list;
                        adapter1.notifyDataSetChanged();
                    } else {
                        // A failed state on a later page means no more results. On the first page
                        // it means the category has no products.
                        if (start_num != 0) {
                            ToastUtil.show("没有更多数据了");
                        } else {
                            Futil.showErrorMessage(context, "暂未添加商品！");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Row in productList of the product whose detail screen was opened last. Both click paths set
     * it before starting the activity.
     */
    private int index;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the detail screen returns a PurchaseQuantity extra, only the row that was opened is
        // updated. Without result data, every row's quantity is reread from the cart store, with 0
        // for goods not in the cart.
        if (requestCode == 502) {
            if (data != null) {
                String number = data.getStringExtra("PurchaseQuantity");
                productList.get(index).setNumber(number);
            } else {
                for (int i = 0; i < productList.size(); i++) {
                    String goods_id = productList.get(i).getGoods_id();
                    List<ShopCart> shopCarts = ShopCartDao.getInstance(context).queryByGoodsId(goods_id);
                    if (shopCarts.size() > 0) {
                        int number = shopCarts.get(0).getNumber();
                        productList.get(i).setNumber(number + "");
                    } else {
                        productList.get(i).setNumber("0");
                    }
                }
            }
            adapter1.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 购物车数据库操作
     */
    public static void sql() {
        // This method must not run before onCreateView: it reads the static df, mJiaGe and
        // car_count that onCreateView sets. mShopCarts keeps only rows with a positive quantity,
        // but the count and total add up every row.
        List<ShopCart> shopCarts = ShopCartDao.getInstance(context).queryBySellerId(sellerId);
        mShopCarts.clear();
        for (int i = 0; i < shopCarts.size(); i++) {
            ShopCart shopCart = shopCarts.get(i);
            if (shopCart.getNumber() > 0) {
                mShopCarts.add(shopCart);
            }
        }
        if (mCarList != null) {
            mCartRecyclerViewAdapter.notifyDataSetChanged();
        }
        double jiaGe = 0;
        int cout = 0;
        for (int i = 0; i < shopCarts.size(); i++) {
            cout += shopCarts.get(i).getNumber();
            // Total is the sum of number × vip_price, and vip_price must parse as a number.
            // Example: 2 × "3.5" + 1 × "10" gives 17.0, shown as "¥17.00", with the badge at "3".
            jiaGe = ArithUtil.add(jiaGe, ArithUtil.mul(shopCarts.get(i).getNumber(), Double.parseDouble(shopCarts.get(i).getVip_price())));
        }

        String format = df.format(jiaGe);
        mJiaGe.setText("¥" + format);
        // An empty cart still writes "0" to the badge while hiding it, so the checkout and popup
        // guards that parse this text see zero.
        if (cout == 0) {
            car_count.setText(cout + "");
            car_count.setVisibility(View.INVISIBLE);
        } else {
            car_count.setVisibility(View.VISIBLE);
            car_count.setText(cout + "");
        }
    }

    /**
     * 购物车数据库操作
     */
    public void sql1(boolean pop) {
        // Computes the same count and total as sql() but does not rebuild mShopCarts. The cart
        // adapter is only told to redraw its current contents. adapter1 is also redrawn so product
        // rows pick up the new quantities.
        List<ShopCart> shopCarts = ShopCartDao.getInstance(context).queryBySellerId(sellerId);
        if (mCarList != null) {
            mCartRecyclerViewAdapter.notifyDataSetChanged();
        }
        double jiaGe = 0;
        int cout = 0;
        for (int i = 0; i < shopCarts.size(); i++) {
            cout += shopCarts.get(i).getNumber();
            jiaGe = ArithUtil.add(jiaGe, ArithUtil.mul(shopCarts.get(i).getNumber(), Double.parseDouble(shopCarts.get(i).getVip_price())));
        }

        String format = df.format(jiaGe);
        mJiaGe.setText("¥" + format);
        if (cout == 0) {
            car_count.setText(cout + "");
            car_count.setVisibility(View.INVISIBLE);
        } else {
            car_count.setVisibility(View.VISIBLE);
            car_count.setText(cout + "");
        }
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
        if (pop) {
            dismisPop();
        }
    }

    /**
     * Mutates and returns the given list. Each product's number is set from the first cart row
     * found for its goods_id, or "0" if none is found. The lookup uses goods_id only and does not
     * filter by seller.
     */
    private List<Product.ReturnDataBean.ProductBean> getProductList(List<Product.ReturnDataBean.ProductBean> productList) {
        for (int i = 0; i < productList.size(); i++) {
            String goods_id = productList.get(i).getGoods_id();
            List<ShopCart> shopCarts = ShopCartDao.getInstance(context).queryByGoodsId(goods_id);
            if (shopCarts.size() > 0) {
                int number = shopCarts.get(0).getNumber();
                productList.get(i).setNumber(number + "");
            } else {
                productList.get(i).setNumber("0");
            }
        }
        return productList;
    }

    @Override
    public void play() {
        // Bounces the cart icon using the shake set up in onCreateView.
        mChe.startAnimation(animation);
    }

    @Override
    public void clickItem(int position) {
        // Unlike the list's item listener, the position is used as given, with no header offset.
        index = position;
        Intent intent = new Intent(context, DetailSortActivity.class);

        intent.putExtra("goods_id", productList.get(index).getGoods_id());
        startActivityForResult(intent, 502);
    }
}
