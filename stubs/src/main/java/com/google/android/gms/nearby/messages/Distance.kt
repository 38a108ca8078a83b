// Stand-in (stubs/): play-services-nearby is not served by Maven Central.
package com.google.android.gms.nearby.messages

/** How far away a found message's publisher is estimated to be. */
class Distance(val meters: Double)
