/*
 * Turns a string into a lowercase sort key. Each character that pinyin4j reads as Chinese becomes
 * its first toneless pinyin reading, and every other character is lowercased as it is.
 */
package com.dalnovel.self_balancingscooters_alpha.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Sort keys of names: Chinese characters become pinyin.
 */
public class PinyinUtil {

    /**
     * Lowercase pinyin without tones for each Chinese character; other characters lowercased.
     */
    public static String getPingYin(String src) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder builder = new StringBuilder();
        // Characters are joined with no separator, so a name of two Chinese characters gives their
        // two readings run together.
        for (char c : src.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                // When a character has several readings, only the first one in the array is used.
                builder.append(pinyin[0]);
            } else {
                // A null or empty result keeps the character itself, lowercased. This covers
                // non-Chinese characters and the format error caught above.
                builder.append(Character.toLowerCase(c));
            }
        }
        return builder.toString();
    }
}
