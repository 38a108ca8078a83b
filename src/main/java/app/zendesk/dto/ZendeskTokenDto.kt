package app.zendesk.dto

/** The reply to a support-chat token request; no field of it is read. */
class ZendeskTokenDto
