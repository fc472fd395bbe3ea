/*
 * Keeps one shared instance whose pinyin format is set to tone-free once in the constructor, and
 * toPinyin converts a string one char at a time using it.
 */
package app.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * Sort-name maker for installed apps: each Hanzi becomes its (first) pinyin without tone, other
 * characters are lowercased, so that names sort by their reading.
 */
public final class HanziToPinyin {

    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    private HanziToPinyin() {
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public String toPinyin(String input) {
        if (input == null) {
            // null gives an empty string rather than failing.
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (char c : input.toCharArray()) {
            String[] readings = null;
            try {
                // Non-Hanzi chars yield null, and a char with several readings yields them all, of
                // which only the first is kept; a format error also falls back to the char.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            // Example: "A1" has no readings and becomes "a1".
            builder.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c).toLowerCase(Locale.ROOT));
        }
        return builder.toString();
    }
}
