package nearby.model

import nearby.ads.NearbyUserAd

/** An ad found nearby, with its distance once known (NaN until then). */
data class FoundUserAd(
    val ad: NearbyUserAd,
    val distance: Double = Double.NaN,
) {
    /** The user who placed the ad (the list's rows show and compare by it). */
    val user: NearbyUserAd get() = ad
}
