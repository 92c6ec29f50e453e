package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sellenex.meilin.R;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * City picker rows (map key "city_name"), each with the initial letter of the city's pinyin as
 * a header where a new letter starts. As a SectionIndexer it lets the letter side bar jump to the
 * first city of a letter (sections are the letters A-Z and "#").
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {
	private static final String SECTIONS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private Context context;
	private List<Map<String, String>> list;

	public ContactAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
			holder.tv_contact_catalog = (TextView) convertView.findViewById(R.id.tv_contact_catalog);
			holder.tv_contact_city = (TextView) convertView.findViewById(R.id.tv_contact_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name = list.get(position).get("city_name");
		holder.tv_contact_city.setText(name);
		char letter = letterOf(name);
		// The header shows above the first city of each letter only.
		if (position == 0 || letterOf(list.get(position - 1).get("city_name")) != letter) {
			holder.tv_contact_catalog.setVisibility(View.VISIBLE);
			holder.tv_contact_catalog.setText(String.valueOf(letter));
		} else {
			holder.tv_contact_catalog.setVisibility(View.GONE);
		}
		return convertView;
	}

	/** Upper-case initial of the name's pinyin (or of the name itself if it is latin), else '#'. */
	static char letterOf(String name) {
		if (name == null || name.length() == 0) {
			return '#';
		}
		char c = name.charAt(0);
		String[] pinyin = null;
		try {
			pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
		} catch (RuntimeException e) {
			pinyin = null;
		}
		if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
			c = pinyin[0].charAt(0);
		}
		c = String.valueOf(c).toUpperCase(Locale.ROOT).charAt(0);
		return c >= 'A' && c <= 'Z' ? c : '#';
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[SECTIONS.length()];
		for (int i = 0; i < sections.length; i++) {
			sections[i] = String.valueOf(SECTIONS.charAt(i));
		}
		return sections;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		if (sectionIndex < 0 || sectionIndex >= SECTIONS.length()) {
			return -1;
		}
		char letter = SECTIONS.charAt(sectionIndex);
		for (int i = 0; i < getCount(); i++) {
			if (letterOf(list.get(i).get("city_name")) == letter) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return 0;
		}
		return SECTIONS.indexOf(letterOf(list.get(position).get("city_name")));
	}

	static class ViewHolder {
		TextView tv_contact_catalog;
		TextView tv_contact_city;
	}
}
