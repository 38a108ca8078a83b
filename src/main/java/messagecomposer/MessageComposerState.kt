/*
 * Immutable snapshot of the composer's settings. By default the composer is enabled and empty,
 * camera and gallery are supported, showAttachment is off, and the input length is unlimited.
 */
package messagecomposer

public data class MessageComposerState(
    public val enabled: Boolean = true,
    public val cameraSupported: Boolean = true,
    public val gallerySupported: Boolean = true,
    public val showAttachment: Boolean = false,
    public val visibility: Int = 0,
    public val inputMaxLength: Int = Int.MAX_VALUE,
    public val sendButtonColor: Int = 0,
    public val attachButtonColor: Int = 0,
    public val backgroundColor: Int = 0,
    public val borderColor: Int = 0,
    public val composerText: String = "",
)
