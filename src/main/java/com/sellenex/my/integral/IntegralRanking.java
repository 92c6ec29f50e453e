/*
 * Shows the member's integral ranking: a list of ranked entries plus the member's own total, rank
 * and next level. onCreate sets up the list, then getData posts a request with the member
 * credentials and the first stored community's room id. The reply arrives on the handler as -98,
 * where Gson parses it, appends the rows to the adapter's list and fills the header texts.
 * onResume reloads the avatar and nick name from preferences each time the screen comes back.
 */
package com.sellenex.my.integral;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.IntegralRanKingBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.CircleImageView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralRanking extends AppCompatActivity implements View.OnClickListener {
    private ImageView back;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private Context context;
    private HuoyueRecyclerViewAdapter mAdapter;
    private Gson gson;
    private CircleImageView mIcon;
    private TextView mName;
    private TextView mHuoYueDu;
    private TextView mPaiming;
    private TextView mTV1;
    private TextView mTV2;
    private TextView mTishi;
    private List<IntegralRanKingBean.ReturnDataBean.IntegralRankingBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_integral_ranking);
        mContext = this;
        context = this;
        data = new ArrayList<>();
        // cDao must exist before getData, which reads the first community from it.
        cDao = new CommunitDao(mContext);
        init();
        initView();
        initListerner();
        getData();
        // gson is used only inside handleMessage, so it must be set before a -98 reply is handled.
        gson = new Gson();
    }

    private void initListerner() {
        back.setOnClickListener(this);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        mIcon = (CircleImageView) findViewById(R.id.icon);
        mHuoYueDu = (TextView) findViewById(R.id.tv_hyd_nub);
        mName = (TextView) findViewById(R.id.name);
        mPaiming = (TextView) findViewById(R.id.jifen);
        mTV1 = (TextView) findViewById(R.id.tv1);
        mTV2 = (TextView) findViewById(R.id.tv2);
        mTishi = (TextView) findViewById(R.id.tishi);
    }

    /**
     * The adapter is attached with the data list it shows. The handler later grows that same list,
     * so no new adapter is needed.
     */
    private void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mAdapter = new HuoyueRecyclerViewAdapter(mContext, data);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        manager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private CommunitDao cDao;
    /**
     * Only -98 is handled, and any other what value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -98) {
                JSONObject json = (JSONObject) msg.obj;
                try {
                    // getString throws if state is missing. The catch only prints the trace, so
                    // the list and the header stay unchanged.
                    String state = json.getString("state");
                    if (state.equals("1")) {
                        IntegralRanKingBean bean = gson.fromJson(json.toString(), IntegralRanKingBean.class);
                        IntegralRanKingBean.ReturnDataBean return_data = bean.getReturn_data();
                        List<IntegralRanKingBean.ReturnDataBean.IntegralRankingBean> integral_ranking = return_data.getIntegral_ranking();
                        // Rows are appended, not replaced, so any further -98 reply adds to what
                        // is already shown.
                        data.addAll(integral_ranking);
                        mAdapter.notifyDataSetChanged();
                        IntegralRanKingBean.ReturnDataBean.MyIntegralBean my_integral = return_data.getMy_integral();
                        String total_integral = my_integral.getTotal_integral();
                        mHuoYueDu.setText(total_integral);
                        // mPaiming and mTV2 both show the ranking value.
                        mPaiming.setText(my_integral.getIntegral_ranking());
                        mTV1.setText(my_integral.getNext_level());
                        mTV2.setText(my_integral.getIntegral_ranking());
                        // Joins today's integral count and the count the tasks can still give into
                        // one hint line.
                        mTishi.setText("今日已获得" + my_integral.getTody_integral() + "积分,完成任务可获得"
                                + my_integral.getTomorrow_integral() + "积分");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    };

    public void getData() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "integral", "integral_ranking");
        String member_id = SharedPreUtils.getString("member_id", "", context);
        map.put("user_id", member_id);
        String session_key = SharedPreUtils.getString("session_key", "", context);
        map.put("session_key", session_key);
        // If the community table is empty, get(0) throws IndexOutOfBoundsException. The catch then
        // lets the request go out without community_id.
        try {
            Community community = cDao.queryAll().get(0);
            String room_id = community.getRoom_id();
            map.put("community_id",room_id);
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // The reply is delivered to handler as -98.
        Futil.xutils( "https://v4.api.example/", map, handler, -98);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String nick_name = SharedPreUtils.getString("nick_name", "", context);
        String avatar = SharedPreUtils.getString("avatar", "", context);
        ImageLoader.getInstance().displayImage(avatar, mIcon);
        mName.setText(nick_name);
    }
}
