/*
 * Builds a time-sync payload for command type 0x06 from the JVM's default clock and time zone. The
 * year comes first as two bytes, then month, day, hour, minute and second as one byte each. These
 * are followed by the day of week, a sign flag, zone hours, zone minutes and a trailing zero byte.
 * A new payload is computed on every getPayload call.
 */
package com.garbebex.sharkey.protocol.cmd;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCommand;
import com.garbebex.sharkey.util.ByteUtil;
import com.garbebex.sharkey.util.DateFormatUtil;

/**
 * 时间同步
 * 
 */

public class TimeSyncCmd extends SharkeyCommand<TimeSyncResp> {
    private static final Logger LOG = LoggerFactory.getLogger(TimeSyncCmd.class.getSimpleName());

    /**
     * 构建时间字节数组
     * 
     * @return 时间字节数组
     */
    private byte[] buildTimeBytes() {

        TimeZone timeZone = TimeZone.getDefault();
        String language = Locale.getDefault().getDisplayLanguage();
        boolean inDaylightTime = timeZone.inDaylightTime(new Date());
        // ZONE_OFFSET is the raw offset in milliseconds, without daylight saving. For example,
        // +5:30 is 19800000 ms, which gives h 5 and m 30. For −3:30, h is −3 and m is −30, since
        // integer division truncates toward zero.
        int deviceCurrentZone = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
        int h = deviceCurrentZone / 3600 / 1000;
        int m = (deviceCurrentZone - h * 3600 * 1000) / 60 / 1000;

        // 夏令时
        if (inDaylightTime) {
            LOG.debug("时区是夏令时");
            // Daylight time adds exactly one hour, so a negative offset moves toward zero; for
            // example, −5 becomes −4.
            h += 1;
        }
        boolean knockLZero = false;
        // Only magnitudes are sent. The sign flag comes from h alone, so when h is 0 a negative
        // minute part is sent with flag 1.
        if (m < 0) {
            m = -m;
        }
        if (h < 0) {
            h = -h;
            knockLZero = true;
        }
        // Hour and minute enter the hex string as their hex digits, padded to two characters; for
        // example, h 10 becomes "0a", which hexToBytes turns into one byte of value 10.
        String hStr = Integer.toHexString(h);
        String mStr = Integer.toHexString(m);
        hStr = hStr.length() < 2 ? ("0" + hStr) : hStr;
        mStr = mStr.length() < 2 ? ("0" + mStr) : mStr;

        Date date = new Date();
        String strWayDate = DateFormatUtil.format(date, "yyyyMMddHHmmss");

        // 星期几，周日为7
        GregorianCalendar ca = new GregorianCalendar();
        ca.setTime(date);
        // Calendar numbers Sunday 1 through Saturday 7. Subtracting 1 gives Monday 1 through
        // Saturday 6 and Sunday 0, and Sunday is then remapped to 7.
        int w = ca.get(Calendar.DAY_OF_WEEK) - 1;
        if (w == 0) {
            w = 7;
        }

        // Character ranges 0–4, 4–6, 6–8, 8–10, 10–12 and 12–14 of the yyyyMMddHHmmss string give
        // year, month, day, hour, minute and second, each parsed as decimal. The tail string holds
        // the weekday, the sign flag (0 for a negative offset), hours, minutes and 00. The weekday
        // is a single digit, so "0" plus w is always two characters.
        return ArrayUtils.addAll(ArrayUtils.addAll(
            ByteUtil.intToShortBytes(Integer.parseInt(strWayDate.substring(0, 4))), ByteUtil.intToByte(Integer.parseInt(strWayDate.substring(4, 6))),
            ByteUtil.intToByte(Integer.parseInt(strWayDate.substring(6, 8))), ByteUtil.intToByte(Integer.parseInt(strWayDate.substring(8, 10))),
            ByteUtil.intToByte(Integer.parseInt(strWayDate.substring(10, 12))), ByteUtil.intToByte(Integer.parseInt(strWayDate.substring(12, 14)))),
            ByteUtil.hexToBytes("0" + w + "0" + (knockLZero ? 0 : 1) + hStr + mStr + "00"));
    }

    @Override
    public byte[] getPayload() {
        return buildTimeBytes();
    }

    @Override
    public byte getCmdType() {
        return 0x06;
    }

    @Override
    protected Class<TimeSyncResp> getResponseClass() {
        return TimeSyncResp.class;
    }

}
