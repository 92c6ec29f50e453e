package com.sellenex.wuye;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.ImageItem;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

/**
 * Shared steps of the property-area tests (notices, bills, repairs, feedback): logging in the
 * seed owner 13800000001 the way the login screen leaves the prefs and the local community
 * table, waiting for the stand-in's replies, tapping a row of a RecyclerView, picking
 * pictures from the album of a screen with a picture grid, and a stand-in that refuses every
 * save token.
 */
public final class PropertyTestSupport {

    private PropertyTestSupport() {
    }

    /** Starts the stand-in and logs in the verified owner of room 1 in community 1 (阳光花园). */
    public static Context logInOwner() {
        Context c = logIn("13800000001");
        JsonObject user = Backend.store().userByPhone("13800000001");
        SharedPreUtils.putString("mobile_phone", "13800000001", c);
        SharedPreUtils.putString("true_name", Store.str(user, "true_name"), c);
        SharedPreUtils.putString("nick_name", Store.str(user, "nick_name"), c);
        SharedPreUtils.putString("city_id", "1", c);
        SharedPreUtils.putString("community_id", "1", c);
        SharedPreUtils.putString("property_id", "1", c);
        SharedPreUtils.putString("room_id", "1", c);
        Community community = new Community();
        community.setCity_id("1");
        community.setCity_name("北京");
        community.setCommunity_id("1");
        community.setCommunity_name("阳光花园");
        community.setRoom_id("1");
        community.setRoom_address("1栋1单元101");
        community.setIs_default("1");
        community.setIs_real("Y");
        community.setMycommunity_id("1");
        community.setProperty_id("1");
        community.setProperty_full_name("阳光物业服务有限公司");
        community.setIs_pay("Y");
        community.setAlipay("Y");
        community.setWxpay("Y");
        community.setUnionpay("N");
        community.setLongpay("N");
        community.setCounter_fee_rate("0");
        community.setBuilding_id("1");
        community.setUnit_number("1");
        try {
            CommunitDao dao = CommunitDao.getInstance(c);
            dao.clear();
            dao.add(community);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return c;
    }

    /** Starts the stand-in and saves only the session a login leaves for the member with that phone. */
    public static Context logIn(String phone) {
        System.setProperty("api.base", Backend.start());
        Context c = RuntimeEnvironment.getApplication();
        JsonObject user = Backend.store().userByPhone(phone);
        SharedPreUtils.putString("member_id", Store.str(user, "member_id"), c);
        SharedPreUtils.putString("session_key", Backend.store().newSession(user), c);
        return c;
    }

    public static void stop() {
        // Requests still running end in this test, so that no late reply reaches a later one.
        java.util.concurrent.ThreadPoolExecutor http = field(org.xutils.x.http(), "EXECUTOR");
        idleUntil(() -> http.getActiveCount() == 0 && http.getQueue().isEmpty());
        Backend.stop();
        // The list screens of a test are never destroyed; a later test's uploads must not reach them.
        java.util.List<?> lists = field(new com.sellenex.receiver.CacheMessage(), "messages");
        lists.clear();
    }

    /** Runs the main looper until done holds (replies come on a worker thread). */
    public static void await(BooleanSupplier done) {
        assertTrue("no reply from the stand-in", idleUntil(done));
    }

    /** Runs the main looper until done holds or 5 s pass, then once more; whether done holds. */
    private static boolean idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /**
     * Like await, but moves the looper's clock 100 ms a turn, so that delayed posts (timers,
     * debounced loads) run too.
     */
    public static void awaitTicking(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("no reply from the stand-in", done.getAsBoolean());
    }

    /** Lets pending replies arrive without waiting for a condition. */
    public static void settle() {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Item count of a RecyclerView's adapter (0 without one). */
    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Binds row position of the list as the list would and returns its view. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Taps row position of a ListView as a user would (the adapter's view for it). */
    public static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * In a column screen (tabs of sorts, each a list of articles grouped by day): waits for the
     * tabs and the first tab's list, taps the first day's article and returns the intent started.
     */
    public static android.content.Intent openFirstArticle(android.app.Activity screen, int tabs) {
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(com.sellenex.meilin.R.id.vp_tablayout_title);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == tabs);
        RecyclerView days = screen.findViewById(com.sellenex.meilin.R.id.rl_more_shou);
        await(() -> count(days) > 0);
        View day = row(days, 0);
        View big = day.findViewById(com.sellenex.meilin.R.id.ll_first);
        if (big.getVisibility() == View.VISIBLE) {
            day.findViewById(com.sellenex.meilin.R.id.iv_big_image).performClick();
        } else {
            day.findViewById(com.sellenex.meilin.R.id.rr_look_all).performClick();
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Taps the grid's add cell, 从手机相册选择, and hands back that many new album pictures. */
    public static List<ImageItem> pickFromTheAlbum(Activity a, int count) throws Exception {
        Bitmap[] pictures = new Bitmap[count];
        for (int i = 0; i < count; i++) {
            pictures[i] = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        }
        return pickFromTheAlbum(a, "album", pictures);
    }

    /** Taps the grid's add cell, 从手机相册选择, and hands back one detailed square album photo of side pixels. */
    public static void pickASquarePhoto(Activity a, int side) throws Exception {
        pickFromTheAlbum(a, "square", detailedPicture(side, side));
    }

    /** Taps the grid's add cell, 从手机相册选择, and hands back these pictures as album photos name0.jpg, name1.jpg... */
    private static List<ImageItem> pickFromTheAlbum(Activity a, String name, Bitmap... pictures) throws Exception {
        GridView grid = a.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem2).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        ArrayList<ImageItem> picked = new ArrayList<>();
        for (int i = 0; i < pictures.length; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                pictures[i].compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ImageItem item = new ImageItem();
            item.setSourcePath(f.getPath());
            picked.add(item);
        }
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("image_list", picked));
        return picked;
    }

    /** A detailed picture (random colours), whose JPEG or PNG stays as large as a real photo's. */
    public static Bitmap detailedPicture(int width, int height) {
        int[] pixels = new int[width * height];
        Random noise = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | noise.nextInt(0x1000000);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The stand-in hands out save tokens but keeps none, so it refuses each one with state 4, as
     * a server whose token store fails; gives the count of tokens handed out.
     */
    public static AtomicInteger refuseEverySaveToken() throws Exception {
        AtomicInteger issued = new AtomicInteger();
        java.lang.reflect.Field tokens = Store.class.getDeclaredField("saveTokens");
        tokens.setAccessible(true);
        tokens.set(Backend.store(), new HashMap<String, String[]>() {
            @Override
            public String[] put(String token, String[] owner) {
                issued.incrementAndGet();
                return null;
            }
        });
        return issued;
    }

    /** A view the screen keeps in a field but has not put in its window (e.g. a pager page). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
