/*
 * Callback pair that receives an item's position on a click and on a long click.
 */
package com.sellenex.meilin.infent;

public interface SetClicklistener {
	
	void clicklistenner(int position);
	boolean longclicklistenner(int position);

}
