/*
 * String-resource ids as int constants, of the kind Resources.getString or a view's setText(int)
 * takes. An id with no matching string in the packaged resources makes getString throw
 * Resources.NotFoundException. All values share the high bytes 0x7f13 and rise in name order, but
 * unlike the id and layout classes they skip numbers. The class has no behaviour beyond exposing
 * them.
 */
package app.resources4;

public final class StringRes {
    public static final int zuia_accessibility_loading_label = 0x7f130776;
    /**
     * Skips from 0x7f130776 to 0x7f130778, so the values cannot be used as a dense index or
     * stepped through by adding one.
     */
    public static final int zuia_back_button_accessibility_label = 0x7f130778;
    public static final int zuia_connection_banner_label_connected = 0x7f13077a;
    public static final int zuia_connection_banner_label_disconnected = 0x7f13077b;
    public static final int zuia_connection_banner_label_reconnected = 0x7f13077c;
    public static final int zuia_connection_banner_label_reconnecting = 0x7f13077d;
    public static final int zuia_connection_refresh_button_accessibility_label = 0x7f13077e;
    public static final int zuia_conversation_header_logo = 0x7f13077f;
    public static final int zuia_conversation_list_item_unread_indicator_maximum = 0x7f130780;
    /**
     * Another jump: 0x7f130780 on the line above, then 0x7f130789 here.
     */
    public static final int zuia_dialog_camera = 0x7f130789;
    public static final int zuia_dialog_gallery = 0x7f13078a;
    public static final int zuia_dialog_take_a_photo = 0x7f13078b;
    public static final int zuia_dialog_upload_a_file = 0x7f13078c;
    public static final int zuia_form_dropdown_menu_accessibility_label = 0x7f13078e;
    /**
     * Same name as IdRes.zuia_form_field_counter_label but a different value (0x7f13078f against
     * 0x7f0a09e3). The two only coincide in name, so reading it from the wrong class passes a view
     * id to a string lookup.
     */
    public static final int zuia_form_field_counter_label = 0x7f13078f;
    public static final int zuia_form_field_invalid_email_error = 0x7f130790;
    public static final int zuia_form_field_max_character_error = 0x7f130791;
    public static final int zuia_form_field_min_character_error = 0x7f130792;
    public static final int zuia_form_field_required_accessibility_label = 0x7f130793;
    public static final int zuia_form_field_required_label = 0x7f130794;
    public static final int zuia_form_next_button = 0x7f130795;
    public static final int zuia_form_send_button = 0x7f130796;
    public static final int zuia_form_submission_error = 0x7f130797;
    public static final int zuia_hint_type_message = 0x7f130798;
    public static final int zuia_image_thumbnail_accessibility_action_label = 0x7f130799;
    public static final int zuia_image_thumbnail_accessibility_label = 0x7f13079a;
    public static final int zuia_label_add_attachments = 0x7f13079b;
    public static final int zuia_label_send_message = 0x7f13079c;
    public static final int zuia_load_more_messages_failed_to_load = 0x7f13079d;
    public static final int zuia_new_content_change_accessibility_label = 0x7f13079e;
    public static final int zuia_no_matches_found_label = 0x7f1307a2;
    /**
     * Jumps again, from 0x7f13079e two lines up to 0x7f1307a2, and after this entry the last two
     * values step by two.
     */
    public static final int zuia_option_not_supported = 0x7f1307a3;
    public static final int zuia_quick_reply_button_accessibility_label = 0x7f1307a5;
    public static final int zuia_send_button_accessibility_label = 0x7f1307a7;
}
