package com.sellenex.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into its pinyin (lower case, no tones, no spaces) so names can be sorted and
 * searched by letter; other characters are kept as they are.
 */
public class CharacterParser {

    private static CharacterParser sInstance;
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    /** Pinyin of one character, or the character itself when it is not a Chinese one. */
    public String convert(char c) {
        try {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            if (pinyin != null && pinyin.length > 0) {
                return pinyin[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // Cannot happen with this format.
        }
        return String.valueOf(c);
    }

    /** Pinyin of the whole text, e.g. "张三" gives "zhangsan". */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            buffer.append(convert(chs.charAt(i)));
        }
        return buffer.toString();
    }
}
