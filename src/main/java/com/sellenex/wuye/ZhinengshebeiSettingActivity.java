/*
 * Smart-device settings screen with four on/off switches stored as booleans in shared preferences.
 * It also has a button that puts a one-tap door-opening shortcut to LLKActivity on the home
 * screen. Each switch tap reads the stored value again, writes the opposite and swaps the icon.
 * The shortcut button first tries the pinned-shortcut API. Only when pinning is unsupported does
 * it show a confirmation dialog, look in the launcher's favorites for a shortcut titled 一键开门, and,
 * if none is found, send the launcher's install-shortcut broadcast.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.sellenex.meilin.R;
import com.sellenex.receiver.CreatIconReciver;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.zhineng.activity.LLKActivity;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class ZhinengshebeiSettingActivity extends Activity implements View.OnClickListener {


    private ImageView back;
    private ImageView img1;
    private ImageView img3;
    /**
     * Cached switch states read in init; their defaults are true, true, true and false for
     * cankaimen, canshengyin, canzhendong and canJin.
     */
    private boolean mCankaimen;
    private boolean mCanshengyin;
    private boolean mCanzhendong;
    private boolean mCanJin;
    private View mKuaiJie;
    private ImageView mImg2;
    private static final String TAG = "kuaijie";
    private ImageView mImg3;
    /**
     * Built on the first fallback click and shown again on later clicks without being rebuilt.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhinengshebeisetting_activity);
        init();
        setListener();
    }

    /**
     * Returns true when the pinning path dealt with the click: the door shortcut is already pinned, the
     * launcher is locked, or a pin request was sent. Returns false only when pinning is
     * unsupported, and the caller then falls back to the launcher broadcast.
     */
    private boolean addShortCutCompact(Context context) {
        boolean canAdd = ShortcutManagerCompat.isRequestPinShortcutSupported(context);
        if (canAdd) {
            // The pinned-shortcut check needs ShortcutManager from API 25; on older versions the
            // pin request is sent without first checking for a duplicate.
            if (Build.VERSION.SDK_INT >= 25) {
                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                try {
                    // getPinnedShortcuts throws IllegalStateException while the user is locked;
                    // that is reported as a locked home screen and counts as handled.
                    List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
                    Iterator<ShortcutInfo> iterator = pinnedShortcuts.iterator();
                    // 已固定开门快捷方式时视为已添加
                    while (iterator.hasNext()) {
                        // This id must match the id given to the builder below, or an existing pin
                        // is not detected and a second request is sent.
                        if (iterator.next().getId().equals("open_the_door")) {
                            ToastUtil.show("已添加");
                            return true;
                        }
                    }
                } catch (IllegalStateException e) {
                    ToastUtil.show("主屏幕已锁定");
                    return true;
                }
            }
            // Shortcut intents need an action, so ACTION_VIEW is set even though the target
            // activity is explicit.
            Intent shortcutInfoIntent = new Intent(context, LLKActivity.class);
            shortcutInfoIntent.setAction(Intent.ACTION_VIEW);

            // 构建快捷方式信息
            ShortcutInfoCompat pinShortcutInfoa = new ShortcutInfoCompat.Builder(context, "open_the_door")
                    .setIcon(IconCompat.createWithResource(context, R.drawable.kuaijie))
                    .setShortLabel("一键开门")
                    .setIntent(shortcutInfoIntent)
                    .build();
            // 添加到桌面确认时回执广播
            Intent pinnedShortcutCallBackIntent = new Intent(context, CreatIconReciver.class);
            // The system sends the broadcast to CreatIconReciver through this sender only after
            // the user confirms pinning.
            PendingIntent successCallback = PendingIntent.getBroadcast(context, 0, pinnedShortcutCallBackIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
            ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfoa, successCallback.getIntentSender());
            // True is returned as soon as the request is sent, whether or not the user then
            // accepts it.
            return true;
        } else {
            return false;
        }
    }


    private void setListener() {
        back.setOnClickListener(this);
        img1.setOnClickListener(this);
        img3.setOnClickListener(this);
        mImg2.setOnClickListener(this);
        mImg3.setOnClickListener(this);
        mKuaiJie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhinengshebeiSettingActivity context = ZhinengshebeiSettingActivity.this;
                // The fallback below runs only when addShortCutCompact reports that pinning is
                // unsupported.
                boolean b = addShortCutCompact(context);
                if (b)
                    return;
                if (mAlertDialog == null)
                    mAlertDialog = new AlertDialog.Builder(ZhinengshebeiSettingActivity.this)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .setMessage("已为您创建\"一键开门\"快捷方式")
                            .create();
                // The dialog appears before the shortcut is actually created, and before the
                // duplicate check.
                mAlertDialog.show();
                // When the launcher provider cannot be found or read, hasShortcut returns false,
                // so the broadcast is still sent.
                boolean havasuccee = context.hasShortcut(context, "一键开门");
                if (!havasuccee) {
                    try {
                        // Any exception while building or sending the broadcast ends in the
                        // permission toast.
                        context.createSystemSwitcherShortCut(context);
                    } catch (Exception e) {
                        ToastUtil.show("未获取权限");
                    }
                }
            }


        });
    }

    //创建快捷方式，也是通过发送广播的方式
    public void createSystemSwitcherShortCut(Context context) {
        // Uses the launcher's legacy install-shortcut broadcast; the launcher decides whether to
        // add the icon, and no result comes back.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, R.drawable.kuaijie);

        //设置名称
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.switch_widget));
        //设置重复
        intent.putExtra("duplicate", false);
        //快捷方式图标
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        //设置action
        Intent homeAppIntent = new Intent(context, LLKActivity.class);
        // The shortcut's intent adds homeCan=true and FLAG_ACTIVITY_NEW_TASK, because the launcher
        // starts it outside any of this app's tasks.
        homeAppIntent.putExtra("homeCan", true);
        homeAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, homeAppIntent);
        context.sendBroadcast(intent);
    }


    /**
     * 获取是否存在快捷方式
     *
     * @param title 快捷方式名称
     * @return
     */
    public boolean hasShortcut(Context context, String title) {
        boolean isInstallShortcut = false;
        final ContentResolver cr = context.getContentResolver();
        String authority = getAuthorityFromPermission(context);
        if (authority == null) {
            return false;
        }
        // Queries the launcher's favorites table for rows whose title equals the given name; one
        // row is enough to return true.
        final Uri CONTENT_URI = Uri.parse("content://" + authority + "/favorites?notify=true");
        try {
            Cursor c = cr.query(CONTENT_URI, null, " title= ? ", new String[]{title}, null);
            if (c != null && c.moveToNext()) {
                isInstallShortcut = true;
            }
            if (c != null) {
                c.close();
            }
        } catch (SecurityException e) {
            Log.d(TAG, "hasShortcut: "+e.toString());
        }

        return isInstallShortcut;
    }


    /**
     * Resolves the default home activity, lists the content providers in that package under its
     * uid, and returns the authority of the first provider whose read permission matches the
     * regex. For example, com.android.launcher.permission.READ_SETTINGS matches. It returns null
     * when there is no home activity or no provider matches.
     */
    private String getAuthorityFromPermission(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        PackageManager mPackageManager = context.getPackageManager();
        ResolveInfo resolveInfo = mPackageManager.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            return null;
        }
        List<ProviderInfo> infos = mPackageManager.queryContentProviders(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.applicationInfo.uid,
                PackageManager.GET_PROVIDERS);

        if (infos != null) {
            for (int j = 0; j < infos.size(); j++) {
                ProviderInfo provider = infos.get(j);
                if (provider.readPermission != null && Pattern.matches(".*launcher.*READ_SETTINGS", provider.readPermission)) {
                    return provider.authority;
                }
            }
        }
        return null;
    }


    /**
     * Each switch shows ico41h when on and ico41 when off.
     */
    private void init() {
        mCankaimen = SharedPreUtils.getBoolean("cankaimen", true, this);
        mCanshengyin = SharedPreUtils.getBoolean("canshengyin", true, this);
        mCanzhendong = SharedPreUtils.getBoolean("canzhendong", true, this);
        mCanJin = SharedPreUtils.getBoolean("canJin", false, this);
        mKuaiJie = findViewById(R.id.relativeLayout5);
        back = (ImageView) findViewById(R.id.back);
        img1 = (ImageView) findViewById(R.id.img1);
        mImg2 = (ImageView) findViewById(R.id.img2);
        // The field names and view ids do not line up one to one: mImg3 holds view img4 and img3
        // holds view img3. onClick switches on the view ids.
        mImg3 = (ImageView) findViewById(R.id.img4);
        if (mCankaimen)
            img1.setImageResource(R.drawable.ico41h);
        else
            img1.setImageResource(R.drawable.ico41);
        img3 = (ImageView) findViewById(R.id.img3);
        if (mCanshengyin)
            img3.setImageResource(R.drawable.ico41h);
        else
            img3.setImageResource(R.drawable.ico41);
        if (mCanzhendong)
            mImg2.setImageResource(R.drawable.ico41h);
        else
            mImg2.setImageResource(R.drawable.ico41);
        if (mCanJin)
            mImg3.setImageResource(R.drawable.ico41h);
        else
            mImg3.setImageResource(R.drawable.ico41);
    }

    /**
     * Each switch reads its preference again, with the same default as init, instead of using the
     * cached field, so the stored value decides the new state. For example, with canJin never
     * saved it reads false, stores true and shows ico41h.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img1:
                mCankaimen = SharedPreUtils.getBoolean("cankaimen", true, this);
                if (mCankaimen) {
                    SharedPreUtils.putBoolean("cankaimen", false, this);
                    img1.setImageResource(R.drawable.ico41);
                } else {
                    SharedPreUtils.putBoolean("cankaimen", true, this);
                    img1.setImageResource(R.drawable.ico41h);

                }
                break;
            case R.id.img3:
                mCanshengyin = SharedPreUtils.getBoolean("canshengyin", true, this);
                if (mCanshengyin) {
                    SharedPreUtils.putBoolean("canshengyin", false, this);
                    img3.setImageResource(R.drawable.ico41);
                } else {
                    SharedPreUtils.putBoolean("canshengyin", true, this);
                    img3.setImageResource(R.drawable.ico41h);
                }
                break;
            case R.id.img2:
                mCanzhendong = SharedPreUtils.getBoolean("canzhendong", true, this);
                if (mCanzhendong) {
                    SharedPreUtils.putBoolean("canzhendong", false, this);
                    mImg2.setImageResource(R.drawable.ico41);
                } else {
                    SharedPreUtils.putBoolean("canzhendong", true, this);
                    mImg2.setImageResource(R.drawable.ico41h);
                }
                break;
            case R.id.img4:
                mCanJin = SharedPreUtils.getBoolean("canJin", false, this);
                if (mCanJin) {
                    SharedPreUtils.putBoolean("canJin", false, this);
                    mImg3.setImageResource(R.drawable.ico41);
                } else {
                    SharedPreUtils.putBoolean("canJin", true, this);
                    mImg3.setImageResource(R.drawable.ico41h);
                }

                break;

        }
    }
}
