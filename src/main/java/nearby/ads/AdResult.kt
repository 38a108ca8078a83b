/*
 * Reports the outcome of a publish or unpublish request, matched to it by requestId and carrying
 * its ad.
 */
package nearby.ads

/**
 * The throwable is nullable and is stored independently of the success flag.
 */
sealed class AdResult(
    open val requestId: String,
    open val requestIsSuccessful: Boolean,
    open val throwable: Throwable?
) {

    data class PublishAd(
        override val requestId: String,
        override val requestIsSuccessful: Boolean,
        override val throwable: Throwable?,
        val ad: NearbyUserAd
    ): AdResult(requestId, requestIsSuccessful, throwable)

    data class UnpublishAd(
        override val requestId: String,
        override val requestIsSuccessful: Boolean,
        override val throwable: Throwable?,
        val ad: NearbyUserAd
    ): AdResult(requestId, requestIsSuccessful, throwable)
}
