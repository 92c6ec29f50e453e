package com.sellenex.loginactivity;

import android.content.Context;

import com.sellenex.util.SharedPreUtils;

/**
 * The prefs keys through which the city / community / room pickers of the registration and
 * verification screens hand their choice back (the keys YezhuIdActivity reads), and their reset.
 */
final class ChoicePrefs {

    private ChoicePrefs() {
    }

    /** Drops the building / unit / room choice (BuildingNumberActivity's keys). */
    static void clearRoom(Context context) {
        SharedPreUtils.putString("building_no", "", context);
        SharedPreUtils.putString("building_id", "", context);
        SharedPreUtils.putString("unit_number", "", context);
        SharedPreUtils.putString("room_number", "", context);
        SharedPreUtils.putString("room_id", "", context);
        SharedPreUtils.putString("room_address", "", context);
        SharedPreUtils.putString("owner_phone", "", context);
    }

    /** After a verification the whole choice is wiped, as YezhuIdActivity does, so the next one starts empty. */
    static void clearChoice(Context context) {
        SharedPreUtils.putString("cityNmamw", "", context);
        SharedPreUtils.putString("city_id", "", context);
        SharedPreUtils.putString("VillageName", "", context);
        SharedPreUtils.putString("Village_id", "", context);
        SharedPreUtils.putString("mycommunity_ids", "", context);
        SharedPreUtils.putString("family_role_one", "", context);
        clearRoom(context);
    }
}
