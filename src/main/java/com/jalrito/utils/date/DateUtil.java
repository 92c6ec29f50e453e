/*
 * Converts between Date values, epoch millis and text in a few fixed patterns, mostly in the
 * device's default time zone, and also compares and sorts dates. Most parsers log a failure and
 * return a fallback instead: the current time, SystemMinDate or 0. SystemMinDate and SystemMaxDate
 * are built once, when the class loads, through parseDate; parseDateTime and parseFromJson then
 * fall back to SystemMinDate. The UTC and local conversions shift the millis by the default zone's
 * offset, so a shifted Date formatted locally prints the other zone's wall clock. Each call builds
 * its own SimpleDateFormat, so no formatter is shared between calls.
 */
package com.jalrito.utils.date;

import android.text.TextUtils;

import com.jalrito.utils.logger.AbLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 
 * 类描述：与时间相关的一些常用操作和转换
 *
 */

public class DateUtil implements Comparator{
  /**
   * The single M and d accept both "2012-2-8" and "2012-02-08" when parsing, but print without
   * zero padding.
   */
  public static final String DateFormatTemplate = "yyyy-M-d";
  public static final String DateTimeFormatTemplate = "yyyy-M-d HH:mm:ss";
  public static final String TimeFormatTemplate = "HH:mm:ss";
  
  /**
   * Built during class initialisation, before any method can run, so parseDateTime and
   * parseFromJson can already use it as their fallback.
   */
  public static final Date SystemMinDate=getSystemMinDate();
  public static final Date SystemMaxDate=getSystemMaxDate();
  
  /**
   * Parses local midnight of 1900-01-01 and then adds the zone offset at that instant, so under a
   * +8h zone the result lies 8 hours after local midnight.
   */
  public static Date getSystemMinDate(){
	  long millis = parseDate("1900-01-01").getTime();
	  TimeZone tzone = TimeZone.getDefault();
	  int offset = tzone.getOffset(millis);
	  return new Date(millis + offset); 
  }
  
  public static Date getSystemMaxDate(){
	  long millis = parseDate("3000-12-31").getTime();
	  TimeZone tzone = TimeZone.getDefault();
	  int offset = tzone.getOffset(millis);
	  return new Date(millis + offset); 
  }
 
  /**
   * 将制定的格式字符串转换为日期对象：日期部分
   * @param dateStr
   * @return 解析失败时返回当前时间
   */
  public static Date parseDate(String dateStr){
    // Starts as the current time, so a string that fails to parse quietly yields "now" rather than
    // an exception.
    Date rstDate=new Date();
    SimpleDateFormat dateFormat=new SimpleDateFormat(DateFormatTemplate);
    try {
      rstDate=dateFormat.parse(dateStr);
    } catch (ParseException e) {
        AbLogger.ex(DateUtil.class.getName(), e);
    }
    return rstDate;
  }
  
  /**
   * 将制定的格式字符串转换为日期对象：日期时间部分
   * @param dateTimeStr
   * @return 解析失败时返回系统最小日期
   */
  public static Date parseDateTime(String dateTimeStr){
    // Unlike parseDate, failure here yields SystemMinDate, so callers can tell a failed parse from
    // a real time.
    Date rstDate=SystemMinDate;
    SimpleDateFormat dateTimeFormat=new SimpleDateFormat(DateTimeFormatTemplate);
    try {
      rstDate=dateTimeFormat.parse(dateTimeStr);
    } catch (ParseException e) {
        AbLogger.ex(DateUtil.class.getName(), e);
    }
    return rstDate;
  }
  
  /**
   * 
   * 方法说明：解析 "/Date(1325233679000+0800)/" 中的毫秒数 "1325233679000" 为日期
   *
   * 返回类型： Date
   *
   */
  public static Date parseFromJson(String json) {
    Date rstDate = SystemMinDate;
    // The first 6 characters are the "/Date(" prefix, so "/Date(1325233679000+0800)/" yields
    // "1325233679000". The "+0800" or "-0800" part is dropped and the millis are taken as they are.
    // Without an offset the millis end at ")".
    int end = json.indexOf('+', 6);
    // The search starts at 7 so that a leading minus on negative millis, as in "/Date(-1000)/", is
    // not taken as the end.
    if (end < 0) end = json.indexOf('-', 7);
    if (end < 0) end = json.indexOf(')', 6);
    String result = json.substring(6, end);
    // Only NumberFormatException is caught, so SystemMinDate comes back only when the cut text is
    // not a valid long.
    try {
      long milliseconds = Long.parseLong(result);
      rstDate = new Date(milliseconds);
    } catch (NumberFormatException e) {
        AbLogger.ex(DateUtil.class.getName(), e);
    }
    return rstDate;
  }
  
  /**
   * 将日期对象转换为指定格式的字符串：日期部分
   * @param dt
   */
  public static String dateToString(Date dt){
    SimpleDateFormat dateFormat=new SimpleDateFormat(DateFormatTemplate);
    return dateFormat.format(dt);
  }
  
  /**
   * 将日期对象转换为指定格式的字符串：日期时间部分
   * @param dt
   */
  public static String dateTimeToString(Date dt){
	if(dt != null){
	    SimpleDateFormat dateTimeFormat=new SimpleDateFormat(DateTimeFormatTemplate);
	    return dateTimeFormat.format(dt);
	}else
		return "";
  }

  /**
   * 日期时间型转成UTC格式
   * @param dt 日期型
   * @return 返回UTC格式的日期字符串
   */
  public static String dateTimeToUtcString(Date dt){
    Date utcTime = convertToUtcTime(dt);
    SimpleDateFormat dateTimeFormat=new SimpleDateFormat(DateTimeFormatTemplate);
    return dateTimeFormat.format(utcTime);
  }

  /**
   * 描述：日期转换为字符串格式
   * @param date 日期
   * @param style 风格
   * @return String类型日期
   */
  public static String dateToString(Date date, String style) {
    SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormatTemplate);
    // Style names match case-sensitively, and any other value returns null.
    if (style.equals("SHORT")) {
      return DateFormat.getDateInstance(DateFormat.SHORT).format(date);
    } else if (style.equals("MEDIUM")) {
      return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    } else if (style.equals("FULL")) {
      return DateFormat.getDateInstance(DateFormat.FULL).format(date);
    }
    return null;
  }
  
  /**
   * 根据输入的DateTime字符串获取其中的日期部分（字符串），按默认区域的日期格式输出
   * @param dateTimeString
   */
  public static String getDateString(String dateTimeString){
    Date date=parseDateTime(dateTimeString);
    // A string that fails to parse becomes SystemMinDate here, so the caller gets that date's text
    // instead of an error.
    return DateFormat.getDateInstance().format(date);
  }

  /**
   * 根据输入的DateTime字符串获取其中的时间部分（字符串）：如"2012-2-18 13:39:40" 返回："13:39:40"
   * @param dateTimeString
   */
  public static String getTimeString(String dateTimeString){
    Date date=parseDateTime(dateTimeString);
    SimpleDateFormat sdf=new SimpleDateFormat(TimeFormatTemplate);
    return sdf.format(date);
  }
  
  public static String getTimeString(Date date){
    SimpleDateFormat sdf=new SimpleDateFormat(TimeFormatTemplate);
    return sdf.format(date);
  }
  
  /**
   * 获取当前系统日期的日期部分：不含时间信息
   */
  public static Date getCurrentDatePart(){
    return getDatePart(getCurrentDateTime());
  }

  /**
   * 获取日期时间型的日期部分：去掉日期时间型的时间部分
   * @param dateTime
   */
  public static Date getDatePart(Date dateTime){
    // The input Date is copied into a fresh Calendar, so the caller's Date is left unchanged.
    Calendar currentCal=Calendar.getInstance();
    currentCal.setTime(dateTime);
    return getDatePart(currentCal).getTime();
  }
  
  public static Calendar getDatePart(Calendar dateTime){
    Calendar datePart=Calendar.getInstance();
    // Works on a new Calendar, so the passed-in Calendar keeps its time fields.
    datePart.setTimeInMillis(dateTime.getTimeInMillis());
    datePart.clear(Calendar.HOUR);//12小时制
    datePart.clear(Calendar.HOUR_OF_DAY);//24小时制
    datePart.clear(Calendar.AM_PM);//否则下午的时间会变成12点
    datePart.clear(Calendar.MINUTE);
    datePart.clear(Calendar.SECOND);
    datePart.clear(Calendar.MILLISECOND); 
    return datePart;
  }

  /***
   * 获取当前的日期时间
   */
  public static Date getCurrentDateTime(){
	  return new Date();
  } 
  
  /**
   * 获取当前的日期时间：字符串型
   */
  public static String getCurrentDateTimeString(){
    return dateTimeToString(getCurrentDateTime());
  }
  
  /**
   * 获取当前的UTC时间
   */
  public static String getCurrentUtcDateTimeString(){
    return dateTimeToUtcString(getCurrentDateTime());
  }
  
  /**
   * 方法说明：转换为UTC时间
   *
   * 返回类型： Date
   *
   */
  public static Date convertToUtcTime(Date localDate){
	  long millis = localDate.getTime();
	  TimeZone tzone = TimeZone.getDefault();
	  // The offset is read at the given instant, so at +8h a local 20:00 becomes a Date that
	  // prints as 12:00 when formatted locally.
	  int offset = tzone.getOffset(millis);
	  return new Date(millis - offset);
  }
  
  /**
   * 方法说明：转换为本地时间
   *
   * 返回类型： Date
   *
   */
  public static Date convertToLocalTime(Date utcDate){
	  long millis = utcDate.getTime();
	  TimeZone tzone = TimeZone.getDefault();
	  int offset = tzone.getOffset(millis); 
	  return new Date(millis + offset);
  }
  
  public static Date getOneDayEnd(Date datePart){
      // Example: 2012-2-18 13:39:40 becomes midnight of 2012-2-18, then plus one day minus one
      // second gives 2012-2-18 23:59:59.
      Date datePartToUse = getDatePart(datePart);
	  Calendar cal = Calendar.getInstance();
      cal.setTime(datePartToUse);
      // Adding a calendar day rather than 86400000 ms keeps the result right on days when daylight
      // saving starts or ends.
      cal.add(Calendar.DATE, 1); 
      cal.add(Calendar.SECOND, -1);
      return cal.getTime();
  }
  
  public static String getLocalDateTimeString(Date utcDate){
	  Date localDate = DateUtil.convertToLocalTime(utcDate);
	  return DateUtil.dateTimeToString(localDate);
  }
  
  public static long getMillisTime(String str){
	  // Null or empty input returns the current time, and so does a string that fails to parse.
	  if(TextUtils.isEmpty(str)){
		  return new Date().getTime() ;
	  }
	  Date date = new Date();
	  try {
		  date = new SimpleDateFormat(DateUtil.DateTimeFormatTemplate).parse(str);
	} catch (ParseException e) {
		AbLogger.ex(DateUtil.class.getName(), e);
	}
	return date.getTime();
  }

  public static long getMillsTime2(String str) {
      if (TextUtils.isEmpty(str)) {
          return new Date().getTime();
      }
      Date date = new Date();
      try {
          SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateUtil.DateTimeFormatTemplate);
          // Keeps the first 19 characters and turns the ISO 'T' into a space, so
          // "2012-02-18T13:39:40.000+08:00" becomes "2012-02-18 13:39:40". Any zone suffix is
          // dropped, and the time is read in the default zone. A string shorter than 19 characters
          // makes substring throw, and that exception is not caught.
          String dateStrTem = str.substring(0, 19);
          dateStrTem = dateStrTem.replace('T', ' ');
          AbLogger.d(DateUtil.class.getName(), "getMillsTime2-dateStrTem=" + dateStrTem);
          date = simpleDateFormat.parse(dateStrTem);
      } catch (ParseException e) {
          AbLogger.ex(DateUtil.class.getName(), e);
      }
      return date.getTime();
  }
  
  public static long parseDatetime(String strDatetime) {
	  long timemillis=0 ; 
	  try {
		 SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 // The fixed GMT+8 zone makes the result the same on any device. Because every exception
		 // is caught, null or malformed input returns 0.
		 simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		 Date date = simpleDateFormat.parse(strDatetime);
		 timemillis = date.getTime(); 
	  } catch (Exception e) {
		  AbLogger.ex(DateUtil.class.getName(), e);
	  }
	  return timemillis ;
  }
  
  /**获取指定格式的时间字符串 yyyy-M-d HH:mm:ss
   * @param time_millis
   * @return 指定格式的时间
   */
  public static String getStrTime(long time_millis) {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
              "yyyy-M-d HH:mm:ss");
      java.util.Calendar dateTime = java.util.Calendar.getInstance();
      dateTime.setTimeInMillis(time_millis);
      Date time = dateTime.getTime();
      return simpleDateFormat.format(time);
  }
  
  @Override
  public int compare(Object arg0, Object arg1) {  
      // Orders dates oldest first. Passing anything that is not a Date throws ClassCastException.
      return (((Date)arg0).after((Date)arg1)) ? 1 : (((Date)arg0).before((Date)arg1) ? -1 : 0);  
  }
  
  //判断是否大于
  public static boolean compareDate(Object arg0, Object arg1) {  
      // Strictly after: two equal dates give false.
      return ((Date)arg0).after((Date)arg1);  
  }
  
  /** 
  * 毫秒时间戳转换为GMT时间字符串 
  * @param ms 
  */  
  public static String ms2Date(long ms) {  
	String format = "yyyy-MM-dd HH:mm:ss";
    SimpleDateFormat sdf = new SimpleDateFormat(format); 
    // Formats in GMT, not the local zone, so 0 gives "1970-01-01 00:00:00".
    sdf.setTimeZone(TimeZone.getTimeZone("GMT")); 
    return sdf.format(new Date(ms));  
  }          
      
  /** 
   * 秒转换为分钟数 
   * @param seconds 
   */  
  public static String secondToMinute(String seconds) {  
      String ret = "";  
      int ss = Integer.parseInt(seconds);  
      // Rounds any partial minute up: "125" gives 2 + 1 = 3, and "59" gives 0 + 1 = 1. Negative
      // input gives a negative remainder, which is never counted, so "-30" gives "0".
      ret = String.valueOf(ss / 60 + (ss % 60 > 0 ? 1 : 0));
      // When ss/60 is 0 this produces the same value as the line above.
      if (ss / 60 == 0) {  
      	ret = String.valueOf(ss % 60 > 0 ? 1 : 0);
      }  
      return ret;  
  }  
     
  /** 
   * 分钟转换为秒数 
   * @param minute
   */  
  public static int minuteToSecond(String minute) {  
      int minutes = Integer.parseInt(minute);
      return minutes*60;
  }
  
  public static List<String> SortDateList(List<String> list){  
	    // Sorts the caller's list in place by date, oldest first, each entry read with parseDate,
	    // so "2012-9-1" comes before "2012-10-1".
	    Collections.sort(list, (a, b) -> parseDate(a).compareTo(parseDate(b)));
	    // Returns the same list object it was given. An entry that fails to parse counts as the
	    // current time, so it sorts after every date before now.
	    return list;
  }
}
