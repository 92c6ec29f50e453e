/*
 * Hosts three tabs whose bars swap one of three list fragments in a single container and slide an
 * underline beneath the chosen bar. A tab tap goes through setTopBtnStatus. It reads the bar still
 * marked selected, recolours the labels, detaches and attaches fragments, and animates from the
 * old position to the new one, and only then moves the selection. Tapping the already selected
 * second or third tab opens a small popup whose two choices call setRefresh(1) or setRefresh(2) on
 * that tab's fragment. The edit icon opens a bottom dialog whose rows start publishing screens
 * with a tag extra.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sellenex.meilin.R;
import com.sellenex.wuye.HomeLeaseFabuActivity;
import com.sellenex.wuye.HomeLeaseFabuActivity2;

import java.util.ArrayList;
import java.util.List;

public class RealEstateInformation extends FragmentActivity implements View.OnClickListener {

    private ImageView back;
    /**
     * Bar view ids in tab order: indexes 0, 1 and 2 are the tab numbers passed to setTopBtnStatus,
     * setTextColor and selFragment.
     */
    private Integer[] barsId = {R.id.rr_all_product, R.id.rr_Recommendation,
            R.id.rr_shop_details};

    /**
     * Length in milliseconds of the underline slide in startAnimation.
     */
    private final static int ANIMATION_DURATION = 300;
    /**
     * init() reassigns it on every onCreate, so it holds the bars of this instance. Its order
     * matches barsId, and tab indexes 0..2 index into it.
     */
    private List<RelativeLayout> listBars = null;
    /**
     * Underline under the tabs; only startAnimation moves it, and it stays at the end position
     * afterwards.
     */
    private TextView line1;
    /**
     * Set to this activity in initView; show and showPw use it for the dialog, the popup and the
     * intents.
     */
    private Activity context;
    private RelativeLayout rrAllProduct;
    private TextView tvAllProduct;
    private RelativeLayout rrRecommendation;
    private TextView tvRecommendation;
    private RelativeLayout rrShopDetails;
    private TextView tvShopDetails;
    private FragmentTransaction ft;
    private FragmentManager fm;
    /**
     * Each fragment is created on first selection or recovered in onCreate, and is afterwards only
     * detached and re-attached, so one instance per type lives in the container.
     */
    private HouseAllFragment fragment1;
    private HouseRentalFragment fragment2;
    private HouseSecondHandFragment fragment3;
    /**
     * Built on the first showPw call and reused for both tabs that have a popup.
     */
    private PopupWindow popupWindow;
    /**
     * Popup content inflated once in showPw; its labels and listeners are rewritten on each call.
     */
    private View view;

    /**
     * 顶部按钮数量
     */
    private final static int TOP_BTN_NUMBER = 4;
    /**
     * Created on the first show call and reused; its content is set again each time.
     */
    private Dialog selectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_district_real_estate_information);
        fm = getSupportFragmentManager();
        // After the activity is recreated, the manager already holds the restored fragments.
        // Picking them up here makes selFragment re-attach them instead of adding second copies to
        // the container.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof HouseAllFragment) {
                fragment1 = (HouseAllFragment) f;
            } else if (f instanceof HouseRentalFragment) {
                fragment2 = (HouseRentalFragment) f;
            } else if (f instanceof HouseSecondHandFragment) {
                fragment3 = (HouseSecondHandFragment) f;
            }
        }
        // Order matters: initView finds the views and marks bar 0 selected, init then builds
        // listBars and applies tab 0, and only after that are click listeners attached.
        initView();
        init();
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(this);
        rrAllProduct.setOnClickListener(this);
        rrRecommendation.setOnClickListener(this);
        rrShopDetails.setOnClickListener(this);
        findViewById(R.id.iv_edit).setOnClickListener(this);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);

        rrAllProduct = (RelativeLayout) findViewById(R.id.rr_all_product);
        tvAllProduct = (TextView) findViewById(R.id.tv_all_product);
        rrRecommendation = (RelativeLayout) findViewById(R.id.rr_Recommendation);
        tvRecommendation = (TextView) findViewById(R.id.tv_Recommendation);
        rrShopDetails = (RelativeLayout) findViewById(R.id.rr_shop_details);
        tvShopDetails = (TextView) findViewById(R.id.tv_shop_details);
        line1 = (TextView) findViewById(androidx.media.R.id.line1);
        line1.setVisibility(View.VISIBLE);
        // setTopBtnStatus only recolours, switches fragments and animates when some bar is already
        // selected, so bar 0 is marked here for init's first call to find it.
        rrAllProduct.setSelected(true);
        context = this;
    }

    private void init() {
        listBars = new ArrayList<RelativeLayout>();
        for (Integer id : barsId) {
            listBars.add((RelativeLayout) this.findViewById(id));
        }
        // At start bar 0 is selected, so this call recolours and selects fragment 0, and it shows
        // no popup because the index is 0. The animation is skipped because the old and new
        // positions match. setTextColor(0) and selFragment(0) then run again, and the second
        // transaction detaches and re-attaches the same fragment.
        setTopBtnStatus(0);
        setTextColor(0);
        selFragment(0);
    }

    @Override
    public void onClick(View view) {
        // Tab bars all go through setTopBtnStatus so a repeat tap on the selected tab can be told
        // apart; back closes the activity and the edit icon opens the publish dialog.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rr_all_product:
                setTopBtnStatus(0);
                break;
            case R.id.rr_Recommendation:
                setTopBtnStatus(1);
                break;
            case R.id.rr_shop_details:
                setTopBtnStatus(2);
                break;

            case R.id.iv_edit:
                show();
                break;
        }
    }

    public void selFragment(int type) {
        // Each call uses a fresh transaction: every existing fragment is detached, then the chosen
        // one is added on first use or re-attached, and both steps commit together. Detach keeps
        // the instance and its state in the manager. A type other than 0, 1 or 2 commits a
        // transaction that only detaches, leaving the container empty.
        ft = fm.beginTransaction();
        DeathFragment(ft);
        switch (type) {
            case 0:
                if (fragment1 == null) {
                    fragment1 = new HouseAllFragment();
                    ft.add(R.id.refreshable_view, fragment1);
                } else {
                    ft.attach(fragment1);
                }
                break;
            case 1:
                if (fragment2 == null) {
                    fragment2 = new HouseRentalFragment();
                    ft.add(R.id.refreshable_view, fragment2);
                } else {
                    ft.attach(fragment2);
                }
                break;
            case 2:
                if (fragment3 == null) {
                    fragment3 = new HouseSecondHandFragment();
                    ft.add(R.id.refreshable_view, fragment3);
                } else {
                    ft.attach(fragment3);
                }
                break;

            default:
                break;
        }
        ft.commit();
    }


    /**
     * Queues a detach for each fragment created so far; null ones were never added and are
     * skipped.
     */
    public void DeathFragment(FragmentTransaction transaction) {
        if (fragment1 != null) {
            transaction.detach(fragment1);
        }
        if (fragment2 != null) {
            transaction.detach(fragment2);
        }
        if (fragment3 != null) {
            transaction.detach(fragment3);
        }

    }


    private void setTopBtnStatus(int type) {
        // This loop finds the bar still selected, which is the old tab, and must run before the
        // second loop moves the selection. Example: with tab 0 selected, tapping tab 2 gives i =
        // 0, so the underline slides from 0 to 2 and no popup shows. Tapping tab 2 again gives i =
        // 2 = type, which opens the popup. If no bar is selected, only the selection changes.
        for (int i = 0; i < listBars.size(); i++) {
            if (listBars.get(i).isSelected()) {
                setTextColor(type);
                selFragment(type);
                startAnimation(i, type);
                // A repeat tap on tab 1 or 2 opens its filter popup; selFragment(type) above has
                // already created the fragment the popup callbacks use.
                if (i == type) {
                    if (i != 0)
                        showPw(type);
                }
                break;
            }
        }
        // Only the tapped bar ends up selected, and the next call reads it as the old tab.
        for (int i = 0; i < listBars.size(); i++) {
            if (i == type) {
                listBars.get(type).setSelected(true);
            } else {
                listBars.get(i).setSelected(false);
            }
        }
    }


    private void startAnimation(int currentPosition, int clickPosition) {
        // Out-of-range indexes and an unchanged tab leave the underline where it is; both
        // positions must be below TOP_BTN_NUMBER.
        if (currentPosition < 0 || currentPosition >= TOP_BTN_NUMBER) {
            return;
        }
        if (clickPosition < 0 || clickPosition >= TOP_BTN_NUMBER) {
            return;
        }
        if (currentPosition == clickPosition) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each tab takes a third of the screen width and w is half a tab, so (n + 1) * width - w
        // is the centre of tab n.
        int width = dm.widthPixels / 3;
        int w = width / 2;
        // Centre of the underline as laid out, in its parent's coordinates; subtracting it turns
        // tab centres into offsets from where the view sits.
        int right = line1.getRight() - (line1.getWidth() / 2);

        // Example on a 1080 px screen with the underline laid out centred at 180: width = 360 and
        // w = 180, so moving from tab 0 to tab 2 translates from 0 to 720 px.
        TranslateAnimation animation = new TranslateAnimation((currentPosition + 1) * width - w - right,
                width * (clickPosition + 1) - w - right,
                0, 0);
        // Fill-after holds the underline at the end offset, which is also the start offset the
        // next animation computes.
        animation.setFillAfter(true);
        animation.setDuration(ANIMATION_DURATION);
        line1.startAnimation(animation);
    }

    private void setTextColor(int type) {
        // The chosen tab's label turns green and the other two turn black; any other type leaves
        // the colours unchanged.
        switch (type) {
            case 0:
                tvAllProduct.setTextColor(Color.parseColor("#6EB92B"));
                tvRecommendation.setTextColor(Color.parseColor("#000000"));
                tvShopDetails.setTextColor(Color.parseColor("#000000"));
                break;
            case 1:
                tvRecommendation.setTextColor(Color.parseColor("#6EB92B"));
                tvAllProduct.setTextColor(Color.parseColor("#000000"));
                tvShopDetails.setTextColor(Color.parseColor("#000000"));
                break;
            case 2:
                tvShopDetails.setTextColor(Color.parseColor("#6EB92B"));
                tvAllProduct.setTextColor(Color.parseColor("#000000"));
                tvRecommendation.setTextColor(Color.parseColor("#000000"));
                break;
        }
    }

    /*
     * 弹窗
     * */
    private void show() {
        if (selectDialog == null) {
            selectDialog = new Dialog(context, R.style.pn_dialog);
        }
        // Content is set on every call, so the rows below are new views and their listeners are
        // bound again each time.
        selectDialog.setContentView(R.layout.dialog_no1);
        selectDialog.setCancelable(true);
        Window dialogWindow = selectDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度设置为屏幕
        dialogWindow.setAttributes(p); // 设置生效
        dialogWindow.setGravity(Gravity.BOTTOM);

        // Row 5 only closes the dialog. Rows 1 to 4 open one of two publishing activities with tag
        // 1 or 2 and close the dialog as well.
        selectDialog.findViewById(R.id.tv_nei_bottem5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });
        selectDialog.findViewById(R.id.tv_nei_bottem4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, HomeLeaseFabuActivity.class)
                        .putExtra("tag", 2)
                );
                selectDialog.dismiss();
            }
        });
        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, HomeLeaseFabuActivity2.class)
                        .putExtra("tag", 2)
                );
                selectDialog.dismiss();
                selectDialog.dismiss();
            }
        });
        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                context.startActivity(new Intent(context, HomeLeaseFabuActivity.class)
                        .putExtra("tag", 1)
                );
            }
        });
        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, HomeLeaseFabuActivity2.class)
                        .putExtra("tag", 1)
                );
                selectDialog.dismiss();
            }
        });
        selectDialog.show();
    }

    private void showPw(final int type) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.textview_two, null);
        }
        TextView t1 = (TextView) view.findViewById(R.id.textView1);
        TextView t2 = (TextView) view.findViewById(R.id.textView);
        // Tabs 1 and 2 each get their own pair of labels; for any other type the labels keep their
        // last text.
        if (type == 1) {
            t1.setText("出租房");
            t2.setText("求租房");
        } else if (type == 2) {
            t1.setText("买房");
            t2.setText("卖房");
        }
        // Listeners are replaced on each call so they capture the current type. The first label
        // sends 1 and the second sends 2 to that tab's fragment, then the popup closes.
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    fragment2.setRefresh(1);
                } else if (type == 2) {
                    fragment3.setRefresh(1);
                }
                popupWindow.dismiss();
            }
        });
        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    fragment2.setRefresh(2);
                } else if (type == 2) {
                    fragment3.setRefresh(2);
                }
                popupWindow.dismiss();
            }
        });
        // Created once: a third of the screen wide, focusable, with a mostly opaque dark
        // background.
        if (popupWindow == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            popupWindow = new PopupWindow(view, width / 3,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable cd = new ColorDrawable();
            cd.setColor(Color.parseColor("#e0000000"));
            popupWindow.setBackgroundDrawable(cd);
        }
        // Shown below the bar that was tapped again.
        if (type == 1) {
            popupWindow.showAsDropDown(rrRecommendation);
        } else if (type == 2) {
            popupWindow.showAsDropDown(rrShopDetails);
        }
    }
}
