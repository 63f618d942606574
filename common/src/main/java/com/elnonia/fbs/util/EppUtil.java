/*
 * Date arithmetic on times stored as 14-digit yyyyMMddHHmmss Longs. Each public method parses
 * through the one shared formatter into LocalDateTime, computes there, and for addDays formats
 * back to the same Long form.
 */
package com.elnonia.fbs.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * 时间工具，时间均为 yyyyMMddHHmmss 的 Long
 */
public class EppUtil {

    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /**
     * 两个时间相隔的整天数；任一为空返回 0
     */
    public static long getDaysBetweenTimes(Long from, Long to) {
        if (null == from || null == to) {
            return 0;
        }
        // DAYS.between counts whole days and truncates. Two times 23 hours apart give 0, and 47
        // hours give 1. The result is negative when to precedes from.
        return ChronoUnit.DAYS.between(parse(from), parse(to));
    }

    /**
     * 时间加若干天；任一为空返回 null
     */
    public static Long addDays(Long time, Integer days) {
        if (null == time || null == days) {
            return null;
        }
        // The sum is re-formatted with the same pattern, so month and year rollover are handled by
        // LocalDateTime. Adding 1 day to the last second of a month yields a 14-digit value in the
        // next month.
        return Long.valueOf(parse(time).plusDays(days).format(FORMATTER));
    }

    /**
     * Parses the decimal string, which must be exactly 14 digits forming a valid date-time.
     * Otherwise LocalDateTime.parse throws DateTimeParseException.
     */
    private static LocalDateTime parse(Long time) {
        return LocalDateTime.parse(time.toString(), FORMATTER);
    }
}
