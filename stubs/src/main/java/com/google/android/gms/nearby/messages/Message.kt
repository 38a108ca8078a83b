// Stand-in (stubs/): play-services-nearby is not served by Maven Central.
package com.google.android.gms.nearby.messages

/** A payload published to nearby devices. */
class Message(val content: ByteArray) {
    override fun equals(other: Any?): Boolean = other is Message && content.contentEquals(other.content)

    override fun hashCode(): Int = content.contentHashCode()
}
