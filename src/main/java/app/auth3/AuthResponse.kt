/*
 * Maps an XML response into an optional oauth block of four token strings and a private, optional
 * extra element.
 */
package app.auth3

import app.xmlapi.XmlResponse
import org.simpleframework.xml.Element

class AuthResponse : XmlResponse() {

    @field:Element(name = "oauth", required = false)
    var oauth: AuthTokens? = null
        private set

    @field:Element(name = "extra", required = false)
    private var extra: ResponseExtra? = null

    class AuthTokens {
        /**
         * Required by default, so an oauth element missing one of these fails to deserialize.
         */
        @field:Element(name = "access_token")
        lateinit var accessToken: String
        @field:Element(name = "refresh_token")
        lateinit var refreshToken: String
        @field:Element(name = "access_till")
        lateinit var accessTill: String
        @field:Element(name = "refresh_till")
        lateinit var refreshTill: String
    }
}
