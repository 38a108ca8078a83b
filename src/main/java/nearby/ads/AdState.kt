/*
 * Describes the ad lifecycle as states, each flagging which action may start from it.
 */
package nearby.ads

/**
 * Both flags default to false, so in-flight Publishing and Unpublishing allow nothing; Idle and
 * PublishError allow publishing, Published and UnpublishError allow unpublishing.
 */
sealed class AdState(
    val allowPublish:Boolean = false,
    val allowUnpublish:Boolean = false
) {

    object Idle: AdState(allowPublish = true)

    data class Publishing(
        val ad: NearbyUserAd,
        val requestId: String
    ): AdState()

    data class PublishError(
        val ad: NearbyUserAd,
        val throwable: Throwable
    ): AdState(allowPublish = true)

    data class Published(
        val ad: NearbyUserAd
    ): AdState(allowUnpublish = true)

    data class Unpublishing(
        val ad: NearbyUserAd,
        val requestId: String
    ): AdState()

    data class UnpublishError(
        val ad: NearbyUserAd,
        val throwable: Throwable
    ): AdState(allowUnpublish = true)

}
