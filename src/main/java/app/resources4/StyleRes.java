/*
 * Style and theme ids as int constants, of the kind taken by Context.setTheme, a
 * ContextThemeWrapper or a view's default-style argument. All share the high bytes 0x7f14 and rise
 * in name order, falling into separate runs with gaps between them. Like the other resource
 * classes, it only exposes numbers, with no state or methods.
 */
package app.resources4;

public final class StyleRes {
    /**
     * Stands alone at 0x7f1401ee, well below the next value, 0x7f14027d.
     */
    public static final int ShapeAppearanceOverlay_Pill = 0x7f1401ee;
    /**
     * Starts a run of six consecutive values, 0x7f14027d through 0x7f140282.
     */
    public static final int TextAppearance_ZendeskComponents_ConversationCell_DateText = 0x7f14027d;
    public static final int TextAppearance_ZendeskComponents_ConversationCell_ShapeText = 0x7f14027e;
    public static final int TextAppearance_ZendeskComponents_ConversationCell_SubTitle = 0x7f14027f;
    public static final int TextAppearance_ZendeskComponents_ConversationCell_Title = 0x7f140280;
    public static final int TextAppearance_ZendeskComponents_ConversationsListRetryErrorTitleStyle_SubTitle = 0x7f140281;
    public static final int TextAppearance_ZendeskComponents_Subtitle2 = 0x7f140282;
    /**
     * Sits alone at 0x7f1402f3, between the text-appearance run and the theme-overlay run.
     */
    public static final int Theme_ZendeskComponents = 0x7f1402f3;
    /**
     * Starts sixteen consecutive values, 0x7f140369 through 0x7f140378, one for each theme
     * overlay.
     */
    public static final int ThemeOverlay_ZendeskComponents_BottomSheetStyle = 0x7f140369;
    public static final int ThemeOverlay_ZendeskComponents_ConnectionBannerStyle = 0x7f14036a;
    public static final int ThemeOverlay_ZendeskComponents_ConversationCellStyle = 0x7f14036b;
    public static final int ThemeOverlay_ZendeskComponents_ConversationHeader = 0x7f14036c;
    public static final int ThemeOverlay_ZendeskComponents_ConversationsListRetryErrorStyle = 0x7f14036d;
    public static final int ThemeOverlay_ZendeskComponents_Field = 0x7f14036e;
    public static final int ThemeOverlay_ZendeskComponents_Item = 0x7f14036f;
    public static final int ThemeOverlay_ZendeskComponents_LoadingIndicatorStyle = 0x7f140370;
    public static final int ThemeOverlay_ZendeskComponents_MessageComposer = 0x7f140371;
    public static final int ThemeOverlay_ZendeskComponents_MessageLoadMoreStyle = 0x7f140372;
    public static final int ThemeOverlay_ZendeskComponents_MessageReceipt = 0x7f140373;
    public static final int ThemeOverlay_ZendeskComponents_QuickReplyOption = 0x7f140374;
    public static final int ThemeOverlay_ZendeskComponents_TextCellStyle = 0x7f140375;
    /**
     * The Widget_ entry with the same ending is a separate id, 0x7f14054e, so the two are not
     * interchangeable.
     */
    public static final int ThemeOverlay_ZendeskComponents_TextInputEditText_OutlinedBox_Dense = 0x7f140376;
    public static final int ThemeOverlay_ZendeskComponents_TypingIndicatorCellStyle = 0x7f140377;
    public static final int ThemeOverlay_ZendeskComponents_UnreadMessagesStyle = 0x7f140378;
    /**
     * Starts the last run, fifteen consecutive values from 0x7f140544 to 0x7f140552.
     */
    public static final int Widget_ZendeskComponents_ActionButton = 0x7f140544;
    public static final int Widget_ZendeskComponents_ConnectionBanner = 0x7f140545;
    public static final int Widget_ZendeskComponents_ConversationHeader_Description = 0x7f140546;
    public static final int Widget_ZendeskComponents_ConversationHeader_Title = 0x7f140547;
    public static final int Widget_ZendeskComponents_FormButton = 0x7f140548;
    public static final int Widget_ZendeskComponents_ImageButton = 0x7f140549;
    public static final int Widget_ZendeskComponents_MessageComposer_AttachButtonStyle = 0x7f14054a;
    public static final int Widget_ZendeskComponents_MessageComposer_AttachMenuStyle = 0x7f14054b;
    public static final int Widget_ZendeskComponents_MessageComposer_EditTextFieldStyle = 0x7f14054c;
    public static final int Widget_ZendeskComponents_MessageComposer_SendButtonStyle = 0x7f14054d;
    public static final int Widget_ZendeskComponents_TextInputEditText_OutlinedBox_Dense = 0x7f14054e;
    public static final int Widget_ZendeskComponents_Toolbar = 0x7f14054f;
    /**
     * The last three names sort after every Widget_ entry and take the top values, 0x7f140550 to
     * 0x7f140552.
     */
    public static final int Zendesk_Conversation_Header = 0x7f140550;
    public static final int Zendesk_Conversation_Header_Description = 0x7f140551;
    public static final int Zendesk_Conversation_Header_Title = 0x7f140552;
}
