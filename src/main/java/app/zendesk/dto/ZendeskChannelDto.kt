package app.zendesk.dto

/** The support-chat channel reply; no field of it is read. */
class ZendeskChannelDto
