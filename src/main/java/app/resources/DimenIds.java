/*
 * Int ids for dimensions in two groups, compat button and icon sizes and notification sizes, as
 * public static final constants that are inlined into calling code at compile time.
 */
package app.resources;

public final class DimenIds {

    /**
     * The seven compat values run consecutively, one apart, from 2131165301 to 2131165307, so a
     * gap or repeat in the run stands out when editing.
     */
    public static final int compat_button_inset_horizontal_material = 2131165301;
    public static final int compat_button_inset_vertical_material = 2131165302;
    public static final int compat_button_padding_horizontal_material = 2131165303;
    public static final int compat_button_padding_vertical_material = 2131165304;
    public static final int compat_control_corner_material = 2131165305;
    public static final int compat_notification_large_icon_max_height = 2131165306;
    public static final int compat_notification_large_icon_max_width = 2131165307;

    /** Notifications **/
    public static final int notification_action_icon_size = 2131166113;
    public static final int notification_action_text_size = 2131166114;
    public static final int notification_big_circle_margin = 2131166115;
    public static final int notification_content_margin_start = 2131166116;
    public static final int notification_large_icon_height = 2131166117;
    public static final int notification_large_icon_width = 2131166118;
    public static final int notification_main_column_padding_top = 2131166119;
    public static final int notification_media_narrow_margin = 2131166120;
    public static final int notification_right_icon_size = 2131166121;
    public static final int notification_right_side_padding_top = 2131166122;
    public static final int notification_small_icon_background_padding = 2131166123;
    public static final int notification_small_icon_size_as_large = 2131166124;
    public static final int notification_subtext_size = 2131166125;
    public static final int notification_top_pad = 2131166126;
    public static final int notification_top_pad_large_text = 2131166127;

}
