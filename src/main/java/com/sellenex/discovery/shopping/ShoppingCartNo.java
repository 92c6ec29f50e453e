/*
 * Shows the discovery_shopping_cart_no layout, with no listeners or state of its own.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.os.Bundle;

import com.sellenex.meilin.R;

public class ShoppingCartNo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_cart_no);
	}
	
}
