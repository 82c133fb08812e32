package com.dq.haoxuesheng.utils;

import java.math.BigDecimal;

/**
 * 浮点数运算
 */
public class FloatCalculator {
    /**
     * 移除没有用的作用 0
     *
     * @param num
     * @return
     */
    public static String replace(float num) {
        String numStr =  String.valueOf(num);
        // Only trims when there is a point, so "10" keeps its zero; 2.50 gives "2.5" and 3.0 gives
        // "3".
        if (numStr.indexOf(".") > 0) {
            // 去掉多余的0
            numStr = numStr.replaceAll("0+?$", "");
            // 如最后一位是.则去掉
            numStr = numStr.replaceAll("[.]$", "");
        }
        return numStr;
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static float add(float v1, float v2) {
        // Going through the decimal string of the float avoids its binary error, e.g. 0.1 stays
        // exactly 0.1, not 0.100000001490116...
        BigDecimal b1 = new BigDecimal(v1 + "");
        BigDecimal b2 = new BigDecimal(v2 + "");
        // Converting the exact result back to float may round it again.
        return b1.add(b2).floatValue();
    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static float subtract(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(v1 + "");
        BigDecimal b2 = new BigDecimal(v2 + "");
        return b1.subtract(b2).floatValue();
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static float multiply(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(v1 + "");
        BigDecimal b2 = new BigDecimal(v2 + "");
        return b1.multiply(b2).floatValue();
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到小数点以后2位，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static float divide(float v1, float v2) {
        // Two decimal places, half up: divide(1, 3) gives 0.33 and divide(2, 3) gives 0.67.
        return divide(v1, v2, 2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 提供（相对）精确的除法运算。 当发生除不尽的情况时，由scale参数指定精度，以后的数字按round_mode处理。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @param round_mode  方式。
     * @return 两个参数的商
     */
    public static float divide(float v1, float v2, int scale, int round_mode) {
        BigDecimal b1 = new BigDecimal(v1 + "");
        BigDecimal b2 = new BigDecimal(v2 + "");
        // A v2 of zero throws ArithmeticException.
        return b1.divide(b2, scale, round_mode).floatValue();
    }

}
