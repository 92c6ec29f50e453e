/*
 * Runs a registration and login flow as four fragments that share the R.id.home_fragment
 * container, showing one at a time. Each is tagged "fragment0" to "fragment3" so that after
 * recreation the restored instances are found and reused instead of added again. Other code moves
 * between steps through change(i). Static fields expose the current activity and a ChengshiItem to
 * other classes; YaoqingmazhuceActivity uses getActivity() to finish this screen after
 * registering.
 */
package com.sellenex.registeractivity;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sellenex.meilin.R;
import com.sellenex.registerfragment.LoginFirstFragment;
import com.sellenex.registerfragment.LoginSecondFragment;
import com.sellenex.registerfragment.LoginThirdFragment;
import com.sellenex.registerfragment.RegisterLoginFragment;
import com.tencent.android.tpush.XGPushManager;

import item.ChengshiItem;

public class RegistActivity extends FragmentActivity {

	private RegisterLoginFragment fragment0;
	private LoginFirstFragment fragment1;
	private LoginSecondFragment fragment2;
	private LoginThirdFragment fragment3;
	private FragmentManager fm;
	private FragmentTransaction ft;
	/**
	 * Replaced with a new item on every onCreate, so holders of an older reference don't see later
	 * changes.
	 */
	private static ChengshiItem item;
	private static ChengshiItem item_two;
	/**
	 * Set in init to the most recently created instance and never cleared.
	 */
	private static Activity act;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_activity);
		item = new ChengshiItem();
		fm = getSupportFragmentManager();
		init();
		setListener();
	}

	public static ChengshiItem getItem() {
		return item;
	}

	private static void setListener() {
	}

	private void init() {
		act = RegistActivity.this;
		// After a configuration change the fragment manager restores fragments by tag. Looking
		// them up here keeps a second copy from being added on top.
		fragment0 = (RegisterLoginFragment) fm.findFragmentByTag("fragment0");
		fragment1 = (LoginFirstFragment) fm.findFragmentByTag("fragment1");
		fragment2 = (LoginSecondFragment) fm.findFragmentByTag("fragment2");
		fragment3 = (LoginThirdFragment) fm.findFragmentByTag("fragment3");
		// Step 0 is added only when no fragment was restored, as on first launch; otherwise the
		// restored step stays visible.
		if (fragment0 == null && fragment1 == null && fragment2 == null && fragment3 == null) {
			setFragmentSelection(0);
		}
	}

	// 修改fragment
	public void change(int i) {
		setFragmentSelection(i);
	}

	/**
	 * Detaching keeps each fragment instance for later reattach while removing its view, so after
	 * the attach that follows only one step is shown.
	 */
	private void initFragment(FragmentTransaction ft) {
		if (fragment0 != null) {
			ft.detach(fragment0);
		}
		if (fragment1 != null) {
			ft.detach(fragment1);
		}
		if (fragment2 != null) {
			ft.detach(fragment2);
		}
		if (fragment3 != null) {
			ft.detach(fragment3);
		}

	}

	/**
	 * Valid values are 0 to 3. Any other value detaches everything and attaches nothing, leaving
	 * the container empty. For example, the first change(2) creates LoginSecondFragment and adds
	 * it as "fragment2"; a later change(2) reattaches that same instance.
	 */
	public void setFragmentSelection(int selection_no) {
		ft = fm.beginTransaction();
		initFragment(ft);
		switch (selection_no) {
		case 0:
			if (fragment0 == null) {
				fragment0 = new RegisterLoginFragment();
				ft.add(R.id.home_fragment, fragment0, "fragment0");
			} else {
				ft.attach(fragment0);
			}
			break;
		case 1:
			if (fragment1 == null) {
				fragment1 = new LoginFirstFragment();
				ft.add(R.id.home_fragment, fragment1, "fragment1");
			} else {
				ft.attach(fragment1);
			}
			break;
		case 2:
			if (fragment2 == null) {
				fragment2 = new LoginSecondFragment();
				ft.add(R.id.home_fragment, fragment2, "fragment2");
			} else {
				ft.attach(fragment2);
			}
			break;
		case 3:
			if (fragment3 == null) {
				fragment3 = new LoginThirdFragment();
				ft.add(R.id.home_fragment, fragment3, "fragment3");
			} else {
				ft.attach(fragment3);
			}
			break;
		}
		// commit only schedules the transaction. Calling it after the activity's state has been
		// saved throws IllegalStateException.
		ft.commit();
	}

	/**
	 * Each call makes a fresh item and overwrites item_two; it is separate from the one returned
	 * by getItem().
	 */
	public static ChengshiItem get_Item() {
		item_two = new ChengshiItem();
		return item_two;
	}

	public static Activity getActivity() {
		return act;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onActivityStoped in onPause so the push service sees when this screen is in
		// the foreground.
		XGPushManager.onActivityStarted(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
	}

}
