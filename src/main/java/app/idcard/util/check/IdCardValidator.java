/*
 * Checks a 15- or 18-character identity number and reports the result as a string, with one string
 * for each failed check. validateIdNumber assembles a body and runs a fixed sequence of checks:
 * isNumericPrefix, isBirthDate, age and future-date limits, month and day ranges, a region lookup
 * in the getAreaCodes table, and a weighted check character. The first check that fails returns at
 * once. Any exception raised inside the checks returns the same string as a failed date shape. No
 * state is kept between calls, because patterns and the table are rebuilt each time.
 */
package app.idcard.util.check;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;
import app.common.core.strings.codec.StringDecoder;
import app.common.core.strings.codec.ByteDecoder;

/**
 * All members are static and hold no state, so no instance is needed.
 */
public class IdCardValidator {


    /**
     * Returns true only when the whole input matches the decoded pattern, since matches() anchors
     * at both ends; the pattern is recompiled on every call.
     */
    public static boolean isBirthDate(String str) {
        // 判断日期格式是否合法
        String regex = StringDecoder.decode(new byte[]{}, 223);
        Pattern p = Pattern.compile(regex);
        java.util.regex.Matcher m = p.matcher(str);
        // 符合条件
        if (m.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the decoded string for the first failed check, or the final decoded string when
     * every check passes; a null input throws inside the try and ends in the catch.
     */
    public static String validateIdNumber(String idNumber) {
        String idCode = idNumber;
        // Eleven candidate check characters, indexed by the weighted sum modulo 11, which always
        // falls in 0..10.
        String codeArray[] = new String[]{
                StringDecoder.decode(new byte[]{}, 122),
                StringDecoder.decode(new byte[]{}, 196),
                StringDecoder.decode(new byte[]{}, 243),
                ByteDecoder.decode(new byte[]{}, 139),
                ByteDecoder.decode(new byte[]{}, 202),
                StringDecoder.decode(new byte[]{}, 143),
                StringDecoder.decode(new byte[]{}, 246),
                StringDecoder.decode(new byte[]{}, 235),
                ByteDecoder.decode(new byte[]{}, 26),
                StringDecoder.decode(new byte[]{}, 51),
                StringDecoder.decode(new byte[]{}, 171)
        };
        // 加权因子
        String weights[] = new String[]{
                ByteDecoder.decode(new byte[]{}, 145),
                ByteDecoder.decode(new byte[]{}, 169),
                ByteDecoder.decode(new byte[]{}, 11),
                StringDecoder.decode(new byte[]{}, 92),
                ByteDecoder.decode(new byte[]{}, 253),
                ByteDecoder.decode(new byte[]{}, 215),
                StringDecoder.decode(new byte[]{}, 92),
                StringDecoder.decode(new byte[]{}, 208),
                StringDecoder.decode(new byte[]{}, 121),
                StringDecoder.decode(new byte[]{}, 152),
                StringDecoder.decode(new byte[]{}, 45),
                StringDecoder.decode(new byte[]{}, 124),
                StringDecoder.decode(new byte[]{}, 113),
                ByteDecoder.decode(new byte[]{}, 252),
                ByteDecoder.decode(new byte[]{}, 53),
                StringDecoder.decode(new byte[]{}, 120),
                ByteDecoder.decode(new byte[]{}, 208)
        };
        try {
            // Only lengths 15 and 18 go on; any other length, empty included, returns here.
            if (idCode.length() != 15 && idCode.length() != 18) {
                return ByteDecoder.decode(new byte[]{}, 139);
            }
            String ai = "";

            // 15位号码转换为18位
            if (idCode.length() == 18) {
                ai = idCode.substring(0, 17);
            } else if (idCode.length() == 15) {
                // A 15-character number gets a decoded piece inserted after its first six
                // characters, and the same fixed offsets used below are then applied to this
                // joined string.
                ai = idCode.substring(0, 6)
                        + ByteDecoder.decode(new byte[]{}, 220) + idCode.substring(6, 15);
            }

            // 若为数字则继续校验
            if (!isNumericPrefix(ai)) {
                return ByteDecoder.decode(new byte[]{}, 198);
            }

            // 年月日
            String year = ai.substring(6, 10);
            String month = ai.substring(10, 12);
            String day = ai.substring(12, 14);

            // The fields are joined with decoded separators, and the result must match the pattern
            // inside isBirthDate or the check fails here.
            if (!isBirthDate(year
                    + StringDecoder.decode(new byte[]{}, 109) + month
                    + ByteDecoder.decode(new byte[]{}, 10) + day)) {
                return StringDecoder.decode(new byte[]{}, 154);
            }

            // Rejects a birth year more than 150 years before the current year: with current year
            // Y, year Y-151 gives 151 > 150 and fails, while Y-150 passes. It also rejects a birth
            // moment after now, where the millisecond difference is negative.
            GregorianCalendar currentTime = new GregorianCalendar();
            // A ParseException from this decoded format falls to the catch and yields the same
            // string as a failed date shape.
            SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 209));
            // 出生年份距今不超过150年，且出生日期不晚于当前时间
            if (currentTime.get(Calendar.YEAR) - Integer.parseInt(year) > 150
                    || currentTime.getTime().getTime()
                    - formatter.parse(year
                    + StringDecoder.decode(new byte[]{}, 155) + month
                    + ByteDecoder.decode(new byte[]{}, 160) + day).getTime() < 0) {
                return ByteDecoder.decode(new byte[]{}, 201);
            }
            // 判断月份
            if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
                // Month 00 or any month above 12 returns here.
                return StringDecoder.decode(new byte[]{}, 254);
            }
            // 判断日期
            if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
                // Day 00 or any day above 31 returns here; the day is not checked against the
                // month's length.
                return StringDecoder.decode(new byte[]{}, 4);
            }
            // 判断地区
            if (getAreaCodes().get(ai.substring(0, 2)) == null) {
                // The region key is the first two body characters; a key absent from the freshly
                // built table returns here.
                return StringDecoder.decode(new byte[]{}, 242);
            }
            // 判断最后一位的值
            int totalCounts = 0;
            String verify;
            String info;
            // Sums each of the 17 body characters times its matching weight; a non-digit
            // character, or a weight that does not parse, throws NumberFormatException and reaches
            // the catch.
            for (int i = 0; i < 17; i++) {
                totalCounts += Integer.parseInt(String.valueOf(ai.charAt(i))) * Integer.parseInt(weights[i]);
            }
            // Example: a sum of 200 gives 200 % 11 = 2, so codeArray[2] is the expected check
            // character.
            info = codeArray[totalCounts % 11];

            verify = ai + info;

            // Only 18-character input is compared, exactly and case-sensitively, with the body
            // plus the expected check character; 15-character input skips this comparison.
            if (idCode.length() == 18 && !verify.equals(idCode)) {
                return StringDecoder.decode(new byte[]{}, 15);
            }
        } catch (Exception e) {
            // The stack trace goes to standard error, and every exception, whether from parsing,
            // substrings or null input, maps to one string.
            e.printStackTrace();
            return StringDecoder.decode(new byte[]{}, 154);
        }
        return StringDecoder.decode(new byte[]{}, 119);
    }

    /**
     * Matches the whole string against a decoded pattern compiled on each call; validateIdNumber
     * applies it to the body before any parseInt.
     */
    public static boolean isNumericPrefix(String str) {
        Pattern pattern = Pattern.compile(ByteDecoder.decode(new byte[]{}, 215));
        java.util.regex.Matcher isNum = pattern.matcher(str);
        // 符合条件
        if (isNum.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 地区代码对照表
     */
    public static Hashtable getAreaCodes() {
        // Hashtable throws NullPointerException on a null key or value, so each decoded entry must
        // be non-null; a put with a key already present replaces that key's value.
        Hashtable cityCode = new Hashtable();
        cityCode.put(ByteDecoder.decode(new byte[]{}, 243),
                StringDecoder.decode(new byte[]{}, 9));

        cityCode.put(ByteDecoder.decode(new byte[]{}, 185),
                ByteDecoder.decode(new byte[]{}, 121));
        cityCode.put(StringDecoder.decode(new byte[]{}, 144),
                StringDecoder.decode(new byte[]{}, 106));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 255),
                StringDecoder.decode(new byte[]{}, 51));
        cityCode.put(StringDecoder.decode(new byte[]{}, 190),
                ByteDecoder.decode(new byte[]{}, 70));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 86),
                ByteDecoder.decode(new byte[]{}, 151));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 66),
                ByteDecoder.decode(new byte[]{}, 221));
        cityCode.put(StringDecoder.decode(new byte[]{}, 36),
                StringDecoder.decode(new byte[]{}, 73));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 217),
                StringDecoder.decode(new byte[]{}, 216));
        cityCode.put(StringDecoder.decode(new byte[]{}, 190),
                ByteDecoder.decode(new byte[]{}, 119));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 40),
                ByteDecoder.decode(new byte[]{}, 150));
        cityCode.put(StringDecoder.decode(new byte[]{}, 246),
                StringDecoder.decode(new byte[]{}, 65));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 164),
                StringDecoder.decode(new byte[]{}, 137));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 181),
                ByteDecoder.decode(new byte[]{}, 181));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 223),
                StringDecoder.decode(new byte[]{}, 97));
        cityCode.put(StringDecoder.decode(new byte[]{}, 44),
                ByteDecoder.decode(new byte[]{}, 159));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 221),
                StringDecoder.decode(new byte[]{}, 217));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 153),
                ByteDecoder.decode(new byte[]{}, 8));
        cityCode.put(StringDecoder.decode(new byte[]{}, 107),
                StringDecoder.decode(new byte[]{}, 245));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 34),
                ByteDecoder.decode(new byte[]{}, 138));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 133),
                ByteDecoder.decode(new byte[]{}, 109));
        cityCode.put(StringDecoder.decode(new byte[]{}, 21),
                ByteDecoder.decode(new byte[]{}, 58));
        cityCode.put(StringDecoder.decode(new byte[]{}, 106),
                StringDecoder.decode(new byte[]{}, 27));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 118),
                StringDecoder.decode(new byte[]{}, 65));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 140),
                StringDecoder.decode(new byte[]{}, 243));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 201),
                ByteDecoder.decode(new byte[]{}, 153));
        cityCode.put(StringDecoder.decode(new byte[]{}, 21),
                StringDecoder.decode(new byte[]{}, 23));
        cityCode.put(StringDecoder.decode(new byte[]{}, 139),
                StringDecoder.decode(new byte[]{}, 57));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 139),
                ByteDecoder.decode(new byte[]{}, 122));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 196),
                ByteDecoder.decode(new byte[]{}, 47));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 46),
                StringDecoder.decode(new byte[]{}, 117));
        cityCode.put(StringDecoder.decode(new byte[]{}, 92),
                StringDecoder.decode(new byte[]{}, 250));
        cityCode.put(StringDecoder.decode(new byte[]{}, 67),
                ByteDecoder.decode(new byte[]{}, 223));
        cityCode.put(StringDecoder.decode(new byte[]{}, 250),
                StringDecoder.decode(new byte[]{}, 37));
        cityCode.put(ByteDecoder.decode(new byte[]{}, 73),
                ByteDecoder.decode(new byte[]{}, 231));
        // Each call returns a new table, so a caller's changes never affect later lookups.
        return cityCode;
    }
}
