package com.zendetro.loginmodule.util;

import java.util.regex.Pattern;

public class RegexUtil {

    public static boolean check(String str, String regex) {
        return str != null && Pattern.matches(regex, str);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1[3-9].
     */
    public static boolean isMobilePhoneNum(String str) {
        return check(str, "1[3-9]\\d{9}");
    }

    /**
     * 6 to 20 letters, digits or symbols, no spaces.
     */
    public static boolean isPassword(String str) {
        return check(str, "\\S{6,20}");
    }

    /**
     * An 18-digit ID number (the last character may be X) or an old 15-digit one.
     */
    public static boolean isIdCode(String str) {
        return check(str, "\\d{17}[\\dXx]|\\d{15}");
    }

    /**
     * A landline number with an optional area code, such as 010-12345678 or 0755 1234567.
     */
    public static boolean isPhoneNumber(String str) {
        return check(str, "(0\\d{2,3}[- ]?)?\\d{7,8}");
    }
}
