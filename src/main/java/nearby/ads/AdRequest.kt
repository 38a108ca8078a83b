/*
 * Models the two requests an ad can receive, publishing and unpublishing, each tagged with a
 * request id that is passed up to the sealed parent. A publish request can also be assembled field
 * by field through a mutable builder, which folds the device and name fields into one
 * NearbyUserAd.
 */
package nearby.ads

sealed class AdRequest(open val requestId: String) {

    data class PublishAd(
        override val requestId: String,
        val ad: NearbyUserAd
    ): AdRequest(requestId) {

        class Builder {
            private var requestId: String? = null
            private var deviceId: String? = null
            private var firstName: String? = null
            private var lastName: String? = null
            private var userPhone: String? = null

            /**
             * Every field must hold a non-null value before this call; the !! checks throw
             * NullPointerException at the first missing one, starting with requestId.
             */
            fun build(): PublishAd {
                return PublishAd(
                    requestId = requestId!!,
                    ad = NearbyUserAd(
                        deviceId = deviceId!!,
                        firstName = firstName!!,
                        lastName = lastName!!,
                        userPhone = userPhone!!
                    )
                )
            }

            fun setDeviceId(deviceId: String?) {
                this.deviceId = deviceId
            }

            fun setFirstName(firstName: String?) {
                this.firstName = firstName
            }

            fun setLastName(lastName: String?) {
                this.lastName = lastName
            }

            fun setRequestId(requestId: String?) {
                this.requestId = requestId
            }

            fun setUserPhone(userPhone: String?) {
                this.userPhone = userPhone
            }
        }
    }

    data class UnpublishAd(
        override val requestId: String,
        val ad: NearbyUserAd
    ): AdRequest(requestId)

}
