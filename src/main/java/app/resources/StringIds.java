/*
 * Int ids for strings used in call and status-bar notifications, kept as compile-time constants
 * inlined where used.
 */
package app.resources;

public final class StringIds {

    /** Call Notification **/
    public static final int call_notification_answer_action = 2131951853;
    public static final int call_notification_answer_video_action = 2131951854;
    public static final int call_notification_decline_action = 2131951855;
    public static final int call_notification_hang_up_action = 2131951856;
    public static final int call_notification_incoming_text = 2131951857;
    public static final int call_notification_ongoing_text = 2131951858;
    public static final int call_notification_screening_text = 2131951859;

    /**
     * Stands apart from the call group, far above it in value.
     */
    public static final int status_bar_notification_info_overflow = 2131953391;

}
