/*
 * Shows the user's parking list in a pull-to-refresh RecyclerView and lets each row be locked or
 * unlocked after a confirm dialog. getData sends a list request on every resume or swipe, and
 * carLock sends a lock request. Both pass mHandler to Futil.xutils, and the Handler callback built
 * in onCreate applies the JSON reply by its message code: -240 for the list, -249 for the lock.
 * The list mParkBeen is shared with ParkAdapter by reference, so replies change it in place and
 * then call notifyDataSetChanged. carLock stores the tapped bean in mLockBean before sending, and
 * the -249 branch reads it to find the row to flip.
 */
package com.sellenex.car;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonSyntaxException;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.car.adapter.ParkAdapter;
import com.sellenex.car.bean.ParkBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.jalrito.net.download.DownFileDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 停车场
 */
public class ParkActivity extends AppCompatActivity implements View.OnClickListener, ParkAdapter.BuntonClick {

    private RelativeLayout mMyCar;
    private RecyclerView mListView;

    private Context mContext;//上下文
    private int start_num;
    /**
     * Backing list handed to ParkAdapter; replies only clear and refill it and never replace it,
     * because the adapter keeps this same instance.
     */
    private List<ParkBean> mParkBeen;
    private ParkAdapter mParkAdapter;
    /**
     * Local community store; getData adds the first stored community's id to the request when
     * there is one.
     */
    private CommunitDao mInstance;
    /**
     * Row of the last lock or unlock tap. The -249 reply flips the listed bean whose mycar_id
     * matches mLockBean.
     */
    private int mPos;
    /**
     * Bean whose lock was last requested; carLock sets it just before sending so the reply can be
     * matched by mycar_id.
     */
    private ParkBean mLockBean;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Progress dialog shown while a lock request is pending and dismissed by its -249 reply,
     * whatever the state.
     */
    private MyDialog mMyDialog;


    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mMyDialog = DialogUtils.GetDialog(this);
        setContentView(R.layout.activity_park);
        // Created in onCreate, so it uses the UI thread's looper and the list and adapter updates
        // below run on the thread that owns the views. Returning false lets the Handler's own
        // empty handleMessage run as well.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case -249:
                        mMyDialog.dismiss();
                        JSONObject obj = (JSONObject) msg.obj;
                        String state = obj.optString("state");
                        // Only state "1" changes the list; "0" just shows the server text, and any
                        // other state only closes the dialog.
                        if (state.equals("1")){
                            ToastUtil.show(obj.optString("return_data"));
                            // Matching by id rather than by row index still finds the right car if
                            // the list was refreshed between the tap and the reply; with no
                            // mLockBean nothing is flipped.
                            String lockId = mLockBean == null ? null : mLockBean.getMycar_id();
                            for (ParkBean parkBean : mParkBeen) {
                                if (lockId != null && lockId.equals(parkBean.getMycar_id())) {
                                    // Mirrors what carLock sent: a bean at "Y" becomes "N", and
                                    // any other value becomes "Y".
                                    if(parkBean.getIs_lock().equals("Y")){
                                        parkBean.setIs_lock("N");
                                    }else {
                                        parkBean.setIs_lock("Y");
                                    }
                                    // Stops at the first bean with a matching id.
                                    break;
                                }
                            }
                            mParkAdapter.notifyDataSetChanged();
                        }else if(state.equals("0")){
                            ToastUtil.show(obj.optString("return_data"));
                        }
                        break;
                    case -240:
                        // Stops the spinner for every list reply, whether onResume or a swipe
                        // started it.
                        mSwipeRefreshLayout.setRefreshing(false);
                        JSONObject obj1 = (JSONObject) msg.obj;
                        String state1 = obj1.optString("state");
                        if(state1.equals("1")){
                            try {
                                // If return_data does not parse into beans and a
                                // JsonSyntaxException is thrown, the catch empties the list and
                                // shows the raw text as a toast.
                                List<ParkBean> parkBeans = ParkBean.arrayParkBeanFromData(obj1.optString("return_data"));
                                // Clear then addAll keeps the instance the adapter holds.
                                mParkBeen.clear();
                                mParkBeen.addAll(parkBeans);
                            }catch (JsonSyntaxException e){
                                mParkBeen.clear();
                                ToastUtil.show(obj1.optString("return_data"));
                            }
                            mParkAdapter.notifyDataSetChanged();
                        }else if(state1.equals("0")){
                            // State "0" empties the list, so the adapter draws its single
                            // placeholder row.
                            mParkBeen.clear();
                            mParkAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                return false;
            }
        });
        StatusBarCompat.compat(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        toolbar.setPadding(0, StatusBarCompat.getStatusBarHeight(this),0,0);
        mInstance = CommunitDao.getInstance(mContext);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mMyCar = (RelativeLayout) findViewById(R.id.myCar);
        mMyCar.setOnClickListener(this);

        findViewById(R.id.saoyisao).setOnClickListener(this);
        findViewById(R.id.tiqianjiaofei).setOnClickListener(this);

        mListView = (RecyclerView) findViewById(R.id.list);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mListView.setLayoutManager(manager);

        // The list and adapter are created here in onCreate, so they already exist when onResume
        // first calls getData.
        mParkBeen = new ArrayList<>();
        mParkAdapter = new ParkAdapter(mParkBeen,this);
        mParkAdapter.setBuntonClick(this);
        mListView.setAdapter(mParkAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The list is fetched again each time the activity returns to the foreground, with the
        // spinner shown until the reply or the offline branch stops it.
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
    }





    /**
     * Has the public View-parameter signature an XML onClick attribute needs; it closes the
     * screen.
     */
    public void onfinsh(View view) {
        finish();
    }

    /**
     * Builds the list request: Encrypt.setMap fills the map first, then user_id from the stored
     * member_id, an optional community_id and session_key are added.
     */
    public void getData() {

        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "park", "park_home");
            map.put("user_id" , SharedPreUtils.getString("member_id", mContext));
            List<Community> communities = null;
            try {
                // A SQLException leaves communities null, so the request is sent without
                // community_id.
                communities = mInstance.queryAll();
            } catch (SQLException e) {
            }
            if(communities!=null && communities.size()>0){

                // When several communities are stored, only the first is used.
                Community community = communities.get(0);
                String community_id = community.getCommunity_id();
                map.put("community_id" , community_id);
            }
            map.put("session_key" , SharedPreUtils.getString("session_key", mContext));
            Futil.xutils("https://v4.parking-api.example/", map, mHandler, -240);
        } else {
            // Offline, the spinner is stopped here because no -240 reply will arrive to stop it.
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtil.show("请检查网络");
            if (start_num != 0) {
                start_num = start_num - 10;
            }

        }

    }


    @Override
    public void onClick(View view) {
        // Opens the screen for each of the three header views; any other id is ignored.
        switch (view.getId()) {
            case R.id.myCar:
                startActivity(new Intent(mContext,MyCarActivity.class));
                break;
            case R.id.saoyisao:
                startActivity(new Intent(mContext,MipcaActivityCapture.class).putExtra("id",520));
                break;
            case R.id.tiqianjiaofei:
                startActivity(new Intent(mContext,TiQianJiaoFeiActivity.class));
                break;
        }
    }

    @Override
    public void onRightClick(int i, final ParkBean id) {
        mPos = i;
          AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
          builder
            .setMessage(id.getIs_lock().equals("Y")?"确定车解锁此车?":"确定车锁定此车?")
            .setTitle("提示:")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                 @Override
                  public void onClick(DialogInterface dialog, int id1) {
                    carLock(id);
                  }
              })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
                 public void onClick(DialogInterface dialog, int id1) {
                dialog.dismiss();
                   }
            }).create().show();
    }

    @Override
    public void onLeftClick(int i, ParkBean id) {

    }

    /**
     * Requests the opposite of the bean's current is_lock ("Y" sends "N", anything else sends
     * "Y"). The bean itself changes only when a state "1" reply arrives.
     */
    private void carLock(ParkBean parkBean) {
        if (Futil.isNetworkConnected()) {
            // The dialog is shown only when a request is actually sent, and the -249 reply is
            // where it is dismissed.
            mMyDialog.show();
            mLockBean = parkBean;
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "park", "park_lock");
            map.put("user_id" , SharedPreUtils.getString("member_id", DownFileDao.mContext));
            map.put("mycar_id",parkBean.getMycar_id());
            map.put("is_lock",parkBean.getIs_lock().equals("Y")?"N":"Y");
            map.put("session_key" , SharedPreUtils.getString("session_key", DownFileDao.mContext));
            Futil.xutils("https://v4.parking-api.example/", map, mHandler, -249);
        } else {
            // Offline, no request or dialog is made and mLockBean keeps its previous value.
            ToastUtil.show("请检查网络");
        }

    }

}
