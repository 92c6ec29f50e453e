package com.sellenex.my.district;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.meilin.R;

import java.util.ArrayList;

/**
 * Pre-payment screen with a two-page ViewPager holding PrePaymentFragment1 and
 * PrePaymentFragment2. The two top buttons and page swipes both go through setcuitem, which shows
 * the matching indicator image and selects the page. showDropView opens or closes a drop-down
 * popup under an anchor view. MyFragmentPagerAdapter builds each page fragment from a stored class
 * and its arguments.
 */
public class PrePayment extends FragmentActivity implements View.OnClickListener{

	private ImageView back;
	private Context context;
	private ViewPager mPager;
	private MyFragmentPagerAdapter mFragmentAdapter;
    private ImageView mIndicator1;
    private ImageView mIndicator2;
    
    public View externView;
    
    private View popView;
    
    @Override
    protected void onCreate(Bundle arg0) {
    	super.onCreate(arg0);
    	setContentView(R.layout.yujiaofei_activity);
    	
    	init();
    	initView();
    	initListerner();
    	
    	
    	// The pager is looked up after the listeners are set, and setcuitem needs both it and the
    	// indicators found below.
    	mPager = (ViewPager)findViewById(R.id.vPager);
	    mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        externView = new View(this);
	    mFragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this);
	    	    
	    mPager.setAdapter(mFragmentAdapter);
	    // Each addTab calls notifyDataSetChanged, so the page count goes from 1 to 2.
	    mFragmentAdapter.addTab(PrePaymentFragment1.class, null);
	    mFragmentAdapter.addTab(PrePaymentFragment2.class, null);
	    // A limit of 2 keeps both pages alive.
	    mPager.setOffscreenPageLimit(2);
	    
	    mIndicator1 = (ImageView) this.findViewById(R.id.home_top_indicate);
	    mIndicator2 = (ImageView) this.findViewById(R.id.home_top_indicate2);
    	
	    
    	}
    
    private static final int TOP_BTN_ONE = 0;
    private static final int TOP_BTN_TWO = 1;
    private static final int TOP_BTN_NUMBER = 2;
    
	private void init() {
		context = this;
	}

	/**
	 * Value 0 selects the first page and any other value selects the second, so both 1 and 5 give
	 * page 1.
	 */
	public void setcuitem(int flag){
    	if(flag==TOP_BTN_ONE){
    		mIndicator1.setVisibility(View.VISIBLE);
    		mIndicator2.setVisibility(View.INVISIBLE);
    		mPager.setCurrentItem(TOP_BTN_ONE);
    		}
    	else{
    		mIndicator1.setVisibility(View.INVISIBLE);
    		mIndicator2.setVisibility(View.VISIBLE);
    		mPager.setCurrentItem(TOP_BTN_TWO);
    		}    
    	}
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		
	}
	
	private void initListerner() {
		back.setOnClickListener(this);
		findViewById(R.id.home_top_btn_recentcalls).setOnClickListener(this);
		findViewById(R.id.home_top_btn_contacts).setOnClickListener(this);
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.home_top_btn_recentcalls:
			setcuitem(TOP_BTN_ONE);
			break;
		case R.id.home_top_btn_contacts:
			setcuitem(TOP_BTN_TWO);
			break;

		default:
			break;
		}
		
	}
	private static final int ANIMATION_DURATION = 300;
	private PopupWindow popupWindow;
	// Toggles a drop-down popup anchored to the given view
	public void showDropView(View anchorView,View view,int offX,int offY) {
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			return;
		}
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		// The popup gets a background drawable before it is shown.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.showAsDropDown(anchorView, offX, offY);
	}


	
    /**
     * Only onPageSelected acts, so the indicators follow swipes as well as button taps.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
			setcuitem(arg0);
        }
    }

    
    
    static class MyFragmentPagerAdapter extends FragmentPagerAdapter   {
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
        private final Context mContext;
        
        /**
         * Holds the fragment class and arguments for one page until the pager asks for it.
         */
        static final class TabInfo {
            private final Class<?> clss;
            private final Bundle args;

            TabInfo(Class<?> _class, Bundle _args) {
                clss = _class;
                args = _args;
            }
        }
        
        public MyFragmentPagerAdapter(FragmentManager fm, Activity activity) {
            super(fm);
            mContext = (Context)activity;
        }

        public void addTab( Class<?> clss, Bundle args) {
            TabInfo info = new TabInfo(clss, args);
            mTabs.add(info);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            // Builds the fragment by class name with the stored arguments, which are null for both
            // pages here, so each class needs a public no-argument constructor.
            return Fragment.instantiate(mContext, info.clss.getName(), info.args);
        }
        
        @Override
        public int getItemPosition(Object object) {
        	// Falls through to the default PagerAdapter behaviour, which returns
        	// POSITION_UNCHANGED.
        	return super.getItemPosition(object);
        }

    }
}
