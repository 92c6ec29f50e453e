package com.sellenex.wuye;

import android.os.Bundle;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.discovery.activity.ReleasedActivity;

import java.sql.SQLException;
import java.util.List;

/**
 * 发布活动 from the activity list: the activity publishing screen, for the user's default
 * community unless a "community_id" is given.
 */
public class CreateActivityActivity extends ReleasedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("community_id") == null) {
            try {
                List<Community> list = CommunitDao.getInstance(this).getCalls();
                if (list != null && !list.isEmpty()) {
                    getIntent().putExtra("community_id", list.get(0).getCommunity_id());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
    }
}
