/*
 * Holds one shared spinner dialog in static fields. Every call uses the last context passed to the
 * constructor and the dialog made by the latest loadDialog.
 */
package com.sellenex.util;

import android.app.ProgressDialog;
import android.content.Context;

public class PgDialog {

	private static Context mContext;
	private static ProgressDialog mDialog;

	public PgDialog(Context mContext) {
		PgDialog.mContext = mContext;
	}

	/**
	 * Must run after the constructor and before show, isShowing or dismiss, which all use mDialog;
	 * each call replaces the previous dialog.
	 */
	public static ProgressDialog loadDialog() {
		mDialog = new ProgressDialog(mContext);

		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The back button cancels the dialog; touches outside it do not.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		return mDialog;
	}

	
	public static Boolean isShowing(){
		if(mDialog.isShowing()){
			return true;
		}else{
			return false;
		}
		
	}
	
	public static void show(String msg) {
		mDialog.setMessage(msg);
		mDialog.show();
	}

	public static void dismiss() {
		mDialog.dismiss();
	}
	
}
