/*
 * Enumerates four destination constants: FIREBASE, CLEVERTAP, FACEBOOK and METRICS.
 */
package app.analytics2

enum class Destination {
    FIREBASE,

    CLEVERTAP,

    FACEBOOK,

    METRICS,
}
