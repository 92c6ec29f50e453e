/*
 * Shows a contact list built from a string array resource, sorted and grouped by the first letter
 * of each name's pinyin spelling. filledData turns each name into a bean with a sort letter, the
 * list is sorted with TongxunluPinyin, and the adapter shows it. A side bar jumps to a letter's
 * first row, and the filter box rebuilds the shown list on every keystroke.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellenex.adapter.TongxunluAdapters;
import com.sellenex.adapter.TongxunluBean;
import com.sellenex.adapter.TongxunluPinyin;
import com.sellenex.meilin.R;
import com.sellenex.sortlistview.CharacterParser;
import com.sellenex.sortlistview.ClearEditText;
import com.sellenex.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tongxunlu extends Activity{
	
	
	private ListView sortListView;
	
	private ClearEditText mClearEditText;
	
	private CharacterParser characterParser;
	/**
	 * The full sorted list. Filtering builds new lists from it rather than removing entries.
	 */
	private List<TongxunluBean> SourceDateList;
	
	
	private TongxunluPinyin pinyinComparator;
	
	
	private TongxunluAdapters adapter;
	private SideBar sideBar;
	private TextView dialog;
	
	
	private ImageView back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongxunlu);
		initViews();
	}



	private void initViews() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new TongxunluPinyin();
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		back=(ImageView) findViewById(R.id.back);
		sideBar.setTextView(dialog);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The touched letter maps to the first adapter position for that section. A result
				// of -1 means no entry has that letter, so the list does not scroll.
				int position = adapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					sortListView.setSelection(position);
				}
			}
		});
		
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// A plain ListView has no header row, so position indexes the adapter directly.
				Toast.makeText(getApplication(), adapter.getItem(position).getName(), Toast.LENGTH_SHORT).show();
			}
		});
		
		SourceDateList = filledData(getResources().getStringArray(R.array.date));
		
		// Sorting before the adapter is built keeps names that share a sort letter next to each
		// other.
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new TongxunluAdapters(this, SourceDateList);
		sortListView.setAdapter(adapter);
		
		
		
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

	}

	private List<TongxunluBean> filledData(String [] date){
		List<TongxunluBean> mSortList = new ArrayList<TongxunluBean>();
		
		for(int i=0; i<date.length; i++){
			TongxunluBean sortModel = new TongxunluBean();
			sortModel.setName(date[i]);
			String pinyin = characterParser.getSelling(date[i]);
			// The first character of the pinyin spelling is upper-cased, so a spelling starting
			// with "z" files under "Z". A first character that is not a letter A–Z files under
			// "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			
			if(sortString.matches("[A-Z]")){
				sortModel.setSortLetters(sortString.toUpperCase());
			}else{
				sortModel.setSortLetters("#");
			}
			
			mSortList.add(sortModel);
		}
		return mSortList;
		
	}
	
	private void filterData(String filterStr){
		List<TongxunluBean> filterDateList = new ArrayList<TongxunluBean>();
		
		if(TextUtils.isEmpty(filterStr)){
			// An empty filter shows the full list. The sort below then re-sorts SourceDateList
			// itself in place.
			filterDateList = SourceDateList;
		}else{
			filterDateList.clear();
			for(TongxunluBean sortModel : SourceDateList){
				String name = sortModel.getName();
				// A name matches if it contains the typed text anywhere or its pinyin spelling
				// starts with it. Both checks are case-sensitive.
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

}
