/*
 * Backs a ListView of saved bank cards. Each row shows a bank logo, the bank name, the card number
 * and the holder name, plus delete and update buttons. Row views are recycled through convertView,
 * and the ViewHodler is stored as the view's tag so child lookups happen once per inflated row.
 * The buttons do no work themselves: they post a message to the Handler given at construction,
 * with what set to -888 for delete or -889 for update and the card bean as obj. The Handler's
 * owner decides what happens next.
 */
package com.sellenex.yue.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.yue.bean.YinHangKa;

import java.util.List;

public class YinHangKaAdapter extends BaseAdapter {
    private Context mContext;
    private List<YinHangKa.ReturnDataBean> mYinHangKas;
    private Handler mHandler;

    public YinHangKaAdapter(Context context, List<YinHangKa.ReturnDataBean> yinHangKas, Handler handler) {
        this.mHandler = handler;
        this.mContext = context;
        this.mYinHangKas = yinHangKas;
    }

    @Override
    public int getCount() {
        return mYinHangKas.size();
    }

    @Override
    public Object getItem(int position) {
        return mYinHangKas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so an id follows the position, not the card,
        // when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        // convertView is null only when no recycled row is offered. Otherwise the holder attached
        // as its tag when it was first inflated is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yinghangka_item, parent, false);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        YinHangKa.ReturnDataBean returnDataBean = mYinHangKas.get(position);

        String bank_name = returnDataBean.getBank_name();

        // A null bank name is mapped to the empty string because a switch on a null String throws
        // NullPointerException. The empty string, and any name outside the six listed cases,
        // matches no branch and sets no image.
        switch (bank_name == null ? "" : bank_name) {
            case "中国银行":
                viewHodler.mImageKa.setImageResource(R.drawable.zhongguo);
                break;

            case "广发银行":
                viewHodler.mImageKa.setImageResource(R.drawable.guangfa);

                break;
            case "招商银行":
                viewHodler.mImageKa.setImageResource(R.drawable.zhaoshang);
                break;
            case "中国农业银行":
                viewHodler.mImageKa.setImageResource(R.drawable.nongye);
                break;
            case "中国工商银行":
                viewHodler.mImageKa.setImageResource(R.drawable.gongshang);
                break;
            case "中国建设银行":
                viewHodler.mImageKa.setImageResource(R.drawable.jianshe);
                break;
        }

        // Name, number and holder text are each set only when the value is non-empty.
        if (!TextUtils.isEmpty(bank_name)) {
            viewHodler.mYinHangKaName.setText(bank_name);
        }

        String bank_no = returnDataBean.getBank_no();
        if (!TextUtils.isEmpty(bank_no)) {
            viewHodler.mNumber.setText(bank_no);
        }

        String true_name = returnDataBean.getTrue_name();
        if (!TextUtils.isEmpty(true_name)) {
            viewHodler.mTextView.setText(true_name);
        }

        // Listeners are reassigned on every getView call, so a recycled row's buttons always act
        // on the position bound in this call.
        viewHodler.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // obtainMessage(-888) sets message.what, which the Handler uses to tell delete
                // from update. The clicked card bean travels in message.obj.
                Message message = mHandler.obtainMessage(-888);
                message.obj = mYinHangKas.get(position);
                mHandler.sendMessage(message);
            }
        });

        viewHodler.mUpData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same shape as the delete message, but with what set to -889 so the Handler
                // treats it as an update.
                Message message = mHandler.obtainMessage(-889);
                message.obj = mYinHangKas.get(position);
                mHandler.sendMessage(message);
            }
        });

        return convertView;
    }

    /**
     * Holds the six child views of one row. It is created once per inflated row and reached again
     * through the view's tag.
     */
    private class ViewHodler {
        private TextView mTextView;
        private TextView mNumber;
        private TextView mYinHangKaName;
        private ImageView mImageKa;
        private TextView mDelete;
        private TextView mUpData;

        public ViewHodler(View converView) {
            mTextView = (TextView) converView.findViewById(R.id.name);
            mNumber = (TextView) converView.findViewById(R.id.number);
            mYinHangKaName = (TextView) converView.findViewById(R.id.yinhangname);
            mImageKa = (ImageView) converView.findViewById(R.id.img_yinhangka);
            mDelete = (TextView) converView.findViewById(R.id.delete);
            mUpData = (TextView) converView.findViewById(R.id.updata);
        }
    }
}
