package zendesk.ui.android.common.buttonbanner

/**
 * Enum to represent the different rendering views.
 */
public enum class ViewType {
    /**
     * Only two values; viewType in ButtonBannerState may also be null.
     */
    NEW_MESSAGES,
    SEE_LATEST
}
