/*
 * Maps view-identifier names to fixed int values in the Android resource-id form. Every entry
 * shares the high bytes 0x7f0a, and only the low 16 bits differ. The class has no methods and no
 * state beyond these constants. Each field is meant to be handed as an int to lookups such as
 * View.findViewById, which returns null when the inflated hierarchy holds no view with that id.
 */
package app.resources4;

/**
 * Declared final with no constructor of its own, so Java gives it a public no-argument one. An
 * instance would hold nothing, since every member is a static constant read through the class
 * name.
 */
public final class IdRes {
    /**
     * Each field is a compile-time constant, so Java copies its value into every class that reads
     * it. Changing a number here only takes effect in those classes once they are rebuilt.
     */
    public static final int menu_item_camera = 0x7f0a026b;
    /**
     * Values rise in name order: menu_item_camera is 0x7f0a026b and this one is 0x7f0a026c, and
     * then the next entry jumps to 0x7f0a09b2. Neighbouring constants in the file cannot be
     * assumed to differ by one.
     */
    public static final int menu_item_gallery = 0x7f0a026c;
    /**
     * From here to the end of the class the values run without gaps, from 0x7f0a09b2 up to
     * 0x7f0a0a07, which is 0x55 + 1 = 86 entries. Giving a new name a value already taken would
     * make two names select the same view.
     */
    public static final int zui_divider_view = 0x7f0a09b2;
    public static final int zui_message_divider = 0x7f0a09b3;
    public static final int zui_message_divider_text = 0x7f0a09b4;
    public static final int zuia_action_buttons_container = 0x7f0a09b5;
    public static final int zuia_arrow_down = 0x7f0a09b6;
    public static final int zuia_attach_button = 0x7f0a09b7;
    public static final int zuia_avatar_container = 0x7f0a09b8;
    public static final int zuia_avatar_image_view = 0x7f0a09b9;
    public static final int zuia_banner_label = 0x7f0a09ba;
    public static final int zuia_bottom_sheet_actions_text = 0x7f0a09bb;
    public static final int zuia_bottom_sheet_container = 0x7f0a09bc;
    public static final int zuia_bottom_sheet_message_text = 0x7f0a09bd;
    public static final int zuia_button = 0x7f0a09be;
    public static final int zuia_carousel_list = 0x7f0a09bf;
    public static final int zuia_carousel_list_item_article_button = 0x7f0a09c0;
    public static final int zuia_carousel_list_item_article_button_container = 0x7f0a09c1;
    public static final int zuia_carousel_list_item_avatar = 0x7f0a09c2;
    public static final int zuia_carousel_list_item_container = 0x7f0a09c3;
    public static final int zuia_carousel_list_item_description = 0x7f0a09c4;
    public static final int zuia_carousel_list_item_image = 0x7f0a09c5;
    public static final int zuia_carousel_list_item_title = 0x7f0a09c6;
    public static final int zuia_carousel_next_button = 0x7f0a09c7;
    public static final int zuia_carousel_next_button_icon_view = 0x7f0a09c8;
    public static final int zuia_carousel_prev_button = 0x7f0a09c9;
    public static final int zuia_carousel_prev_button_icon_view = 0x7f0a09ca;
    public static final int zuia_composer_container = 0x7f0a09cb;
    public static final int zuia_connection_banner = 0x7f0a09cc;
    public static final int zuia_conversation_avatar_image_view = 0x7f0a09cd;
    public static final int zuia_conversation_date_timestamp = 0x7f0a09ce;
    public static final int zuia_conversation_divider = 0x7f0a09cf;
    public static final int zuia_conversation_header = 0x7f0a09d0;
    public static final int zuia_conversation_header_toolbar = 0x7f0a09d1;
    public static final int zuia_conversation_latest_message = 0x7f0a09d2;
    public static final int zuia_conversation_participants = 0x7f0a09d3;
    public static final int zuia_conversation_unread_count = 0x7f0a09d4;
    public static final int zuia_dismiss = 0x7f0a09d5;
    public static final int zuia_dismiss_accessibility = 0x7f0a09d6;
    public static final int zuia_error_indicator = 0x7f0a09d7;
    public static final int zuia_error_retry_button = 0x7f0a09d8;
    public static final int zuia_error_retry_message_text = 0x7f0a09d9;
    public static final int zuia_error_text = 0x7f0a09da;
    public static final int zuia_error_view = 0x7f0a09db;
    public static final int zuia_field_input = 0x7f0a09dc;
    public static final int zuia_field_label = 0x7f0a09dd;
    public static final int zuia_field_layout = 0x7f0a09de;
    public static final int zuia_field_option = 0x7f0a09df;
    public static final int zuia_file_icon = 0x7f0a09e0;
    public static final int zuia_file_name = 0x7f0a09e1;
    public static final int zuia_file_size = 0x7f0a09e2;
    public static final int zuia_form_field_counter_label = 0x7f0a09e3;
    public static final int zuia_form_fields_container = 0x7f0a09e4;
    public static final int zuia_form_layout = 0x7f0a09e5;
    public static final int zuia_form_response_subtitle = 0x7f0a09e6;
    public static final int zuia_form_response_title = 0x7f0a09e7;
    public static final int zuia_header_view = 0x7f0a09e8;
    public static final int zuia_icon_image = 0x7f0a09e9;
    public static final int zuia_image_view = 0x7f0a09ea;
    /**
     * zuia_image_view and this overlay id differ only by one (0x7f0a09ea and 0x7f0a09eb). A lookup
     * that uses the wrong one of two near names gets a different view or null rather than an
     * error.
     */
    public static final int zuia_image_view_overlay = 0x7f0a09eb;
    public static final int zuia_item_container = 0x7f0a09ec;
    public static final int zuia_item_subtitle = 0x7f0a09ed;
    public static final int zuia_item_title = 0x7f0a09ee;
    public static final int zuia_label_text = 0x7f0a09ef;
    public static final int zuia_message_composer_view = 0x7f0a09f0;
    public static final int zuia_message_load_more_progress_indicator = 0x7f0a09f1;
    public static final int zuia_message_load_retry_button = 0x7f0a09f2;
    public static final int zuia_message_load_retry_container_view = 0x7f0a09f3;
    public static final int zuia_message_load_retry_label = 0x7f0a09f4;
    public static final int zuia_message_receipt_container = 0x7f0a09f5;
    public static final int zuia_message_text = 0x7f0a09f6;
    public static final int zuia_min_left_margin_text_field = 0x7f0a09f7;
    public static final int zuia_min_left_margin_text_field_barrier = 0x7f0a09f8;
    public static final int zuia_new_messages_second_background = 0x7f0a09f9;
    public static final int zuia_progress_indicator = 0x7f0a09fa;
    public static final int zuia_quick_reply_chip_group = 0x7f0a09fb;
    public static final int zuia_quick_reply_options_view = 0x7f0a09fc;
    public static final int zuia_quick_reply_options_view_container = 0x7f0a09fd;
    public static final int zuia_retry_button = 0x7f0a09fe;
    public static final int zuia_send_button = 0x7f0a09ff;
    /**
     * The low 16 bits carry from 0x09ff on the line above to 0x0a00 here. The values are plain
     * ints, so the carry marks nothing but the next number in sequence.
     */
    public static final int zuia_submit_button = 0x7f0a0a00;
    public static final int zuia_text_cell_view = 0x7f0a0a01;
    public static final int zuia_text_field = 0x7f0a0a02;
    public static final int zuia_typing_indicator = 0x7f0a0a03;
    public static final int zuia_unread_messages_accessibility = 0x7f0a0a04;
    public static final int zuia_unread_messages_label = 0x7f0a0a05;
    public static final int zuia_unread_messages_label_accessibility = 0x7f0a0a06;
    /**
     * 0x7f0a0a07 is the highest value in this class and the last one in name order.
     */
    public static final int zuia_unread_messages_view = 0x7f0a0a07;
}
