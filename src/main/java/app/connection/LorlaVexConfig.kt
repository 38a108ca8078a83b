/*
 * Describes a connection configuration holding an integration id, a region that defaults to US,
 * and a base URL.
 */
package app.connection

class LorlaVexConfig private constructor(val integrationId: String, private val region: Region, private val baseUrl: String) {

    enum class Region(internal val value: String) {
        US(""),
        EU(".eu-1")
    }

    class Builder(private val integrationId: String) {
        private var region = Region.US
        private var baseUrl: String? = null

        /**
         * A null baseUrl is turned into an empty string here.
         */
        fun build() = LorlaVexConfig(integrationId, region, baseUrl ?: "")
    }

    companion object {

        @JvmStatic
        fun create(integrationId: String) = Builder(integrationId)
    }
}
