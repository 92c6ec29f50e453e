package backend.controllers;

import java.security.SecureRandom;

import com.google.gson.JsonObject;

import backend.Backend;
import backend.Images;
import backend.Store;

/**
 * The picture code asked before a withdrawal SMS (sms/get_vercode_img, fetched as an image by
 * YuETiXianActivity, then sent back as img_vercode with sms/get_cash_pin). The code is printed to
 * the log, as the SMS codes are, since the placeholder picture cannot show digits. One code is
 * live at a time; it is used up when checked.
 */
public final class Captcha {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Captcha() {
    }

    /** A new code; answers the picture's bytes. */
    public static byte[] issue(Store store) {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        synchronized (store) {
            store.table("image_codes").clear();
            JsonObject row = new JsonObject();
            row.addProperty("code", code);
            store.table("image_codes").add(row);
        }
        System.out.println("[backend] image code: " + code);
        return Images.solidPng(48, 16, 230, 230, 210);
    }

    /** Whether code is the live one (then used up). */
    public static boolean check(Store store, String code) {
        synchronized (store) {
            JsonObject row = store.find("image_codes", "code", code == null ? "" : code.trim());
            if (row == null || code.trim().isEmpty()) {
                return false;
            }
            store.table("image_codes").clear();
            return true;
        }
    }

    /** The live code ("" when none), as a person reads it from the log. */
    public static String last(Store store) {
        synchronized (store) {
            return store.table("image_codes").isEmpty() ? "" : Store.str(store.table("image_codes").get(0), "code");
        }
    }
}
