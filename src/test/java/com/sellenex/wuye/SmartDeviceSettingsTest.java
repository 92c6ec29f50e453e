package com.sellenex.wuye;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J37 smart-device settings: turn shake-to-open on and the door sound off. */
@RunWith(RobolectricTestRunner.class)
public class SmartDeviceSettingsTest {

    @Test
    public void shakeOnSoundOff() {
        ZhinengshebeiSettingActivity settings = Robolectric.buildActivity(ZhinengshebeiSettingActivity.class).setup().get();
        Context c = settings;
        assertFalse(SharedPreUtils.getBoolean("canJin", false, c));
        settings.findViewById(R.id.img4).performClick(); // 摇一摇开门
        settings.findViewById(R.id.img3).performClick(); // 开门声音
        assertTrue(SharedPreUtils.getBoolean("canJin", false, c));
        assertFalse(SharedPreUtils.getBoolean("canshengyin", true, c));
    }
}
