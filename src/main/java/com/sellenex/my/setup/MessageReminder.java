/*
 * Shows three notification switches and keeps them in step with the server. onCreate sends a view
 * request; the handler's -127 branch fills is_receive_notice, is_sound and is_nvh with Y or N,
 * paints the icons and copies the values to the saved_* fields. Each tap flips one flag locally
 * and sends all three in a set request through xUtils1, whose reply arrives on the same -127
 * branch; a non-1 state restores the saved copies. Taps other than back are ignored until the
 * first load has set all three flags.
 */
package com.sellenex.my.setup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReminder extends BaseActivity implements View.OnClickListener
{
	private ImageView back, img1, img2, img3;
	boolean isChanged = false;
	/**
	 * Current flag values, "Y" or "N", and null until the first successful reply.
	 */
	private String is_receive_notice, is_sound, is_nvh;
	/**
	 * Last values confirmed by a state-1 reply, used to undo a failed set. A null saved_nvh means
	 * nothing has been confirmed yet.
	 */
	private String saved_receive_notice, saved_sound, saved_nvh;
	private Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setup_message_reminder);
		context = this;
		initView();
		initListerner();
		xUtils();
		if (Futil.isNetworkConnected())
			dialog.show();

	}

	private void initView()
	{
		back = (ImageView) findViewById(R.id.back);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
	}

	private void initListerner()
	{
		back.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
	}

	private void showFlag(ImageView img, String flag)
	{
		// Any value other than "Y", including null, shows the off icon ico41.
		img.setImageDrawable(getResources().getDrawable("Y".equals(flag) ? R.drawable.ico41h : R.drawable.ico41));
	}

	@Override
	public void onClick(View view)
	{
		// Guards the equals calls below, which would throw on a null flag before the first load.
		if (view != back && (is_receive_notice == null || is_sound == null || is_nvh == null))
			return;
		switch (view.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.img1:
			if (view == img1)
			{
				// Flips the flag and icon before the request, so the switch responds at once. For
				// example, is_receive_notice "N" becomes "Y" with ico41h, and xUtils1 sends Y
				// along with the other two current flags.
				if (is_receive_notice.equals("N"))
				{
					is_receive_notice = "Y";
					img1.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
				}
				else
				{
					is_receive_notice = "N";
					img1.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
				}
				isChanged = !isChanged;
				xUtils1();
			}
			break;
		case R.id.img2:
			if (view == img2)
			{
				if (is_sound.equals("N"))
				{
					is_sound = "Y";
					img2.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
				}
				else
				{
					is_sound = "N";
					img2.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
				}
				isChanged = !isChanged;
				xUtils1();
			}
			break;
		case R.id.img3:
			if (view == img3)
			{
				if (is_nvh.equals("N"))
				{
					is_nvh = "Y";
					img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
				}
				else
				{
					is_nvh = "N";
					img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
				}
				isChanged = !isChanged;
				xUtils1();
			}
			break;

		default:
			break;
		}
	}

	public void xUtils()
	{

		if (Futil.isNetworkConnected())
		{
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "user", "notice");
			// The type "view" asks for the current flags without changing them.
			map.put("notice[type]", "view");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));

			Futil.xutils("https://v4.appapi.example/", map, handler, -127);
			dialog.show();

		}
		else
			ToastUtil.show("\u65e0\u7f51\u7edc");
	}

	public void xUtils1()
	{
		// Offline, only a toast is shown; the flag and icon flipped in onClick stay as they are,
		// and the saved_* fields keep their old values.
		if (Futil.isNetworkConnected())
		{
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "user", "notice");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("notice[type]", "set");
			map.put("notice[is_receive_notice]", is_receive_notice);
			map.put("notice[is_nvh]", is_nvh);
			map.put("notice[is_sound]", is_sound);
			// log the request without the session key
			HashMap<String, String> logMap = new HashMap<>(map);
			logMap.remove("session_key");
			Log.d("TAG", logMap.toString());
			Futil.xutils("https://v4.appapi.example/", map, handler, -127);
			dialog.show();
		}
		else
			ToastUtil.show("\u65e0\u7f51\u7edc");
	}

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Both view and set replies come here, so a set reply is read the same way.
			// return_data must carry all three flags, or getString throws and only the dialog is
			// dismissed.
			if (msg.what == -127)
			{
				JSONObject object = (JSONObject) msg.obj;
				try
				{
					if (object.getString("state").equals("1"))
					{
						JSONObject returnData = object.getJSONObject("return_data");
						if (returnData.getString("is_receive_notice").equals("Y"))// 打开
						{
							is_receive_notice = "Y";
							img1.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
						}
						else
						{
							is_receive_notice = "N";
							img1.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
						}
						if (returnData.getString("is_nvh").equals("Y"))
						{
							is_nvh = "Y";
							img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
						}
						else
						{
							is_nvh = "N";
							img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
						}
						if (returnData.getString("is_sound").equals("Y"))
						{
							is_sound = "Y";
							img2.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
						}
						else
						{
							is_sound = "N";
							img2.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
						}
						// Only a successful reply refreshes the rollback copy.
						saved_receive_notice = is_receive_notice;
						saved_sound = is_sound;
						saved_nvh = is_nvh;

					}
					else
					{
						Futil.showErrorMessage(context, "\u8bbe\u7f6e\u5931\u8d25\uff01");
						// With no earlier confirmed state, the flipped values are kept. Otherwise,
						// a failed set that turned is_sound from Y to N puts is_sound back to Y
						// and img2 back to ico41h.
						if (saved_nvh != null)
						{
							is_receive_notice = saved_receive_notice;
							is_sound = saved_sound;
							is_nvh = saved_nvh;
							showFlag(img1, is_receive_notice);
							showFlag(img2, is_sound);
							showFlag(img3, is_nvh);
						}
					}
					dialog.dismiss();

				}
				catch (JSONException e)
				{
					e.printStackTrace();
					dialog.dismiss();
				}

			}

			super.handleMessage(msg);
		}
	};
}
