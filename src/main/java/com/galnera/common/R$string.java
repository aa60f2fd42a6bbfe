/*
 * Holds a fixed table of named int constants that other code reads to pick a text entry by number.
 * The class has no methods and no mutable state, so there is no call order to keep, and each value
 * is fixed when the class is compiled.
 */
package com.galnera.common;

/**
 * Being final, the class cannot be subclassed. With no constructor declared, Java supplies a
 * public no-argument one, but an instance adds nothing because every member is static.
 */
public final class R$string {
  /**
   * Each field is a static final int with a literal initializer, which makes it a compile-time
   * constant. The compiler copies the number into every class that reads it, so changing a value
   * here without recompiling those readers leaves them using the old number. Such constants may
   * also serve as switch case labels.
   */
  public static final int abc_action_bar_home_description = 2131492864;
  public static final int abc_action_bar_up_description = 2131492865;
  public static final int abc_action_menu_overflow_description = 2131492866;
  public static final int abc_action_mode_done = 2131492867;
  public static final int abc_activity_chooser_view_see_all = 2131492868;
  public static final int abc_activitychooserview_choose_application = 2131492869;
  public static final int abc_capital_off = 2131492870;
  public static final int abc_capital_on = 2131492871;
  public static final int abc_font_family_body_1_material = 2131492872;
  public static final int abc_font_family_body_2_material = 2131492873;
  public static final int abc_font_family_button_material = 2131492874;
  public static final int abc_font_family_caption_material = 2131492875;
  public static final int abc_font_family_display_1_material = 2131492876;
  public static final int abc_font_family_display_2_material = 2131492877;
  public static final int abc_font_family_display_3_material = 2131492878;
  public static final int abc_font_family_display_4_material = 2131492879;
  public static final int abc_font_family_headline_material = 2131492880;
  public static final int abc_font_family_menu_material = 2131492881;
  public static final int abc_font_family_subhead_material = 2131492882;
  public static final int abc_font_family_title_material = 2131492883;
  public static final int abc_menu_alt_shortcut_label = 2131492884;
  public static final int abc_menu_ctrl_shortcut_label = 2131492885;
  public static final int abc_menu_delete_shortcut_label = 2131492886;
  public static final int abc_menu_enter_shortcut_label = 2131492887;
  public static final int abc_menu_function_shortcut_label = 2131492888;
  public static final int abc_menu_meta_shortcut_label = 2131492889;
  public static final int abc_menu_shift_shortcut_label = 2131492890;
  public static final int abc_menu_space_shortcut_label = 2131492891;
  public static final int abc_menu_sym_shortcut_label = 2131492892;
  public static final int abc_prepend_shortcut_label = 2131492893;
  public static final int abc_search_hint = 2131492894;
  public static final int abc_searchview_description_clear = 2131492895;
  public static final int abc_searchview_description_query = 2131492896;
  public static final int abc_searchview_description_search = 2131492897;
  public static final int abc_searchview_description_submit = 2131492898;
  public static final int abc_searchview_description_voice = 2131492899;
  public static final int abc_shareactionprovider_share_with = 2131492900;
  public static final int abc_shareactionprovider_share_with_application = 2131492901;
  public static final int abc_toolbar_collapse_description = 2131492902;
  /**
   * Values rise strictly from line to line and none repeat. Keep it that way when adding entries,
   * since two equal constants used as case labels in one switch would fail to compile. For
   * example, the run above ends at 2131492902 and this entry jumps to 2131492909, so 2131492903
   * through 2131492908 match no field in this class.
   */
  public static final int app_name = 2131492909;
  /**
   * Numbers here run 2131492917 to 2131492922, skip 2131492923 and resume at 2131492924. A caller
   * looking up 2131492923 therefore finds no name in this table.
   */
  public static final int common_google_play_services_enable_button = 2131492917;
  public static final int common_google_play_services_enable_text = 2131492918;
  public static final int common_google_play_services_enable_title = 2131492919;
  public static final int common_google_play_services_install_button = 2131492920;
  public static final int common_google_play_services_install_text = 2131492921;
  public static final int common_google_play_services_install_title = 2131492922;
  public static final int common_google_play_services_notification_ticker = 2131492924;
  public static final int common_google_play_services_unknown_issue = 2131492925;
  public static final int common_google_play_services_unsupported_text = 2131492926;
  public static final int common_google_play_services_update_button = 2131492927;
  public static final int common_google_play_services_update_text = 2131492928;
  public static final int common_google_play_services_update_title = 2131492929;
  public static final int common_google_play_services_updating_text = 2131492930;
  public static final int common_google_play_services_wear_update_text = 2131492931;
  public static final int common_open_on_phone = 2131492932;
  public static final int common_signin_button_text = 2131492933;
  public static final int common_signin_button_text_long = 2131492934;
  /**
   * The last entries are spaced irregularly (2131492983, 2131492990, 2131492992). Reverse lookups
   * from number to name must not assume consecutive values.
   */
  public static final int search_menu_title = 2131492983;
  public static final int sign_in_failure_message_format = 2131492990;
  public static final int status_bar_notification_info_overflow = 2131492992;
}
