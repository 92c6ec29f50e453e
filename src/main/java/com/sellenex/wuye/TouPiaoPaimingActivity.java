/*
 * Ranks vote options from two parallel extras and shows them in a plain ListView. The options
 * themselves are not sorted: a list of their indexes is sorted by vote count, highest first, and
 * each index then picks the name and count for one numbered row.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 投票排名: the options of a vote ranked by votes. The caller passes the options as
 * "options" (names) and "votes" (counts, same order); without them there is nothing to rank.
 */
public class TouPiaoPaimingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toupiaopaiming_activity);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ArrayList<String> options = getIntent().getStringArrayListExtra("options");
        final int[] votes = getIntent().getIntArrayExtra("votes");
        List<String> rows = new ArrayList<>();
        // Both extras must be present and of equal length, or a count could not be matched to its
        // option; otherwise no rows are built and the empty label is shown.
        if (options != null && votes != null && votes.length == options.size()) {
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                order.add(i);
            }
            // Collections.sort is stable, so options with equal votes keep the caller's order;
            // e.g. options A, B, C with votes 3, 5, 3 give order 1, 0, 2 and rows "1. B  5票", "2.
            // A  3票", "3. C  3票".
            Collections.sort(order, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    return votes[b] - votes[a];
                }
            });
            for (int rank = 0; rank < order.size(); rank++) {
                int i = order.get(rank);
                rows.add((rank + 1) + ". " + options.get(i) + "  " + votes[i] + "票");
            }
        }
        ListView list = (ListView) findViewById(R.id.toupiaopaiming_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        ((TextView) findViewById(R.id.toupiaopaiming_empty)).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
