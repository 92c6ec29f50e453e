/*
 * Handles callbacks from the push service. When a notification is shown, its fields and the
 * current time go into an XGNotification, which is passed to NotificationService for saving, and
 * then a broadcast goes out so that listeners can refresh. When a notification is clicked, the
 * "type" in its JSON custom content picks the code that InitialActivity gets in its "push" extra.
 * The register, unregister, set-tag, delete-tag and pass-through text callbacks build a result
 * text and log it under LogTag.
 */
package com.sellenex.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sellenex.activity.InitialActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.sellenex.alnera.httptools.AppcationHome;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	/**
	 * One intent is built per receiver instance and re-sent after each shown notification. It
	 * carries only an action, so any receiver registered for that action gets it, with no extras.
	 */
	private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
	public static final String LogTag = "TPushReceiver";

	private void show(Context context, String text) {
	}

	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		// Both arguments are needed to read the notification and to save or broadcast, so a null
		// skips the whole method and nothing is stored.
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		XGNotification notific = new XGNotification();
		notific.setMsg_id(notifiShowedRlt.getMsgId());
		notific.setTitle(notifiShowedRlt.getTitle());
		notific.setContent(notifiShowedRlt.getContent());
		notific.setNotificationActionType(notifiShowedRlt
				.getNotificationActionType());
		notific.setActivity(notifiShowedRlt.getActivity());
		// A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
		// The output is 19 characters in the device's default time zone, such as "yyyy-MM-dd
		// HH:mm:ss" filled with digits.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = Calendar.getInstance().getTime();
		String time = simpleDateFormat.format(date);
		notific.setUpdate_time(time);
		
		//保存信息
		NotificationService.getInstance(context).save(notific);
		//发送一条广播，用来接收。
		context.sendBroadcast(intent);
		
		show(context, "您有1条新消息, " + "通知被展示 ， " + notifiShowedRlt.toString());
	}

	// 反注册回调
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Error code 0 means success; any other code is added to the failure text.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	// 设置标签回调
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);
	}

	// 删除标签回调
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	// 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被打开
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// 0 means opened and 2 means cleared. Any other action type leaves the text empty, but the
		// custom content below is still parsed and may still start an activity.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击啦。。。。。
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除啦。。。。
			text = "通知被清除 :" + message;
		}
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Null or empty content skips navigation. Invalid JSON, or a missing "id" for the types
		// that read it, throws JSONException before startActivity, so no screen opens and the
		// trace is printed.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// 按type跳转到对应页面
				if (!obj.isNull("type")) {
					String type = obj.getString("type");
					// Mapping to the "push" extra: notice→1, cost→2, comment→3, praise→4,
					// repairs→5. Only notice, comment and praise also pass "id". For example,
					// {"type":"comment","id":"42"} opens InitialActivity with push=3 and id="42".
					// An unknown type does nothing.
					if (type.equals("notice")) {
						Intent intent=new Intent(context,InitialActivity.class);
						// The start goes through a non-activity context, so NEW_TASK is required
						// or Android throws on startActivity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("push", 1);
						String id =obj.getString("id");
						intent.putExtra("id", id);
						AppcationHome.getContext().startActivity(intent);
					}else if (type.equals("cost")) {
						Intent intent=new Intent(AppcationHome.getContext(),InitialActivity.class);
						intent.putExtra("push", 2);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						AppcationHome.getContext().startActivity(intent);
					}else if (type.equals("comment")) {
						Intent i1 = new Intent(context, InitialActivity.class);
						i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i1.putExtra("push", 3);
						String id = obj.getString("id");
						i1.putExtra("id", id);
						AppcationHome.getContext().startActivity(i1);
					}else if (type.equals("praise")) {
						Intent i1 = new Intent(context, InitialActivity.class);
						i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i1.putExtra("push", 4);
						String id = obj.getString("id");
						i1.putExtra("id", id);
						AppcationHome.getContext().startActivity(i1);
					}else if (type.equals("repairs")) {
						Intent i1 = new Intent(context, InitialActivity.class);
						i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i1.putExtra("push", 5);
						AppcationHome.getContext().startActivity(i1);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		Log.d(LogTag, text);
		show(context, text);
	}

	// 注册回调
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		// A null result object returns early, so nothing is logged.
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			String token = message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);
	}

	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// 获取自定义key-value
		String text = "收到消息:" + message.toString();
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// Only the "key" entry is read and logged; other custom keys are ignored.
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
		show(context, text);
	}
}
