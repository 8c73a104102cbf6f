/*
 * Builds a string of pinyin initials with pinyin4j, for example for sorting or searching names by
 * their first letters.
 */
package com.lormevo.jiuxiaovisa.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtils {
    /**
     * The pinyin initial of each Han character; other characters are kept as they are.
     */
    public static String getHeadWord(String str) {
        // Lowercase without tone marks, so the first character of each reading is a plain letter.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            String[] pinyins = null;
            try {
                // pinyin4j returns null for non-Han characters, which sends them to the branch
                // that copies them unchanged.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
                // Characters with several readings use the first one, so "北京A" becomes "bjA".
                sb.append(pinyins[0].charAt(0));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
