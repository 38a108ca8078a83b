// Stand-in (stubs/): play-services-nearby is not served by Maven Central.
package com.google.android.gms.nearby.messages

/** Told of the messages found and lost by a subscription. */
abstract class MessageListener {
    open fun onFound(message: Message) {}

    open fun onLost(message: Message) {}

    open fun onDistanceChanged(message: Message, distance: Distance) {}
}
