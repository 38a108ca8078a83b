package app.activity

/**
 * What a participant is doing in a conversation, as the realtime channel names it in [type].
 */
enum class ActivityData(val type: String) {
    TYPING_START("typing:start"),
    TYPING_STOP("typing:stop"),
    CONVERSATION_READ("conversation:read"),
}
