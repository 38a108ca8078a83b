// Stand-in (stubs/): play-services-nearby is not served by Maven Central.
package com.google.android.gms.nearby.messages

/** Told when a subscription's time to live has run out. */
abstract class SubscribeCallback {
    open fun onExpired() {}
}
