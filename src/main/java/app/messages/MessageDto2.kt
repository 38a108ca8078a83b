/*
 * Holds a display message read from JSON, each field bound to its JsonName key; fields start as
 * empty strings and cannot be set from outside the class.
 */
package app.messages

import json.JsonName

internal class MessageDto2 {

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

    @JsonName("displayGroup")
    var displayGroup: String = ""
        private set

    @JsonName("locale")
    var locale: String = ""
        private set
}
