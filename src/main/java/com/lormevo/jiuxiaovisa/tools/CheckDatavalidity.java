package com.lormevo.jiuxiaovisa.tools;

public class CheckDatavalidity {
    /**
     * Only letters and digits, with at least one of each.
     */
    public static boolean isLetterDigit(String str) {
        return str.matches("[A-Za-z0-9]+") && str.matches(".*[A-Za-z].*") && str.matches(".*[0-9].*");
    }

    public static boolean isNumber(String str) {
        return str.matches("[0-9]+");
    }
}
