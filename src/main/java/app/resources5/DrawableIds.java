/*
 * Holds a fixed table of named int ids for drawables as public static final fields, with no
 * methods and no state beyond these constants. Most fields get their value inline, so they are
 * compile-time constants; fourteen are blank finals set once in the static block at the end of the
 * class. Every value shares the high bytes 0x7f08, and the values rise strictly down the list,
 * with gaps where no name is declared. Code elsewhere reads the fields by name, and the values
 * matter only for matching against ids that come from outside this class.
 */
package app.resources5;

/**
 * Final, holding only static fields, so callers never need an instance. Inline-valued fields are
 * copied into each class that reads them when that class is compiled. A change to one of those
 * values therefore reaches a caller only after the caller is recompiled. The fields set in the
 * static block are read from this class at run time instead.
 */
public final class DrawableIds {
    /**
     * Each id is unique in this class, and the values run upward in the same order as the fields.
     * Here the first field is 0x7f08008f, and the next ones step by one through 0x7f0800dd.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08008f;
    public static final int abc_action_bar_item_background_material = 0x7f080090;
    public static final int abc_btn_borderless_material = 0x7f080091;
    public static final int abc_btn_check_material = 0x7f080092;
    public static final int abc_btn_check_material_anim = 0x7f080093;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080094;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080095;
    public static final int abc_btn_colored_material = 0x7f080096;
    public static final int abc_btn_default_mtrl_shape = 0x7f080097;
    public static final int abc_btn_radio_material = 0x7f080098;
    public static final int abc_btn_radio_material_anim = 0x7f080099;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08009a;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08009b;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08009c;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08009d;
    public static final int abc_cab_background_internal_bg = 0x7f08009e;
    public static final int abc_cab_background_top_material = 0x7f08009f;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f0800a0;
    public static final int abc_control_background_material = 0x7f0800a1;
    public static final int abc_dialog_material_background = 0x7f0800a2;
    public static final int abc_edit_text_material = 0x7f0800a3;
    public static final int abc_ic_ab_back_material = 0x7f0800a4;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f0800a5;
    public static final int abc_ic_clear_material = 0x7f0800a6;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f0800a7;
    public static final int abc_ic_go_search_api_material = 0x7f0800a8;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f0800a9;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f0800aa;
    public static final int abc_ic_menu_overflow_material = 0x7f0800ab;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f0800ac;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f0800ad;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f0800ae;
    public static final int abc_ic_search_api_material = 0x7f0800af;
    public static final int abc_ic_voice_search_api_material = 0x7f0800b0;
    public static final int abc_item_background_holo_dark = 0x7f0800b1;
    public static final int abc_item_background_holo_light = 0x7f0800b2;
    public static final int abc_list_divider_material = 0x7f0800b3;
    public static final int abc_list_divider_mtrl_alpha = 0x7f0800b4;
    public static final int abc_list_focused_holo = 0x7f0800b5;
    public static final int abc_list_longpressed_holo = 0x7f0800b6;
    public static final int abc_list_pressed_holo_dark = 0x7f0800b7;
    public static final int abc_list_pressed_holo_light = 0x7f0800b8;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f0800b9;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f0800ba;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f0800bb;
    public static final int abc_list_selector_disabled_holo_light = 0x7f0800bc;
    public static final int abc_list_selector_holo_dark = 0x7f0800bd;
    public static final int abc_list_selector_holo_light = 0x7f0800be;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800bf;
    public static final int abc_popup_background_mtrl_mult = 0x7f0800c0;
    public static final int abc_ratingbar_indicator_material = 0x7f0800c1;
    public static final int abc_ratingbar_material = 0x7f0800c2;
    public static final int abc_ratingbar_small_material = 0x7f0800c3;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0800c4;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800c5;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800c6;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0800c7;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f0800c8;
    public static final int abc_seekbar_thumb_material = 0x7f0800c9;
    public static final int abc_seekbar_tick_mark_material = 0x7f0800ca;
    public static final int abc_seekbar_track_material = 0x7f0800cb;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f0800cc;
    public static final int abc_spinner_textfield_background_material = 0x7f0800cd;
    public static final int abc_star_black_48dp = 0x7f0800ce;
    public static final int abc_star_half_black_48dp = 0x7f0800cf;
    public static final int abc_switch_thumb_material = 0x7f0800d0;
    public static final int abc_switch_track_mtrl_alpha = 0x7f0800d1;
    public static final int abc_tab_indicator_material = 0x7f0800d2;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800d3;
    public static final int abc_text_cursor_material = 0x7f0800d4;
    public static final int abc_text_select_handle_left_mtrl = 0x7f0800d5;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f0800d6;
    public static final int abc_text_select_handle_right_mtrl = 0x7f0800d7;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800d8;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f0800d9;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800da;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800db;
    public static final int abc_textfield_search_material = 0x7f0800dc;
    public static final int abc_vector_test = 0x7f0800dd;
    /**
     * The values jump from 0x7f0800dd to 0x7f0800e0, leaving 0x7f0800de and 0x7f0800df with no
     * name. Gaps like this recur throughout the list, so a neighbour's id plus one is not always
     * the next declared field.
     */
    public static final int avd_hide_password = 0x7f0800e0;
    public static final int avd_show_password = 0x7f0800e1;
    /**
     * A larger jump follows, to 0x7f080168, and these eight btn_ ids then run consecutively to
     * 0x7f08016f.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080168;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080169;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f08016a;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08016b;
    public static final int btn_radio_off_mtrl = 0x7f08016c;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08016d;
    public static final int btn_radio_on_mtrl = 0x7f08016e;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08016f;
    public static final int design_fab_background = 0x7f0801ab;
    public static final int design_ic_visibility = 0x7f0801ac;
    public static final int design_ic_visibility_off = 0x7f0801ad;
    /**
     * A blank final, so it is not a compile-time constant, and its value comes from the static
     * block as 2131231150. That equals 0x7f0801ae: 2131231150 minus 0x7f080000 (2131230720) leaves
     * 430, which is 0x1ae. This fits in the run between 0x7f0801ad above and 0x7f0801af below.
     * Because the field is not a constant, it cannot be used as a switch case label or an
     * annotation value, and reading it first initializes this class.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 0x7f0801af;
    /**
     * A blank final set in the static block to 2131231289, which is 0x7f080239. That lies between
     * 0x7f0801af above and 0x7f08024b below, so the ascending order holds.
     */
    public static final int ic_arrow_back_black_24;
    public static final int ic_call_answer = 0x7f08024b;
    public static final int ic_call_answer_low = 0x7f08024c;
    public static final int ic_call_answer_video = 0x7f08024d;
    public static final int ic_call_answer_video_low = 0x7f08024e;
    public static final int ic_call_decline = 0x7f08024f;
    public static final int ic_call_decline_low = 0x7f080250;
    public static final int ic_clear_black_24 = 0x7f080275;
    public static final int ic_clock_black_24dp = 0x7f080278;
    public static final int ic_keyboard_black_24dp = 0x7f080367;
    public static final int ic_m3_chip_check = 0x7f080377;
    public static final int ic_m3_chip_checked_circle = 0x7f080378;
    public static final int ic_m3_chip_close = 0x7f080379;
    public static final int ic_mtrl_checked_circle = 0x7f080382;
    public static final int ic_mtrl_chip_checked_black = 0x7f080383;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080384;
    public static final int ic_mtrl_chip_close_circle = 0x7f080385;
    /**
     * A blank final set to 2131231694, which is 0x7f0803ce. This falls between 0x7f080385 above
     * and indeterminate_static below.
     */
    public static final int ic_search_black_24;
    /**
     * A blank final set to 2131231810, which is 0x7f080442. This is one below m3_avd_hide_password
     * at 0x7f080443.
     */
    public static final int indeterminate_static;
    public static final int m3_avd_hide_password = 0x7f080443;
    public static final int m3_avd_show_password = 0x7f080444;
    public static final int m3_bottom_sheet_drag_handle = 0x7f080445;
    public static final int m3_password_eye = 0x7f080446;
    public static final int m3_popupmenu_background_overlay = 0x7f080447;
    public static final int m3_radiobutton_ripple = 0x7f080448;
    public static final int m3_selection_control_ripple = 0x7f080449;
    public static final int m3_tabs_background = 0x7f08044a;
    public static final int m3_tabs_line_indicator = 0x7f08044b;
    public static final int m3_tabs_rounded_line_indicator = 0x7f08044c;
    public static final int m3_tabs_transparent_background = 0x7f08044d;
    public static final int material_cursor_drawable = 0x7f08044e;
    /**
     * A blank final set to 0x7f08044f (2131231823). This fills the single slot between 0x7f08044e
     * and 0x7f080450. material_ic_edit_black_24dp fills 0x7f080451 in the same way.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 0x7f080450;
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080452;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080453;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080454;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080455;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080456;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080457;
    public static final int mtrl_bottomsheet_drag_handle = 0x7f080461;
    /**
     * These three blank finals take 0x7f080462, 0x7f080463 and 0x7f080464 from the static block.
     * The ids from 0x7f080461 through 0x7f08046c therefore form an unbroken run.
     */
    public static final int mtrl_checkbox_button;
    public static final int mtrl_checkbox_button_checked_unchecked;
    public static final int mtrl_checkbox_button_icon;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080465;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080466;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080467;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080468;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080469;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f08046a;
    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f08046b;
    public static final int mtrl_dialog_background = 0x7f08046c;
    /**
     * mtrl_dropdown_arrow and the next field are blank finals set to 0x7f08046d and 0x7f08046e.
     * With mtrl_ic_arrow_drop_up at 0x7f08046f, this run stays consecutive.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 0x7f08046f;
    /**
     * A blank final set to 2131231856, which is 0x7f080470. This sits between 0x7f08046f and
     * 0x7f080471.
     */
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_check_mark = 0x7f080471;
    public static final int mtrl_ic_checkbox_checked = 0x7f080472;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f080473;
    public static final int mtrl_ic_error = 0x7f080474;
    public static final int mtrl_ic_indeterminate = 0x7f080475;
    /**
     * A blank final set to 2131231862, which is 0x7f080476. This sits between 0x7f080475 above and
     * 0x7f080477 below.
     */
    public static final int mtrl_navigation_bar_item_background;
    public static final int mtrl_popupmenu_background = 0x7f080477;
    public static final int mtrl_popupmenu_background_overlay = 0x7f080478;
    public static final int mtrl_switch_thumb = 0x7f080479;
    public static final int mtrl_switch_thumb_checked = 0x7f08047a;
    public static final int mtrl_switch_thumb_checked_pressed = 0x7f08047b;
    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f08047c;
    public static final int mtrl_switch_thumb_pressed = 0x7f08047d;
    public static final int mtrl_switch_thumb_pressed_checked = 0x7f08047e;
    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f08047f;
    public static final int mtrl_switch_thumb_unchecked = 0x7f080480;
    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f080481;
    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f080482;
    public static final int mtrl_switch_track = 0x7f080483;
    public static final int mtrl_switch_track_decoration = 0x7f080484;
    public static final int mtrl_tabs_default_indicator = 0x7f080485;
    /**
     * A blank final set to 2131231879, which is 0x7f080487. This leaves 0x7f080486 and 0x7f080488
     * unnamed around it.
     */
    public static final int navigation_empty_icon;
    public static final int notification_action_background = 0x7f080489;
    public static final int notification_bg = 0x7f08048a;
    public static final int notification_bg_low = 0x7f08048b;
    public static final int notification_bg_low_normal = 0x7f08048c;
    public static final int notification_bg_low_pressed = 0x7f08048d;
    public static final int notification_bg_normal = 0x7f08048e;
    public static final int notification_bg_normal_pressed = 0x7f08048f;
    public static final int notification_icon_background = 0x7f080490;
    public static final int notification_oversize_large_icon_bg = 0x7f080491;
    public static final int notification_template_icon_bg = 0x7f080492;
    public static final int notification_template_icon_low_bg = 0x7f080493;
    public static final int notification_tile_bg = 0x7f080494;
    public static final int notify_panel_notification_icon_bg = 0x7f080495;
    /**
     * The values jump from 0x7f080495 to 0x7f0805e8, and 0x7f0805e9 is skipped before the last two
     * fields.
     */
    public static final int test_level_drawable = 0x7f0805e8;
    public static final int tooltip_frame_dark = 0x7f0805ea;
    public static final int tooltip_frame_light = 0x7f0805eb;

    static {
        // Each blank final declared above must be assigned exactly once here, or the class fails
        // to compile. The values are written in decimal, while the inline fields use hex. To check
        // a value against its neighbours, subtract 2131230720 (0x7f080000) and read the rest as
        // hex. For example, 2131231150 leaves 430, which is 0x1ae.
        design_password_eye = 2131231150;
        ic_arrow_back_black_24 = 2131231289;
        ic_search_black_24 = 2131231694;
        indeterminate_static = 2131231810;
        material_ic_calendar_black_24dp = 2131231823;
        material_ic_edit_black_24dp = 2131231825;
        // Three consecutive ids for the mtrl_checkbox_button fields. 2131231842, 2131231843 and
        // 2131231844 are 0x7f080462, 0x7f080463 and 0x7f080464.
        mtrl_checkbox_button = 2131231842;
        mtrl_checkbox_button_checked_unchecked = 2131231843;
        mtrl_checkbox_button_icon = 2131231844;
        // 2131231853 and 2131231854 are 0x7f08046d and 0x7f08046e. 2131231856 is 0x7f080470, so
        // the value 0x7f08046f is left to the inline mtrl_ic_arrow_drop_up field.
        mtrl_dropdown_arrow = 2131231853;
        mtrl_ic_arrow_drop_down = 2131231854;
        mtrl_ic_cancel = 2131231856;
        mtrl_navigation_bar_item_background = 2131231862;
        // This is the last blank final assigned. After the block ends, all fourteen hold their
        // values, and any code that reads one of them runs this block first.
        navigation_empty_icon = 2131231879;
    }
}
