/*
 * Layout-resource ids as int constants, of the kind passed to LayoutInflater.inflate or
 * setContentView to build a view tree. Every value shares the high bytes 0x7f0d, and none is
 * computed. The class only exposes the numbers, so a lookup with a value absent from the packaged
 * resources fails in the platform call that uses it.
 */
package app.resources4;

public final class LayoutRes {
    /**
     * This is the first entry, at 0x7f0d0287. Values go up by one in name order through all 31
     * constants.
     */
    public static final int zuia_bottom_sheet_view = 0x7f0d0287;
    public static final int zuia_item_field_option = 0x7f0d0288;
    public static final int zuia_view_attachment_menu = 0x7f0d0289;
    public static final int zuia_view_avatar_image = 0x7f0d028a;
    public static final int zuia_view_carousel_cell = 0x7f0d028b;
    public static final int zuia_view_carousel_item_article = 0x7f0d028c;
    public static final int zuia_view_carousel_item_avatar = 0x7f0d028d;
    public static final int zuia_view_carousel_item_button = 0x7f0d028e;
    public static final int zuia_view_connection_banner = 0x7f0d028f;
    public static final int zuia_view_conversation_cell = 0x7f0d0290;
    public static final int zuia_view_conversation_header = 0x7f0d0291;
    public static final int zuia_view_divider = 0x7f0d0292;
    public static final int zuia_view_field = 0x7f0d0293;
    public static final int zuia_view_field_response = 0x7f0d0294;
    public static final int zuia_view_file_cell = 0x7f0d0295;
    public static final int zuia_view_form = 0x7f0d0296;
    public static final int zuia_view_image_cell = 0x7f0d0297;
    public static final int zuia_view_image_viewer = 0x7f0d0298;
    public static final int zuia_view_item = 0x7f0d0299;
    public static final int zuia_view_item_group = 0x7f0d029a;
    public static final int zuia_view_loading_indicator = 0x7f0d029b;
    public static final int zuia_view_message_composer = 0x7f0d029c;
    public static final int zuia_view_message_load_more = 0x7f0d029d;
    public static final int zuia_view_message_receipt = 0x7f0d029e;
    public static final int zuia_view_messages_divider = 0x7f0d029f;
    public static final int zuia_view_quick_reply = 0x7f0d02a0;
    public static final int zuia_view_quick_reply_option = 0x7f0d02a1;
    public static final int zuia_view_retry_error_view = 0x7f0d02a2;
    public static final int zuia_view_text_cell = 0x7f0d02a3;
    public static final int zuia_view_typing_indicator_cell = 0x7f0d02a4;
    /**
     * Ends the run at 0x7f0d02a5, which is 0x7f0d0287 plus 0x1e, that is 30 steps after the first
     * entry.
     */
    public static final int zuia_view_unread_messages = 0x7f0d02a5;
}
