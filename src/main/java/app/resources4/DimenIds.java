/*
 * Holds named int identifiers as public static final fields of a final class with no methods. Its
 * 84 fields take the gap-free range 2131166210 to 2131166293 in name order, so each value equals
 * 2131166210 plus the field's zero-based position. 53 fields get their value in the declaration.
 * The other 31 are blank finals set by the static block, which runs once at class initialization.
 */
package app.resources4;

/**
 * Because the range has no gaps, a new name inserted in name order would find no free value
 * between its neighbours. Keeping the value order and name order in step would then mean moving
 * every later value.
 */
public final class DimenIds
{
    /**
     * The first field sets the base: position 0 gives 2131166210, and zuia_avatar_image_size at
     * position 3 gives 2131166210 + 3 = 2131166213.
     */
    public static final int zuia_attach_dialog_text_size = 2131166210;
    public static final int zuia_attachment_button_size = 2131166211;
    /**
     * This field and the two after it are blank finals, yet their values (2131166212, 2131166213,
     * 2131166214) fill the run between inline neighbours at 2131166211 and 2131166215.
     */
    public static final int zuia_attachment_button_stroke_width;
    public static final int zuia_avatar_image_size;
    public static final int zuia_border_width;
    public static final int zuia_carousel_avatar_padding = 2131166215;
    public static final int zuia_carousel_button_margin;
    public static final int zuia_carousel_end_padding;
    public static final int zuia_carousel_height;
    public static final int zuia_carousel_image_height;
    public static final int zuia_carousel_item_width = 2131166220;
    public static final int zuia_carousel_next_prev_elevation = 2131166221;
    public static final int zuia_carousel_next_prev_icon_size = 2131166222;
    public static final int zuia_carousel_next_prev_size = 2131166223;
    public static final int zuia_carousel_next_prev_stroke_width;
    public static final int zuia_carousel_start_padding = 2131166225;
    public static final int zuia_carousel_text_size;
    public static final int zuia_connection_banner_expanded_touch_area;
    public static final int zuia_connection_banner_radius = 2131166228;
    public static final int zuia_control_min_size;
    public static final int zuia_conversation_cell_avatar_image_size;
    public static final int zuia_conversation_cell_line_spacing_extra = 2131166231;
    public static final int zuia_conversation_cell_radius = 2131166232;
    public static final int zuia_conversation_cell_subtitle_text_size = 2131166233;
    public static final int zuia_conversation_cell_title_text_size = 2131166234;
    public static final int zuia_conversations_list_cell_text_size = 2131166235;
    public static final int zuia_create_conversation_button_size = 2131166236;
    public static final int zuia_create_conversation_button_text_size = 2131166237;
    /**
     * zuia_default_expanded_touch_area (2131166238) is a constant variable, while
     * zuia_divider_size (2131166239) just below is set in the static block. Only the first can
     * serve as a case label, even though the values are adjacent.
     */
    public static final int zuia_default_expanded_touch_area = 2131166238;
    public static final int zuia_divider_size;
    public static final int zuia_form_field_counter_label_vertical_padding = 2131166240;
    public static final int zuia_form_horizontal_padding = 2131166241;
    public static final int zuia_form_vertical_padding = 2131166242;
    public static final int zuia_header_arrow_back_margin = 2131166243;
    public static final int zuia_header_description_text_size = 2131166244;
    public static final int zuia_header_logo_content_insert;
    public static final int zuia_header_logo_margin;
    public static final int zuia_header_title_text_size = 2131166247;
    public static final int zuia_horizontal_message_padding;
    public static final int zuia_horizontal_spacing_large = 2131166249;
    public static final int zuia_horizontal_spacing_medium;
    public static final int zuia_horizontal_spacing_small;
    /**
     * Name order puts xlarge (2131166252) before xsmall (2131166253) and xxlarge (2131166254)
     * before xxsmall (2131166255), because the names are compared character by character and 'l'
     * sorts before 's'.
     */
    public static final int zuia_horizontal_spacing_xlarge = 2131166252;
    public static final int zuia_horizontal_spacing_xsmall = 2131166253;
    public static final int zuia_horizontal_spacing_xxlarge = 2131166254;
    public static final int zuia_horizontal_spacing_xxsmall = 2131166255;
    public static final int zuia_horizontal_typing_indicator_padding = 2131166256;
    public static final int zuia_ic_back_arrow_focus_highlight_width;
    public static final int zuia_inner_stroke_width;
    public static final int zuia_message_cell_error_text_size = 2131166259;
    /**
     * zuia_message_cell_radius is 2131166260 and zuia_message_cell_radius_small is 2131166261,
     * because a name sorts before any longer name it is a prefix of.
     */
    public static final int zuia_message_cell_radius;
    public static final int zuia_message_cell_radius_small = 2131166261;
    public static final int zuia_message_composer_radius;
    public static final int zuia_message_composer_stroke_width;
    public static final int zuia_message_composer_view_size = 2131166264;
    public static final int zuia_message_receipt_label_text_size = 2131166265;
    /**
     * The fields from here down to zuia_vertical_spacing_xsmall at 2131166293 keep adding one per
     * line, as the formula from the base predicts: zuia_outer_stroke_width at position 56 is
     * 2131166266.
     */
    public static final int zuia_outer_stroke_width = 2131166266;
    public static final int zuia_quick_reply_options_min_height = 2131166267;
    public static final int zuia_quick_reply_options_min_tapping_height = 2131166268;
    public static final int zuia_quick_reply_options_radius = 2131166269;
    public static final int zuia_quick_reply_options_text_size = 2131166270;
    public static final int zuia_quick_reply_options_width;
    public static final int zuia_quick_reply_spacing = 2131166272;
    public static final int zuia_retry_error_view_icon_padding_size = 2131166273;
    public static final int zuia_spacing_medium;
    public static final int zuia_spacing_small;
    public static final int zuia_spacing_xlarge = 2131166276;
    public static final int zuia_spacing_xsmall;
    public static final int zuia_text_line_spacing = 2131166278;
    public static final int zuia_typing_indicator_dots_container_size = 2131166279;
    public static final int zuia_unread_message_divider_text_margin = 2131166280;
    public static final int zuia_unread_message_divider_text_padding = 2131166281;
    public static final int zuia_unread_messages_accessibility_padding = 2131166282;
    public static final int zuia_unread_messages_accessibility_view_size = 2131166283;
    public static final int zuia_unread_messages_end_padding = 2131166284;
    public static final int zuia_unread_messages_radius = 2131166285;
    public static final int zuia_unread_messages_start_padding = 2131166286;
    public static final int zuia_vertical_message_padding;
    public static final int zuia_vertical_quick_reply_margin = 2131166288;
    public static final int zuia_vertical_spacing_large;
    public static final int zuia_vertical_spacing_medium = 2131166290;
    public static final int zuia_vertical_spacing_small;
    public static final int zuia_vertical_spacing_xlarge;
    /**
     * This is the last field, at position 83: 2131166210 + 83 = 2131166293, the top of the range.
     */
    public static final int zuia_vertical_spacing_xsmall = 2131166293;

    /**
     * Each of the 31 blank finals above receives its single assignment here, and the language
     * rejects a missing or repeated assignment. Reading any of these fields first causes this
     * block to run.
     */
    static
    {
        zuia_attachment_button_stroke_width = 2131166212;
        zuia_avatar_image_size = 2131166213;
        zuia_border_width = 2131166214;
        zuia_carousel_button_margin = 2131166216;
        zuia_carousel_end_padding = 2131166217;
        zuia_carousel_height = 2131166218;
        zuia_carousel_image_height = 2131166219;
        zuia_carousel_next_prev_stroke_width = 2131166224;
        zuia_carousel_text_size = 2131166226;
        zuia_connection_banner_expanded_touch_area = 2131166227;
        zuia_control_min_size = 2131166229;
        zuia_conversation_cell_avatar_image_size = 2131166230;
        zuia_divider_size = 2131166239;
        zuia_header_logo_content_insert = 2131166245;
        zuia_header_logo_margin = 2131166246;
        zuia_horizontal_message_padding = 2131166248;
        zuia_horizontal_spacing_medium = 2131166250;
        zuia_horizontal_spacing_small = 2131166251;
        zuia_ic_back_arrow_focus_highlight_width = 2131166257;
        zuia_inner_stroke_width = 2131166258;
        zuia_message_cell_radius = 2131166260;
        zuia_message_composer_radius = 2131166262;
        zuia_message_composer_stroke_width = 2131166263;
        zuia_quick_reply_options_width = 2131166271;
        zuia_spacing_medium = 2131166274;
        zuia_spacing_small = 2131166275;
        zuia_spacing_xsmall = 2131166277;
        zuia_vertical_message_padding = 2131166287;
        zuia_vertical_spacing_large = 2131166289;
        zuia_vertical_spacing_small = 2131166291;
        // The last assignment sets 2131166292, one below the inline zuia_vertical_spacing_xsmall,
        // so the static-block values interleave with the inline ones rather than forming a block
        // of their own.
        zuia_vertical_spacing_xlarge = 2131166292;
    }
}
