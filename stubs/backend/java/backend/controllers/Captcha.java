package backend.controllers;

import java.security.SecureRandom;

import com.google.gson.JsonObject;

import backend.Backend;
import backend.Images;
import backend.Store;

/**
 * The picture code asked before a withdrawal SMS (sms/get_vercode_img, fetched as an image by
 * YuETiXianActivity, then sent back as img_vercode with sms/get_cash_pin). The picture shows the
 * code's four digits (the code is printed to the log too, as the SMS codes are). One code is
 * live at a time; it is used up when checked.
 */
public final class Captcha {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Digits 0-9 as 5x7 masks, a row a number, its high bit (16) the left column. */
    private static final int[][] DIGITS = {
        {14, 17, 19, 21, 25, 17, 14}, {4, 12, 4, 4, 4, 4, 14}, {14, 17, 1, 2, 4, 8, 31},
        {31, 2, 4, 2, 1, 17, 14}, {2, 6, 10, 18, 31, 2, 2}, {31, 16, 30, 1, 1, 17, 14},
        {6, 8, 16, 30, 17, 17, 14}, {31, 1, 2, 4, 8, 8, 8}, {14, 17, 17, 14, 17, 17, 14},
        {14, 17, 17, 15, 1, 2, 12}};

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
        return picture(code);
    }

    /**
     * A square PNG (the app shows it in a square, cropping what sticks out) showing code's digits
     * in dark grey on the light background, each mask dot 2 x 2 pixels.
     */
    private static byte[] picture(String code) {
        return Images.png(56, 56, (x, y) -> {
            int[] mask = DIGITS[code.charAt(Math.min((x - 4) / 13, 3)) - '0'];
            int col = (x - 4) % 13 / 2, row = (y - 21) / 2;
            boolean dot = x >= 4 && (x - 4) % 13 < 10 && y >= 21 && row < 7
                    && (mask[row] >> (4 - col) & 1) != 0;
            return dot ? 0x333333 : 0xe6e6d2;
        });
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
