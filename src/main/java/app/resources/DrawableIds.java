/*
 * Int ids for drawables used by call and ordinary notifications, as compile-time constants inlined
 * where used.
 */
package app.resources;

public final class DrawableIds {

    /** Call Notification **/
    public static final int ic_call_answer = 2131231307;
    public static final int ic_call_answer_low = 2131231308;
    public static final int ic_call_answer_video = 2131231309;
    public static final int ic_call_answer_video_low = 2131231310;
    public static final int ic_call_decline = 2131231311;
    public static final int ic_call_decline_low = 2131231312;

    /** Notifications **/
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
}
