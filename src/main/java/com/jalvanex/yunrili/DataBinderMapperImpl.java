/*
 * Maps Android layout resource ids and root-view tags to the binding classes for those layouts,
 * and maps numeric binding-variable ids to their names. The static INTERNAL_LAYOUT_ID_LOOKUP table
 * turns each R.layout id into a dense local code from 1 to 54. getDataBinder switches on that code
 * after checking that the root view carries the exact tag string for that layout. getLayoutId goes
 * the other way, from a tag string back to an R.layout id through InnerLayoutIdLookup, and
 * convertBrIdToString reads names from InnerBrLookup. Each table is filled by a static initializer
 * when its class is first loaded and is only read afterwards.
 */
package com.jalvanex.yunrili;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.databinding.ActivityAddBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityChangeUserInfoBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityClockAddBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityClockSettingBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityLocationSelectorBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityLoginBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityMainBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityMessageBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityModifyReminderBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityQrLoginBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityReminderDetailBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityReminderGroupInfoBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityReminderGroupInviteBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityReminderGroupManagerBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityReminderManagerBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityScanCodeBindingImpl;
import com.jalvanex.yunrili.databinding.ActivitySetReminderBindingImpl;
import com.jalvanex.yunrili.databinding.ActivitySettingBindingImpl;
import com.jalvanex.yunrili.databinding.ActivitySubSettingBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityUserCenterBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityWeatherAddBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityWeatherDetailBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityWeatherSettingBindingImpl;
import com.jalvanex.yunrili.databinding.ActivityWebBrowserBindingImpl;
import com.jalvanex.yunrili.databinding.FragmentAddAnniversaryBindingImpl;
import com.jalvanex.yunrili.databinding.FragmentAddBirthdayBindingImpl;
import com.jalvanex.yunrili.databinding.FragmentAddCountdownBindingImpl;
import com.jalvanex.yunrili.databinding.FragmentAddScheduleBindingImpl;
import com.jalvanex.yunrili.databinding.FragmentAddTodoBindingImpl;
import com.jalvanex.yunrili.databinding.FragmentAnalogBindingImpl;
import com.jalvanex.yunrili.databinding.FragmentChangeUserEmailBindingImpl;
import com.jalvanex.yunrili.databinding.FragmentChangeUserMobileBindingImpl;
import com.jalvanex.yunrili.databinding.FragmentChangeUserNickBindingImpl;
import com.jalvanex.yunrili.databinding.FragmentChangeUserPasswordBindingImpl;
import com.jalvanex.yunrili.databinding.FragmentDigitalBindingImpl;
import com.jalvanex.yunrili.databinding.FragmentHomeBindingImpl;
import com.jalvanex.yunrili.databinding.FragmentMarketBindingImpl;
import com.jalvanex.yunrili.databinding.FragmentMeBindingImpl;
import com.jalvanex.yunrili.databinding.FragmentSubSettingBindingImpl;
import com.jalvanex.yunrili.databinding.FragmentWeatherBindingImpl;
import com.jalvanex.yunrili.databinding.ItemFestivalChipBindingImpl;
import com.jalvanex.yunrili.databinding.ItemMarketBindingImpl;
import com.jalvanex.yunrili.databinding.ItemSubArticleBindingImpl;
import com.jalvanex.yunrili.databinding.ItemSubArticleItemBindingImpl;
import com.jalvanex.yunrili.databinding.ItemSubAstroBindingImpl;
import com.jalvanex.yunrili.databinding.ItemSubClockBindingImpl;
import com.jalvanex.yunrili.databinding.ItemSubFixedFestivalBindingImpl;
import com.jalvanex.yunrili.databinding.ItemSubFixedReminderBindingImpl;
import com.jalvanex.yunrili.databinding.ItemSubLotteryBindingImpl;
import com.jalvanex.yunrili.databinding.ItemSubTabooBindingImpl;
import com.jalvanex.yunrili.databinding.ItemSubTrafficLimitBindingImpl;
import com.jalvanex.yunrili.databinding.ItemSubWeatherBindingImpl;
import com.jalvanex.yunrili.databinding.ItemSubWebBindingImpl;
import com.jalvanex.yunrili.databinding.ViewStubBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout handled here appears in four places that have to stay in step: a LAYOUT_ constant, a
 * put into INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder, and its tag string
 * in InnerLayoutIdLookup. If a layout is missing from the first two, getDataBinder returns null
 * for it. If a layout is missing from the last one, getLayoutId returns 0 for its tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 and run without gaps to 54. SparseIntArray.get returns 0 for a missing
   * key, so 0 has to stay free to mean "layout not handled here". The codes only need to be
   * distinct and above zero, since they are used solely as switch labels.
   */
  private static final int LAYOUT_ACTIVITYADD = 1;

  private static final int LAYOUT_ACTIVITYCHANGEUSERINFO = 2;

  private static final int LAYOUT_ACTIVITYCLOCKADD = 3;

  private static final int LAYOUT_ACTIVITYCLOCKSETTING = 4;

  private static final int LAYOUT_ACTIVITYLOCATIONSELECTOR = 5;

  private static final int LAYOUT_ACTIVITYLOGIN = 6;

  /**
   * Code 7 is the one traced in the worked example on getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 7;

  private static final int LAYOUT_ACTIVITYMESSAGE = 8;

  private static final int LAYOUT_ACTIVITYMODIFYREMINDER = 9;

  private static final int LAYOUT_ACTIVITYQRLOGIN = 10;

  private static final int LAYOUT_ACTIVITYREMINDERDETAIL = 11;

  private static final int LAYOUT_ACTIVITYREMINDERGROUPINFO = 12;

  private static final int LAYOUT_ACTIVITYREMINDERGROUPINVITE = 13;

  private static final int LAYOUT_ACTIVITYREMINDERGROUPMANAGER = 14;

  private static final int LAYOUT_ACTIVITYREMINDERMANAGER = 15;

  private static final int LAYOUT_ACTIVITYSCANCODE = 16;

  private static final int LAYOUT_ACTIVITYSETREMINDER = 17;

  private static final int LAYOUT_ACTIVITYSETTING = 18;

  private static final int LAYOUT_ACTIVITYSUBSETTING = 19;

  private static final int LAYOUT_ACTIVITYUSERCENTER = 20;

  private static final int LAYOUT_ACTIVITYWEATHERADD = 21;

  private static final int LAYOUT_ACTIVITYWEATHERDETAIL = 22;

  private static final int LAYOUT_ACTIVITYWEATHERSETTING = 23;

  /**
   * Codes 1 to 24 cover the activity_ layouts, listed in the same alphabetical order as the puts
   * and switch cases below, which keeps the lists easy to compare side by side.
   */
  private static final int LAYOUT_ACTIVITYWEBBROWSER = 24;

  /**
   * Codes 25 to 40 are the fragment_ layouts; the switch binds them exactly as it binds
   * activities, with the same two constructor arguments.
   */
  private static final int LAYOUT_FRAGMENTADDANNIVERSARY = 25;

  private static final int LAYOUT_FRAGMENTADDBIRTHDAY = 26;

  private static final int LAYOUT_FRAGMENTADDCOUNTDOWN = 27;

  private static final int LAYOUT_FRAGMENTADDSCHEDULE = 28;

  private static final int LAYOUT_FRAGMENTADDTODO = 29;

  private static final int LAYOUT_FRAGMENTANALOG = 30;

  private static final int LAYOUT_FRAGMENTCHANGEUSEREMAIL = 31;

  private static final int LAYOUT_FRAGMENTCHANGEUSERMOBILE = 32;

  private static final int LAYOUT_FRAGMENTCHANGEUSERNICK = 33;

  private static final int LAYOUT_FRAGMENTCHANGEUSERPASSWORD = 34;

  private static final int LAYOUT_FRAGMENTDIGITAL = 35;

  private static final int LAYOUT_FRAGMENTHOME = 36;

  private static final int LAYOUT_FRAGMENTMARKET = 37;

  private static final int LAYOUT_FRAGMENTME = 38;

  private static final int LAYOUT_FRAGMENTSUBSETTING = 39;

  private static final int LAYOUT_FRAGMENTWEATHER = 40;

  /**
   * Codes 41 to 53 are the item_ layouts, which go through the same tag check and constructor call
   * as the others.
   */
  private static final int LAYOUT_ITEMFESTIVALCHIP = 41;

  private static final int LAYOUT_ITEMMARKET = 42;

  private static final int LAYOUT_ITEMSUBARTICLE = 43;

  private static final int LAYOUT_ITEMSUBARTICLEITEM = 44;

  private static final int LAYOUT_ITEMSUBASTRO = 45;

  private static final int LAYOUT_ITEMSUBCLOCK = 46;

  private static final int LAYOUT_ITEMSUBFIXEDFESTIVAL = 47;

  private static final int LAYOUT_ITEMSUBFIXEDREMINDER = 48;

  private static final int LAYOUT_ITEMSUBLOTTERY = 49;

  private static final int LAYOUT_ITEMSUBTABOO = 50;

  private static final int LAYOUT_ITEMSUBTRAFFICLIMIT = 51;

  private static final int LAYOUT_ITEMSUBWEATHER = 52;

  private static final int LAYOUT_ITEMSUBWEB = 53;

  /**
   * The highest code, 54, equals the number of layouts and the initial capacity given to both
   * INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys.
   */
  private static final int LAYOUT_VIEWSTUB = 54;

  /**
   * Keyed by R.layout resource id, valued by the local code above. Its capacity of 54 matches the
   * number of puts, so filling it needs no growth. Keys and values stay as primitive ints, with no
   * boxing on lookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(54);

  static {
    // Each put pairs one R.layout id with its local code. The static block runs once, when the
    // class is initialised, so the table is complete before any getDataBinder call can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_add, LAYOUT_ACTIVITYADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_change_user_info, LAYOUT_ACTIVITYCHANGEUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_clock_add, LAYOUT_ACTIVITYCLOCKADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_clock_setting, LAYOUT_ACTIVITYCLOCKSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_location_selector, LAYOUT_ACTIVITYLOCATIONSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_message, LAYOUT_ACTIVITYMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_modify_reminder, LAYOUT_ACTIVITYMODIFYREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_qr_login, LAYOUT_ACTIVITYQRLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_reminder_detail, LAYOUT_ACTIVITYREMINDERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_reminder_group_info, LAYOUT_ACTIVITYREMINDERGROUPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_reminder_group_invite, LAYOUT_ACTIVITYREMINDERGROUPINVITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_reminder_group_manager, LAYOUT_ACTIVITYREMINDERGROUPMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_reminder_manager, LAYOUT_ACTIVITYREMINDERMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_scan_code, LAYOUT_ACTIVITYSCANCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_set_reminder, LAYOUT_ACTIVITYSETREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_sub_setting, LAYOUT_ACTIVITYSUBSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_user_center, LAYOUT_ACTIVITYUSERCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_weather_add, LAYOUT_ACTIVITYWEATHERADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_weather_detail, LAYOUT_ACTIVITYWEATHERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_weather_setting, LAYOUT_ACTIVITYWEATHERSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.activity_web_browser, LAYOUT_ACTIVITYWEBBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.fragment_add_anniversary, LAYOUT_FRAGMENTADDANNIVERSARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.fragment_add_birthday, LAYOUT_FRAGMENTADDBIRTHDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.fragment_add_countdown, LAYOUT_FRAGMENTADDCOUNTDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.fragment_add_schedule, LAYOUT_FRAGMENTADDSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.fragment_add_todo, LAYOUT_FRAGMENTADDTODO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.fragment_analog, LAYOUT_FRAGMENTANALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.fragment_change_user_email, LAYOUT_FRAGMENTCHANGEUSEREMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.fragment_change_user_mobile, LAYOUT_FRAGMENTCHANGEUSERMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.fragment_change_user_nick, LAYOUT_FRAGMENTCHANGEUSERNICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.fragment_change_user_password, LAYOUT_FRAGMENTCHANGEUSERPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.fragment_digital, LAYOUT_FRAGMENTDIGITAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.fragment_market, LAYOUT_FRAGMENTMARKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.fragment_me, LAYOUT_FRAGMENTME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.fragment_sub_setting, LAYOUT_FRAGMENTSUBSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.fragment_weather, LAYOUT_FRAGMENTWEATHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.item_festival_chip, LAYOUT_ITEMFESTIVALCHIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.item_market, LAYOUT_ITEMMARKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.item_sub_article, LAYOUT_ITEMSUBARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.item_sub_article_item, LAYOUT_ITEMSUBARTICLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.item_sub_astro, LAYOUT_ITEMSUBASTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.item_sub_clock, LAYOUT_ITEMSUBCLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.item_sub_fixed_festival, LAYOUT_ITEMSUBFIXEDFESTIVAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.item_sub_fixed_reminder, LAYOUT_ITEMSUBFIXEDREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.item_sub_lottery, LAYOUT_ITEMSUBLOTTERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.item_sub_taboo, LAYOUT_ITEMSUBTABOO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.item_sub_traffic_limit, LAYOUT_ITEMSUBTRAFFICLIMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.item_sub_weather, LAYOUT_ITEMSUBWEATHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.item_sub_web, LAYOUT_ITEMSUBWEB);
    // view_stub is registered like any other layout, so its root view also has to carry a matching
    // tag, or getDataBinder throws.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvanex.yunrili.R.layout.view_stub, LAYOUT_VIEWSTUB);
  }

  /**
   * Builds the binding object for one inflated root view. The resource id is first turned into a
   * local code. An unknown id yields 0, and the method returns null without reading the view. For
   * a known id, the view's tag must be non-null and equal to that layout's tag string, otherwise
   * an exception is thrown. Example: layoutId = R.layout.activity_main gives code 7, the switch
   * picks LAYOUT_ACTIVITYMAIN, and a tag of "layout/activity_main_0" yields a new
   * ActivityMainBindingImpl. Any other non-null tag throws IllegalArgumentException naming
   * activity_main.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any id not put in the static block comes back as 0 here, so this single get doubles as the
    // membership test.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layouts skip the tag check entirely and fall through to the final return null, so a
    // view from an unlisted layout never throws in this method.
    if (localizedLayoutId > 0) {
      // The tag is read only after the id is known to be handled; it is the sole thing compared in
      // every case below.
      final Object tag = view.getTag();
      // A null tag is rejected before the switch with a plain RuntimeException. The per-case
      // IllegalArgumentException below therefore only ever reports a non-null tag with the wrong
      // value.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape. It compares the tag with one fixed string; on a match it
      // constructs the binding from the component and view, otherwise it throws with the received
      // tag in the message. Every code the lookup can return has a case here, so control leaves
      // the switch only by return or throw.
      switch (localizedLayoutId) {
        case  LAYOUT_ACTIVITYADD: {
          // The literal is on the left of equals, so the call works for a tag of any type. A tag
          // that is not a String, or differs in any character or in case, fails the match.
          if ("layout/activity_add_0".equals(tag)) {
            return new ActivityAddBindingImpl(component, view);
          }
          // This throw is reached when the layout id was recognised but the view's tag differs,
          // for example a view whose tag belongs to another layout passed with the activity_add
          // id. The message includes the received tag so it can be told apart from the expected
          // one.
          throw new IllegalArgumentException("The tag for activity_add is invalid. Received: " + tag);
        }
        // The DataBindingComponent is forwarded to each constructor exactly as received; this
        // mapper never reads it.
        case  LAYOUT_ACTIVITYCHANGEUSERINFO: {
          if ("layout/activity_change_user_info_0".equals(tag)) {
            return new ActivityChangeUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOCKADD: {
          if ("layout/activity_clock_add_0".equals(tag)) {
            return new ActivityClockAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_clock_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOCKSETTING: {
          if ("layout/activity_clock_setting_0".equals(tag)) {
            return new ActivityClockSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_clock_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCATIONSELECTOR: {
          if ("layout/activity_location_selector_0".equals(tag)) {
            return new ActivityLocationSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_location_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGE: {
          if ("layout/activity_message_0".equals(tag)) {
            return new ActivityMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODIFYREMINDER: {
          if ("layout/activity_modify_reminder_0".equals(tag)) {
            return new ActivityModifyReminderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modify_reminder is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQRLOGIN: {
          if ("layout/activity_qr_login_0".equals(tag)) {
            return new ActivityQrLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qr_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREMINDERDETAIL: {
          if ("layout/activity_reminder_detail_0".equals(tag)) {
            return new ActivityReminderDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reminder_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREMINDERGROUPINFO: {
          if ("layout/activity_reminder_group_info_0".equals(tag)) {
            return new ActivityReminderGroupInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reminder_group_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREMINDERGROUPINVITE: {
          if ("layout/activity_reminder_group_invite_0".equals(tag)) {
            return new ActivityReminderGroupInviteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reminder_group_invite is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREMINDERGROUPMANAGER: {
          if ("layout/activity_reminder_group_manager_0".equals(tag)) {
            return new ActivityReminderGroupManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reminder_group_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREMINDERMANAGER: {
          if ("layout/activity_reminder_manager_0".equals(tag)) {
            return new ActivityReminderManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reminder_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCANCODE: {
          if ("layout/activity_scan_code_0".equals(tag)) {
            return new ActivityScanCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETREMINDER: {
          if ("layout/activity_set_reminder_0".equals(tag)) {
            return new ActivitySetReminderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_reminder is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBSETTING: {
          if ("layout/activity_sub_setting_0".equals(tag)) {
            return new ActivitySubSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sub_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERCENTER: {
          if ("layout/activity_user_center_0".equals(tag)) {
            return new ActivityUserCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEATHERADD: {
          if ("layout/activity_weather_add_0".equals(tag)) {
            return new ActivityWeatherAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_weather_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEATHERDETAIL: {
          if ("layout/activity_weather_detail_0".equals(tag)) {
            return new ActivityWeatherDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_weather_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEATHERSETTING: {
          if ("layout/activity_weather_setting_0".equals(tag)) {
            return new ActivityWeatherSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_weather_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBBROWSER: {
          if ("layout/activity_web_browser_0".equals(tag)) {
            return new ActivityWebBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_browser is invalid. Received: " + tag);
        }
        // First fragment case, code 25. From here on the cases differ from the activity ones only
        // in the tag literal and the binding class.
        case  LAYOUT_FRAGMENTADDANNIVERSARY: {
          if ("layout/fragment_add_anniversary_0".equals(tag)) {
            return new FragmentAddAnniversaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_anniversary is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDBIRTHDAY: {
          if ("layout/fragment_add_birthday_0".equals(tag)) {
            return new FragmentAddBirthdayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_birthday is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDCOUNTDOWN: {
          if ("layout/fragment_add_countdown_0".equals(tag)) {
            return new FragmentAddCountdownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_countdown is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDSCHEDULE: {
          if ("layout/fragment_add_schedule_0".equals(tag)) {
            return new FragmentAddScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDTODO: {
          if ("layout/fragment_add_todo_0".equals(tag)) {
            return new FragmentAddTodoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_todo is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTANALOG: {
          if ("layout/fragment_analog_0".equals(tag)) {
            return new FragmentAnalogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_analog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANGEUSEREMAIL: {
          if ("layout/fragment_change_user_email_0".equals(tag)) {
            return new FragmentChangeUserEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_user_email is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANGEUSERMOBILE: {
          if ("layout/fragment_change_user_mobile_0".equals(tag)) {
            return new FragmentChangeUserMobileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_user_mobile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANGEUSERNICK: {
          if ("layout/fragment_change_user_nick_0".equals(tag)) {
            return new FragmentChangeUserNickBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_user_nick is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANGEUSERPASSWORD: {
          if ("layout/fragment_change_user_password_0".equals(tag)) {
            return new FragmentChangeUserPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_user_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIGITAL: {
          if ("layout/fragment_digital_0".equals(tag)) {
            return new FragmentDigitalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_digital is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMARKET: {
          if ("layout/fragment_market_0".equals(tag)) {
            return new FragmentMarketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_market is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTME: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new FragmentMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBSETTING: {
          if ("layout/fragment_sub_setting_0".equals(tag)) {
            return new FragmentSubSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sub_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEATHER: {
          if ("layout/fragment_weather_0".equals(tag)) {
            return new FragmentWeatherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather is invalid. Received: " + tag);
        }
        // First item case, code 41. Item layouts get the same strict tag check as full screens, so
        // a recycled view with a stale or foreign tag throws here rather than being bound.
        case  LAYOUT_ITEMFESTIVALCHIP: {
          if ("layout/item_festival_chip_0".equals(tag)) {
            return new ItemFestivalChipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_festival_chip is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKET: {
          if ("layout/item_market_0".equals(tag)) {
            return new ItemMarketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBARTICLE: {
          if ("layout/item_sub_article_0".equals(tag)) {
            return new ItemSubArticleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sub_article is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBARTICLEITEM: {
          if ("layout/item_sub_article_item_0".equals(tag)) {
            return new ItemSubArticleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sub_article_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBASTRO: {
          if ("layout/item_sub_astro_0".equals(tag)) {
            return new ItemSubAstroBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sub_astro is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBCLOCK: {
          if ("layout/item_sub_clock_0".equals(tag)) {
            return new ItemSubClockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sub_clock is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBFIXEDFESTIVAL: {
          if ("layout/item_sub_fixed_festival_0".equals(tag)) {
            return new ItemSubFixedFestivalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sub_fixed_festival is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBFIXEDREMINDER: {
          if ("layout/item_sub_fixed_reminder_0".equals(tag)) {
            return new ItemSubFixedReminderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sub_fixed_reminder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBLOTTERY: {
          if ("layout/item_sub_lottery_0".equals(tag)) {
            return new ItemSubLotteryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sub_lottery is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBTABOO: {
          if ("layout/item_sub_taboo_0".equals(tag)) {
            return new ItemSubTabooBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sub_taboo is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBTRAFFICLIMIT: {
          if ("layout/item_sub_traffic_limit_0".equals(tag)) {
            return new ItemSubTrafficLimitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sub_traffic_limit is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBWEATHER: {
          if ("layout/item_sub_weather_0".equals(tag)) {
            return new ItemSubWeatherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sub_weather is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBWEB: {
          if ("layout/item_sub_web_0".equals(tag)) {
            return new ItemSubWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sub_web is invalid. Received: " + tag);
        }
        // Last case, code 54. After it the switch has no default branch, and none is needed, since
        // all 54 codes the lookup can return are covered above.
        case  LAYOUT_VIEWSTUB: {
          if ("layout/view_stub_0".equals(tag)) {
            return new ViewStubBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_stub is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id was not in INTERNAL_LAYOUT_ID_LOOKUP, so null here means
    // this mapper has no binding for that id.
    return null;
  }

  /**
   * Variant that takes an array of root views. A null or empty array returns null at once.
   * Otherwise the layout id is looked up the same way, and for a known id the first view must
   * carry a non-null tag or a RuntimeException is thrown. The method has no switch, so after those
   * checks it returns null for every input.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before anything else, so the views[0] access below can never be out of range or
    // dereference a null array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the remaining views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverses the tag check in getDataBinder by turning a root view's tag string back into its
   * R.layout id. Example: "layout/fragment_me_0" gives R.layout.fragment_me. A null tag, or any
   * string not in the table, gives 0, which callers can read as "unknown", the same convention
   * used for the local codes.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returned before the map is touched. HashMap would accept a null key, but none was put, so
    // the result would be 0 either way; the early return also avoids loading the nested class.
    if (tag == null) {
      return 0;
    }
    // This first access to InnerLayoutIdLookup runs its static initializer, so that table is built
    // only once a tag is actually looked up.
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check keeps a missing key from causing a NullPointerException when the Integer is
    // unboxed to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name of a binding variable by its numeric id, e.g. 4 gives "title" and 33 gives
   * "vm". SparseArray.get returns null when no entry exists, so any id outside 0 to 39, including
   * negatives, yields null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Reading InnerBrLookup.sKeys here is what triggers that class's static block on first use.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Builds a new list with new mapper instances on every call; nothing is cached, so each caller
   * receives its own modifiable list.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Initial capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Fully qualified names are required here because both dependency classes share the simple
    // name DataBinderMapperImpl with this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Second dependency, from the com.kunminx.architecture package; the order of the list is the
    // order in which they are added.
    result.add(new com.kunminx.architecture.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the binding-variable names read by convertBrIdToString. Ids run from 0 to 39 with no
   * gaps, so any id in that range always finds a name.
   */
  static final class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(41);

    static {
      // Id 0 has an entry like every other, so convertBrIdToString(0) returns "_all" rather than
      // null.
      sKeys.put(0, "_all");
      sKeys.put(1, "endRepeatDesc");
      sKeys.put(2, "color");
      sKeys.put(3, "monthDays");
      // Id 4, the value used in the convertBrIdToString example.
      sKeys.put(4, "title");
      sKeys.put(5, "startTimeString");
      sKeys.put(6, "endTimeString");
      sKeys.put(7, "remind");
      sKeys.put(8, "allDay");
      sKeys.put(9, "lunarCalendar");
      sKeys.put(10, "repeat");
      sKeys.put(11, "model");
      sKeys.put(12, "startTime");
      sKeys.put(13, "repeatDesc");
      sKeys.put(14, "id");
      sKeys.put(15, "place");
      sKeys.put(16, "frequence");
      sKeys.put(17, "group");
      sKeys.put(18, "todoLastFinishTime");
      sKeys.put(19, "months");
      sKeys.put(20, "everyBy");
      sKeys.put(21, "nickName");
      sKeys.put(22, "timeZone");
      sKeys.put(23, "avatar");
      sKeys.put(24, "hotCity");
      sKeys.put(25, "list");
      sKeys.put(26, "click");
      sKeys.put(27, "userId");
      sKeys.put(28, "users");
      sKeys.put(29, "remindDesc");
      sKeys.put(30, "weekNumber");
      sKeys.put(31, "weekDays");
      sKeys.put(32, "owned");
      // Id 33; "vm" and "mainVM" at id 36 are separate keys and resolve independently.
      sKeys.put(33, "vm");
      sKeys.put(34, "authority");
      sKeys.put(35, "name");
      sKeys.put(36, "mainVM");
      sKeys.put(37, "endCount");
      sKeys.put(38, "endTime");
      // Highest id, 39, so convertBrIdToString(40) and any larger id return null.
      sKeys.put(39, "remarks");
    }
  }

  /**
   * Backs getLayoutId with tag strings mapped to R.layout ids. Its 54 keys are the same literals
   * the switch in getDataBinder compares against. As a result, any tag accepted there is found
   * here and maps back to the same layout id used to select that case.
   */
  static final class InnerLayoutIdLookup {
    /**
     * One entry per layout. The ids are boxed as Integer values, which getLayoutId unboxes only
     * after its null check.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(54);

    static {
      // Every key follows the same pattern, "layout/" then the layout file name then "_0", the
      // same form as each tag literal checked in getDataBinder.
      sKeys.put("layout/activity_add_0", com.jalvanex.yunrili.R.layout.activity_add);
      sKeys.put("layout/activity_change_user_info_0", com.jalvanex.yunrili.R.layout.activity_change_user_info);
      sKeys.put("layout/activity_clock_add_0", com.jalvanex.yunrili.R.layout.activity_clock_add);
      sKeys.put("layout/activity_clock_setting_0", com.jalvanex.yunrili.R.layout.activity_clock_setting);
      sKeys.put("layout/activity_location_selector_0", com.jalvanex.yunrili.R.layout.activity_location_selector);
      sKeys.put("layout/activity_login_0", com.jalvanex.yunrili.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.jalvanex.yunrili.R.layout.activity_main);
      sKeys.put("layout/activity_message_0", com.jalvanex.yunrili.R.layout.activity_message);
      sKeys.put("layout/activity_modify_reminder_0", com.jalvanex.yunrili.R.layout.activity_modify_reminder);
      sKeys.put("layout/activity_qr_login_0", com.jalvanex.yunrili.R.layout.activity_qr_login);
      sKeys.put("layout/activity_reminder_detail_0", com.jalvanex.yunrili.R.layout.activity_reminder_detail);
      sKeys.put("layout/activity_reminder_group_info_0", com.jalvanex.yunrili.R.layout.activity_reminder_group_info);
      sKeys.put("layout/activity_reminder_group_invite_0", com.jalvanex.yunrili.R.layout.activity_reminder_group_invite);
      sKeys.put("layout/activity_reminder_group_manager_0", com.jalvanex.yunrili.R.layout.activity_reminder_group_manager);
      sKeys.put("layout/activity_reminder_manager_0", com.jalvanex.yunrili.R.layout.activity_reminder_manager);
      sKeys.put("layout/activity_scan_code_0", com.jalvanex.yunrili.R.layout.activity_scan_code);
      sKeys.put("layout/activity_set_reminder_0", com.jalvanex.yunrili.R.layout.activity_set_reminder);
      sKeys.put("layout/activity_setting_0", com.jalvanex.yunrili.R.layout.activity_setting);
      sKeys.put("layout/activity_sub_setting_0", com.jalvanex.yunrili.R.layout.activity_sub_setting);
      sKeys.put("layout/activity_user_center_0", com.jalvanex.yunrili.R.layout.activity_user_center);
      sKeys.put("layout/activity_weather_add_0", com.jalvanex.yunrili.R.layout.activity_weather_add);
      sKeys.put("layout/activity_weather_detail_0", com.jalvanex.yunrili.R.layout.activity_weather_detail);
      sKeys.put("layout/activity_weather_setting_0", com.jalvanex.yunrili.R.layout.activity_weather_setting);
      sKeys.put("layout/activity_web_browser_0", com.jalvanex.yunrili.R.layout.activity_web_browser);
      sKeys.put("layout/fragment_add_anniversary_0", com.jalvanex.yunrili.R.layout.fragment_add_anniversary);
      sKeys.put("layout/fragment_add_birthday_0", com.jalvanex.yunrili.R.layout.fragment_add_birthday);
      sKeys.put("layout/fragment_add_countdown_0", com.jalvanex.yunrili.R.layout.fragment_add_countdown);
      sKeys.put("layout/fragment_add_schedule_0", com.jalvanex.yunrili.R.layout.fragment_add_schedule);
      sKeys.put("layout/fragment_add_todo_0", com.jalvanex.yunrili.R.layout.fragment_add_todo);
      sKeys.put("layout/fragment_analog_0", com.jalvanex.yunrili.R.layout.fragment_analog);
      sKeys.put("layout/fragment_change_user_email_0", com.jalvanex.yunrili.R.layout.fragment_change_user_email);
      sKeys.put("layout/fragment_change_user_mobile_0", com.jalvanex.yunrili.R.layout.fragment_change_user_mobile);
      sKeys.put("layout/fragment_change_user_nick_0", com.jalvanex.yunrili.R.layout.fragment_change_user_nick);
      sKeys.put("layout/fragment_change_user_password_0", com.jalvanex.yunrili.R.layout.fragment_change_user_password);
      sKeys.put("layout/fragment_digital_0", com.jalvanex.yunrili.R.layout.fragment_digital);
      sKeys.put("layout/fragment_home_0", com.jalvanex.yunrili.R.layout.fragment_home);
      sKeys.put("layout/fragment_market_0", com.jalvanex.yunrili.R.layout.fragment_market);
      sKeys.put("layout/fragment_me_0", com.jalvanex.yunrili.R.layout.fragment_me);
      sKeys.put("layout/fragment_sub_setting_0", com.jalvanex.yunrili.R.layout.fragment_sub_setting);
      sKeys.put("layout/fragment_weather_0", com.jalvanex.yunrili.R.layout.fragment_weather);
      sKeys.put("layout/item_festival_chip_0", com.jalvanex.yunrili.R.layout.item_festival_chip);
      sKeys.put("layout/item_market_0", com.jalvanex.yunrili.R.layout.item_market);
      sKeys.put("layout/item_sub_article_0", com.jalvanex.yunrili.R.layout.item_sub_article);
      sKeys.put("layout/item_sub_article_item_0", com.jalvanex.yunrili.R.layout.item_sub_article_item);
      sKeys.put("layout/item_sub_astro_0", com.jalvanex.yunrili.R.layout.item_sub_astro);
      sKeys.put("layout/item_sub_clock_0", com.jalvanex.yunrili.R.layout.item_sub_clock);
      sKeys.put("layout/item_sub_fixed_festival_0", com.jalvanex.yunrili.R.layout.item_sub_fixed_festival);
      sKeys.put("layout/item_sub_fixed_reminder_0", com.jalvanex.yunrili.R.layout.item_sub_fixed_reminder);
      sKeys.put("layout/item_sub_lottery_0", com.jalvanex.yunrili.R.layout.item_sub_lottery);
      sKeys.put("layout/item_sub_taboo_0", com.jalvanex.yunrili.R.layout.item_sub_taboo);
      sKeys.put("layout/item_sub_traffic_limit_0", com.jalvanex.yunrili.R.layout.item_sub_traffic_limit);
      sKeys.put("layout/item_sub_weather_0", com.jalvanex.yunrili.R.layout.item_sub_weather);
      sKeys.put("layout/item_sub_web_0", com.jalvanex.yunrili.R.layout.item_sub_web);
      // Last of the 54 entries. A later put with an existing key would replace the earlier value,
      // so each tag string appears exactly once.
      sKeys.put("layout/view_stub_0", com.jalvanex.yunrili.R.layout.view_stub);
    }
  }
}
