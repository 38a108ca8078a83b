// Stand-in (stubs/): play-services-nearby is not served by Maven Central.
package com.google.android.gms.nearby.messages

/** Options of a messages client: the radios it may use. */
class MessagesOptions private constructor(val permissions: Int) {

    class Builder {
        private var permissions = 0

        fun setPermissions(permissions: Int): Builder = apply { this.permissions = permissions }

        fun build(): MessagesOptions = MessagesOptions(permissions)
    }
}
