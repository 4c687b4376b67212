package zalnerex.com.show.view.contact;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into its pinyin spelling, lower case and without tones, so names can be
 * sorted and searched by letter. Characters that are not Chinese are kept as they are; for a
 * character with several readings the first is used.
 */
public class CharacterParser {

    /**
     * Created on the first getInstance() call and then shared, so every caller uses the same
     * output format.
     */
    private static CharacterParser instance;

    private final HanyuPinyinOutputFormat format;

    private CharacterParser() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as "v", so spellings hold only plain letters and sort as ASCII.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Synchronized so two threads calling at once cannot each build an instance.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * @return the spelling of the text, for example "zhangsan" for 张三; "" for null
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] spellings = null;
            // ASCII characters are appended unchanged without a lookup. Above 127, a null or empty
            // result also keeps the character as it is.
            if (c > 127) {
                try {
                    spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    spellings = null;
                }
            }
            if (spellings != null && spellings.length > 0) {
                // Only the first reading is used, so a character with several readings always
                // sorts by its first.
                buffer.append(spellings[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
