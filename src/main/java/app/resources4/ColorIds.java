/*
 * Holds named int identifiers as public static final fields, ordered by name with rising values.
 * The values fall in two runs: 2131099710 to 2131099724 for the fields starting with color, and
 * 2131101118 upward for the rest. Six fields are blank finals that the static block sets when the
 * class initializes.
 */
package app.resources4;

public final class ColorIds
{
    public static final int colorAccent = 2131099710;
    public static final int colorActionDefault = 2131099711;
    public static final int colorBackground = 2131099712;
    public static final int colorElevated = 2131099713;
    public static final int colorError = 2131099714;
    public static final int colorLabel = 2131099715;
    public static final int colorNotify = 2131099716;
    public static final int colorOnActionBackground = 2131099717;
    /**
     * colorOnBackground is 2131099718, set in the static block, so it fits between
     * colorOnActionBackground (2131099717) and colorOnDanger (2131099719) and keeps the first run
     * unbroken.
     */
    public static final int colorOnBackground;
    public static final int colorOnDanger = 2131099719;
    public static final int colorPrimary = 2131099720;
    public static final int colorPrimaryVariant = 2131099721;
    public static final int colorSuccess = 2131099722;
    public static final int colorToolbarIntermediary = 2131099723;
    public static final int colorUnreadMessages;
    /**
     * The value jumps from colorUnreadMessages at 2131099724 to 2131101118 here, so the two runs
     * are far apart.
     */
    public static final int zma_color_gray = 2131101118;
    public static final int zma_color_notify_dark = 2131101128;
    public static final int zma_color_notify_light = 2131101129;
    public static final int zma_color_on_danger_dark = 2131101134;
    public static final int zma_color_on_danger_light = 2131101135;
    public static final int zuia_arrow_back = 2131101142;
    public static final int zuia_color_black;
    public static final int zuia_color_black_12p = 2131101144;
    public static final int zuia_color_black_38p;
    /**
     * Order follows the characters of the names, not the numbers in them: black_38p (2131101145)
     * comes before black_4p (2131101146) because '3' sorts before '4'.
     */
    public static final int zuia_color_black_4p = 2131101146;
    public static final int zuia_color_black_60p = 2131101147;
    public static final int zuia_color_black_65p = 2131101148;
    public static final int zuia_color_blue_dark = 2131101149;
    public static final int zuia_color_gray_500 = 2131101150;
    public static final int zuia_color_gray_light = 2131101151;
    public static final int zuia_color_green = 2131101152;
    public static final int zuia_color_green_dark = 2131101153;
    public static final int zuia_color_green_medium_dark = 2131101154;
    public static final int zuia_color_red;
    public static final int zuia_color_red_65p = 2131101156;
    public static final int zuia_color_toolbar_intermediary_dark = 2131101157;
    public static final int zuia_color_toolbar_intermediary_light = 2131101158;
    public static final int zuia_color_transparent;
    public static final int zuia_color_white = 2131101160;
    public static final int zuia_color_white_92p = 2131101161;
    public static final int zuia_color_white_medium = 2131101162;
    public static final int zuia_skeleton_loader_dark = 2131101163;
    public static final int zuia_skeleton_loader_light = 2131101164;

    /**
     * Each of the six blank finals above is assigned once here. The language requires exactly one
     * assignment per field, and these fields cannot be used as switch case labels.
     */
    static
    {
        colorOnBackground = 2131099718;
        colorUnreadMessages = 2131099724;
        zuia_color_black = 2131101143;
        zuia_color_black_38p = 2131101145;
        zuia_color_red = 2131101155;
        zuia_color_transparent = 2131101159;
    }
}
