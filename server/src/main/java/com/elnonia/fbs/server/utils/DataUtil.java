/*
 * Static helpers for byte arrays and digit strings used when values are packed into and read from
 * frames.
 */
package com.elnonia.fbs.server.utils;

import java.util.Arrays;

public class DataUtil {

    /** 截取src中从begin开始的count个字节（副本） */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        // Past the end of src, copyOfRange pads with zero bytes; a negative begin or a begin
        // beyond src.length throws, and a negative count throws IllegalArgumentException.
        return Arrays.copyOfRange(src, begin, begin + count);
    }

    /** 按顺序拼接多个字节数组 */
    public static byte[] byteMergerAll(byte[]... values) {
        // Sums all lengths first so a single array of the exact size is filled; a call with no
        // arrays returns an empty array.
        int length = 0;
        for (byte[] value : values) {
            length += value.length;
        }
        byte[] all = new byte[length];
        int index = 0;
        for (byte[] value : values) {
            System.arraycopy(value, 0, all, index, value.length);
            index += value.length;
        }
        return all;
    }

    /** BCD数字串插入小数点，前beforeLength位为整数部分，如("012345",3)->"012.345" */
    public static String str2data(String data, int beforeLength) {
        // beforeLength must not exceed the length of data, or substring throws.
        return data.substring(0, beforeLength) + "." + data.substring(beforeLength);
    }

    /** 数值转定长BCD数字串（去掉小数点）：整数部分左补0到before位，小数部分右补0（或截断）到after位，如("1.5",3,3)->"001500" */
    public static String getLDataAddZero(String data, int before, int after) {
        String[] parts = data.split("\\.");
        // An integer part longer than before is kept whole, not cut: ("1234.5",3,3) gives
        // "1234500"; with no dot the decimal part becomes after zeros.
        String integer = "0".repeat(Math.max(0, before - parts[0].length())) + parts[0];
        String decimal = parts.length > 1 ? parts[1] : "";
        decimal = (decimal + "0".repeat(after)).substring(0, after);
        return integer + decimal;
    }

    /** 字符串转十六进制串：每个字符取其编码的十六进制（小写），如"AB"->"4142" */
    public static String strTo16(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // Digits are not padded, so a char below 0x10 adds one hex digit and one above 0xFF
            // adds three or four.
            sb.append(Integer.toHexString(s.charAt(i)));
        }
        return sb.toString();
    }
}
