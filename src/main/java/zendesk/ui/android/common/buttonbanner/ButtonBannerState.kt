package zendesk.ui.android.common.buttonbanner

/**
 * Data class definition for all supported configurable view values.
 */
public data class ButtonBannerState(
    /*
     * Optional param to have larger control over the View's UI.
     */
    public val viewType: ViewType? = null,

    /*
     * Optional param to configure the main label to present in the banner.
     */
    public val text: String? = "",

    /*
     * Optional param to show/hide the banner container.
     */
    public val isVisible: Boolean? = false,

    /*
    * Optional param to change the banner's textColor.
    */
    public val textColor: Int? = null,

    /*
    * Optional param to change the banner's backgroundColor.
    */
    public val backgroundColor: Int? = null,

    /*
    * Optional param to change the banner's buttons backgroundColor.
    */
    public val buttonsBackgroundColor: Int? = null,
)
