/*
 * Shows the stored shopping cart as a list, keeps each item's selected flag and the selected-items
 * total in step with the ShopCartDao store, and lets the user change quantities, delete items,
 * clear the cart or open checkout. Row actions reach the handler as messages with codes 504 to 508
 * whose obj is a goods id or seller id; the handler is given to the list adapter when it is built.
 * Each branch writes through the DAO, recomputes the total, refreshes the list and, where
 * selection can change, re-evaluates the select-all icon. Each count or sum re-queries all records
 * from the store instead of caching them. The tag field tracks what the next select-all tap does,
 * and panduanquanxuan resets it from the stored flags.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.adapter.ShopCartAdapter1;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 有购物车页面
 */

public class ShoppingCartYes extends Activity implements View.OnClickListener {

    private ImageView back;
    private LinearLayout llCheckAll;
    private LinearLayout llSettlement;
    private ImageView lvCircular;
    private ListView listView;
    //商品的总计
    private TextView tvTotal;
    private TextView tvClear;
    /**
     * True means the next select-all tap selects every record; false means it clears every
     * selection. checkAll flips it, and panduanquanxuan sets it from the store.
     */
    private boolean tag = true;
    private ShopCartAdapter1 adapter;
    /**
     * Count of selected records, recomputed by settlement() just before the checkout check.
     */
    private int selectNumber = 0;
    private Activity context;
    /**
     * Scratch count of selected records, reset to zero at the start of each panduanquanxuan call.
     */
    private int is = 0;
    /**
     * One Dialog shared by all three confirmation dialogs; each call replaces its content view and
     * button listeners before showing it.
     */
    private Dialog dialogExit;
    private DecimalFormat df;//格式化保留两位小数,不足两位补0,
    /**
     * Last computed sum of quantity times vip price over the selected records.
     */
    private double total;
    /**
     * Empty-cart layout, shown when no records remain and hidden when there are some.
     */
    private LinearLayout mMisi;
    private ShopCartDao mShopCartDao;
    private int index;
    private int number;
    private int number1;


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // 504 toggles one item's selected flag, so both the total and the select-all state
            // must be refreshed.
            if(msg.what == 504){
                String goods_id = (String) msg.obj;
                List<ShopCart> shopCartList1 = mShopCartDao.queryByGoodsId(goods_id);
                // An id with no stored record is ignored; the same guard is used by 505 and 506.
                if (shopCartList1.size()>0){
                    ShopCart shopCart = shopCartList1.get(0);
                if (shopCart.isSelect()) {
                    shopCart.setSelect(false);
                } else {
                    shopCart.setSelect(true);
                }
                mShopCartDao.update(shopCart);
                total=getTotal();
                tvTotal.setText("总计：￥" + df.format(total));
                adapter.notifyDataSetChanged();
                panduanquanxuan();}
            }else if(msg.what==505){
                String goods_id = (String) msg.obj;
                List<ShopCart> shopCartList1 = mShopCartDao.queryByGoodsId(goods_id);
                if (shopCartList1.size()>0){
                    ShopCart shopCart = shopCartList1.get(0);
                    // 505 adds one only while the quantity is below stock, which is stored as a
                    // string and parsed here. For example, quantity 3 with stock "3" shows the
                    // out-of-stock message and writes nothing.
                    if (shopCart.getNumber()<Integer.parseInt(shopCart.getGoods_stock())){
                        shopCart.setNumber(shopCart.getNumber()+1);
                        mShopCartDao.update(shopCart);
                        total=getTotal();
                        tvTotal.setText("总计：￥" + df.format(total));
                        adapter.notifyDataSetChanged();
                    }else {
                        Futil.showErrorMessage(context,"此商品库存不足，请选择其他商品");
                    }
                }
            }else if(msg.what==506){
                String goods_id = (String) msg.obj;
                List<ShopCart> shopCartList1 = mShopCartDao.queryByGoodsId(goods_id);
                if (shopCartList1.size()>0){
                ShopCart shopCart = shopCartList1.get(0);
                int number = shopCart.getNumber();
                // 当前购物车对应商品的数量
                int currentGoodsNumber = 0;
                // A stored quantity of zero or less counts as 0 before subtracting one. For
                // example, 3 becomes 2 and is stored, while 1 becomes 0 and opens the delete
                // prompt instead of storing zero.
                if (number > 0) {
                    currentGoodsNumber = number;

                }
                currentGoodsNumber = currentGoodsNumber-1;

                if (currentGoodsNumber>0){
                    shopCartList1.get(0).setNumber(currentGoodsNumber);
                    mShopCartDao.update(shopCart);
                    total=getTotal();
                    tvTotal.setText("总计：￥" + df.format(total));
                    adapter.notifyDataSetChanged();
                }else {
                    // Reaching zero asks before deleting the record; cancelling leaves the
                    // quantity unchanged.
                    showDialog(goods_id);
                }}
            }else if (msg.what==507){
                // 507 is an explicit delete request and always asks for confirmation first.
                String goods_id = (String) msg.obj;
                    showDeleteDialog(goods_id);
            }else if(msg.what==508){
                // 508 carries a seller id and toggles selection for all of that seller's records.
                // For example, 2 of 3 selected means all 3 become selected, while 3 of 3 means all
                // 3 are cleared.
                String beanId = (String) msg.obj;
                int isAll = 0;
                List<ShopCart> sortList =mShopCartDao.queryBySellerId(beanId);
                // 判断SellerId对应的商品列表是否全选
                for (int j = 0; j < sortList.size(); j++) {
                    if (sortList.get(j).isSelect()) {
                        isAll++;
                    }
                }
                // With no records for the seller, both counts are 0, so the clear branch runs over
                // nothing.
                if (isAll == sortList.size()) {
                    // 说明全选，则取消全选
                    for (int k = 0; k < sortList.size(); k++) {
                        ShopCart shopCart = sortList.get(k);
                        shopCart.setSelect(false);
                        mShopCartDao.update(shopCart);
                    }
                }else{
                    // 没有全选，则进行全选
                    for (int k = 0; k < sortList.size(); k++) {
                        ShopCart shopCart = sortList.get(k);
                        shopCart.setSelect(true);
                        mShopCartDao.update(shopCart);
                    }
                }
                // Refresh and recount only after every write in the loop has gone to the store.
                adapter.notifyDataSetChanged();
                total = getTotal();
                tvTotal.setText("总计：￥" + df.format(total));
                panduanquanxuan();

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_cart_yes);
        mShopCartDao = ShopCartDao.getInstance(context);
        // Drops records whose quantity is zero or less before the screen is built, so the list and
        // totals start with positive quantities only.
        List<ShopCart> shopCarts = mShopCartDao.queryAlls();
        for (int i = 0; i < shopCarts.size(); i++) {
            ShopCart shopCart = shopCarts.get(i);
            if (shopCart.getNumber()<=0){
                mShopCartDao.delete(shopCart);
            }
        }
        // Always two decimal places and at least one integer digit; for example, 5 formats as
        // "5.00" and 0.5 as "0.50".
        df= new DecimalFormat("########0.00");
        // Order matters: initView binds the views and sets context, addListener needs those views,
        // and initData and panduanquanxuan use listView, mMisi and lvCircular.
        initView();
        addListener();
        initData();
        // 设置全选和全不选标识
        panduanquanxuan();
    }

    /**
     * Derives the select-all state from the store. If every record is selected, it shows gwa_2x53
     * and sets tag false; otherwise it shows dui4 and sets tag true. For example, 3 records with 3
     * selected means the next select-all tap clears them. With no records it shows dui4 and the
     * empty-cart layout and leaves tag unchanged.
     */
    private void panduanquanxuan() {
        is = 0;

        List<ShopCart> shopCarts = mShopCartDao.queryAlls();
        if (shopCarts.size()>0){
        for (int i = 0; i < shopCarts.size(); i++) {
            if (shopCarts.get(i).isSelect()) {
                is++;
            }
        }
        if (shopCarts.size() == is) {
            tag = false;
            lvCircular.setImageResource(R.drawable.gwa_2x53);
        } else {
            tag = true;
            lvCircular.setImageResource(R.drawable.dui4);
        }
        }
        else {
            lvCircular.setImageResource(R.drawable.dui4);
            if (mMisi.getVisibility() == View.GONE) {
                mMisi.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Shows or hides the empty-cart layout by record count, then builds the adapter with the
     * handler and the DAO so rows can post their actions back.
     */
    private void initData() {
        List<ShopCart> shopCarts = ShopCartDao.getInstance(context).queryAlls();
        int mVisibility = mMisi.getVisibility();
        if (shopCarts.size() > 0) {
            if (mVisibility == View.VISIBLE) {
                mMisi.setVisibility(View.GONE);
            }
        } else {
            if (mVisibility == View.GONE) {
                mMisi.setVisibility(View.VISIBLE);
            }
        }
        adapter = new ShopCartAdapter1(context, handler,mShopCartDao);
        listView.setAdapter(adapter);

    }

    private void addListener() {
        llSettlement.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        llCheckAll.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void initView() {
        // context is assigned here; later message branches and dialogs rely on it.
        context = this;
        back = (ImageView) findViewById(R.id.back);
        tvClear = (TextView) findViewById(R.id.tv_clear);
        listView = (ListView) findViewById(R.id.listView);
        llCheckAll = (LinearLayout) findViewById(R.id.ll_checkAll);
        lvCircular = (ImageView) findViewById(R.id.lv_circular);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        llSettlement = (LinearLayout) findViewById(R.id.ll_settlement);
        mMisi = (LinearLayout) findViewById(R.id.ll_misi);
    }

    /**
     * 统计要结算的已选商品数量
     */
    private void settlement() {
        // Reset before counting so repeated checkout taps do not add to the previous count.
        selectNumber = 0;
        List<ShopCart> shopCarts = mShopCartDao.queryAlls();
        for (ShopCart shopCart : shopCarts) {
            if (shopCart.isSelect()) {
                selectNumber = selectNumber+1;
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate, so the adapter exists. On every return to this screen, including
        // from Settlement, it re-syncs the list, select-all icon and total with the stored
        // records.
        super.onResume();
        // 设置全选和全不选标识
        adapter.notifyDataSetChanged();
        panduanquanxuan();
        total = getTotal();
        tvTotal.setText("总计：￥" + df.format(total));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.ll_checkAll:
                // Select-all acts only when the cart has records. checkAll sets the icon and tag
                // itself, so panduanquanxuan is not called here.
                List<ShopCart> shopCarts = mShopCartDao.queryAlls();
                if (shopCarts.size()>0){
                checkAll();
                total=getTotal();
                tvTotal.setText("总计：￥" + df.format(total));
                adapter.notifyDataSetChanged();
            }
                break;
            case R.id.ll_settlement:
                settlement();
                // Checkout opens only when at least one record is selected; the Intent carries no
                // extras.
                if (selectNumber>0){
                    Intent intent=new Intent(this,Settlement.class);
                    startActivity(intent);
                }else {
                    Futil.showErrorMessage(context,"您还没有选择要结算的商品");
                }
                break;
            case R.id.tv_clear:
                clearShopCartDialog();
                break;
        }
    }

    /**
     * Uses tag to choose the target state, flips tag and the icon, and writes only records whose
     * flag differs from the target, so records already in that state are not updated again.
     */
    private void checkAll() {
        List<ShopCart> shopCarts = mShopCartDao.queryAlls();

            if (tag) {
                tag = false;
                lvCircular.setImageResource(R.drawable.gwa_2x53);
                for (int i=0;i<shopCarts.size();i++){
                    ShopCart shopCart = shopCarts.get(i);
                    if (!shopCart.isSelect()){
                        shopCart.setSelect(true);
                        mShopCartDao.update(shopCart);
                    }

                }

            } else {
                tag = true;
                lvCircular.setImageResource(R.drawable.dui4);
                for (int i=0;i<shopCarts.size();i++){
                    ShopCart shopCart = shopCarts.get(i);
                    if (shopCart.isSelect()){
                        shopCart.setSelect(false);
                        mShopCartDao.update(shopCart);
                    }

                }

            }



    }

    /**
     * 获取选中商品的总价格
     */
    private double getTotal() {
        // Sums quantity times vip price over selected records only, parsing the price string on
        // each call. For example, 2 × "9.90" plus 1 × "5" gives 24.8, shown as "24.80".
        List<ShopCart> shopCarts = mShopCartDao.queryAlls();
        double totoal = 0;
        for (int i = 0; i < shopCarts.size(); i++) {
            if (shopCarts.get(i).isSelect()) {
                double number = shopCarts.get(i).getNumber();
                double money = Double.parseDouble(shopCarts.get(i).getVip_price());
                totoal += number * money;
            }
        }
        return totoal;
    }


        /**
         * Confirmation for a decrement that would reach zero; confirming deletes the first stored
         * record with this goods id.
         */
        public void showDialog(final String goods_id){

            // The Dialog is created only on first use; later calls reuse it with a new content
            // view so the buttons act on the current goods_id.
            if (dialogExit==null){
                dialogExit=new Dialog(context,R.style.circularDialog);
            }
            dialogExit.setCanceledOnTouchOutside(true);
            dialogExit.setCancelable(true);
            LayoutInflater from = LayoutInflater.from(context);
            View view1 = from.inflate(R.layout.dialog_tongyong,null);
            view1.setBackgroundColor(0x99999999);
            dialogExit.setContentView(view1);

            Window dialogWindow = dialogExit.getWindow();
            WindowManager.LayoutParams lp=dialogWindow.getAttributes();
            TextView exit = (TextView) view1.findViewById(R.id.tv_exit);
            TextView njoinvillage = (TextView) view1.findViewById(R.id.tv_njoinvillage);
            exit.setText("不，谢谢");
            njoinvillage.setText("确定");
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogExit.dismiss();
                }
            });
            njoinvillage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<ShopCart> shopCartList1 = ShopCartDao.getInstance(context).queryByGoodsId(goods_id);
                    // After deleting, recompute the total, refresh the list, then re-evaluate
                    // select-all, which also shows the empty-cart layout if that was the last
                    // record.
                    ShopCartDao.getInstance(context).delete(shopCartList1.get(0));
                    total=getTotal();
                    tvTotal.setText("总计：￥" + df.format(total));
                    adapter.notifyDataSetChanged();
                    panduanquanxuan();
                    dialogExit.dismiss();

                }
            });
            TextView villagename = (TextView) view1.findViewById(R.id.tv_villagename);
            villagename.setText("确定删除该商品吗？");
            villagename.setTextColor(Color.parseColor("#000000"));

            context.getWindowManager().getDefaultDisplay();

            // Wrap-content width and height size the dialog window to its inflated layout.
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
            dialogExit.show();


    }


    /**
     * Same prompt as showDialog, reached from the explicit delete action (507); here the dialog is
     * dismissed before the select-all state is re-evaluated.
     */
    public void showDeleteDialog(final String goods_id){

        if (dialogExit==null){
            dialogExit=new Dialog(context,R.style.circularDialog);
        }
        dialogExit.setCanceledOnTouchOutside(true);
        dialogExit.setCancelable(true);
        LayoutInflater from = LayoutInflater.from(context);
        View view1 = from.inflate(R.layout.dialog_tongyong,null);
        view1.setBackgroundColor(0x99999999);
        dialogExit.setContentView(view1);

        Window dialogWindow = dialogExit.getWindow();
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        TextView exit = (TextView) view1.findViewById(R.id.tv_exit);
        TextView njoinvillage = (TextView) view1.findViewById(R.id.tv_njoinvillage);
        exit.setText("不，谢谢");
        njoinvillage.setText("确定");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogExit.dismiss();
            }
        });
        njoinvillage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ShopCart> shopCartList1 = ShopCartDao.getInstance(context).queryByGoodsId(goods_id);
                ShopCartDao.getInstance(context).delete(shopCartList1.get(0));
                total=getTotal();
                tvTotal.setText("总计：￥" + df.format(total));
                adapter.notifyDataSetChanged();
                dialogExit.dismiss();
                panduanquanxuan();
            }
        });
        TextView villagename = (TextView) view1.findViewById(R.id.tv_villagename);
        villagename.setText("确定删除该商品吗？");
        villagename.setTextColor(Color.parseColor("#000000"));

        context.getWindowManager().getDefaultDisplay();

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialogExit.show();


    }


    /**
     * Confirmation for emptying the cart; confirming passes every stored record to the DAO in one
     * delete call.
     */
    public void clearShopCartDialog(){

        if (dialogExit==null){
            dialogExit=new Dialog(context,R.style.circularDialog);
        }
        dialogExit.setCanceledOnTouchOutside(true);
        dialogExit.setCancelable(true);
        LayoutInflater from = LayoutInflater.from(context);
        View view1 = from.inflate(R.layout.dialog_tongyong,null);
        view1.setBackgroundColor(0x99999999);
        dialogExit.setContentView(view1);

        Window dialogWindow = dialogExit.getWindow();
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        TextView exit = (TextView) view1.findViewById(R.id.tv_exit);
        TextView njoinvillage = (TextView) view1.findViewById(R.id.tv_njoinvillage);
        exit.setText("不，谢谢");
        njoinvillage.setText("确定");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogExit.dismiss();
            }
        });
        njoinvillage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ShopCart> shopCartList1 = ShopCartDao.getInstance(context).queryAlls();
                ShopCartDao.getInstance(context).delete(shopCartList1);
                // checkAll runs over the now-empty list, so it writes no records and only flips
                // tag and the icon; panduanquanxuan afterwards shows the dui4 icon for the empty
                // cart.
                checkAll();
                total=getTotal();
                tvTotal.setText("总计：￥" + df.format(total));
                adapter.notifyDataSetChanged();
                // No records remain, so the empty-cart layout is made visible directly rather than
                // waiting for the next initData.
                if (mMisi.getVisibility() == View.GONE) {
                    mMisi.setVisibility(View.VISIBLE);
                }
                panduanquanxuan();
                dialogExit.dismiss();

            }
        });
        TextView villagename = (TextView) view1.findViewById(R.id.tv_villagename);
        villagename.setText("确定要清空购物车？");
        villagename.setTextColor(Color.parseColor("#000000"));

        context.getWindowManager().getDefaultDisplay();

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialogExit.show();


    }
}
