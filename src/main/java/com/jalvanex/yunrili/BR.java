/*
 * Gives each bindable property name a fixed integer id, from 0 to 39 with no gaps or repeats. Data
 * binding uses these ids in change notices to tell which bound expressions must be evaluated
 * again. An id is matched by value only, so the number and the name it stands for must stay paired
 * everywhere they are used.
 */
package com.jalvanex.yunrili;

public class BR {
  /**
   * Id 0 stands for every property at once, so a change notice carrying it refreshes all bound
   * expressions of a binding.
   */
  public static final int _all = 0;

  public static final int endRepeatDesc = 1;

  public static final int color = 2;

  public static final int monthDays = 3;

  public static final int title = 4;

  public static final int startTimeString = 5;

  public static final int endTimeString = 6;

  public static final int remind = 7;

  public static final int allDay = 8;

  public static final int lunarCalendar = 9;

  public static final int repeat = 10;

  /**
   * Every id after 0 names one property; two names never share a number, so a notice for one never
   * refreshes another.
   */
  public static final int model = 11;

  public static final int startTime = 12;

  public static final int repeatDesc = 13;

  public static final int id = 14;

  public static final int place = 15;

  public static final int frequence = 16;

  public static final int group = 17;

  public static final int todoLastFinishTime = 18;

  public static final int months = 19;

  public static final int everyBy = 20;

  public static final int nickName = 21;

  public static final int timeZone = 22;

  public static final int avatar = 23;

  public static final int hotCity = 24;

  public static final int list = 25;

  public static final int click = 26;

  public static final int userId = 27;

  public static final int users = 28;

  public static final int remindDesc = 29;

  public static final int weekNumber = 30;

  public static final int weekDays = 31;

  public static final int owned = 32;

  public static final int vm = 33;

  public static final int authority = 34;

  public static final int name = 35;

  public static final int mainVM = 36;

  public static final int endCount = 37;

  public static final int endTime = 38;

  public static final int remarks = 39;
}
