// Stand-in (stubs/): the support-chat SDK (zendesk.*) is not served by the registry. Turns the
// server's message actions into the model's, with only the members the app calls.
package zendesk.conversationkit.android.model

import zendesk.conversationkit.android.internal.rest.model.MessageActionDto

object MessageActionConverter {

    /** Null for an action of an unknown type or without the fields its type needs. */
    fun toMessageAction(dto: MessageActionDto): MessageAction? = when (dto.type) {
        "reply" -> if (dto.text != null && dto.payload != null) {
            MessageAction.Reply(dto.id, dto.metadata, dto.text, dto.iconUrl, dto.payload)
        } else null
        "link" -> if (dto.text != null && dto.uri != null) {
            MessageAction.Link(dto.id, dto.metadata, dto.text, dto.uri)
        } else null
        "webview" -> if (dto.text != null && dto.uri != null && dto.fallback != null) {
            MessageAction.WebView(dto.id, dto.metadata, dto.text, dto.uri, dto.fallback)
        } else null
        "postback" -> if (dto.text != null && dto.payload != null) {
            MessageAction.Postback(dto.id, dto.metadata, dto.text, dto.payload)
        } else null
        else -> null
    }
}
