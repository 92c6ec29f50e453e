/*
 * Turns emoticon tags written in text into inline pictures. A static block fills EMOTICONS for 1
 * to COUNT, pairing each tag with the drawable name of the same number, and containsKey checks a
 * tag against that map. getSmiledText scans a text with the TAG pattern, looks each hit up in the
 * map and in the app's drawable resources, and lays a scaled picture span over the tag's
 * characters. The text itself is never changed, only spanned, so copying it still yields the tags.
 */
package com.sellenex.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticons: each picture ee_N of the expression panel has the text tag held in the field of the
 * same name (read by reflection by the panels); getSmiledText shows the tags in a text as their
 * pictures.
 */
public class SmileUtils {

    /**
     * Each value is "[eN]" for the field ee_N. The static block builds the same strings itself, so
     * the fields and the map stay in step only while the values keep that form and their numbers
     * run from 1 to COUNT.
     */
    public static final String ee_1 = "[e1]";
    public static final String ee_2 = "[e2]";
    public static final String ee_3 = "[e3]";
    public static final String ee_4 = "[e4]";
    public static final String ee_5 = "[e5]";
    public static final String ee_6 = "[e6]";
    public static final String ee_7 = "[e7]";
    public static final String ee_8 = "[e8]";
    public static final String ee_9 = "[e9]";
    public static final String ee_10 = "[e10]";
    public static final String ee_11 = "[e11]";
    public static final String ee_12 = "[e12]";
    public static final String ee_13 = "[e13]";
    public static final String ee_14 = "[e14]";
    public static final String ee_15 = "[e15]";
    public static final String ee_16 = "[e16]";
    public static final String ee_17 = "[e17]";
    public static final String ee_18 = "[e18]";
    public static final String ee_19 = "[e19]";
    public static final String ee_20 = "[e20]";
    public static final String ee_21 = "[e21]";
    public static final String ee_22 = "[e22]";
    public static final String ee_23 = "[e23]";
    public static final String ee_24 = "[e24]";
    public static final String ee_25 = "[e25]";
    public static final String ee_26 = "[e26]";
    public static final String ee_27 = "[e27]";
    public static final String ee_28 = "[e28]";
    public static final String ee_29 = "[e29]";
    public static final String ee_30 = "[e30]";
    public static final String ee_31 = "[e31]";
    public static final String ee_32 = "[e32]";
    public static final String ee_33 = "[e33]";
    public static final String ee_34 = "[e34]";
    public static final String ee_35 = "[e35]";
    public static final String ee_36 = "[e36]";
    public static final String ee_37 = "[e37]";
    public static final String ee_38 = "[e38]";
    public static final String ee_39 = "[e39]";
    public static final String ee_40 = "[e40]";
    public static final String ee_41 = "[e41]";
    public static final String ee_42 = "[e42]";
    public static final String ee_43 = "[e43]";
    public static final String ee_44 = "[e44]";
    public static final String ee_45 = "[e45]";
    public static final String ee_46 = "[e46]";
    public static final String ee_47 = "[e47]";
    public static final String ee_48 = "[e48]";
    public static final String ee_49 = "[e49]";
    public static final String ee_50 = "[e50]";
    public static final String ee_51 = "[e51]";
    public static final String ee_52 = "[e52]";
    public static final String ee_53 = "[e53]";
    public static final String ee_54 = "[e54]";
    public static final String ee_55 = "[e55]";
    public static final String ee_56 = "[e56]";
    public static final String ee_57 = "[e57]";
    public static final String ee_58 = "[e58]";
    public static final String ee_59 = "[e59]";
    public static final String ee_60 = "[e60]";
    public static final String ee_61 = "[e61]";
    public static final String ee_62 = "[e62]";
    public static final String ee_63 = "[e63]";
    public static final String ee_64 = "[e64]";
    public static final String ee_65 = "[e65]";
    public static final String ee_66 = "[e66]";
    public static final String ee_67 = "[e67]";
    public static final String ee_68 = "[e68]";
    public static final String ee_69 = "[e69]";
    public static final String ee_70 = "[e70]";
    public static final String ee_71 = "[e71]";
    public static final String ee_72 = "[e72]";
    public static final String ee_73 = "[e73]";
    public static final String ee_74 = "[e74]";
    public static final String ee_75 = "[e75]";
    public static final String ee_76 = "[e76]";
    public static final String ee_77 = "[e77]";
    public static final String ee_78 = "[e78]";
    public static final String ee_79 = "[e79]";
    public static final String ee_80 = "[e80]";
    public static final String ee_81 = "[e81]";
    public static final String ee_82 = "[e82]";
    public static final String ee_83 = "[e83]";
    public static final String ee_84 = "[e84]";
    public static final String ee_85 = "[e85]";
    public static final String ee_86 = "[e86]";
    public static final String ee_87 = "[e87]";
    public static final String ee_88 = "[e88]";
    public static final String ee_89 = "[e89]";
    public static final String ee_90 = "[e90]";
    public static final String ee_91 = "[e91]";
    public static final String ee_92 = "[e92]";
    public static final String ee_93 = "[e93]";
    public static final String ee_94 = "[e94]";
    public static final String ee_95 = "[e95]";
    public static final String ee_96 = "[e96]";
    public static final String ee_97 = "[e97]";
    public static final String ee_98 = "[e98]";
    public static final String ee_99 = "[e99]";
    public static final String ee_100 = "[e100]";
    public static final String ee_101 = "[e101]";
    public static final String ee_102 = "[e102]";
    public static final String ee_103 = "[e103]";
    public static final String ee_104 = "[e104]";
    public static final String ee_105 = "[e105]";
    public static final String ee_106 = "[e106]";
    public static final String ee_107 = "[e107]";
    public static final String ee_108 = "[e108]";
    public static final String ee_109 = "[e109]";
    public static final String ee_110 = "[e110]";
    public static final String ee_111 = "[e111]";
    public static final String ee_112 = "[e112]";
    public static final String ee_113 = "[e113]";
    public static final String ee_114 = "[e114]";
    public static final String ee_115 = "[e115]";
    public static final String ee_116 = "[e116]";
    public static final String ee_117 = "[e117]";
    public static final String ee_118 = "[e118]";
    public static final String ee_119 = "[e119]";
    public static final String ee_120 = "[e120]";
    public static final String ee_121 = "[e121]";
    public static final String ee_122 = "[e122]";
    public static final String ee_123 = "[e123]";
    public static final String ee_124 = "[e124]";
    public static final String ee_125 = "[e125]";
    public static final String ee_126 = "[e126]";
    public static final String ee_127 = "[e127]";
    public static final String ee_128 = "[e128]";
    public static final String ee_129 = "[e129]";
    public static final String ee_130 = "[e130]";
    public static final String ee_131 = "[e131]";
    /**
     * The last field; adding ee_133 also needs COUNT raised, or getSmiledText leaves its tag as
     * text and containsKey reports it unknown.
     */
    public static final String ee_132 = "[e132]";

    /** Number of emoticons (ee_1 to ee_132). */
    public static final int COUNT = 132;

    /** Tag to drawable name ("[e5]" to "ee_5"). */
    private static final Map<String, String> EMOTICONS = new LinkedHashMap<>();

    static {
        // Runs after EMOTICONS is created because static initializers run in textual order; the
        // map keeps insertion order, so iteration goes from "[e1]" to "[e132]".
        for (int i = 1; i <= COUNT; i++) {
            // Example: i = 5 maps "[e5]" to "ee_5".
            EMOTICONS.put("[e" + i + "]", "ee_" + i);
        }
    }

    /**
     * Matches "[e", then one to three digits, then "]". So "[e0]" and "[e500]" match but are then
     * skipped by the map lookup, and "[e1000]" never matches.
     */
    private static final Pattern TAG = Pattern.compile("\\[e\\d{1,3}\\]");

    public static boolean containsKey(String key) {
        // Exact match only: "[e5]" gives true, while "ee_5" or "[e 5]" give false.
        return EMOTICONS.containsKey(key);
    }

    /**
     * The text with each known tag replaced by its picture (tags whose picture the app lacks stay
     * as text).
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // A null text becomes an empty spannable, so callers always get a non-null result.
        Spannable spannable = new SpannableString(text == null ? "" : text);
        if (text == null) {
            return spannable;
        }
        // The matcher reads the spannable itself; adding spans leaves its characters unchanged, so
        // match positions stay valid through the loop.
        Matcher matcher = TAG.matcher(spannable);
        // Picture edge of 20 dp in pixels, truncated to int; for example 40 px at density 2.0.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        while (matcher.find()) {
            String name = EMOTICONS.get(matcher.group());
            if (name == null) {
                // A pattern hit outside 1 to 132 is left as plain text.
                continue;
            }
            // Looks the drawable up by name; 0 means the app has no picture of that name.
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            if (drawable == null) {
                continue;
            }
            // Square bounds at the computed size, whatever the picture's own size.
            drawable.setBounds(0, 0, size, size);
            // ALIGN_BOTTOM lines the picture's bottom up with the line's bottom;
            // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the tag out of the span.
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Example: "hi[e5]" gets one span over characters 2 to 6 when the drawable ee_5 exists.
        return spannable;
    }
}
