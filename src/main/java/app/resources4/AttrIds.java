/*
 * Holds named int identifiers as public static final fields of one final class with no methods, so
 * other code reads them by name and nothing here changes after class initialization. Fields are
 * declared in name order, and their values rise with that order from 2130968590 to 2130970310.
 * Some fields take their value in the declaration, and the rest are blank finals that the static
 * block fills in once, when the class is first initialized.
 */
package app.resources4;

/**
 * The two ways of giving a value matter to callers. A field set in its declaration is a constant
 * variable, so it can serve as a switch case label or an annotation value. A field set in the
 * static block is not a constant variable, so it cannot be used there, and reading it triggers
 * initialization of this class. Moving a field from one form to the other changes where it may be
 * used.
 */
public final class AttrIds
{
    public static final int actionButtonStyle;
    /**
     * Values are distinct but not contiguous: actionButtonStyle is 2130968590 and this is
     * 2130968650, a gap of 60. A neighbouring field's value plus an offset cannot stand in for a
     * name.
     */
    public static final int attachButtonStyle = 2130968650;
    public static final int attachMenuStyle = 2130968651;
    public static final int bottomSheetActionTextColor;
    public static final int bottomSheetBackgroundColor = 2130968726;
    public static final int bottomSheetMessageTextColor;
    public static final int bottomSheetStyle = 2130968730;
    /**
     * The connectionBanner fields form an unbroken run from 2130969029 to 2130969035 in name
     * order, even though five of the seven get their value in the static block.
     */
    public static final int connectionBannerAnimationDuration = 2130969029;
    public static final int connectionBannerBackgroundColor;
    public static final int connectionBannerLabelColor;
    public static final int connectionBannerRadius;
    public static final int connectionBannerStyle = 2130969033;
    public static final int connectionBannerSuccessBackgroundColor;
    public static final int connectionBannerSuccessLabelColor;
    public static final int conversationCellDateTextStyle = 2130969062;
    public static final int conversationCellShapeTextStyle = 2130969063;
    public static final int conversationCellStyle = 2130969064;
    public static final int conversationCellSubtitleStyle = 2130969065;
    public static final int conversationCellTitleStyle = 2130969066;
    public static final int conversationHeaderArrowBackColor = 2130969067;
    public static final int conversationHeaderDescriptionStyle = 2130969068;
    public static final int conversationHeaderStyle = 2130969069;
    public static final int conversationHeaderTitleStyle = 2130969070;
    public static final int conversationsListRetryErrorDrawableColor = 2130969071;
    public static final int conversationsListRetryErrorSubtitleStyle = 2130969072;
    public static final int conversationsListRetryErrorTitleStyle = 2130969073;
    public static final int editTextFieldStyle = 2130969170;
    public static final int editTextFieldTextAppearance = 2130969171;
    public static final int fieldShapeAppearanceOverlay = 2130969240;
    public static final int fieldStyle = 2130969241;
    public static final int fieldThemeOverlay = 2130969242;
    public static final int formButtonStyle;
    public static final int indicatorColor = 2130969363;
    public static final int itemStyle = 2130969401;
    public static final int itemSubtitleColor = 2130969402;
    public static final int itemTitleColor = 2130969408;
    public static final int loadingIndicatorStyle = 2130969548;
    /**
     * The messageCell, messageComposer, messageLoadMore and messageReceipt fields run without gaps
     * from 2130969652 to 2130969666. The next value, 2130969667, belongs to no field here, so
     * messageTextCellStyle is 2130969668.
     */
    public static final int messageCellInboundBackgroundColor;
    public static final int messageCellInboundTextColor = 2130969653;
    public static final int messageCellRadiusSize;
    public static final int messageCellSmallRadiusSize;
    public static final int messageComposerStyle = 2130969656;
    public static final int messageLoadMoreFailedRetryTextColor;
    public static final int messageLoadMoreProgressBarColor;
    public static final int messageLoadMoreStyle = 2130969659;
    public static final int messageReceiptInboundIconColor = 2130969660;
    public static final int messageReceiptInboundLabelColor;
    public static final int messageReceiptOutboundFailedIconColor = 2130969662;
    public static final int messageReceiptOutboundFailedLabelColor;
    public static final int messageReceiptOutboundIconColor = 2130969664;
    public static final int messageReceiptOutboundLabelColor;
    public static final int messageReceiptStyle = 2130969666;
    public static final int messageTextCellStyle = 2130969668;
    public static final int quickReplyOptionRadius = 2130969816;
    public static final int quickReplyOptionStrokeColor = 2130969817;
    public static final int quickReplyOptionStrokeWidth = 2130969818;
    public static final int quickReplyOptionStyle = 2130969819;
    public static final int quickReplyOptionTextColor = 2130969820;
    public static final int quickReplyOptionTextSize = 2130969821;
    public static final int sendButtonStyle = 2130969882;
    /**
     * Values jump from sendButtonStyle at 2130969882 to 2130970273 here, another gap that keeps
     * name order and value order in step.
     */
    public static final int trackColor = 2130970273;
    public static final int typingIndicatorCellStyle = 2130970296;
    public static final int unreadMessagesBackgroundColor;
    public static final int unreadMessagesButtonsBackgroundColor;
    public static final int unreadMessagesLabelColor;
    public static final int unreadMessagesRadius = 2130970309;
    public static final int unreadMessagesStyle = 2130970310;

    /**
     * All 20 blank finals above get their one assignment here. If one assignment is removed the
     * class no longer compiles, and a second assignment to the same field is also rejected, so a
     * new blank final needs exactly one line in this block.
     */
    static
    {
        actionButtonStyle = 2130968590;
        bottomSheetActionTextColor = 2130968725;
        bottomSheetMessageTextColor = 2130968729;
        connectionBannerBackgroundColor = 2130969030;
        connectionBannerLabelColor = 2130969031;
        connectionBannerRadius = 2130969032;
        connectionBannerSuccessBackgroundColor = 2130969034;
        connectionBannerSuccessLabelColor = 2130969035;
        formButtonStyle = 2130969297;
        messageCellInboundBackgroundColor = 2130969652;
        messageCellRadiusSize = 2130969654;
        messageCellSmallRadiusSize = 2130969655;
        messageLoadMoreFailedRetryTextColor = 2130969657;
        messageLoadMoreProgressBarColor = 2130969658;
        messageReceiptInboundLabelColor = 2130969661;
        messageReceiptOutboundFailedLabelColor = 2130969663;
        messageReceiptOutboundLabelColor = 2130969665;
        // The unreadMessages colours are 2130970306 to 2130970308 and sit just below the inline
        // unreadMessagesRadius (2130970309) and unreadMessagesStyle (2130970310), so the value
        // order runs across both forms of declaration.
        unreadMessagesBackgroundColor = 2130970306;
        unreadMessagesButtonsBackgroundColor = 2130970307;
        unreadMessagesLabelColor = 2130970308;
    }
}
