/*
 * Numeric rounding helpers, plus regex helpers that pull digit runs or non-digit text out of
 * strings. The BigDecimal methods cut or round at a fixed scale, while the float methods named
 * with a trailing "s" round through a DecimalFormat and parse the text back.
 */
package com.selranor.bottomtrackviewlib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumsUtils {

    //保留2位小数
    public static double formatTwoDecimal(double value) {
        // valueOf reads the value's shortest decimal form, so DOWN truncates 0.29 to 0.29 and not
        // the stored binary value just below it to 0.28.
        BigDecimal b = BigDecimal.valueOf(value);
        return b.setScale(2, RoundingMode.DOWN).doubleValue();
    }

    /**
     * Locale.ROOT keeps '.' as the separator so Float.parseFloat can read the text; "#" lets the
     * integer digit drop, so 0.5f formats as ".500", which still parses.
     */
    private static DecimalFormat decimalFormatThree = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.ROOT));
    private static DecimalFormat decimalFormatTwo = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));

    public static float formatThreeDecimal(float value) {
        // Unlike the double overload, new BigDecimal(float) takes the float's exact binary value,
        // so truncation works on that value, not on its shortest decimal form.
        BigDecimal b = new BigDecimal(value);
        return b.setScale(3, RoundingMode.DOWN).floatValue();
    }

    public static float formatThreeDecimals(float value) {
        // DecimalFormat rounds HALF_EVEN by default; 1.23456f gives "1.235" and then 1.235f.
        return Float.parseFloat(decimalFormatThree.format(value));
    }

    public static float formatTwoDecimal(float value) {
        BigDecimal b = new BigDecimal(value);
        return b.setScale(2, RoundingMode.DOWN).floatValue();
    }

    public static float formatTwoDecimals(float value) {
        return Float.parseFloat(decimalFormatTwo.format(value));
    }

    //保留1位小数
    public static double formatOneDecimal(double value) {
        BigDecimal b = BigDecimal.valueOf(value);
        // UP rounds away from zero: 1.21 gives 1.3 and -1.21 gives -1.3.
        return b.setScale(1, RoundingMode.UP).doubleValue();
    }

    //判断字符串中是否包含数字
    public boolean HasDigit(String content) {
        boolean flag = false;
        // matches needs the whole string to fit and '.' stops at line breaks, so text containing a
        // line break returns false even when it has digits.
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);
        if (m.matches()) flag = true;
        return flag;
    }

    //取出字符串中的数字 多个数字分为多个字符串
    public static List<String> getNumbers(String data) {
        List<String> list = new ArrayList<>();
        String regEx = "\\d+";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(data);
        // "a12b3" gives ["12", "3"]; text with no digits gives an empty list.
        while (matcher.find()) {
            list.add(matcher.group());
        }
        return list;
    }

    //获取字符串中的非数字
    public static String splitNotNumber(String content) {
        Pattern pattern = Pattern.compile("\\D+");
        Matcher matcher = pattern.matcher(content);
        // Only the first non-digit run is returned: "12ab34cd" gives "ab", and an all-digit string
        // gives "".
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }
}
