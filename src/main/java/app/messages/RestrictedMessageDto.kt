/*
 * Holds a restricted message read from JSON, with MessageDto2's keys minus displayGroup plus
 * fromCountry and toCountry; fields start empty and have private setters.
 */
package app.messages

import json.JsonName

internal class RestrictedMessageDto {

    @JsonName("id")
    var messageId: String = ""
        private set

    @JsonName("code")
    var code: String = ""
        private set

    @JsonName("content")
    var content: String = ""
        private set

    @JsonName("type")
    var type: String = ""
        private set

    @JsonName("display")
    var display: String = ""
        private set

    @JsonName("fromCountry")
    var fromCountry: String = ""
        private set

    @JsonName("toCountry")
    var toCountry: String = ""
        private set

    @JsonName("locale")
    var locale: String = ""
        private set
}
