package com.melriza.cxgjj.common.Util;

import java.text.DecimalFormat;

public class NumberHelper {


    public static String LeftPad_Tow_Zero(int str) {
        DecimalFormat df = new DecimalFormat("00");
        return df.format(str);
    }
}
