/*
 * Keeps shake records as one JSON array string in private SharedPreferences. record appends a
 * {time, kind} object and keeps at most MAX_RECORDS, dropping the oldest. onResume reads the array
 * and lists it newest first, showing the empty text when no rows result. load turns a missing or
 * unreadable value into an empty array, so both paths always get an array.
 */
package com.sellenex.discovery.shake;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.meilin.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shake history: the shakes recorded on this device (newest first), opened from SetUp.
 */
public class ShakeHistory extends Activity {

	/**
	 * Both names are shared by record and load and must stay identical for them to see the same
	 * data.
	 */
	private static final String PREFS = "shake_history";
	private static final String KEY_RECORDS = "records";
	/** Oldest records are dropped beyond this many. */
	private static final int MAX_RECORDS = 50;

	private ImageView back;
	private ListView list;
	private TextView empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shake_history);
		back = (ImageView) findViewById(R.id.back);
		list = (ListView) findViewById(R.id.shake_history_list);
		empty = (TextView) findViewById(R.id.shake_history_empty);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The rows are rebuilt on every resume, so shakes recorded while this screen was away appear
	 * on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		List<String> rows = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		JSONArray records = load(this);
		// Records are appended at the end, so walking backwards puts the newest first.
		for (int i = records.length() - 1; i >= 0; i--) {
			JSONObject record = records.optJSONObject(i);
			// Non-object entries are skipped. A missing time shows as the epoch, and a missing
			// kind shows as an empty string.
			if (record != null) {
				rows.add(format.format(new Date(record.optLong("time"))) + "  " + record.optString("kind"));
			}
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Records one shake of the given kind (e.g. "摇优惠券") at the current time.
	 */
	static void record(Context context, String kind) {
		JSONArray records = load(context);
		JSONArray kept = new JSONArray();
		// The count reserves room for the new record. With 50 stored, from = 50 + 1 − 50 = 1, so
		// 49 are kept plus the new one, giving 50. With 10 stored, from = 0, so all 10 are kept,
		// giving 11.
		int from = Math.max(0, records.length() + 1 - MAX_RECORDS);
		for (int i = from; i < records.length(); i++) {
			kept.put(records.opt(i));
		}
		try {
			JSONObject record = new JSONObject();
			record.put("time", System.currentTimeMillis());
			record.put("kind", kind);
			kept.put(record);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// apply() writes to disk later, but a load in the same process right afterwards already
		// sees the new string.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY_RECORDS, kept.toString()).apply();
	}

	private static JSONArray load(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		try {
			// The "[]" default gives an empty array on first use.
			return new JSONArray(sp.getString(KEY_RECORDS, "[]"));
		} catch (JSONException e) {
			// An unreadable value starts over empty, and the next record overwrites it.
			return new JSONArray();
		}
	}
}
