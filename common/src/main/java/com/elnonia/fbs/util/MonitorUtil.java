/*
 * Scales electrical readings by a monitor's ct ratio. multiRate rewrites the current and
 * active-power fields of a reading in place, and addCt scales a single value. Both skip scaling
 * when ct is null or not positive, and both pass null values through as null.
 */
package com.elnonia.fbs.util;

import com.elnonia.fbs.model.Monitor;
import com.elnonia.fbs.model.OnlineDataElectric;

import java.math.BigDecimal;

/**
 * 监测点电流换算（互感器变比 ct）
 */
public class MonitorUtil {

    /**
     * 电流、功率按互感器变比换算（就地修改 data）；ct 为空或 <= 0 时不变
     */
    public static void multiRate(OnlineDataElectric data, Monitor monitor) {
        BigDecimal ct = monitor.getCt();
        // A zero or negative ratio would wipe out or flip the readings, so those cases leave data
        // unchanged.
        if (null == ct || ct.compareTo(BigDecimal.ZERO) <= 0) {
            return;
        }
        data.setIa(multiply(data.getIa(), ct));
        data.setIb(multiply(data.getIb(), ct));
        data.setIc(multiply(data.getIc(), ct));
        // Only currents and active powers are scaled; voltages and power factors are left as read.
        // With ct 40, ia 2.5 becomes 100.0, and ua is not changed.
        data.setP(multiply(data.getP(), ct));
        data.setPa(multiply(data.getPa(), ct));
        data.setPb(multiply(data.getPb(), ct));
        data.setPc(multiply(data.getPc(), ct));
    }

    /**
     * value × ct；ct 为空或 <= 0 时返回 value
     */
    public static BigDecimal addCt(Monitor monitor, BigDecimal value) {
        BigDecimal ct = monitor.getCt();
        if (null == ct || ct.compareTo(BigDecimal.ZERO) <= 0) {
            return value;
        }
        // With ct 40 and value 1.5, the result is 60.0. A null value returns null.
        return multiply(value, ct);
    }

    private static BigDecimal multiply(BigDecimal value, BigDecimal ct) {
        // BigDecimal.multiply keeps the combined scale of both operands, so 1.5 × 40 gives 60.0
        // with scale 1.
        return null == value ? null : value.multiply(ct);
    }
}
