/*
 * Lists one row per InregralB entry, all inflated from the same exchange-row layout and left
 * unbound. It also has its own handler for save-token replies: getSave shows a loading dialog and
 * asks Encrypt for a token with code -10000, and the handler dismisses the dialog and reads the
 * reply.
 */
package com.sellenex.my.integral;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.my.integral.bean.InregralB;
import com.sellenex.util.Encrypt;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralRecyclerViewAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the adapter; mDialog is assigned later in the constructor, which works because
     * replies only arrive after construction.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -10000) {
                mDialog.dismiss();
                // msg.obj must be a JSONObject; the dialog is dismissed before parsing, so a
                // missing state key ends in the catch with the dialog already closed.
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        JSONObject d = obj.getJSONObject("return_data");
                        String save = d.getString("save_token");


                    } else {
                        // request a new save token until it succeeds
                        getSave();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private Context mContext;
    private List<InregralB> mList;
    private MyDialog mDialog;

    public IntegralRecyclerViewAdapter1(Context context, List<InregralB> list) {
        mContext = context;
        mList = list;
        mDialog = DialogUtils.GetDialog(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType is ignored, so both types from getItemViewType share one layout and holder.
        view = LayoutInflater.from(mContext).inflate(R.layout.integraltwo_view_item, parent, false);
        return new ViewHolderOne(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    private void getSave() {
        mDialog.show();
        String content = Encrypt.getSaveString();
        Encrypt.GetSaveToken(content, mHandler, -10000);
    }


    /**
     * Separates position 0 from the rest, but onCreateViewHolder makes no use of the difference.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }

    }

    @Override
    public int getItemCount() {

        // The row count equals the list size with no header row added, so an empty list shows
        // nothing.
        return mList.size();

    }


    public static class ViewHolderOne extends RecyclerView.ViewHolder {


        public ViewHolderOne(@NonNull View itemView) {
            super(itemView);
        }
    }

}
