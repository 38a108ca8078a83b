/*
 * Declares a fixed table of named int constants, one per drawable entry, with no methods, no state
 * and nothing to call. The first run of fields (from abc_ab_share_pack_mtrl_alpha to white_radius)
 * has strictly rising values from 2131230863 to 2131232239. A second run (from bg_advantages to
 * img_wrong_data) also rises, but restarts lower and fills gaps left by the first run. Checked one
 * by one, no value appears twice across the two runs. Because every field is a static final int
 * set to a literal, javac copies the number into each class that reads it, so callers must be
 * recompiled after any value here changes.
 */
package app.resources7;

/**
 * A holder of constants only, with no methods or instance fields. Code reads the values
 * statically, for example DrawableIds.ic_close, which yields 2131231354. Each field is a
 * compile-time constant, so it can serve as a case label in a switch. Renaming a field breaks
 * callers at compile time. Changing a value leaves already-compiled callers holding the old number
 * until they are rebuilt.
 */
public final class DrawableIds {
  /**
   * The abc_ fields from here through abc_vector_test take every value from 2131230863 to
   * 2131230941 with no gaps. That is 79 consecutive numbers for 79 fields, so a new entry placed
   * inside this run would collide with a neighbour unless the rest of the run is renumbered.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230863;

  public static final int abc_action_bar_item_background_material = 2131230864;

  public static final int abc_btn_borderless_material = 2131230865;

  public static final int abc_btn_check_material = 2131230866;

  public static final int abc_btn_check_material_anim = 2131230867;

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

  public static final int abc_vector_test = 2131230941;

  /**
   * The run breaks here: 2131230943 lies between anim_cursor (…942) and avd_hide_password (…944),
   * and no field in either run uses it.
   */
  public static final int anim_cursor = 2131230942;

  public static final int avd_hide_password = 2131230944;

  public static final int avd_show_password = 2131230945;

  /**
   * The bg_ fields begin at 2131230989. The skipped 2131230988 is used by bg_advantages in the
   * second run, which places it directly before bg_advantages_rate once the two runs are merged by
   * value.
   */
  public static final int bg_advantages_rate = 2131230989;

  public static final int bg_advantages_selected = 2131230990;

  public static final int bg_advantages_unselected = 2131230991;

  public static final int bg_bottom_sheet = 2131230992;

  /**
   * The bg_button_ variants skip one number before each family, such as 2131230993 before …994.
   * That missing number is the plain family name in the second run. Merged by value,
   * bg_button_primary reads 2131231004, followed by _disabled …005, _focused …006 and _normal
   * …007.
   */
  public static final int bg_button_additional_disabled = 2131230994;

  public static final int bg_button_additional_focused = 2131230995;

  public static final int bg_button_additional_normal = 2131230996;

  /**
   * The ghost family has no disabled entry, so its base bg_button_ghost (…997 in the second run)
   * is followed only by focused …998 and normal …999.
   */
  public static final int bg_button_ghost_focused = 2131230998;

  public static final int bg_button_ghost_normal = 2131230999;

  public static final int bg_button_outline_disabled = 2131231001;

  public static final int bg_button_outline_focused = 2131231002;

  public static final int bg_button_outline_normal = 2131231003;

  public static final int bg_button_primary_disabled = 2131231005;

  public static final int bg_button_primary_focused = 2131231006;

  public static final int bg_button_primary_normal = 2131231007;

  public static final int bg_button_secondary_disabled = 2131231009;

  public static final int bg_button_secondary_focused = 2131231010;

  public static final int bg_button_secondary_normal = 2131231011;

  public static final int bg_button_spinner_disabled = 2131231013;

  public static final int bg_button_spinner_focused = 2131231014;

  public static final int bg_button_spinner_normal = 2131231015;

  public static final int bg_category_oval = 2131231016;

  public static final int bg_choice_button = 2131231017;

  public static final int bg_choice_button_default = 2131231018;

  public static final int bg_choice_button_disabled = 2131231019;

  public static final int bg_comment = 2131231020;

  /**
   * Value 2131231022, between bg_currency_select (…021) and bg_currency_select_normal (…023),
   * belongs to bg_currency_select_item_decoration in the second run.
   */
  public static final int bg_currency_select = 2131231021;

  public static final int bg_currency_select_normal = 2131231023;

  public static final int bg_currency_select_selected = 2131231024;

  public static final int bg_cursor = 2131231025;

  public static final int bg_cursor_empty = 2131231026;

  public static final int bg_history = 2131231028;

  public static final int bg_indicator_circle_selected = 2131231029;

  public static final int bg_indicator_circle_unselected = 2131231030;

  /**
   * bg_input_field_default (…032) and bg_input_field_selected (…034) leave …031 and …033 free.
   * Those are bg_input_field and bg_input_field_error in the second run.
   */
  public static final int bg_input_field_default = 2131231032;

  public static final int bg_input_field_selected = 2131231034;

  public static final int bg_keyboard_oval = 2131231035;

  /**
   * The jump from bg_keyboard_oval (…035) to bg_operation_item (…042) spans six numbers. Three of
   * them (…036, …039, …040) are used in the second run, and …037, …038 and …041 are used by
   * neither run.
   */
  public static final int bg_operation_item = 2131231042;

  public static final int bg_oval = 2131231043;

  public static final int bg_oval_primary = 2131231044;

  public static final int bg_oval_silver = 2131231045;

  public static final int bg_payment_result_error = 2131231048;

  public static final int bg_profile = 2131231050;

  public static final int bg_progress_limit = 2131231051;

  public static final int bg_radio = 2131231053;

  public static final int bg_radio_normal = 2131231054;

  public static final int bg_radio_selected = 2131231055;

  public static final int bg_rate_keyboard_oval = 2131231056;

  public static final int bg_receiver_choice_button_default = 2131231059;

  public static final int bg_receiver_choice_button_disabled = 2131231060;

  public static final int bg_red_oval = 2131231061;

  public static final int bg_referral_link = 2131231062;

  public static final int bg_screen = 2131231064;

  public static final int bg_screen_solitude = 2131231066;

  public static final int bg_screen_welcome_calculator = 2131231067;

  public static final int bg_screen_yellow = 2131231068;

  public static final int bg_secondary_oval = 2131231069;

  public static final int bg_secondary_radius_8 = 2131231070;

  public static final int bg_status_oval = 2131231071;

  public static final int bg_switch_button_checked = 2131231075;

  public static final int bg_switch_button_disabled = 2131231076;

  public static final int bg_switch_button_normal = 2131231077;

  /**
   * The eight btn_ fields take 2131231080 through 2131231087 consecutively. They sit three numbers
   * after bg_switch_button_normal (…077), and of the numbers in between only …079 is used, by
   * bg_warning_message in the second run.
   */
  public static final int btn_checkbox_checked_mtrl = 2131231080;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231081;

  public static final int btn_checkbox_unchecked_mtrl = 2131231082;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231083;

  public static final int btn_radio_off_mtrl = 2131231084;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131231085;

  public static final int btn_radio_on_mtrl = 2131231086;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131231087;

  /**
   * The design_ fields take 2131231147 through 2131231151. The span from …088 to …146 before them
   * is unused by either run, so ids in that range resolve to no name in this class.
   */
  public static final int design_fab_background = 2131231147;

  public static final int design_ic_visibility = 2131231148;

  public static final int design_ic_visibility_off = 2131231149;

  public static final int design_password_eye = 2131231150;

  public static final int design_snackbar_background = 2131231151;

  /**
   * The googlepay_button_ fields run 2131231258 to …262. Their common base,
   * googlepay_button_background, sits at …257 in the second run, immediately before
   * googlepay_button_background_image.
   */
  public static final int googlepay_button_background_image = 2131231258;

  public static final int googlepay_button_background_image_focused = 2131231259;

  public static final int googlepay_button_background_image_pressed = 2131231260;

  public static final int googlepay_button_content = 2131231261;

  public static final int googlepay_button_overlay = 2131231262;

  /**
   * From here to ic_wallet_filled the ic_ fields rise without repeats but with frequent gaps. For
   * example ic_add_card is …284 while ic_add and ic_arrow_back take …283 and …288 from the second
   * run.
   */
  public static final int ic_add_card = 2131231284;

  public static final int ic_arrow_back_black_24 = 2131231289;

  public static final int ic_arrow_drop_down = 2131231291;

  public static final int ic_attention = 2131231297;

  public static final int ic_call_answer = 2131231307;

  public static final int ic_call_answer_low = 2131231308;

  public static final int ic_call_answer_video = 2131231309;

  public static final int ic_call_answer_video_low = 2131231310;

  public static final int ic_call_decline = 2131231311;

  public static final int ic_call_decline_low = 2131231312;

  /**
   * ic_card_mir (…317) is followed by ic_categories_plastic_card (…336). The gap includes …331 to
   * …335 plus …337 and …338, which the second run assigns to its ic_categories_ fields, so the two
   * runs interleave here.
   */
  public static final int ic_card_mir = 2131231317;

  public static final int ic_categories_plastic_card = 2131231336;

  public static final int ic_categories_visa_host_small = 2131231339;

  public static final int ic_category_card = 2131231340;

  /**
   * The values …344 and …345, between ic_check_primary (…343) and ic_check_success (…346), belong
   * to ic_check_requirement and ic_check_requirement_empty in the second run.
   */
  public static final int ic_check = 2131231341;

  public static final int ic_check_id_dock = 2131231342;

  public static final int ic_check_primary = 2131231343;

  public static final int ic_check_success = 2131231346;

  public static final int ic_chevron_right = 2131231347;

  public static final int ic_clear_black_24 = 2131231349;

  public static final int ic_clock_black_24dp = 2131231352;

  public static final int ic_clock_referral = 2131231353;

  public static final int ic_close = 2131231354;

  public static final int ic_copy = 2131231355;

  public static final int ic_currency = 2131231357;

  public static final int ic_database = 2131231359;

  public static final int ic_description = 2131231361;

  public static final int ic_done_v2 = 2131231365;

  public static final int ic_download = 2131231366;

  public static final int ic_edit_square = 2131231368;

  public static final int ic_email = 2131231369;

  public static final int ic_error = 2131231370;

  public static final int ic_exchange_v2 = 2131231373;

  public static final int ic_face = 2131231374;

  /**
   * The ic_flag_ fields with two-letter suffixes rise by one per field from 2131231377. The run
   * stops only where a value is taken by a second-run flag field or is unused.
   */
  public static final int ic_flag_ad = 2131231377;

  public static final int ic_flag_ae = 2131231378;

  public static final int ic_flag_af = 2131231379;

  public static final int ic_flag_ag = 2131231380;

  public static final int ic_flag_al = 2131231381;

  public static final int ic_flag_am = 2131231382;

  public static final int ic_flag_ao = 2131231383;

  public static final int ic_flag_ar = 2131231384;

  public static final int ic_flag_at = 2131231385;

  public static final int ic_flag_au = 2131231386;

  public static final int ic_flag_aw = 2131231387;

  public static final int ic_flag_az = 2131231388;

  public static final int ic_flag_ba = 2131231389;

  public static final int ic_flag_bb = 2131231390;

  public static final int ic_flag_bd = 2131231391;

  public static final int ic_flag_be = 2131231392;

  public static final int ic_flag_bf = 2131231393;

  public static final int ic_flag_bg = 2131231394;

  public static final int ic_flag_bh = 2131231395;

  public static final int ic_flag_bi = 2131231396;

  public static final int ic_flag_bj = 2131231397;

  public static final int ic_flag_bm = 2131231398;

  public static final int ic_flag_bn = 2131231399;

  public static final int ic_flag_bo = 2131231400;

  public static final int ic_flag_br = 2131231401;

  public static final int ic_flag_bs = 2131231402;

  public static final int ic_flag_bt = 2131231403;

  public static final int ic_flag_bw = 2131231404;

  public static final int ic_flag_by = 2131231405;

  public static final int ic_flag_bz = 2131231406;

  public static final int ic_flag_ca = 2131231407;

  public static final int ic_flag_ch = 2131231408;

  public static final int ic_flag_ci = 2131231409;

  public static final int ic_flag_cl = 2131231410;

  public static final int ic_flag_cm = 2131231411;

  public static final int ic_flag_cn = 2131231412;

  public static final int ic_flag_co = 2131231413;

  public static final int ic_flag_cr = 2131231414;

  public static final int ic_flag_cu = 2131231415;

  public static final int ic_flag_cv = 2131231416;

  public static final int ic_flag_cy = 2131231417;

  public static final int ic_flag_cz = 2131231418;

  public static final int ic_flag_de = 2131231419;

  public static final int ic_flag_dj = 2131231420;

  public static final int ic_flag_dk = 2131231421;

  public static final int ic_flag_dm = 2131231422;

  public static final int ic_flag_do = 2131231423;

  public static final int ic_flag_dz = 2131231424;

  public static final int ic_flag_ec = 2131231425;

  public static final int ic_flag_ee = 2131231426;

  public static final int ic_flag_eg = 2131231427;

  public static final int ic_flag_er = 2131231428;

  public static final int ic_flag_es = 2131231429;

  public static final int ic_flag_et = 2131231430;

  public static final int ic_flag_eu = 2131231431;

  public static final int ic_flag_fi = 2131231432;

  public static final int ic_flag_fj = 2131231433;

  public static final int ic_flag_fm = 2131231434;

  public static final int ic_flag_fo = 2131231435;

  public static final int ic_flag_fr = 2131231436;

  public static final int ic_flag_ga = 2131231437;

  public static final int ic_flag_gb = 2131231438;

  public static final int ic_flag_gd = 2131231439;

  public static final int ic_flag_ge = 2131231440;

  public static final int ic_flag_gg = 2131231441;

  public static final int ic_flag_gh = 2131231442;

  public static final int ic_flag_gi = 2131231443;

  /**
   * ic_flag_globe is ordered by its full name among the two-letter suffixes, so it takes …444
   * between ic_flag_gi (…443) and ic_flag_gm (…445).
   */
  public static final int ic_flag_globe = 2131231444;

  public static final int ic_flag_gm = 2131231445;

  public static final int ic_flag_gn = 2131231446;

  public static final int ic_flag_gq = 2131231447;

  public static final int ic_flag_gr = 2131231448;

  public static final int ic_flag_gt = 2131231449;

  public static final int ic_flag_gw = 2131231450;

  public static final int ic_flag_gy = 2131231451;

  public static final int ic_flag_hk = 2131231452;

  public static final int ic_flag_hn = 2131231453;

  public static final int ic_flag_hr = 2131231454;

  public static final int ic_flag_ht = 2131231455;

  public static final int ic_flag_hu = 2131231456;

  public static final int ic_flag_id = 2131231457;

  public static final int ic_flag_ie = 2131231458;

  public static final int ic_flag_il = 2131231459;

  public static final int ic_flag_im = 2131231460;

  public static final int ic_flag_in = 2131231461;

  public static final int ic_flag_iq = 2131231462;

  public static final int ic_flag_ir = 2131231463;

  public static final int ic_flag_is = 2131231464;

  public static final int ic_flag_it = 2131231465;

  public static final int ic_flag_je = 2131231466;

  public static final int ic_flag_jm = 2131231467;

  public static final int ic_flag_jo = 2131231468;

  public static final int ic_flag_jp = 2131231469;

  /**
   * 2131231470, between ic_flag_jp (…469) and ic_flag_kg (…471), belongs to ic_flag_ke in the
   * second run.
   */
  public static final int ic_flag_kg = 2131231471;

  public static final int ic_flag_kh = 2131231472;

  public static final int ic_flag_ki = 2131231473;

  public static final int ic_flag_km = 2131231474;

  public static final int ic_flag_kp = 2131231475;

  public static final int ic_flag_kr = 2131231476;

  public static final int ic_flag_kw = 2131231477;

  public static final int ic_flag_kz = 2131231478;

  public static final int ic_flag_la = 2131231479;

  public static final int ic_flag_lb = 2131231480;

  public static final int ic_flag_lc = 2131231481;

  public static final int ic_flag_li = 2131231482;

  public static final int ic_flag_lk = 2131231483;

  public static final int ic_flag_lr = 2131231484;

  public static final int ic_flag_ls = 2131231485;

  public static final int ic_flag_lt = 2131231486;

  public static final int ic_flag_lu = 2131231487;

  public static final int ic_flag_lv = 2131231488;

  public static final int ic_flag_ly = 2131231489;

  public static final int ic_flag_ma = 2131231490;

  public static final int ic_flag_mc = 2131231491;

  public static final int ic_flag_md = 2131231492;

  public static final int ic_flag_me = 2131231493;

  public static final int ic_flag_mg = 2131231494;

  public static final int ic_flag_mh = 2131231495;

  public static final int ic_flag_mk = 2131231496;

  public static final int ic_flag_ml = 2131231497;

  public static final int ic_flag_mm = 2131231498;

  public static final int ic_flag_mn = 2131231499;

  public static final int ic_flag_mo = 2131231500;

  public static final int ic_flag_mr = 2131231501;

  public static final int ic_flag_mt = 2131231502;

  public static final int ic_flag_mu = 2131231503;

  public static final int ic_flag_mv = 2131231504;

  public static final int ic_flag_mw = 2131231505;

  public static final int ic_flag_mx = 2131231506;

  public static final int ic_flag_my = 2131231507;

  public static final int ic_flag_mz = 2131231508;

  public static final int ic_flag_na = 2131231509;

  public static final int ic_flag_ne = 2131231510;

  public static final int ic_flag_ng = 2131231511;

  public static final int ic_flag_ni = 2131231512;

  public static final int ic_flag_nl = 2131231513;

  public static final int ic_flag_no = 2131231514;

  public static final int ic_flag_np = 2131231515;

  public static final int ic_flag_nr = 2131231516;

  public static final int ic_flag_nz = 2131231517;

  public static final int ic_flag_om = 2131231518;

  public static final int ic_flag_pa = 2131231519;

  public static final int ic_flag_pe = 2131231520;

  public static final int ic_flag_pg = 2131231521;

  /**
   * ic_flag_pg (…521), ic_flag_pk (…523) and ic_flag_pt (…525) leave …522 and …524 free. The
   * second run uses them for ic_flag_ph and ic_flag_pl.
   */
  public static final int ic_flag_pk = 2131231523;

  public static final int ic_flag_pt = 2131231525;

  public static final int ic_flag_pw = 2131231526;

  public static final int ic_flag_py = 2131231527;

  public static final int ic_flag_qa = 2131231528;

  public static final int ic_flag_ro = 2131231529;

  public static final int ic_flag_rs = 2131231530;

  /**
   * The one-number step from ic_flag_rs (…530) to ic_flag_rw (…532) leaves …531, which is
   * ic_flag_ru in the second run.
   */
  public static final int ic_flag_rw = 2131231532;

  public static final int ic_flag_sa = 2131231533;

  public static final int ic_flag_sb = 2131231534;

  public static final int ic_flag_sc = 2131231535;

  public static final int ic_flag_sd = 2131231536;

  public static final int ic_flag_se = 2131231537;

  public static final int ic_flag_sg = 2131231538;

  public static final int ic_flag_si = 2131231539;

  public static final int ic_flag_sk = 2131231540;

  public static final int ic_flag_sl = 2131231541;

  public static final int ic_flag_sm = 2131231542;

  public static final int ic_flag_sn = 2131231543;

  public static final int ic_flag_so = 2131231544;

  public static final int ic_flag_sr = 2131231545;

  public static final int ic_flag_ss = 2131231546;

  public static final int ic_flag_st = 2131231547;

  public static final int ic_flag_sv = 2131231548;

  public static final int ic_flag_sy = 2131231549;

  public static final int ic_flag_sz = 2131231550;

  public static final int ic_flag_td = 2131231551;

  public static final int ic_flag_tg = 2131231552;

  public static final int ic_flag_th = 2131231553;

  public static final int ic_flag_tj = 2131231554;

  public static final int ic_flag_tm = 2131231555;

  public static final int ic_flag_tn = 2131231556;

  public static final int ic_flag_to = 2131231557;

  public static final int ic_flag_tr = 2131231558;

  public static final int ic_flag_tt = 2131231559;

  public static final int ic_flag_tv = 2131231560;

  public static final int ic_flag_tw = 2131231561;

  public static final int ic_flag_tz = 2131231562;

  public static final int ic_flag_ua = 2131231563;

  public static final int ic_flag_ug = 2131231564;

  public static final int ic_flag_us = 2131231565;

  public static final int ic_flag_uy = 2131231566;

  public static final int ic_flag_uz = 2131231567;

  public static final int ic_flag_va = 2131231568;

  public static final int ic_flag_vc = 2131231569;

  public static final int ic_flag_ve = 2131231570;

  public static final int ic_flag_vn = 2131231571;

  public static final int ic_flag_vu = 2131231572;

  public static final int ic_flag_ws = 2131231573;

  public static final int ic_flag_ye = 2131231574;

  public static final int ic_flag_za = 2131231575;

  public static final int ic_flag_zm = 2131231576;

  public static final int ic_flag_zw = 2131231577;

  /**
   * After the last flag (…577), the value …579 goes to ic_gcash in the second run, and …578 is
   * used by neither run. ic_gcash_logo_gray then takes …580.
   */
  public static final int ic_gcash_logo_gray = 2131231580;

  public static final int ic_google = 2131231583;

  public static final int ic_google_play_logo = 2131231584;

  public static final int ic_info = 2131231587;

  public static final int ic_invite = 2131231590;

  public static final int ic_keyboard_black_24dp = 2131231591;

  public static final int ic_launcher_new_year_foreground = 2131231595;

  public static final int ic_light_pin = 2131231596;

  public static final int ic_lock = 2131231599;

  public static final int ic_logo_navigation = 2131231601;

  public static final int ic_logo_pix_gray = 2131231602;

  public static final int ic_logo_small_v2 = 2131231604;

  public static final int ic_logout = 2131231606;

  public static final int ic_m3_chip_check = 2131231607;

  public static final int ic_m3_chip_checked_circle = 2131231608;

  public static final int ic_m3_chip_close = 2131231609;

  public static final int ic_minus = 2131231613;

  public static final int ic_mobile_money_gray = 2131231615;

  public static final int ic_more_cash = 2131231616;

  public static final int ic_mtrl_checked_circle = 2131231618;

  public static final int ic_mtrl_chip_checked_black = 2131231619;

  public static final int ic_mtrl_chip_checked_circle = 2131231620;

  public static final int ic_mtrl_chip_close_circle = 2131231621;

  public static final int ic_near_me = 2131231622;

  public static final int ic_new_search = 2131231623;

  public static final int ic_non_available = 2131231624;

  /**
   * The ic_operation_category_ fields come in pairs. Each plain name has an even value and its _v2
   * partner has the next odd value, from beauty_and_health (…626/…627) through travel (…660/…661),
   * for 18 pairs and 36 values with no gaps.
   */
  public static final int ic_operation_category_beauty_and_health = 2131231626;

  public static final int ic_operation_category_beauty_and_health_v2 = 2131231627;

  public static final int ic_operation_category_car = 2131231628;

  public static final int ic_operation_category_car_v2 = 2131231629;

  public static final int ic_operation_category_cash = 2131231630;

  public static final int ic_operation_category_cash_v2 = 2131231631;

  public static final int ic_operation_category_clothes_and_footwear = 2131231632;

  public static final int ic_operation_category_clothes_and_footwear_v2 = 2131231633;

  public static final int ic_operation_category_education = 2131231634;

  public static final int ic_operation_category_education_v2 = 2131231635;

  public static final int ic_operation_category_entertainment = 2131231636;

  public static final int ic_operation_category_entertainment_v2 = 2131231637;

  public static final int ic_operation_category_fastfood = 2131231638;

  public static final int ic_operation_category_fastfood_v2 = 2131231639;

  public static final int ic_operation_category_finance = 2131231640;

  public static final int ic_operation_category_finance_v2 = 2131231641;

  public static final int ic_operation_category_fixed_costs = 2131231642;

  public static final int ic_operation_category_fixed_costs_v2 = 2131231643;

  public static final int ic_operation_category_gifts = 2131231644;

  public static final int ic_operation_category_gifts_v2 = 2131231645;

  public static final int ic_operation_category_household = 2131231646;

  public static final int ic_operation_category_household_v2 = 2131231647;

  public static final int ic_operation_category_housing = 2131231648;

  public static final int ic_operation_category_housing_v2 = 2131231649;

  public static final int ic_operation_category_other = 2131231650;

  public static final int ic_operation_category_other_v2 = 2131231651;

  public static final int ic_operation_category_pharmacy = 2131231652;

  public static final int ic_operation_category_pharmacy_v2 = 2131231653;

  public static final int ic_operation_category_restaurants = 2131231654;

  public static final int ic_operation_category_restaurants_v2 = 2131231655;

  public static final int ic_operation_category_supermarkets = 2131231656;

  public static final int ic_operation_category_supermarkets_v2 = 2131231657;

  public static final int ic_operation_category_transport = 2131231658;

  public static final int ic_operation_category_transport_v2 = 2131231659;

  public static final int ic_operation_category_travel = 2131231660;

  public static final int ic_operation_category_travel_v2 = 2131231661;

  public static final int ic_operation_details_comment_tail = 2131231662;

  public static final int ic_operation_details_transfer_arrow = 2131231663;

  /**
   * The gap from …663 to ic_percent at …674 holds ic_pause (…670) and ic_paymaya (…671) from the
   * second run. Nothing in either run uses the other numbers in the gap.
   */
  public static final int ic_percent = 2131231674;

  public static final int ic_person = 2131231675;

  public static final int ic_phone = 2131231676;

  public static final int ic_plus = 2131231678;

  public static final int ic_processing_success = 2131231681;

  /**
   * Here name order and value order differ. ic_zallavo (…682) comes right after
   * ic_processing_success (…681) in value, yet before ic_referral (…690) in position, so sorting
   * these fields by name does not reproduce their value order.
   */
  public static final int ic_zallavo = 2131231682;

  public static final int ic_referral = 2131231690;

  public static final int ic_repeat = 2131231691;

  public static final int ic_reward = 2131231692;

  public static final int ic_round_placeholder = 2131231693;

  public static final int ic_search_black_24 = 2131231694;

  public static final int ic_selected_sepa = 2131231695;

  public static final int ic_selected_sepa_gray = 2131231696;

  public static final int ic_settings = 2131231699;

  public static final int ic_star_large = 2131231706;

  public static final int ic_star_large_empty = 2131231707;

  public static final int ic_tab_help = 2131231714;

  public static final int ic_time = 2131231716;

  /**
   * ic_wallet at …731 sits just above the second run's ic_visibility_on (…730), which is the last
   * second-run ic_ value.
   */
  public static final int ic_wallet = 2131231731;

  public static final int ic_wallet_filled = 2131231732;

  /**
   * The img_ fields start at 2131231740 and rise with gaps. Most gaps are filled by second-run
   * img_ fields such as img_error (…759), which sits between img_documents_limits (…758) and
   * img_error_small (…761).
   */
  public static final int img_account_selector_card_maestro = 2131231740;

  public static final int img_account_selector_card_mastercard = 2131231741;

  public static final int img_account_selector_card_visa = 2131231744;

  public static final int img_card = 2131231753;

  public static final int img_docs_checking = 2131231757;

  public static final int img_documents_limits = 2131231758;

  public static final int img_error_small = 2131231761;

  public static final int img_gift = 2131231764;

  public static final int img_in_progress_small = 2131231767;

  public static final int img_logo_color = 2131231770;

  public static final int img_maestro_24 = 2131231772;

  public static final int img_main_illustration = 2131231773;

  public static final int img_main_new_year = 2131231774;

  public static final int img_mastercard_24 = 2131231775;

  public static final int img_mir_24 = 2131231777;

  public static final int img_nothing_found = 2131231784;

  public static final int img_notifications = 2131231785;

  public static final int img_share_with_friends_big = 2131231790;

  public static final int img_success_2 = 2131231792;

  public static final int img_support = 2131231793;

  public static final int img_thumb_up = 2131231795;

  public static final int img_thumbup_small = 2131231796;

  public static final int img_visa_24 = 2131231801;

  public static final int img_warning_big = 2131231804;

  /**
   * indeterminate_static at …810 follows the second run's img_wrong_data (…808). The number …809
   * is used by neither run.
   */
  public static final int indeterminate_static = 2131231810;

  /**
   * The m3_ fields (…811 to …821) and material_ fields (…822 to …831) form one unbroken stretch of
   * 21 consecutive values.
   */
  public static final int m3_avd_hide_password = 2131231811;

  public static final int m3_avd_show_password = 2131231812;

  public static final int m3_bottom_sheet_drag_handle = 2131231813;

  public static final int m3_password_eye = 2131231814;

  public static final int m3_popupmenu_background_overlay = 2131231815;

  public static final int m3_radiobutton_ripple = 2131231816;

  public static final int m3_selection_control_ripple = 2131231817;

  public static final int m3_tabs_background = 2131231818;

  public static final int m3_tabs_line_indicator = 2131231819;

  public static final int m3_tabs_rounded_line_indicator = 2131231820;

  public static final int m3_tabs_transparent_background = 2131231821;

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
   * The mtrl_ fields resume at …841 after an unused span of …832 to …840. They then run without
   * gaps up to mtrl_tabs_default_indicator at …877.
   */
  public static final int mtrl_bottomsheet_drag_handle = 2131231841;

  public static final int mtrl_checkbox_button = 2131231842;

  public static final int mtrl_checkbox_button_checked_unchecked = 2131231843;

  public static final int mtrl_checkbox_button_icon = 2131231844;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231845;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231846;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231847;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231848;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231849;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231850;

  public static final int mtrl_checkbox_button_unchecked_checked = 2131231851;

  public static final int mtrl_dialog_background = 2131231852;

  public static final int mtrl_dropdown_arrow = 2131231853;

  public static final int mtrl_ic_arrow_drop_down = 2131231854;

  public static final int mtrl_ic_arrow_drop_up = 2131231855;

  public static final int mtrl_ic_cancel = 2131231856;

  public static final int mtrl_ic_check_mark = 2131231857;

  public static final int mtrl_ic_checkbox_checked = 2131231858;

  public static final int mtrl_ic_checkbox_unchecked = 2131231859;

  public static final int mtrl_ic_error = 2131231860;

  public static final int mtrl_ic_indeterminate = 2131231861;

  public static final int mtrl_navigation_bar_item_background = 2131231862;

  public static final int mtrl_popupmenu_background = 2131231863;

  public static final int mtrl_popupmenu_background_overlay = 2131231864;

  public static final int mtrl_switch_thumb = 2131231865;

  public static final int mtrl_switch_thumb_checked = 2131231866;

  public static final int mtrl_switch_thumb_checked_pressed = 2131231867;

  public static final int mtrl_switch_thumb_checked_unchecked = 2131231868;

  public static final int mtrl_switch_thumb_pressed = 2131231869;

  public static final int mtrl_switch_thumb_pressed_checked = 2131231870;

  public static final int mtrl_switch_thumb_pressed_unchecked = 2131231871;

  public static final int mtrl_switch_thumb_unchecked = 2131231872;

  public static final int mtrl_switch_thumb_unchecked_checked = 2131231873;

  public static final int mtrl_switch_thumb_unchecked_pressed = 2131231874;

  public static final int mtrl_switch_track = 2131231875;

  public static final int mtrl_switch_track_decoration = 2131231876;

  public static final int mtrl_tabs_default_indicator = 2131231877;

  /**
   * navigation_empty_icon (…879) and the notification_ / notify_ fields (…881 to …893) leave …878
   * and …880 unused by either run.
   */
  public static final int navigation_empty_icon = 2131231879;

  public static final int notification_action_background = 2131231881;

  public static final int notification_bg = 2131231882;

  public static final int notification_bg_low = 2131231883;

  public static final int notification_bg_low_normal = 2131231884;

  public static final int notification_bg_low_pressed = 2131231885;

  public static final int notification_bg_normal = 2131231886;

  public static final int notification_bg_normal_pressed = 2131231887;

  public static final int notification_icon_background = 2131231888;

  public static final int notification_oversize_large_icon_bg = 2131231889;

  public static final int notification_template_icon_bg = 2131231890;

  public static final int notification_template_icon_low_bg = 2131231891;

  public static final int notification_tile_bg = 2131231892;

  public static final int notify_panel_notification_icon_bg = 2131231893;

  /**
   * The three pin_ fields take 2131231899 to …901. pin_scroll therefore sits exactly one above
   * pin_animation and one below pin_shadow.
   */
  public static final int pin_animation = 2131231899;

  public static final int pin_scroll = 2131231900;

  public static final int pin_shadow = 2131231901;

  /**
   * The values jump by 331, from pin_shadow at 2131231901 to test_level_drawable at 2131232232. No
   * field here falls in between, so lookups for those numbers find no name in this class.
   */
  public static final int test_level_drawable = 2131232232;

  public static final int tooltip_frame_dark = 2131232234;

  public static final int tooltip_frame_light = 2131232235;

  /**
   * white_radius holds the largest value in the file, 2131232239. That leaves 16251408 below
   * Integer.MAX_VALUE (2147483647), so every value here is a positive int.
   */
  public static final int white_radius = 2131232239;

  /**
   * The second run starts here. Its values also rise, from 2131230988 to 2131231808, and each one
   * fills a number missing from the first run, checked across all entries. New fields can be
   * appended here in any order, provided the value is not already used above.
   */
  public static final int bg_advantages = 2131230988;

  /**
   * These plain bg_button_ names each sit one below the first suffixed variant of the same family
   * in the first run. For example, bg_button_outline at …000 is followed by
   * bg_button_outline_disabled at …001.
   */
  public static final int bg_button_additional = 2131230993;

  public static final int bg_button_ghost = 2131230997;

  public static final int bg_button_outline = 2131231000;

  public static final int bg_button_primary = 2131231004;

  public static final int bg_button_secondary = 2131231008;

  public static final int bg_button_spinner = 2131231012;

  public static final int bg_currency_select_item_decoration = 2131231022;

  public static final int bg_error_message = 2131231027;

  /**
   * bg_input_field (…031) and bg_input_field_error (…033) bracket bg_input_field_default (…032),
   * which is in the first run. bg_input_field_selected follows at …034.
   */
  public static final int bg_input_field = 2131231031;

  public static final int bg_input_field_error = 2131231033;

  public static final int bg_limits = 2131231036;

  public static final int bg_message = 2131231039;

  public static final int bg_message_view = 2131231040;

  public static final int bg_payment_button_loading = 2131231046;

  public static final int bg_payment_method = 2131231047;

  public static final int bg_precalc = 2131231049;

  public static final int bg_promo_message = 2131231052;

  /**
   * bg_receiver_choice_button (…057) and bg_receiver_choice_button_dash (…058) come directly
   * before the first run's _default (…059) and _disabled (…060).
   */
  public static final int bg_receiver_choice_button = 2131231057;

  public static final int bg_receiver_choice_button_dash = 2131231058;

  public static final int bg_rounded_corners = 2131231063;

  public static final int bg_screen_error = 2131231065;

  /**
   * bg_sticky_button_gradient, bg_success_action and bg_switch_button take three consecutive
   * numbers (…072 to …074). The first run's bg_switch_button_checked then continues at …075.
   */
  public static final int bg_sticky_button_gradient = 2131231072;

  public static final int bg_success_action = 2131231073;

  public static final int bg_switch_button = 2131231074;

  public static final int bg_warning_message = 2131231079;

  /**
   * googlepay_button_background (…257) is the only second-run value between the design_ fields
   * (ending …151) and the first run's googlepay_button_ fields (starting …258).
   */
  public static final int googlepay_button_background = 2131231257;

  public static final int ic_add = 2131231283;

  public static final int ic_arrow_back = 2131231288;

  public static final int ic_arrow_forward = 2131231292;

  public static final int ic_bank = 2131231299;

  public static final int ic_bank_unavailable = 2131231303;

  public static final int ic_blik = 2131231304;

  public static final int ic_cancel = 2131231313;

  public static final int ic_cancel_input = 2131231314;

  public static final int ic_card = 2131231315;

  /**
   * The ic_categories_ fields here take …331 to …335 and then …337 and …338. They step over …336,
   * which the first run assigns to ic_categories_plastic_card.
   */
  public static final int ic_categories_bank_transfer = 2131231331;

  public static final int ic_categories_humo = 2131231332;

  public static final int ic_categories_maestro = 2131231333;

  public static final int ic_categories_mastercard = 2131231334;

  public static final int ic_categories_mir = 2131231335;

  public static final int ic_categories_uz_card = 2131231337;

  public static final int ic_categories_visa = 2131231338;

  public static final int ic_check_requirement = 2131231344;

  public static final int ic_check_requirement_empty = 2131231345;

  public static final int ic_chevron_right_gray = 2131231348;

  public static final int ic_clock = 2131231350;

  public static final int ic_clock_16 = 2131231351;

  /**
   * These four ic_flag_ fields slot into the flag sequence of the first run. For example,
   * ic_flag_ke at …470 is the only value between ic_flag_jp (…469) and ic_flag_kg (…471).
   */
  public static final int ic_flag_ke = 2131231470;

  public static final int ic_flag_ph = 2131231522;

  public static final int ic_flag_pl = 2131231524;

  public static final int ic_flag_ru = 2131231531;

  /**
   * ic_gcash (…579) and ic_gpay_mini (…585) fall on either side of the first run's
   * ic_gcash_logo_gray (…580), ic_google (…583) and ic_google_play_logo (…584).
   */
  public static final int ic_gcash = 2131231579;

  public static final int ic_gpay_mini = 2131231585;

  public static final int ic_information_gray = 2131231589;

  public static final int ic_mobile_money = 2131231614;

  public static final int ic_pause = 2131231670;

  public static final int ic_paymaya = 2131231671;

  public static final int ic_pix = 2131231677;

  public static final int ic_processing_error = 2131231680;

  public static final int ic_sofort = 2131231704;

  public static final int ic_stars = 2131231709;

  public static final int ic_tab_card = 2131231713;

  public static final int ic_trending = 2131231718;

  /**
   * The four ic_ui_ fields and ic_update take the consecutive values …719 to …723, placed after
   * ic_trending (…718).
   */
  public static final int ic_ui_maestro = 2131231719;

  public static final int ic_ui_mastercard = 2131231720;

  public static final int ic_ui_mir = 2131231721;

  public static final int ic_ui_visa = 2131231722;

  public static final int ic_update = 2131231723;

  public static final int ic_vertical_dots = 2131231726;

  public static final int ic_visibility_off = 2131231729;

  public static final int ic_visibility_on = 2131231730;

  /**
   * img_error and img_error_big (…759, …760) fill the gap between the first run's
   * img_documents_limits (…758) and img_error_small (…761).
   */
  public static final int img_error = 2131231759;

  public static final int img_error_big = 2131231760;

  public static final int img_humo_24 = 2131231766;

  public static final int img_matryoshka_doll = 2131231776;

  public static final int img_no_internet_connection = 2131231781;

  public static final int img_not_available = 2131231783;

  public static final int img_promo_gift = 2131231788;

  public static final int img_something_wrong = 2131231791;

  public static final int img_ui_kit_success = 2131231797;

  public static final int img_uz_card_24 = 2131231800;

  public static final int img_waiting = 2131231802;

  public static final int img_warning = 2131231803;

  /**
   * img_wrong_data, at 2131231808, is the largest value in the second run. It is still below the
   * first run's maximum of 2131232239.
   */
  public static final int img_wrong_data = 2131231808;
}
