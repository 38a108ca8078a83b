// Stand-in (stubs/): play-services-nearby is not served by Maven Central.
package com.google.android.gms.nearby.messages

/** Options of a messages client: the radios it may use; no other device is reached by radio here. */
class MessagesOptions private constructor() {

    class Builder {
        fun setPermissions(permissions: Int): Builder = this

        fun build(): MessagesOptions = MessagesOptions()
    }
}
