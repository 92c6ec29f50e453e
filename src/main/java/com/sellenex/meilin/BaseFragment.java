/*
 * Base fragment that gives subclasses a loading dialog, the app object and a Gson instance, plus a
 * token request for the saved member id.
 */
package com.sellenex.meilin;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.alnera.httptools.AppcationHome;

public class BaseFragment extends Fragment {

	public MyDialog dialog;
	AppcationHome Myapp;
	public Gson gson;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		dialog = DialogUtils.GetDialog(getActivity());
		Myapp = AppcationUtils.getInstance().getAppcationHome();
		gson = new Gson();
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Dialog and app object are rebuilt each time the view is created, bound to the current
		// activity; the view returned is whatever base Fragment supplies.
		dialog = DialogUtils.GetDialog(getActivity());
		Myapp = AppcationUtils.getInstance().getAppcationHome();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	public void getSave_Token(Handler handler) {
		// Needs the fragment attached, as getActivity() is the context used to read member_id.
		Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
	}

}
