/*
 * Pads an integer to at least two digits, so 7 becomes "07" and 123 stays "123".
 */
package com.melriza.cxgjj.common.Util;

import java.text.DecimalFormat;

public class NumberHelper {


    public static String LeftPad_Tow_Zero(int number) {
        DecimalFormat df = new DecimalFormat("00");
        return df.format(number);
    }
}
