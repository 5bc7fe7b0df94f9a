/*
 * Validates and normalises identity numbers. The 15- and 17-digit forms are brought to 18 digits,
 * and the sex and birth-date helpers read the converted form.
 */
package com.telvanex.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 公民身份号码（GB 11643）规则：18位校验、15位/17位转18位、性别、出生日期
 */
public class PID {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验18位身份证号码：前17位数字、出生日期有效、校验位正确
     */
    public static boolean IDCheck(String id) {
        if (id == null || !id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        if (!isDate(id.substring(6, 14))) {
            return false;
        }
        return getCheckCode(id.substring(0, 17)) == id.charAt(17);
    }

    /**
     * 15位号码补"19"年份与校验位，17位号码补校验位；其他原样返回
     */
    public static String IDConver(String id) {
        if (id == null) {
            return null;
        }
        String id17;
        if (id.length() == 15 && id.matches("\\d{15}")) {
            // A 15-digit number carries a two-digit year, so "19" is inserted before it and the
            // birth date then occupies positions 6 to 13.
            id17 = id.substring(0, 6) + "19" + id.substring(6);
        } else if (id.length() == 17 && id.matches("\\d{17}")) {
            id17 = id;
        } else {
            return id;
        }
        return id17 + getCheckCode(id17);
    }

    /**
     * 性别代码：第17位奇数为男(1)，偶数为女(2)
     */
    public static String getXbFromId(String id) {
        id = IDConver(id);
        // IDConver returns input it cannot convert unchanged, so this length test rejects it; an
        // 18-digit input is used without validation.
        if (id == null || id.length() != 18) {
            return null;
        }
        return (id.charAt(16) - '0') % 2 == 1 ? "1" : "2";
    }

    /**
     * 出生日期，格式yyyyMMdd
     */
    public static String getCsrqFromId(String id) {
        id = IDConver(id);
        if (id == null || id.length() != 18) {
            return null;
        }
        return id.substring(6, 14);
    }

    private static char getCheckCode(String id17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id17.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted digit sum mod 11 picks the check character: a sum of 189 gives 189 % 11 =
        // 2, which is 'X'.
        return CHECK_CODES[sum % 11];
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates such as month 13 or February 30 instead of rolling them
        // over into the next month.
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
