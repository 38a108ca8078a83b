/*
 * Int ids for colors in call-notification, notification and core text/ripple groups, as
 * compile-time constants inlined where used.
 */
package app.resources;

public final class ColorIds {

    /** Call Notification **/
    public static final int call_notification_answer_color = 2131099703;
    public static final int call_notification_decline_color = 2131099704;

    /** Notifications **/
    public static final int notification_action_color_filter = 2131100502;
    public static final int notification_icon_bg_color = 2131100503;

    /**
     * These two stand outside the commented groups and sit below both in value, one apart from
     * each other.
     */
    public static final int androidx_core_ripple_material_light = 2131099676;
    public static final int androidx_core_secondary_text_default_material_light = 2131099677;
}
