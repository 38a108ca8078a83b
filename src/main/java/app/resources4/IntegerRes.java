/*
 * Two integer-resource ids of the kind Resources.getInteger takes, numbered 0x7f0b004c and
 * 0x7f0b004d.
 */
package app.resources4;

public final class IntegerRes {
    public static final int zuia_connection_banner_animation_duration = 0x7f0b004c;
    public static final int zuia_conversation_cell_divider_alpha = 0x7f0b004d;
}
