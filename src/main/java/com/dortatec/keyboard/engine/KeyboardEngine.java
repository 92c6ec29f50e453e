package com.dortatec.keyboard.engine;

import com.dortatec.keyboard.Texts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decides which keys the plate keyboard offers for a field: provinces for the first field, the
 * city letter for the second, letters and digits after that, and the special endings (挂 学 警 港 澳)
 * for the last field of an ordinary plate. Letters I and O are never used on plates.
 */
public class KeyboardEngine {

    public static final String KEY_DELETE = "删除";
    public static final String KEY_OK = "完成";

    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final String ENDINGS = "挂学警港澳";

    private boolean hideOKKey = true;

    public void setHideOKKey(boolean hideOKKey) {
        this.hideOKKey = hideOKKey;
    }

    public boolean isHideOKKey() {
        return hideOKKey;
    }

    /** NEW_ENERGY or CIVIL: AUTO_DETECT is resolved from the number. */
    public static NumberType detect(String number, NumberType type) {
        if (type == null || type == NumberType.AUTO_DETECT) {
            return Texts.isNewEnergyType(number) ? NumberType.NEW_ENERGY : NumberType.CIVIL;
        }
        return type;
    }

    /**
     * The keys for field index of a plate of the given type, as rows; the last row ends with the
     * delete key and, unless hidden, the OK key. showMore adds the special endings to any field
     * after the second.
     */
    public List<List<String>> keysFor(int index, NumberType type, boolean showMore) {
        List<String> keys = new ArrayList<>();
        if (index <= 0) {
            keys.addAll(split(PROVINCES));
        } else if (index == 1) {
            keys.addAll(split(LETTERS));
        } else {
            keys.addAll(split(DIGITS));
            keys.addAll(split(LETTERS));
            boolean lastCivil = type != NumberType.NEW_ENERGY && index == Texts.CIVIL_LENGTH - 1;
            if (lastCivil || showMore) {
                keys.addAll(split(ENDINGS));
            }
        }
        List<List<String>> rows = new ArrayList<>();
        int perRow = index <= 0 ? 9 : 10;
        for (int i = 0; i < keys.size(); i += perRow) {
            rows.add(new ArrayList<>(keys.subList(i, Math.min(keys.size(), i + perRow))));
        }
        List<String> functions = new ArrayList<>(Arrays.asList(KEY_DELETE));
        if (!hideOKKey) {
            functions.add(KEY_OK);
        }
        rows.add(functions);
        return rows;
    }

    private static List<String> split(String chars) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < chars.length(); i++) {
            list.add(String.valueOf(chars.charAt(i)));
        }
        return list;
    }
}
