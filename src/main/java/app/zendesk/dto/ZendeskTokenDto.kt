package app.zendesk.dto

import com.google.gson.annotations.SerializedName

/** The reply to a support-chat token request: the JWT that signs the user in to the chat. */
class ZendeskTokenDto(@SerializedName("token") val token: String)
