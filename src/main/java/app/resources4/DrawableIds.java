/*
 * Holds named int identifiers as public static final fields, declared in name order with values
 * rising one per field. 20 fields get their value in the declaration, and 28 are blank finals that
 * the static block fills in when the class is first initialized. The class has no methods, so
 * callers only read these values by name.
 */
package app.resources4;

/**
 * The 48 values form the gap-free range 2131232242 to 2131232289, so each field's value is
 * 2131232242 plus its zero-based position. Inserting a name in order would mean shifting every
 * later value.
 */
public final class DrawableIds
{
    /**
     * The first three fields are blank finals, at 2131232242, 2131232243 and 2131232244. They
     * cannot be used as switch case labels, unlike zuia_avatar_circular_background below, whose
     * value is given inline.
     */
    public static final int zuia_animation_loading_juggle;
    public static final int zuia_animation_typing_indicator;
    public static final int zuia_attachment_button_background;
    public static final int zuia_avatar_circular_background = 2131232245;
    public static final int zuia_avatar_default;
    public static final int zuia_conversation_avatar_default;
    public static final int zuia_conversations_unread_messages_cell_shape = 2131232248;
    public static final int zuia_cursor_background = 2131232249;
    public static final int zuia_ic_arrow_back;
    public static final int zuia_ic_arrow_down = 2131232251;
    public static final int zuia_ic_attach = 2131232252;
    public static final int zuia_ic_camera = 2131232253;
    public static final int zuia_ic_cancel = 2131232254;
    public static final int zuia_ic_carousel_button_ripple = 2131232255;
    public static final int zuia_ic_carousel_cell_action_background = 2131232256;
    public static final int zuia_ic_carousel_cell_action_disabled = 2131232257;
    public static final int zuia_ic_carousel_cell_action_ripple = 2131232258;
    public static final int zuia_ic_carousel_cell_action_ripple_bottom = 2131232259;
    public static final int zuia_ic_carousel_cell_border_shape = 2131232260;
    public static final int zuia_ic_carousel_next_arrow = 2131232261;
    /**
     * zuia_ic_carousel_next_button_circle (2131232262) and zuia_ic_carousel_prev_button_circle
     * (2131232264) are set in the static block. Each sits between two inline arrow fields one
     * value away on either side.
     */
    public static final int zuia_ic_carousel_next_button_circle;
    public static final int zuia_ic_carousel_prev_arrow = 2131232263;
    public static final int zuia_ic_carousel_prev_button_circle;
    public static final int zuia_ic_file = 2131232265;
    public static final int zuia_ic_gallery = 2131232266;
    public static final int zuia_ic_send = 2131232267;
    /**
     * From here to zuia_quick_reply_option_background, 17 consecutive blank finals take 2131232268
     * through 2131232284 with no inline field among them, so all of these ids are known only once
     * the class initializes.
     */
    public static final int zuia_image_cell_message_inbound_shape_middle;
    public static final int zuia_image_cell_message_inbound_shape_single;
    public static final int zuia_image_cell_message_outbound_shape_middle;
    public static final int zuia_image_cell_message_outbound_shape_single;
    public static final int zuia_message_cell_inbound_shape_bottom;
    public static final int zuia_message_cell_inbound_shape_middle;
    public static final int zuia_message_cell_inbound_shape_single;
    public static final int zuia_message_cell_inbound_shape_top;
    public static final int zuia_message_cell_outbound_shape_bottom;
    public static final int zuia_message_cell_outbound_shape_middle;
    public static final int zuia_message_cell_outbound_shape_single;
    public static final int zuia_message_cell_outbound_shape_top;
    public static final int zuia_message_status_inbound;
    public static final int zuia_message_status_outbound_failed;
    public static final int zuia_message_status_outbound_sending;
    public static final int zuia_message_status_outbound_sent;
    public static final int zuia_quick_reply_option_background;
    /**
     * zuia_reload_icon (2131232285) and zuia_retry_image (2131232286) are inline constants that
     * sit between static-block values 2131232284 and 2131232287.
     */
    public static final int zuia_reload_icon = 2131232285;
    public static final int zuia_retry_image = 2131232286;
    public static final int zuia_skeleton_loader_inbound;
    public static final int zuia_skeleton_loader_outbound;
    public static final int zuia_unread_messages_background;

    /**
     * Each of the 28 blank finals above gets exactly one assignment here, as the language
     * requires. The first read of any of these fields runs this block.
     */
    static
    {
        zuia_animation_loading_juggle = 2131232242;
        zuia_animation_typing_indicator = 2131232243;
        zuia_attachment_button_background = 2131232244;
        zuia_avatar_default = 2131232246;
        zuia_conversation_avatar_default = 2131232247;
        zuia_ic_arrow_back = 2131232250;
        zuia_ic_carousel_next_button_circle = 2131232262;
        zuia_ic_carousel_prev_button_circle = 2131232264;
        zuia_image_cell_message_inbound_shape_middle = 2131232268;
        zuia_image_cell_message_inbound_shape_single = 2131232269;
        zuia_image_cell_message_outbound_shape_middle = 2131232270;
        zuia_image_cell_message_outbound_shape_single = 2131232271;
        zuia_message_cell_inbound_shape_bottom = 2131232272;
        zuia_message_cell_inbound_shape_middle = 2131232273;
        zuia_message_cell_inbound_shape_single = 2131232274;
        zuia_message_cell_inbound_shape_top = 2131232275;
        zuia_message_cell_outbound_shape_bottom = 2131232276;
        zuia_message_cell_outbound_shape_middle = 2131232277;
        zuia_message_cell_outbound_shape_single = 2131232278;
        zuia_message_cell_outbound_shape_top = 2131232279;
        zuia_message_status_inbound = 2131232280;
        zuia_message_status_outbound_failed = 2131232281;
        zuia_message_status_outbound_sending = 2131232282;
        zuia_message_status_outbound_sent = 2131232283;
        zuia_quick_reply_option_background = 2131232284;
        zuia_skeleton_loader_inbound = 2131232287;
        zuia_skeleton_loader_outbound = 2131232288;
        // The final assignment gives the highest value, 2131232289, which is 2131232242 + 47 for
        // the field at position 47.
        zuia_unread_messages_background = 2131232289;
    }
}
