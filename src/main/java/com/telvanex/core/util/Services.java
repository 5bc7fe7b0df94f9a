/*
 * Static helpers for an Android app. They handle compact yyyyMMdd and yyyyMMddHHmmss date strings
 * shifted by a server clock offset, zero padding and reshaping of strings, charset re-decoding,
 * status-bar notifications and a few code lookups. relativeToServerTime is shared state:
 * datetimeSync writes it, and Relative plus the current week and month methods add it to the
 * device clock. Call datetimeSync first if their results should follow the server's clock. The db
 * and jsp conversion methods read the public charset fields and switches on every call. The
 * notification methods each post or cancel on a new thread, and the upload notices share one id.
 */
package com.telvanex.core.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telvanex.core.activity.ErrorActivity;
import com.telvanex.core.data.LocalDataManager;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;

/**
 * @remark 服务
 */
public class Services {
	// 本地时间与服务器时间差值，单位：毫秒
	public static long relativeToServerTime = 0L;
	
    /**
     * These values equal Calendar's field numbers for YEAR, MONTH, DATE, HOUR_OF_DAY, MINUTE and
     * SECOND. That lets them pass as aiRelativeType to Relative and go straight into Calendar.add.
     */
    public static final int YEAR = 1;
    public static final int MONTH = 2;
    public static final int DATE = 5;
    public static final int HOUR = 11;
    public static final int MINUTE = 12;
    public static final int SECOND = 13;
    
    /**
     * Upload start and upload done share this id, so the done notice replaces the in-progress one
     * and the cancel methods remove whichever is showing. Errors use their own id and stay up.
     */
    private static int NOTIFICATION_UPLOAD_ID = 9001;
    private static int NOTIFICATION_ERROR_ID = 9002;
    
    /**
     * One shared generator, seeded with the class-load time, which getRandomFloat draws from.
     */
    private static Random random = new Random(System.currentTimeMillis());
    
    // jsp中中文字符集
    public static String jspChineseCode = "GBK";
    // jsp中英文字符集
    public static String jspEnglishCode = "ISO-8859-1";
    // 数据库中中文字符集
    public static String dbChineseCode = "GBK";
    // 数据库中英文字符集
    public static String dbEnglishCode = "ISO-8859-1";
    // 是否进行数据库转换
    public static boolean dbTrans = false;
    // 是否进行jsp转换
    public static boolean jspTrans = false;
    
    // 日期分隔符
    public static String rqFgf = "-";
    // 时间分隔符
    public static String sjFgf = ":";
    
    public static String SIP = "10.119.128.88";
    public static int PORT = 12345;

    /**
	 * @remark format字符串成日期
	 * @param value
	 * @param datePattern
	 * @param strict
	 * @return
	 */
    public static Date formatDate(String value, String datePattern, boolean strict) {
        // Parses with a non-lenient SimpleDateFormat; a null value or a null or empty pattern
        // gives null. With strict set, the text must also be as long as the pattern and format
        // back to exactly itself, so "2024-3-5" under "yyyy-MM-dd" (8 characters against 10) is
        // rejected.
        Date result = null;
        if (value == null || datePattern == null || datePattern.length() == 0)
            return result;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(datePattern);
            formatter.setLenient(false);
            result = formatter.parse(value);
            if (!strict)
                return result;
            // On a length mismatch the result becomes null; format(null) on the next step then
            // throws, and the catch turns that into the null return.
            if (datePattern.length() != value.length()) {
                result = null;
            }
            // Formatting the parsed date and comparing it with the input rejects text that parses
            // but is not in the pattern's exact form, since parse does not have to consume the
            // whole string.
            String sFormatValue = formatter.format(result);
            if (!value.equals(sFormatValue)) {
                result = null;
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
	 * @remark format字符串成日期
	 * @param value
	 * @param locale
	 * @return
	 */
    public static Date formatDate(String value, Locale locale) {
        // Uses the locale's SHORT date style, or the default locale when none is given.
        // Non-lenient, so an out-of-range day fails and gives null instead of rolling over.
        Date result = null;
        if (value == null) {
            return result;
        }
        try {
            DateFormat formatter ;
            if (locale != null) {
                formatter = DateFormat.getDateInstance(DateFormat.SHORT, locale);
            } else {
                formatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            }
            formatter.setLenient(false);
            result = formatter.parse(value);
        } catch (ParseException e) {
            result = null;
        }
        return result;
    }
    
    /**
     * @remark 本月第一天
     * @return
     */
    public static String getCurrentMonthFirstDay() {
        // The no-argument forms of the month and week methods all format as yyyyMMdd.
        return getCurrentMonthFirstDay("yyyyMMdd");
    }
    
    /**
     * @remark 本月最后一天
     * @return
     */
    public static String getCurrentMonthLastDay() {
        return getCurrentMonthLastDay("yyyyMMdd");
    }
    
    /**
     * @remark 本月第一天
     * @param dateformat
     * @return
     */
    public static String getCurrentMonthFirstDay(String dateformat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
        Calendar calendar = new GregorianCalendar();
        // Shifts the clock by relativeToServerTime so the month follows the server, then moves to
        // day 1; any day of a month gives that month's 01, such as 20240301 for March 2024.
        calendar.setTimeInMillis(calendar.getTimeInMillis()  + relativeToServerTime);
        calendar.set(Calendar.DATE, 1);
        return sdf.format(calendar.getTime());
    }

    /**
     * @remark 本月最后一天
     * @param dateformat
     * @return
     */
    public static String getCurrentMonthLastDay(String dateformat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(calendar.getTimeInMillis()  + relativeToServerTime);
        // Moving to day 1 before adding a month avoids end-of-month clamping, and one day back
        // then lands on the last day: February 2024 goes 20240201, 20240301, 20240229.
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        return sdf.format(calendar.getTime());
    }
    
    /**
     * @remark 本周第一天
     * @return
     */
    public static String getCurrentWeekFirstDay() {
        return getCurrentWeekFirstDay("yyyyMMdd");
    }
    
	/**
	 * @remark 本周最后一天
	 * @return
	 */
    public static String getCurrentWeekLastDay() {
        return getCurrentWeekLastDay("yyyyMMdd");
    }
    
    /**
     * @remark 本周第一天
     * @param dateformat
     * @return
     */
    public static String getCurrentWeekFirstDay(String dateformat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(calendar.getTimeInMillis()  + relativeToServerTime);
        // The week that set(DAY_OF_WEEK) lands in depends on the calendar's first day of the week,
        // which GregorianCalendar takes from the default locale. One day is added after setting
        // it.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.add(Calendar.DATE, 1);
        return sdf.format(calendar.getTime());
    }
    
    /**
     * @remark 本周最后一天
     * @param dateformat
     * @return
     */
    public static String getCurrentWeekLastDay(String dateformat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(calendar.getTimeInMillis()  + relativeToServerTime);
        // Same steps as the first-day method, starting from SATURDAY, so the same locale rule
        // decides which week is used.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        calendar.add(Calendar.DATE, 1);
        return sdf.format(calendar.getTime());
    }
    
    /**
     * @remark 格式化日期
     * @param date
     * @param datePattern
     * @return
     */
    public static String dateFormat(Date date, String datePattern) {
    	// Formats in the device's local time without relativeToServerTime, unlike the
    	// Relative-based methods.
    	GregorianCalendar now = new GregorianCalendar();
        now.setTime(date);
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(now.getTime());
    }
    
    /**
     * @remark 格式化日期
     * @param timeInMillis
     * @param datePattern
     * @return
     */
    public static String dateFormat(long timeInMillis, String datePattern) {
    	GregorianCalendar now = new GregorianCalendar();
        now.setTimeInMillis(timeInMillis);
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(now.getTime());
    }
    
	/**
	 * @remark 转换为中文
	 * @param filed
	 * @return
	 * @throws UnsupportedEncodingException
	 */
    public static String toChineseString (String filed) throws java.io.UnsupportedEncodingException {
    	// The one-argument overloads route to the database-side conversion; the overloads with a
    	// boolean route to the JSP-side one.
    	return dbToChineseString(filed);
    }
    
	/**
	 * @remark 转换为西文
	 * @param filed
	 * @return
	 * @throws UnsupportedEncodingException
	 */
    public static String toISOString (String filed) throws java.io.UnsupportedEncodingException {
    	return dbToISOString(filed);
    }

	/**
	 * @remark 转换为中文
	 * @param filed
	 * @return
	 * @throws UnsupportedEncodingException
	 */
    public static String toChineseString (String filed, boolean yyb) throws java.io.UnsupportedEncodingException {
    	return jspToChineseString(filed);
    }
    
	/**
	 * @remark 转换为西文
	 * @param filed
	 * @return
	 * @throws UnsupportedEncodingException
	 */
    public static String toISOString (String filed, boolean yyb) throws java.io.UnsupportedEncodingException {
    	return jspToISOString(filed);
    }
    
    /**
     * Trims and maps null to "". When dbTrans is set, it encodes the text with dbEnglishCode and
     * decodes the bytes with dbChineseCode. With the defaults, a GBK character that arrived as two
     * ISO-8859-1 characters becomes one character again.
     */
    public static String dbToChineseString (String filed) throws java.io.UnsupportedEncodingException {
        if (filed != null) {
            filed = filed.trim();
            if (dbTrans) {
                filed = new String(filed.getBytes(dbEnglishCode), dbChineseCode);
            }
        } else {
            filed = "";
        }
        return filed;
    }

    /**
     * The reverse step: each GBK byte of the text becomes one ISO-8859-1 character. An unsupported
     * charset name makes getBytes throw UnsupportedEncodingException.
     */
    public static String dbToISOString (String filed) throws java.io.UnsupportedEncodingException {
        if (filed != null) {
            filed = filed.trim();
            if (dbTrans) {
            	filed = new String(filed.getBytes(dbChineseCode), dbEnglishCode);
            }
        } else {
            filed = "";
        }
        return filed;
    }

    /**
     * Same as the database pair, but switched by jspTrans and using the jsp charset fields.
     */
    public static String jspToChineseString (String filed) throws java.io.UnsupportedEncodingException {
        if (filed != null) {
            filed = filed.trim();
            if (jspTrans) {
            	filed = new String(filed.getBytes(jspEnglishCode), jspChineseCode);
            }
        } else {
            filed = "";
        }
        return filed;
    }

    public static String jspToISOString (String filed) throws java.io.UnsupportedEncodingException {
        if (filed != null) {
            filed = filed.trim();
            if (jspTrans) {
            	filed = new String(filed.getBytes(jspChineseCode), jspEnglishCode);
            }
        } else {
            filed = "";
        }
        return filed;
    }
    
    /**
     * Input that already has rqFgf after index 0 is returned as is. Other input is padded with
     * zeros or cut to 8 characters, so "202403" becomes "2024-03-00". Null or empty gives a
     * template of spaces and separators of the same width.
     */
    public static String ExpandRqString (String asString) {
        if (asString == null || asString.length() < 1) {
        	asString = "    "+rqFgf+"  "+rqFgf+"  ";
        } else {
            if (asString.indexOf(rqFgf) > 0)
                return asString;
            asString = ExpandTailZero(asString, 8);
            StringBuffer sRet = new StringBuffer();
            sRet.append(asString.substring(0, 4));
            sRet.append(rqFgf);
            sRet.append(asString.substring(4, 6));
            sRet.append(rqFgf);
            sRet.append(asString.substring(6, 8));
            asString = sRet.toString();
        }
        return asString;
    }
    
    public static String ExpandSjString (String asString) {
        if (asString == null || asString.length() < 1) {
        	asString = "    "+rqFgf+"  "+rqFgf+"     "+sjFgf+"  "+sjFgf+"  ";
        } else {
            if (asString.indexOf(rqFgf) > 0)
                return asString;
            // Pads or cuts to 14 digits before slicing, so "20240315" becomes "2024-03-15
            // 00:00:00".
            asString = ExpandTailZero(asString, 14);
            StringBuffer sRet = new StringBuffer();
            sRet.append(asString.substring(0, 4));
            sRet.append(rqFgf);
            sRet.append(asString.substring(4, 6));
            sRet.append(rqFgf);
            sRet.append(asString.substring(6, 8));
            sRet.append(' ');
            sRet.append(asString.substring(8, 10));
            sRet.append(sjFgf);
            sRet.append(asString.substring(10, 12));
            sRet.append(sjFgf);
            sRet.append(asString.substring(12, 14));
            asString = sRet.toString();
        }
        return asString;
    }

    public static Integer incValue(Object x) {
        // Parses the text form of x, so Integer 4 and "4" both give 5; null becomes "null" and
        // throws NumberFormatException.
        return new Integer(Integer.parseInt(String.valueOf(x))+1);
    }

    /**
     * Only input with rqFgf after index 0 is changed. It is padded or cut to 10 characters, then
     * the separators at 4 and 7 are dropped, so "2024-03-15 08:00" gives "20240315". Input without
     * a separator comes back unchanged.
     */
    public static String truncateRqString (String asString) {
    	if (asString == null) {
    		asString = "";
    	} else if (asString.indexOf(rqFgf)>0) {
        	asString = ExpandTailZero(asString, 10);
        	StringBuffer sRet = new StringBuffer();
        	sRet.append(asString.substring(0, 4));
        	sRet.append(asString.substring(5, 7));
        	sRet.append(asString.substring(8, 10));
        	asString = sRet.toString();
        }
    	return asString;
    }
    
    public static String truncateSjString (String asString) {
    	if (asString == null) {
    		asString = "";
    	} else if (asString.indexOf(rqFgf)>0) {
        	// Expects the 19-character yyyy-MM-dd HH:mm:ss layout and drops the characters at 4,
        	// 7, 10, 13 and 16, so "2024-03-15 08:30:00" gives "20240315083000".
        	asString = ExpandTailZero(asString, 19);
        	StringBuffer sRet = new StringBuffer();
        	sRet.append(asString.substring(0, 4));
        	sRet.append(asString.substring(5, 7));
        	sRet.append(asString.substring(8, 10));
        	sRet.append(asString.substring(11, 13));
        	sRet.append(asString.substring(14, 16));
        	sRet.append(asString.substring(17, 19));
        	asString = sRet.toString();
    	}
    	return asString;
    }
    
	/**
	 * @param dqrq
	 *            当前日期，格式yyyyMMdd
	 * @return 国安提交业务的开始日期
	 */
	public static String getGatjybbrq1(String dqrq) {
		if (dqrq == null)
			dqrq = getDqrq();

		int iatj = 0;
		// Compares the two-digit day as a string. After the 20th, the period starts on the 21st of
		// last month; otherwise it starts two months back. For example, 20240325 gives 20240221,
		// and 20240315 gives 20240121. The months are stepped from the 1st, so a 29th to 31st
		// cannot be clamped into the wrong month (20240531 gives 20240421).
		if (dqrq.substring(6, 8).compareTo("20") > 0)
			iatj = -1;
		else
			iatj = -2;
		// Relative with MONTH also moves one day back toward the start, so "20240301" minus one
		// month becomes 20240202. Only the yyyyMM part is kept, so that extra day has no effect.
		String rq1 = Relative(dqrq.substring(0, 6) + "01", "yyyyMMdd", iatj, Services.MONTH);
		return rq1.substring(0, 6) + "21";
	}

	/**
	 * @param dqrq
	 *            当前日期，格式yyyyMMdd
	 * @return 国安提交业务的结束日期
	 */
	public static String getGatjybbrq2(String dqrq) {
		if (dqrq == null)
			dqrq = getDqrq();

		// After the 20th, the end is the 20th of the current month: 20240325 gives 20240320.
		// Otherwise it steps back a month: 20240315 becomes 20240215, plus Relative's one day
		// gives 20240216, which yields 20240220.
		int iatj = 0;
		if (dqrq.substring(6, 8).compareTo("20") > 0)
			iatj = 0;
		else
			iatj = -1;
		String rq2 = Relative(dqrq, "yyyyMMdd", iatj, Services.MONTH);
		return rq2.substring(0, 6) + "20";
	}
    
    public static String getDqnf() {
    	// A count of 0 skips the add, so the field type is ignored. These four methods just format
    	// the server-adjusted current time with their pattern.
    	return Relative((String)null, "yyyy", 0, Calendar.DAY_OF_MONTH);
    }
    
    public static String getDqyf() {
    	return Relative((String)null, "yyyyMM", 0, Calendar.DAY_OF_MONTH);
    }
    
    public static String getDqrq() {
    	return Relative((String)null, "yyyyMMdd", 0, Calendar.DAY_OF_MONTH);
    }
    
    public static String getDqsj() {
    	return Relative((String)null, "yyyyMMddHHmmss", 0, Calendar.DAY_OF_MONTH);
    }

    public static String RelativeDate (String asDate, int aiCount) {
    	// Defaults to day steps: "20240228" plus 2 gives "20240301" in the leap year 2024.
    	return RelativeDate(asDate, aiCount, Calendar.DAY_OF_MONTH);
    }
    
    public static String RelativeDate (int aiCount, int aiRelativeType) {
    	return RelativeDate(null, aiCount, aiRelativeType);
    }
    
	public static String RelativeDate (String asDate, int aiCount, int aiRelativeType) {
		return Relative(asDate, "yyyyMMdd", aiCount, aiRelativeType);
	}
	
    public static String RelativeTime (int aiCount, int aiRelativeType) {
    	return RelativeTime(null, aiCount, aiRelativeType);
    }
    
	public static String RelativeTime (String asNow, int aiCount, int aiRelativeType) {
		return Relative(asNow, "yyyyMMddHHmmss", aiCount, aiRelativeType);
	}
	
	public static String Relative (String asNow, String pattern, int aiCount, int aiRelativeType) {
        // Starts from the server-adjusted current time and overwrites only the fields asNow is
        // long enough to carry, at yyyyMMddHHmmss positions. Fields not given keep their current
        // values, so "20240315" keeps the current hour, minute and second. Non-digit text makes
        // parseInt throw.
        GregorianCalendar now = new GregorianCalendar();
        now.setTimeInMillis(now.getTimeInMillis()  + relativeToServerTime);
        if (!isEmpty(asNow)) {
            if (asNow.length()>= 4)
                now.set(Calendar.YEAR, Integer.parseInt(asNow.substring(0,4)));
            if (asNow.length()>= 6)
                now.set(Calendar.MONTH, Integer.parseInt(asNow.substring(4,6))-1);
            if (asNow.length()>= 8)
                now.set(Calendar.DATE, Integer.parseInt(asNow.substring(6,8)));
            if (asNow.length()>=10)
                now.set(Calendar.HOUR_OF_DAY, Integer.parseInt(asNow.substring(8,10)));
            if (asNow.length()>=12)
                now.set(Calendar.MINUTE, Integer.parseInt(asNow.substring(10,12)));
            if (asNow.length()>=14)
                now.set(Calendar.SECOND, Integer.parseInt(asNow.substring(12,14)));
        }
        return Relative(now, pattern, aiCount, aiRelativeType);
    }

	public static String Relative (GregorianCalendar now, String pattern, int aiCount, int aiRelativeType) {
        // A count of 0 leaves the time unchanged. For MONTH and YEAR, one day is then moved back
        // toward the start: -abs(n)/n is -1 for positive n and +1 for negative n. So "20240315"
        // plus 1 month gives "20240414", and minus 1 month gives "20240216".
        if (aiCount != 0) {
        	now.add(aiRelativeType, aiCount);
            if (aiRelativeType == Calendar.MONTH ||
                aiRelativeType == Calendar.YEAR) {
            	now.add(Calendar.DATE, -Math.abs(aiCount)/aiCount);
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(now.getTime());
    }
    
    public static String addZero(final int i) {
        // Values under 10 get one leading zero: 7 gives "07" and 12 gives "12".
        if (i < 10) {
            StringBuffer sb = new StringBuffer("0");
            sb.append(i);
            return sb.toString();
        } else {
            return Integer.toString(i);
        }
    }
    
    public static String addZero(String s) throws NumberFormatException {
    	// Null or empty gives "". Otherwise the parsed number decides, so non-numeric text throws
    	// NumberFormatException.
    	if (s == null || s.length() == 0) {
    		s = "";
    	} else {
            if (Integer.parseInt(s) < 10) {
                final StringBuffer sb = new StringBuffer("0");
                sb.append(s);
                s = sb.toString();
            }
    	}
        return s;
    }
    
    public static String ExpandTailZero(String s, int anLen) {
    	// Right-pads with '0' up to anLen, and setLength cuts anything longer: ("2024", 8) gives
    	// "20240000" and ("123456789", 8) gives "12345678".
    	int nLen = s.length();
        final StringBuffer sb = new StringBuffer(s);
        for (int i = nLen; i < anLen; i++)
            sb.append("0");
        sb.setLength(anLen);
        return sb.toString();
    }
    
    public static String ExpandTopZero(String s, int anLen) {
    	// Left-pads to anLen, but longer input is cut from the right: ("12", 4) gives "0012" and
    	// ("12345", 4) gives "1234".
    	int nLen = s.length();
        final StringBuffer sb = new StringBuffer("");
        for (int i = nLen; i < anLen; i++)
            sb.append("0");
        sb.append(s);
        sb.setLength(anLen);
        return sb.toString();
    }
    
    public static String ExpandTopZero(int i, int anLen) {
        // Reuses the parameter i as the loop counter once its digits are in the buffer; (7, 3)
        // gives "007".
        final StringBuffer sb = new StringBuffer();
        sb.append(i);
        int nLen = sb.length();
        for (i = nLen; i < anLen; i++)
            sb.insert(0, "0");
        sb.setLength(anLen);
        return sb.toString();
    }
    
    public static String TruncateTopZero(String s) {
        // Drops leading zeros only: "000120" gives "120" and "000" gives "".
        int nLen = s.length();
		int i;
		for (i=0; i<nLen; i++)
        	if (s.charAt(i) != '0')
        		break;
		return s.substring(i);
    }
    
    public static String TruncateTailZero(String s) {
		int i;
		// Strips trailing zeros, then pads back to the next of the lengths 2, 4, 6, 9 or 12.
		// "320102000000" becomes "320102" and "3210000" becomes "3210". Lengths above 12 stay as
		// they are, and an all-zero string gives "".
		for (i=s.length()-1; i>=0; i--)
        	if (s.charAt(i) != '0')
        		break;
        String ret = s.substring(0, i+1);
        int nLen = ret.length();
        if (nLen != 0) {
            if (nLen<=2) {
            	nLen = 2;
            } else if (nLen<=4) {
            	nLen = 4;
            } else if (nLen<=6) {
            	nLen = 6;
            } else if (nLen<=9) {
            	nLen = 9;
            } else if (nLen<=12) {
            	nLen = 12;
            }
        }
    	return ExpandTailZero(ret, nLen);
    }
    
    public static boolean StartWith (String xq, String[] szbm) {
    	// Returns true as soon as xq starts with any entry; an empty array gives false.
    	int nLen = szbm.length;
        for (int i=0; i<nLen; i++)
        	if (xq.startsWith(szbm[i]))
        		return true;
        return false;
    }
    
	/**
	 * @remark 替换语句中的字符串
	 * @param asString
	 * @param asOldString
	 * @param asNewString
	 * @return
	 */
    public static String ReplaceString (String asString, String asOldString, String asNewString) {
    	// Copies the text between matches plus the replacement, resuming the search after each
    	// match. Matches never overlap, so ("aaa", "aa", "b") gives "ba".
    	StringBuffer retString = new StringBuffer(100);
        int start = 0, pos = 0;
        int oldLen = asOldString.length();
        while ( pos >= 0 ) {
        	pos = asString.indexOf(asOldString, start);
        	if ( pos >= 0 ) {
        		retString.append(asString.substring(start,pos));
        		retString.append(asNewString);
        		start = pos + oldLen;
        	}
        }
        retString.append(asString.substring(start));
        return retString.toString();
    }
    
    public static String dispString() {
    	// Builds a one-line summary of both charset setups, prints it to standard output and
    	// returns it.
    	StringBuffer s = new StringBuffer();
    	s.append("JSP");
    	s.append(" C:").append(jspChineseCode);
    	s.append(" E:").append(jspEnglishCode);
    	s.append(" T:").append(jspTrans);
    	s.append("DB");
    	s.append(" C:").append(dbChineseCode);
    	s.append(" E:").append(dbEnglishCode);
    	s.append(" T:").append(dbTrans);
    	System.out.println(s);
    	return s.toString();
    }

    public static int jsnl_int(String csrq, String rq) {
    	// Subtracting two yyyyMMdd numbers and dividing by 10000 counts a year only once its month
    	// and day are reached. 19900615 to 20240614 gives 339999/10000 = 33, and to 20240615 gives
    	// 34.
    	return (Integer.parseInt(rq)-Integer.parseInt(csrq))/10000;
    }

    public static Integer jsnl(String csrq,String rq) {
        return new Integer(jsnl_int(csrq, rq));
    }

    public static String prefixProperty(String property) {
    	// Keeps everything up to and including the last dot, so "a.b.c" gives "a.b.". No dot, or a
    	// dot only at index 0, gives "".
    	int nPos = property.lastIndexOf(".");
    	return (nPos > 0) ? property.substring(0, nPos+1) : "";
    }

    public static String suffixProperty(String property) {
    	// Returns the text after the last dot, so "a.b.c" gives "c"; with no usable dot, or a
    	// trailing one, the whole string comes back.
    	int nPos = property.lastIndexOf(".");
    	return (nPos > 0 && nPos+1 < property.length()) ? property.substring(nPos+1) : property;
    }
    
    public static String extFilter(String value) {
        if (value == null) {
            return null;
        }
        // Rewrites newlines as <br> and spaces as &nbsp; for HTML display and leaves every other
        // character as it is. The buffer has 50 spare slots for the longer replacements.
        final char content[] = new char[value.length()];
        value.getChars(0, value.length(), content, 0);
        final StringBuffer result = new StringBuffer(content.length + 50);
        for (int i = 0; i < content.length; i++) {
	        switch (content[i]) {
	        	case '\n':
	        		result.append("<br>");
	        		break;
	        	case ' ':
		        	result.append("&nbsp;");
	        		break;
	            default:
	                result.append(content[i]);
	        }
        }
        return (result.toString());
    }
    
    /**
     * Collapses numeric strings, assumed ascending, into ranges; jsq is the expected next number
     * and qj1 the start of the current run. ["1","2","3","5","7","8"] gives "1-3,5,7-8", and an
     * empty collection gives "".
     */
    public static String getQjms(Collection col) {
    	StringBuffer sbQjd = new StringBuffer(20);
        int jsq = 0;
        boolean first = true;

        int qj1 = 0;
        Iterator itr = col.iterator();
    	while (itr.hasNext()) {
            int lsh = Integer.parseInt((String)itr.next());
            
            if (first) {
                first = false;
                jsq = lsh;
                qj1 = lsh;
                sbQjd.append((qj1));
            } else if (++jsq != lsh) {
                // 计数器与当前期数不同，记录上一区间起止
                int qj2 = jsq-1;
                // A run of one number is written without a dash, which is how 5 stays "5" in that
                // example.
                if (qj2 - qj1 > 0)
                    sbQjd.append("-").append(qj2);
                sbQjd.append(",");
                jsq = lsh;
                qj1 = lsh;
                sbQjd.append((qj1));
	        }
    	}
    	// Closes the last run, which the loop leaves open.
    	if ((jsq - qj1) > 0)
        	sbQjd.append("-").append(jsq);
        return sbQjd.toString();
    }
    
    public static String getErrorMessage(Exception e) {
    	final StringBuffer sb = new StringBuffer(100);
    	// Appends each message down the cause chain, one per CRLF line; a throwable without a
    	// message adds "null".
    	Throwable th = e;
    	do {
        	sb.append(th.getMessage()).append("\r\n");
	    	th = th.getCause();
    	} while (th != null);
    	return sb.toString();
    }

	/**
	 * @remark null value
	 * @param obj
	 * @return
	 */
    public static String nvl(Object obj) {
        return nvl(obj, "");
    }
    
	/**
	 * @remark null value
	 * @param obj
	 * @param sDef
	 * @return
	 */
    public static String nvl(Object obj, String sDef) {
        // Any non-null object goes through toString, so Integer 5 gives "5".
        if (obj == null) {
            return sDef;
        } else {
        	return obj.toString();
        }
    }
    
    /**
     * @remark is empty String
     * @param obj
     * @return
     */
    public static boolean isEmpty(String obj) {
    	// Only null and "" count as empty; a string of spaces does not.
    	return obj == null || "".equals(obj);
    }
    
    /**
     * @remark is not empty String
     * @param obj
     * @return
     */
    public static boolean isNotEmpty(String obj) {
    	return !isEmpty(obj);
    }
    
    /**
     * @remark 获取[0,1)随机浮点数
     * @return
     */
    public static float getRandomFloat() {
    	return random.nextFloat();
    }
    
    /**
     * @remark 查找匹配字符串的个数
     * @param str
     * @param strFind
     * @return
     */
    public static int indexOfCount(String str,String strFind)
    {
        // Counts non-overlapping matches, since the search resumes after each one: ("aaaa", "aa")
        // gives 2.
        int nCount = 0;
        int nPos = 0;
        while(true) {
        	nPos = str.indexOf(strFind, nPos);
        	if (nPos < 0)
        		break;
        	++nCount;
        	nPos += strFind.length();
        }
        return nCount;
    }
    
    /**
     * @remark 全角字符转换为半角, 半角字符不变
     * @param src
     * @return
     */
    public static String toSemiangle(String src) {
        final char[] c = src.toCharArray();
        for (int index = 0; index < c.length; index++) {
            // 12288 is the ideographic space, U+3000.
            if (c[index] == 12288) { // 全角空格为12288，半角空格为32
                c[index] = (char) 32;
                continue;
            }
            // Characters 65281 to 65374 (U+FF01 to U+FF5E) are the full-width forms of ASCII 33 to
            // 126. Shifting by 65248 maps them back, so 'Ａ' (65313) becomes 'A' (65).
            if (c[index] > 65280 && c[index] < 65375)
                c[index] = (char) (c[index] - 65248);
        }
        return String.valueOf(c);
    }
    
	/**
	 * @remark 按掩码格式化字符串，依次替换掩码中的#，多余的#替换为空格
	 * @param value
	 * @param mask
	 * @return
	 */
    public static String maskFormat(String value, String mask) {
    	// Each value character fills the first remaining '#', and quoteReplacement keeps '$' and
    	// '\' literal. Extra characters find no '#' and are dropped; leftover '#' become spaces,
    	// so ("1234", "##-##-##") gives "12-34-  ".
    	if (Services.isEmpty(value)) {
    		return "";
    	}
    	String formattedStr = mask;
    	for(int i=0;i<value.length();i++){
    		String c = value.substring(i, i+1);
    		formattedStr = formattedStr.replaceFirst("#", Matcher.quoteReplacement(c));
    	}
        return formattedStr.replaceAll("#", " ");
    }

    public static void notifyUploadOnTop(final Context context, final String msg) {
		// Posts from a new thread with its time set five seconds ahead. Assigning defaults and
		// flags after building replaces the builder's values: lights only, and FLAG_AUTO_CANCEL
		// clears the notice when tapped.
		new Thread(new Runnable() {
			public void run() {
	    		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder = new Notification.Builder(context);
                long when = System.currentTimeMillis() + 5000;
                builder.setWhen(when)
                        .setSmallIcon(android.R.drawable.stat_sys_upload)
                        .setTicker(msg)
                        .setContentTitle("数据上传中").setContentText(msg);
                Notification notification = builder.getNotification();
                notification.defaults = Notification.DEFAULT_LIGHTS;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                nm.notify(NOTIFICATION_UPLOAD_ID, notification);
			}
		}).start();
    }
    
    public static void notifyUploadDoneOnTop(final Context context, final String msg) {
		// Uses the same upload id, so it replaces the in-progress notice instead of adding a
		// second one.
		new Thread(new Runnable() {
			public void run() {
	    		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder = new Notification.Builder(context);
                long when = System.currentTimeMillis() + 5000;
                builder.setWhen(when)
                        .setSmallIcon(android.R.drawable.stat_sys_upload_done)
                        .setTicker(msg)
                        .setContentTitle("数据上传完毕").setContentText(msg);
                Notification notification = builder.getNotification();
                notification.defaults = Notification.DEFAULT_LIGHTS;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                nm.notify(NOTIFICATION_UPLOAD_ID, notification);
			}
		}).start();
    }
    
    public static void notifyErrorOnTop(final Context context, final String msg) {
		new Thread(new Runnable() {
			public void run() {
	    		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Tapping opens ErrorActivity with the text in the extra "msg". With request code
                // 0 and FLAG_UPDATE_CURRENT, a later error updates the extras of the same
                // PendingIntent instead of making a new one.
                Intent notificationIntent = new Intent(context,ErrorActivity.class);  
                notificationIntent.putExtra("msg",msg);
                
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.Builder builder = new Notification.Builder(context);
                long when = System.currentTimeMillis();
                builder.setWhen(when)
                        .setSmallIcon(android.R.drawable.stat_notify_error)
                        .setTicker(msg)
                        .setContentTitle("错误信息").setContentText(msg).setContentIntent(contentIntent);
                Notification notification = builder.getNotification();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                // DEFAULT_ALL turns on sound, vibration and lights for errors.
                notification.defaults = Notification.DEFAULT_ALL;
                nm.notify(NOTIFICATION_ERROR_ID, notification);
			}
		}).start();
    }

    public static void cancelUploadNotification(final Context context) {
    	new Thread(new Runnable() {
			public void run() {
	    		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    		nm.cancel(NOTIFICATION_UPLOAD_ID);
			}
		}).start();
    }
    
    public static void cancelUploadNotificationDelay(final Context context, final long delay) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Waits delay milliseconds on its own thread. If interrupted, it prints the
					// trace and cancels at once.
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}    		
	    		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    		nm.cancel(NOTIFICATION_UPLOAD_ID);
			}
		}).start();
    }
    
    public static HashMap<String, String> getHksxAndHkxzFromXz(String xz) {
    	// Splits at the first 区, or else the first 县, or else the first 市; this is an order of
    	// preference, not of position. Empty input, or input with none of them, gives null.
    	HashMap<String, String> map = null;
    	if (Services.isEmpty(xz)) {
    		return map;
    	}
    	map = new HashMap<String, String>();
    	
    	int index = -1;
    	if (xz.contains("区")) {
    		index = xz.indexOf("区");
    	} else if (xz.contains("县")) {
    		index = xz.indexOf("县");
    	} else if (xz.contains("市")) {
    		index = xz.indexOf("市"); 
    	}
    	if (index >= 0) {
    		// The head, including the marker, is looked up with getDmzm in the "DM_XZQHPCSSQJWH"
    		// table and stored as "hksx". The rest is stored as text under "hkxz", so "AB区CD"
    		// looks up "AB区" and stores "CD".
    		String hksx = LocalDataManager.getInstance(null).getDmzm("DM_XZQHPCSSQJWH", xz.substring(0, index+1));
    		String hkxz = xz.substring(index+1);
    		
    		map.put("hksx", hksx);
    		map.put("hkxz", hkxz);
    	} else {
    		map = null;
    	}
    	return map;
    }
    
	/**
	 * @remark 获取地区分类
	 * @param acquisitionArea
	 * @param areaName
	 * @param jcszbm
	 * @return
	 */
	public static String getDqfl(String acquisitionArea, String areaName,
			String jcszbm) {
		// 地区分类
		String dqfl;
		// 基层所所在市
		String sdm = jcszbm.substring(0, 2);
		// jcszbm's first two characters are taken before any check, so a jcszbm shorter than 2
		// throws even for the three fixed codes. Otherwise the class depends on whether
		// acquisitionArea's first two characters match and whether areaName contains 县.
		if ("810000".equals(acquisitionArea)) {
			// 香港
			dqfl = "10";
		} else if ("820000".equals(acquisitionArea)) {
			// 澳门
			dqfl = "11";
		} else if ("710000".equals(acquisitionArea)) {
			// 台湾
			dqfl = "12";
		} else {
			if (sdm.equals(acquisitionArea.substring(0, 2))) {
				if (areaName.indexOf("县") >= 0) {
					// 本市县
					dqfl = "05";
				} else {
					// 本市内
					dqfl = "03";
				}
			} else {
				if (areaName.indexOf("县") >= 0) {
					// 外市县
					dqfl = "06";
				} else {
					// 外市里
					dqfl = "04";
				}
			}
		}
		return dqfl;
	}
	
	public static boolean isInteger(String str) {
		// Null, blanks and values outside the int range all make valueOf throw
		// NumberFormatException and give false; "42" and "-7" pass.
		boolean result = false;
		try{
			Integer.valueOf(str);
			result = true;
		}catch (NumberFormatException err) {
			result = false;
		}
		return result;
	}
	
	public static void datetimeSync(String dqsj) {
		// Parses the server time non-strictly as yyyyMMddHHmmss in the default time zone and
		// stores server minus local milliseconds. A server time 5 seconds ahead of the device
		// gives 5000. Empty or unparsable input leaves the offset unchanged.
		if (Services.isNotEmpty(dqsj)) {
			Date dqsjDate = Services.formatDate(dqsj, "yyyyMMddHHmmss", false);
			if (dqsjDate != null) {
				Services.relativeToServerTime = dqsjDate.getTime() - System.currentTimeMillis();
				Log.i("本地时间与服务器时间差值，单位：毫秒", Services.relativeToServerTime+"");
			}
		}
	}
}
