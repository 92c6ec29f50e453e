/*
 * Checks that the community traffic screen centres its map on the logged-in owner's community. The
 * owner logs in before the test and the shared test support stops after it. The test then reads
 * the map status by reflection until it has a target and compares that target with fixed
 * coordinates.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.sellenex.meilin.R;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Community traffic map: the map moves to where the stand-in says the community lies. */
@RunWith(RobolectricTestRunner.class)
public class ResidentialTrafficActivityTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void centresTheMapOnTheCommunity() throws Exception {
        ResidentialTrafficActivity traffic = Robolectric.buildActivity(ResidentialTrafficActivity.class).setup().get();
        BaiduMap map = ((MapView) traffic.findViewById(R.id.bmapView)).getMap();
        // the map stand-in keeps its position to itself; read it the way its own package does
        Method status = BaiduMap.class.getDeclaredMethod("getStatus");
        // setAccessible lets invoke reach the declared method even when it is not public.
        status.setAccessible(true);
        // The map can move after setup returns, so the test polls until a target is set. A
        // reflection failure inside the condition is rethrown as an AssertionError so the test
        // fails at once.
        PropertyTestSupport.await(() -> {
            try {
                return ((MapStatus) status.invoke(map)).target != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        MapStatus at = (MapStatus) status.invoke(map);
        // A tolerance of 0.001 degrees on each axis absorbs rounding in the stored map status.
        assertEquals(39.95, at.target.latitude, 0.001);
        assertEquals(116.48, at.target.longitude, 0.001);
    }
}
