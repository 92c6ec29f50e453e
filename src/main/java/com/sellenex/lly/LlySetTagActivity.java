/*
 * Shows a fixed list of tags in a multiple-choice ListView and ticks again the ones found in the
 * comma-joined string saved under KEY. Each row click is checked against MAX right after the
 * ListView has toggled it, and a tick that would go past the limit is undone with a toast, so no
 * more than MAX rows can be ticked. OK joins the ticked tags with commas in list order, saves the
 * string and closes. Back closes without saving, so the saved string only changes on OK.
 */
package com.sellenex.lly;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置标签: the user picks up to MAX tags that describe them on their neighbour profile; kept
 * comma-separated in SharedPreUtils "lly_tags".
 */
public class LlySetTagActivity extends Activity implements View.OnClickListener {

    public static final String KEY = "lly_tags";
    private static final int MAX = 5;
    /**
     * Row i of the list is TAGS[i]; both restore and checkedTags map rows to tags by this index,
     * but the saved string holds tag names, so reordering the array doesn't lose a saved choice.
     * No tag contains a comma, which the split on restore relies on.
     */
    private static final String[] TAGS = {"运动达人", "美食家", "旅行", "摄影", "读书", "音乐", "宠物", "亲子",
            "养花种草", "手工", "电影", "游戏", "广场舞", "钓鱼", "热心肠", "上班族", "退休生活", "学生"};

    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lly_set_tag_activity);
        mList = (ListView) findViewById(R.id.lly_set_tag_list);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, TAGS));
        // Nothing saved gives "" which splits to [""], a value matching no tag, so every row
        // starts unticked; a saved name no longer in TAGS is ignored.
        List<String> saved = Arrays.asList(SharedPreUtils.getString(KEY, "", this).split(","));
        for (int i = 0; i < TAGS.length; i++) {
            mList.setItemChecked(i, saved.contains(TAGS[i]));
        }
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode the row is toggled before this listener runs, so
                // isItemChecked gives the new state: with 5 ticked, a sixth makes the count 6 > 5
                // and it is unticked again. Unticking a row never reaches the toast.
                if (mList.isItemChecked(position) && checkedTags().size() > MAX) {
                    mList.setItemChecked(position, false);
                    ToastUtil.show("最多选择" + MAX + "个标签");
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.lly_set_tag_ok).setOnClickListener(this);
    }

    private List<String> checkedTags() {
        List<String> tags = new ArrayList<>();
        // Rows are tested one by one with get, which returns false for a position the array
        // doesn't hold.
        SparseBooleanArray checked = mList.getCheckedItemPositions();
        for (int i = 0; i < TAGS.length; i++) {
            if (checked.get(i)) {
                tags.add(TAGS[i]);
            }
        }
        return tags;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lly_set_tag_ok:
                // The separator goes before every tag but the first, so there is no trailing
                // comma; with nothing ticked an empty string is saved, which restore reads as no
                // tags.
                StringBuilder sb = new StringBuilder();
                for (String tag : checkedTags()) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(tag);
                }
                SharedPreUtils.putString(KEY, sb.toString(), this);
                ToastUtil.show("标签已保存");
                finish();
                break;
        }
    }
}
