/*
 * Signs the user out locally. It sets canshow back to "true", blanks a fixed set of stored
 * preference keys including chat_pwd, and empties the shopping-cart store. It then logs out of the
 * chat SDK and, when one exists, the room client.
 */
package com.sellenex.yunchart.logoin;

import android.content.Context;

import com.hyphenate.easeim.DemoHelper;
import com.zenrimex.cloud.JCClient;
import com.zenrimex.cloud.room.helper.JCRoom;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.util.SharedPreUtils;

/**
 * 注销帮助类
 * 清除用户数据并退出聊天和音视频账号
 */
public class LogoutHelper {
    /**
     * 注销
     */
    public static void logout(final boolean force, Context context) {
        SharedPreUtils.putString("canshow", "true", context);
        SharedPreUtils.putString("appzhu49", "", context);
        SharedPreUtils.putString("appzhu56", "", context);
        SharedPreUtils.putString("appzhu139", "", context);
        SharedPreUtils.putString("linli80", "", context);
        SharedPreUtils.putString("linli81", "", context);
        SharedPreUtils.putString("linli164", "", context);
        SharedPreUtils.putString("shangcheng74", "", context);
        SharedPreUtils.putString("chat_pwd","",context);

        // The cart is cleared before the SDK logouts, so local data is gone even if a later logout
        // step fails.
        ShopCartDao.getInstance(context).clear();

        DemoHelper.getInstance().logout(true,null);

        // getClient may return null here, so the room logout is skipped in that case.
        JCClient mClient = JCRoom.Companion.get().getClient();
        if(mClient!=null){
            mClient.logout();
        }
    }
}
