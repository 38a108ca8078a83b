/*
 * Maps each drawable name to one fixed int through public static final fields, with no methods and
 * no state beyond these values. Callers read the fields directly by name, and nothing here looks a
 * value up, checks it or changes it. Most fields are compile-time constants with literal
 * initializers. The two circular_progress_bar fields are blank finals set in the static block at
 * the end, and that changes how callers see them. Across the listing the values rise strictly in
 * the same order as the field names sort, so no value repeats.
 */
package app.resources8;

// Drawable resource ids.
public final class DrawableIds {

    /**
     * Each field with a literal initializer is a compile-time constant, so the Java compiler
     * copies the number into every class that reads it instead of reading this field at run time.
     * If a value here changes, every caller must be recompiled or it keeps the old number. Every
     * value in this class lies between 2131230863 and 2131232235, below Integer.MAX_VALUE
     * (2147483647). That means each one fits a signed int as a positive number, and plain
     * comparisons and subtraction between them do not overflow.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230863;

    public static final int abc_action_bar_item_background_material = 2131230864;

    public static final int abc_btn_borderless_material = 2131230865;

    public static final int abc_btn_check_material = 2131230866;

    /**
     * Names that differ only by a suffix, such as abc_btn_check_material and
     * abc_btn_check_material_anim, are separate fields with adjacent values (2131230866 and
     * 2131230867). The shorter name sorts first because it is a prefix of the longer one. Code
     * that tells them apart must use the exact field name, since nothing here links a base name to
     * its variants.
     */
    public static final int abc_btn_check_material_anim = 2131230867;

    /**
     * Digit runs such as _000 and _015 are part of the identifier and carry no numeric meaning in
     * this class. They sort as text, so _000 comes before _015 and gets the smaller value,
     * 2131230868 against 2131230869. A new name with a digit suffix would fall wherever text
     * ordering puts it.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230868;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230869;

    public static final int abc_btn_colored_material = 2131230870;

    public static final int abc_btn_default_mtrl_shape = 2131230871;

    public static final int abc_btn_radio_material = 2131230872;

    public static final int abc_btn_radio_material_anim = 2131230873;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230874;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230875;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230876;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230877;

    public static final int abc_cab_background_internal_bg = 2131230878;

    public static final int abc_cab_background_top_material = 2131230879;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230880;

    public static final int abc_control_background_material = 2131230881;

    public static final int abc_dialog_material_background = 2131230882;

    public static final int abc_edit_text_material = 2131230883;

    public static final int abc_ic_ab_back_material = 2131230884;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230885;

    public static final int abc_ic_clear_material = 2131230886;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230887;

    public static final int abc_ic_go_search_api_material = 2131230888;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230889;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230890;

    public static final int abc_ic_menu_overflow_material = 2131230891;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230892;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230893;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230894;

    public static final int abc_ic_search_api_material = 2131230895;

    public static final int abc_ic_voice_search_api_material = 2131230896;

    public static final int abc_item_background_holo_dark = 2131230897;

    public static final int abc_item_background_holo_light = 2131230898;

    public static final int abc_list_divider_material = 2131230899;

    public static final int abc_list_divider_mtrl_alpha = 2131230900;

    public static final int abc_list_focused_holo = 2131230901;

    public static final int abc_list_longpressed_holo = 2131230902;

    public static final int abc_list_pressed_holo_dark = 2131230903;

    public static final int abc_list_pressed_holo_light = 2131230904;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230905;

    public static final int abc_list_selector_background_transition_holo_light = 2131230906;

    public static final int abc_list_selector_disabled_holo_dark = 2131230907;

    public static final int abc_list_selector_disabled_holo_light = 2131230908;

    public static final int abc_list_selector_holo_dark = 2131230909;

    public static final int abc_list_selector_holo_light = 2131230910;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230911;

    public static final int abc_popup_background_mtrl_mult = 2131230912;

    public static final int abc_ratingbar_indicator_material = 2131230913;

    public static final int abc_ratingbar_material = 2131230914;

    public static final int abc_ratingbar_small_material = 2131230915;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230916;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230917;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230918;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230919;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230920;

    public static final int abc_seekbar_thumb_material = 2131230921;

    public static final int abc_seekbar_tick_mark_material = 2131230922;

    public static final int abc_seekbar_track_material = 2131230923;

    public static final int abc_spinner_mtrl_am_alpha = 2131230924;

    public static final int abc_spinner_textfield_background_material = 2131230925;

    public static final int abc_star_black_48dp = 2131230926;

    public static final int abc_star_half_black_48dp = 2131230927;

    public static final int abc_switch_thumb_material = 2131230928;

    public static final int abc_switch_track_mtrl_alpha = 2131230929;

    public static final int abc_tab_indicator_material = 2131230930;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230931;

    public static final int abc_text_cursor_material = 2131230932;

    public static final int abc_text_select_handle_left_mtrl = 2131230933;

    public static final int abc_text_select_handle_middle_mtrl = 2131230934;

    public static final int abc_text_select_handle_right_mtrl = 2131230935;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230936;

    public static final int abc_textfield_default_mtrl_alpha = 2131230937;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230938;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230939;

    public static final int abc_textfield_search_material = 2131230940;

    /**
     * abc_vector_test ends an unbroken run that starts at 2131230863 with
     * abc_ab_share_pack_mtrl_alpha. Every value from there up to 2131230941 belongs to one abc_
     * field, with none skipped. The next field, avd_hide_password, jumps to 2131230944, so
     * 2131230942 and 2131230943 are not named by any field in this class.
     */
    public static final int abc_vector_test = 2131230941;

    public static final int avd_hide_password = 2131230944;

    public static final int avd_show_password = 2131230945;

    /**
     * The btn_ group starts at 2131231080, a jump of 135 from avd_show_password at 2131230945. The
     * values are only increasing, not packed, so the gap between two neighboring fields says
     * nothing about how many names exist between them elsewhere. The eight btn_ fields run without
     * a break from 2131231080 to 2131231087, and the next value, 2131231088, is skipped before
     * cameraview_focus_marker_fill.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231080;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231081;

    public static final int btn_checkbox_unchecked_mtrl = 2131231082;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231083;

    public static final int btn_radio_off_mtrl = 2131231084;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231085;

    public static final int btn_radio_on_mtrl = 2131231086;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231087;

    public static final int cameraview_focus_marker_fill = 2131231089;

    public static final int cameraview_focus_marker_outline = 2131231090;

    /**
     * circle_shape at 2131231091 and the two blank finals that follow fill 2131231091 through
     * 2131231093 between them. The static block gives the blank finals the next two numbers, so
     * the rising order of the whole class still holds even though those values are written
     * elsewhere.
     */
    public static final int circle_shape = 2131231091;

    /**
     * A blank final: it has no initializer here and gets its value once, in the static block, when
     * the class is initialized. Because it is not a compile-time constant, callers read it at run
     * time and do not copy 2131231092 into their own code. It also cannot be used as a case label
     * in a switch, while fields with literal initializers can. Removing its assignment from the
     * static block, or assigning it twice, makes the class fail to compile.
     */
    public static final int circular_progress_bar_countdown;

    /**
     * Follows the same rules as circular_progress_bar_countdown above. Its value, 2131231093,
     * comes from the second assignment in the static block, one above its neighbor, which keeps
     * the ascending order intact.
     */
    public static final int circular_progress_bar_recording;

    /**
     * The common_ fields form an unbroken run from 2131231117 to 2131231135. Each name ending in
     * _dark, _light or _disabled comes before its longer _focused, _normal and _normal_background
     * forms, following text order. Inserting a field into this run would need a value not already
     * taken, because every number in it is in use.
     */
    public static final int common_full_open_on_phone = 2131231117;

    public static final int common_google_signin_btn_icon_dark = 2131231118;

    public static final int common_google_signin_btn_icon_dark_focused = 2131231119;

    public static final int common_google_signin_btn_icon_dark_normal = 2131231120;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131231121;

    public static final int common_google_signin_btn_icon_disabled = 2131231122;

    public static final int common_google_signin_btn_icon_light = 2131231123;

    public static final int common_google_signin_btn_icon_light_focused = 2131231124;

    public static final int common_google_signin_btn_icon_light_normal = 2131231125;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131231126;

    public static final int common_google_signin_btn_text_dark = 2131231127;

    public static final int common_google_signin_btn_text_dark_focused = 2131231128;

    public static final int common_google_signin_btn_text_dark_normal = 2131231129;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131231130;

    public static final int common_google_signin_btn_text_disabled = 2131231131;

    public static final int common_google_signin_btn_text_light = 2131231132;

    public static final int common_google_signin_btn_text_light_focused = 2131231133;

    public static final int common_google_signin_btn_text_light_normal = 2131231134;

    public static final int common_google_signin_btn_text_light_normal_background = 2131231135;

    /**
     * The design_ run covers 2131231147 through 2131231151 with no gaps. The jump from 2131231135
     * leaves 2131231136 to 2131231146 unnamed in this class.
     */
    public static final int design_fab_background = 2131231147;

    public static final int design_ic_visibility = 2131231148;

    public static final int design_ic_visibility_off = 2131231149;

    public static final int design_password_eye = 2131231150;

    public static final int design_snackbar_background = 2131231151;

    public static final int googleg_disabled_color_18 = 2131231255;

    public static final int googleg_standard_color_18 = 2131231256;

    /**
     * From here the ic_ fields are widely spaced. For example, ic_clock_black_24dp is 2131231352,
     * ic_done is 2131231364 and ic_keyboard_black_24dp is 2131231591, a jump of 227. Only the four
     * ic_mtrl_ fields from 2131231618 to 2131231621 are consecutive.
     */
    public static final int ic_clock_black_24dp = 2131231352;

    public static final int ic_done = 2131231364;

    public static final int ic_keyboard_black_24dp = 2131231591;

    public static final int ic_mtrl_checked_circle = 2131231618;

    public static final int ic_mtrl_chip_checked_black = 2131231619;

    public static final int ic_mtrl_chip_checked_circle = 2131231620;

    public static final int ic_mtrl_chip_close_circle = 2131231621;

    /**
     * The material_ fields fill 2131231822 through 2131231831 without gaps. In text order,
     * arrow_left comes before arrow_next, then previous, then right, and each gets the next number
     * in turn.
     */
    public static final int material_cursor_drawable = 2131231822;

    public static final int material_ic_calendar_black_24dp = 2131231823;

    public static final int material_ic_clear_black_24dp = 2131231824;

    public static final int material_ic_edit_black_24dp = 2131231825;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231826;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231827;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231828;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231829;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131231830;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131231831;

    /**
     * The mtrl_ fields are not consecutive. mtrl_ic_cancel is 2131231856 and mtrl_ic_error is
     * 2131231860, so three numbers between them are skipped, and 2131231861 is skipped before
     * mtrl_navigation_bar_item_background. A maintainer filling such a gap must keep the new
     * name's text position between its neighbors, or the ascending order breaks.
     */
    public static final int mtrl_dialog_background = 2131231852;

    public static final int mtrl_dropdown_arrow = 2131231853;

    public static final int mtrl_ic_arrow_drop_down = 2131231854;

    public static final int mtrl_ic_arrow_drop_up = 2131231855;

    public static final int mtrl_ic_cancel = 2131231856;

    public static final int mtrl_ic_error = 2131231860;

    public static final int mtrl_navigation_bar_item_background = 2131231862;

    public static final int mtrl_popupmenu_background = 2131231863;

    public static final int mtrl_tabs_default_indicator = 2131231877;

    public static final int navigation_empty_icon = 2131231879;

    /**
     * The notification_ and notify_ fields run from 2131231881 to 2131231893 with one hole at
     * 2131231889, between notification_icon_background and notification_template_icon_bg.
     * notify_panel_notification_icon_bg sorts after all notification_ names because "notify" is
     * greater than "notification" at the fifth letter.
     */
    public static final int notification_action_background = 2131231881;

    public static final int notification_bg = 2131231882;

    public static final int notification_bg_low = 2131231883;

    public static final int notification_bg_low_normal = 2131231884;

    public static final int notification_bg_low_pressed = 2131231885;

    public static final int notification_bg_normal = 2131231886;

    public static final int notification_bg_normal_pressed = 2131231887;

    public static final int notification_icon_background = 2131231888;

    public static final int notification_template_icon_bg = 2131231890;

    public static final int notification_template_icon_low_bg = 2131231891;

    public static final int notification_tile_bg = 2131231892;

    public static final int notify_panel_notification_icon_bg = 2131231893;

    /**
     * The sns_ names take the values from 2131231915 up to sns_selfie_mask at 2131232230, with a
     * few holes. One hole is 2131231925, between sns_bg_top_rounded_rectangle and sns_ic_capture.
     * Two more are 2131231933 and 2131231934, between sns_ic_error and sns_ic_fatal.
     */
    public static final int sns_bg_bottom_sheet_dialog_fragment = 2131231915;

    public static final int sns_bg_circle = 2131231916;

    public static final int sns_bg_iddoc_item = 2131231917;

    public static final int sns_bg_iddoc_warning = 2131231918;

    public static final int sns_bg_image_button = 2131231919;

    public static final int sns_bg_rounded_divider = 2131231920;

    public static final int sns_bg_rounded_rectangle = 2131231921;

    public static final int sns_bg_selfie_rounded_rectangle = 2131231922;

    public static final int sns_bg_selfie_stop_rectangle = 2131231923;

    public static final int sns_bg_top_rounded_rectangle = 2131231924;

    public static final int sns_ic_capture = 2131231926;

    public static final int sns_ic_chevron_end = 2131231927;

    public static final int sns_ic_clock = 2131231928;

    public static final int sns_ic_close = 2131231929;

    public static final int sns_ic_close_white = 2131231930;

    public static final int sns_ic_email = 2131231931;

    public static final int sns_ic_error = 2131231932;

    public static final int sns_ic_fatal = 2131231935;

    public static final int sns_ic_fatal_error = 2131231936;

    public static final int sns_ic_fatal_x = 2131231937;

    /**
     * The sns_ic_flag_ fields are keyed by a short letter suffix and follow each other by exactly
     * one per entry, from 2131231938 here to 2131232195 at sns_ic_flag_zw. Adding or removing an
     * entry in the middle means renumbering every later field in this class, which every caller
     * compiled against the old literals would not notice until rebuilt.
     */
    public static final int sns_ic_flag_ad = 2131231938;

    public static final int sns_ic_flag_ae = 2131231939;

    public static final int sns_ic_flag_af = 2131231940;

    public static final int sns_ic_flag_ag = 2131231941;

    public static final int sns_ic_flag_ai = 2131231942;

    public static final int sns_ic_flag_al = 2131231943;

    public static final int sns_ic_flag_am = 2131231944;

    public static final int sns_ic_flag_an = 2131231945;

    public static final int sns_ic_flag_ao = 2131231946;

    public static final int sns_ic_flag_aq = 2131231947;

    public static final int sns_ic_flag_ar = 2131231948;

    public static final int sns_ic_flag_as = 2131231949;

    public static final int sns_ic_flag_at = 2131231950;

    public static final int sns_ic_flag_au = 2131231951;

    public static final int sns_ic_flag_aw = 2131231952;

    public static final int sns_ic_flag_ax = 2131231953;

    public static final int sns_ic_flag_az = 2131231954;

    public static final int sns_ic_flag_ba = 2131231955;

    public static final int sns_ic_flag_bb = 2131231956;

    public static final int sns_ic_flag_bd = 2131231957;

    public static final int sns_ic_flag_be = 2131231958;

    public static final int sns_ic_flag_bf = 2131231959;

    public static final int sns_ic_flag_bg = 2131231960;

    public static final int sns_ic_flag_bh = 2131231961;

    public static final int sns_ic_flag_bi = 2131231962;

    public static final int sns_ic_flag_bj = 2131231963;

    public static final int sns_ic_flag_bl = 2131231964;

    public static final int sns_ic_flag_bm = 2131231965;

    public static final int sns_ic_flag_bn = 2131231966;

    public static final int sns_ic_flag_bo = 2131231967;

    public static final int sns_ic_flag_bq = 2131231968;

    /**
     * sns_ic_flag_bq_bo, _bq_sa and _bq_se come right after sns_ic_flag_bq (2131231968) and take
     * 2131231969 to 2131231971. The underscore form is longer than bq and shares it as a prefix,
     * so it sorts after bq and before br.
     */
    public static final int sns_ic_flag_bq_bo = 2131231969;

    public static final int sns_ic_flag_bq_sa = 2131231970;

    public static final int sns_ic_flag_bq_se = 2131231971;

    public static final int sns_ic_flag_br = 2131231972;

    public static final int sns_ic_flag_bs = 2131231973;

    public static final int sns_ic_flag_bt = 2131231974;

    public static final int sns_ic_flag_bv = 2131231975;

    public static final int sns_ic_flag_bw = 2131231976;

    public static final int sns_ic_flag_by = 2131231977;

    public static final int sns_ic_flag_bz = 2131231978;

    public static final int sns_ic_flag_ca = 2131231979;

    public static final int sns_ic_flag_cc = 2131231980;

    public static final int sns_ic_flag_cd = 2131231981;

    public static final int sns_ic_flag_cf = 2131231982;

    public static final int sns_ic_flag_cg = 2131231983;

    public static final int sns_ic_flag_ch = 2131231984;

    public static final int sns_ic_flag_ci = 2131231985;

    public static final int sns_ic_flag_ck = 2131231986;

    public static final int sns_ic_flag_cl = 2131231987;

    public static final int sns_ic_flag_cm = 2131231988;

    public static final int sns_ic_flag_cn = 2131231989;

    public static final int sns_ic_flag_co = 2131231990;

    public static final int sns_ic_flag_cr = 2131231991;

    public static final int sns_ic_flag_cu = 2131231992;

    public static final int sns_ic_flag_cv = 2131231993;

    public static final int sns_ic_flag_cw = 2131231994;

    public static final int sns_ic_flag_cx = 2131231995;

    public static final int sns_ic_flag_cy = 2131231996;

    public static final int sns_ic_flag_cz = 2131231997;

    public static final int sns_ic_flag_de = 2131231998;

    public static final int sns_ic_flag_dj = 2131231999;

    public static final int sns_ic_flag_dk = 2131232000;

    public static final int sns_ic_flag_dm = 2131232001;

    public static final int sns_ic_flag_do = 2131232002;

    public static final int sns_ic_flag_dz = 2131232003;

    public static final int sns_ic_flag_ec = 2131232004;

    public static final int sns_ic_flag_ee = 2131232005;

    public static final int sns_ic_flag_eg = 2131232006;

    public static final int sns_ic_flag_eh = 2131232007;

    public static final int sns_ic_flag_er = 2131232008;

    public static final int sns_ic_flag_es = 2131232009;

    public static final int sns_ic_flag_et = 2131232010;

    public static final int sns_ic_flag_eu = 2131232011;

    public static final int sns_ic_flag_fi = 2131232012;

    public static final int sns_ic_flag_fj = 2131232013;

    public static final int sns_ic_flag_fk = 2131232014;

    public static final int sns_ic_flag_fm = 2131232015;

    public static final int sns_ic_flag_fo = 2131232016;

    public static final int sns_ic_flag_fr = 2131232017;

    public static final int sns_ic_flag_ga = 2131232018;

    public static final int sns_ic_flag_gb = 2131232019;

    public static final int sns_ic_flag_gd = 2131232020;

    public static final int sns_ic_flag_ge = 2131232021;

    public static final int sns_ic_flag_gf = 2131232022;

    public static final int sns_ic_flag_gg = 2131232023;

    public static final int sns_ic_flag_gh = 2131232024;

    public static final int sns_ic_flag_gi = 2131232025;

    public static final int sns_ic_flag_gl = 2131232026;

    public static final int sns_ic_flag_gm = 2131232027;

    public static final int sns_ic_flag_gn = 2131232028;

    public static final int sns_ic_flag_gp = 2131232029;

    public static final int sns_ic_flag_gq = 2131232030;

    public static final int sns_ic_flag_gr = 2131232031;

    public static final int sns_ic_flag_gs = 2131232032;

    public static final int sns_ic_flag_gt = 2131232033;

    public static final int sns_ic_flag_gu = 2131232034;

    public static final int sns_ic_flag_gw = 2131232035;

    public static final int sns_ic_flag_gy = 2131232036;

    public static final int sns_ic_flag_hk = 2131232037;

    public static final int sns_ic_flag_hm = 2131232038;

    public static final int sns_ic_flag_hn = 2131232039;

    public static final int sns_ic_flag_hr = 2131232040;

    public static final int sns_ic_flag_ht = 2131232041;

    public static final int sns_ic_flag_hu = 2131232042;

    public static final int sns_ic_flag_id = 2131232043;

    public static final int sns_ic_flag_ie = 2131232044;

    public static final int sns_ic_flag_il = 2131232045;

    public static final int sns_ic_flag_im = 2131232046;

    public static final int sns_ic_flag_in = 2131232047;

    public static final int sns_ic_flag_io = 2131232048;

    public static final int sns_ic_flag_iq = 2131232049;

    public static final int sns_ic_flag_ir = 2131232050;

    public static final int sns_ic_flag_is = 2131232051;

    public static final int sns_ic_flag_it = 2131232052;

    public static final int sns_ic_flag_je = 2131232053;

    public static final int sns_ic_flag_jm = 2131232054;

    public static final int sns_ic_flag_jo = 2131232055;

    public static final int sns_ic_flag_jp = 2131232056;

    public static final int sns_ic_flag_ke = 2131232057;

    public static final int sns_ic_flag_kg = 2131232058;

    public static final int sns_ic_flag_kh = 2131232059;

    public static final int sns_ic_flag_ki = 2131232060;

    public static final int sns_ic_flag_km = 2131232061;

    public static final int sns_ic_flag_kn = 2131232062;

    public static final int sns_ic_flag_kp = 2131232063;

    public static final int sns_ic_flag_kr = 2131232064;

    public static final int sns_ic_flag_kw = 2131232065;

    public static final int sns_ic_flag_ky = 2131232066;

    public static final int sns_ic_flag_kz = 2131232067;

    public static final int sns_ic_flag_la = 2131232068;

    public static final int sns_ic_flag_lb = 2131232069;

    public static final int sns_ic_flag_lc = 2131232070;

    public static final int sns_ic_flag_li = 2131232071;

    public static final int sns_ic_flag_lk = 2131232072;

    public static final int sns_ic_flag_lr = 2131232073;

    public static final int sns_ic_flag_ls = 2131232074;

    public static final int sns_ic_flag_lt = 2131232075;

    public static final int sns_ic_flag_lu = 2131232076;

    public static final int sns_ic_flag_lv = 2131232077;

    public static final int sns_ic_flag_ly = 2131232078;

    public static final int sns_ic_flag_ma = 2131232079;

    public static final int sns_ic_flag_mc = 2131232080;

    public static final int sns_ic_flag_md = 2131232081;

    public static final int sns_ic_flag_me = 2131232082;

    public static final int sns_ic_flag_mf = 2131232083;

    public static final int sns_ic_flag_mg = 2131232084;

    public static final int sns_ic_flag_mh = 2131232085;

    public static final int sns_ic_flag_mk = 2131232086;

    public static final int sns_ic_flag_ml = 2131232087;

    public static final int sns_ic_flag_mm = 2131232088;

    public static final int sns_ic_flag_mn = 2131232089;

    public static final int sns_ic_flag_mo = 2131232090;

    public static final int sns_ic_flag_mp = 2131232091;

    public static final int sns_ic_flag_mq = 2131232092;

    /**
     * sns_ic_flag_mqa and sns_ic_flag_mqb (2131232093 and 2131232094) follow sns_ic_flag_mq and
     * come before mr. Three-letter suffixes sort into the two-letter list by text, not grouped
     * separately.
     */
    public static final int sns_ic_flag_mqa = 2131232093;

    public static final int sns_ic_flag_mqb = 2131232094;

    public static final int sns_ic_flag_mr = 2131232095;

    public static final int sns_ic_flag_ms = 2131232096;

    public static final int sns_ic_flag_mt = 2131232097;

    public static final int sns_ic_flag_mu = 2131232098;

    public static final int sns_ic_flag_mv = 2131232099;

    public static final int sns_ic_flag_mw = 2131232100;

    public static final int sns_ic_flag_mx = 2131232101;

    public static final int sns_ic_flag_my = 2131232102;

    public static final int sns_ic_flag_mz = 2131232103;

    public static final int sns_ic_flag_na = 2131232104;

    public static final int sns_ic_flag_nc = 2131232105;

    public static final int sns_ic_flag_ne = 2131232106;

    public static final int sns_ic_flag_nf = 2131232107;

    public static final int sns_ic_flag_ng = 2131232108;

    public static final int sns_ic_flag_ni = 2131232109;

    public static final int sns_ic_flag_nl = 2131232110;

    public static final int sns_ic_flag_no = 2131232111;

    public static final int sns_ic_flag_np = 2131232112;

    public static final int sns_ic_flag_nr = 2131232113;

    public static final int sns_ic_flag_nu = 2131232114;

    public static final int sns_ic_flag_nz = 2131232115;

    public static final int sns_ic_flag_om = 2131232116;

    public static final int sns_ic_flag_pa = 2131232117;

    public static final int sns_ic_flag_pe = 2131232118;

    public static final int sns_ic_flag_pf = 2131232119;

    public static final int sns_ic_flag_pg = 2131232120;

    public static final int sns_ic_flag_ph = 2131232121;

    public static final int sns_ic_flag_pk = 2131232122;

    public static final int sns_ic_flag_pl = 2131232123;

    /**
     * sns_ic_flag_placeholder sits between sns_ic_flag_pl (2131232123) and sns_ic_flag_pm
     * (2131232125). This is because "placeholder" sorts after "pl" and before "pm" as text. Its
     * value, 2131232124, is one more than pl and one less than pm, which confirms that the
     * ordering follows the full field name.
     */
    public static final int sns_ic_flag_placeholder = 2131232124;

    public static final int sns_ic_flag_pm = 2131232125;

    public static final int sns_ic_flag_pn = 2131232126;

    public static final int sns_ic_flag_pr = 2131232127;

    public static final int sns_ic_flag_ps = 2131232128;

    public static final int sns_ic_flag_pt = 2131232129;

    public static final int sns_ic_flag_pw = 2131232130;

    public static final int sns_ic_flag_py = 2131232131;

    public static final int sns_ic_flag_qa = 2131232132;

    public static final int sns_ic_flag_re = 2131232133;

    public static final int sns_ic_flag_ro = 2131232134;

    public static final int sns_ic_flag_rs = 2131232135;

    public static final int sns_ic_flag_ru = 2131232136;

    public static final int sns_ic_flag_rw = 2131232137;

    public static final int sns_ic_flag_sa = 2131232138;

    public static final int sns_ic_flag_sb = 2131232139;

    public static final int sns_ic_flag_sc = 2131232140;

    public static final int sns_ic_flag_sd = 2131232141;

    public static final int sns_ic_flag_se = 2131232142;

    public static final int sns_ic_flag_sg = 2131232143;

    public static final int sns_ic_flag_sh = 2131232144;

    public static final int sns_ic_flag_si = 2131232145;

    public static final int sns_ic_flag_sj = 2131232146;

    public static final int sns_ic_flag_sk = 2131232147;

    public static final int sns_ic_flag_sl = 2131232148;

    public static final int sns_ic_flag_sm = 2131232149;

    public static final int sns_ic_flag_sn = 2131232150;

    public static final int sns_ic_flag_so = 2131232151;

    public static final int sns_ic_flag_sr = 2131232152;

    public static final int sns_ic_flag_ss = 2131232153;

    public static final int sns_ic_flag_st = 2131232154;

    public static final int sns_ic_flag_sv = 2131232155;

    public static final int sns_ic_flag_sx = 2131232156;

    public static final int sns_ic_flag_sy = 2131232157;

    public static final int sns_ic_flag_sz = 2131232158;

    public static final int sns_ic_flag_tc = 2131232159;

    public static final int sns_ic_flag_td = 2131232160;

    public static final int sns_ic_flag_tf = 2131232161;

    public static final int sns_ic_flag_tg = 2131232162;

    public static final int sns_ic_flag_th = 2131232163;

    public static final int sns_ic_flag_tj = 2131232164;

    public static final int sns_ic_flag_tk = 2131232165;

    public static final int sns_ic_flag_tl = 2131232166;

    public static final int sns_ic_flag_tm = 2131232167;

    public static final int sns_ic_flag_tn = 2131232168;

    public static final int sns_ic_flag_to = 2131232169;

    public static final int sns_ic_flag_tr = 2131232170;

    public static final int sns_ic_flag_tt = 2131232171;

    public static final int sns_ic_flag_tv = 2131232172;

    public static final int sns_ic_flag_tw = 2131232173;

    public static final int sns_ic_flag_tz = 2131232174;

    public static final int sns_ic_flag_ua = 2131232175;

    public static final int sns_ic_flag_ug = 2131232176;

    public static final int sns_ic_flag_um = 2131232177;

    public static final int sns_ic_flag_us = 2131232178;

    public static final int sns_ic_flag_uy = 2131232179;

    public static final int sns_ic_flag_uz = 2131232180;

    public static final int sns_ic_flag_va = 2131232181;

    public static final int sns_ic_flag_vc = 2131232182;

    public static final int sns_ic_flag_ve = 2131232183;

    public static final int sns_ic_flag_vg = 2131232184;

    public static final int sns_ic_flag_vi = 2131232185;

    public static final int sns_ic_flag_vn = 2131232186;

    public static final int sns_ic_flag_vu = 2131232187;

    public static final int sns_ic_flag_wf = 2131232188;

    public static final int sns_ic_flag_ws = 2131232189;

    public static final int sns_ic_flag_xk = 2131232190;

    public static final int sns_ic_flag_ye = 2131232191;

    public static final int sns_ic_flag_yt = 2131232192;

    public static final int sns_ic_flag_za = 2131232193;

    public static final int sns_ic_flag_zm = 2131232194;

    public static final int sns_ic_flag_zw = 2131232195;

    /**
     * sns_ic_flash_off at 2131232196 follows sns_ic_flag_zw at 2131232195 directly. The flag run
     * therefore ends with no spare number, and "flash" sorts after every "flag_" name because 's'
     * comes after 'g' at the fourth letter.
     */
    public static final int sns_ic_flash_off = 2131232196;

    public static final int sns_ic_flash_on = 2131232197;

    public static final int sns_ic_gallery = 2131232198;

    public static final int sns_ic_iddoc_driving_license = 2131232199;

    public static final int sns_ic_iddoc_error = 2131232200;

    public static final int sns_ic_iddoc_id_card = 2131232201;

    public static final int sns_ic_iddoc_passport = 2131232202;

    public static final int sns_ic_iddoc_proof_of_address = 2131232203;

    public static final int sns_ic_iddoc_residence_permit = 2131232204;

    public static final int sns_ic_iddoc_warning = 2131232205;

    public static final int sns_ic_intro_do = 2131232206;

    public static final int sns_ic_intro_do_back = 2131232207;

    public static final int sns_ic_intro_do_passport = 2131232208;

    public static final int sns_ic_intro_dont = 2131232209;

    public static final int sns_ic_intro_dont_back = 2131232210;

    public static final int sns_ic_intro_dont_passport = 2131232211;

    public static final int sns_ic_intro_liveness = 2131232212;

    public static final int sns_ic_rejected = 2131232213;

    public static final int sns_ic_rotate_ccw = 2131232214;

    public static final int sns_ic_rotate_cw = 2131232215;

    public static final int sns_ic_step_identity = 2131232216;

    public static final int sns_ic_step_open = 2131232217;

    public static final int sns_ic_step_poa = 2131232218;

    public static final int sns_ic_step_selfie = 2131232219;

    public static final int sns_ic_submitted = 2131232220;

    public static final int sns_ic_success = 2131232221;

    public static final int sns_ic_success_check = 2131232222;

    public static final int sns_ic_upload = 2131232223;

    public static final int sns_ic_warning = 2131232224;

    public static final int sns_ic_warning_triangle = 2131232225;

    public static final int sns_items_divider_medium = 2131232226;

    public static final int sns_list_divider = 2131232227;

    public static final int sns_selfie_border = 2131232228;

    public static final int sns_selfie_frame = 2131232229;

    public static final int sns_selfie_mask = 2131232230;

    /**
     * text_handle at 2131232233 skips 2131232231 and 2131232232 after sns_selfie_mask at
     * 2131232230. The last two fields run on to 2131232235, the largest value in the class.
     */
    public static final int text_handle = 2131232233;

    public static final int tooltip_frame_dark = 2131232234;

    public static final int tooltip_frame_light = 2131232235;

    static {
        // Runs once, when the class is first initialized, for example on the first read of either
        // blank final field. Reading one of the literal-initialized fields from another class does
        // not start this block, since that value is already copied into the caller. The order of
        // the two assignments does not matter, because neither reads the other.
        circular_progress_bar_countdown = 2131231092;
        // The last assignment the class needs. After it, both blank finals hold their values and
        // can never change. Any code that reads circular_progress_bar_recording sees 2131231093
        // once initialization has finished.
        circular_progress_bar_recording = 2131231093;
    }
}
