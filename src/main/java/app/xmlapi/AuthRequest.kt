/*
 * Simple XML request base with an auth block and a request_type element. Other request classes can
 * extend it, since it is open.
 */
package app.xmlapi

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

open class AuthRequest(
    @field:Element(name = "auth") private val auth: Auth,
    @field:Element(name = "request_type") private val type: String
) {
    /**
     * The id and key elements have required = false, so walletId and token may be null. Every
     * other field must be set.
     */
    data class Auth(
        @field:Element(name = "id", required = false) private val walletId: String? = null,
        @field:Element(name = "auth_type") private val authType: AuthType,
        @field:Element(name = "key", required = false) private val token: String? = null,

        @field:Element(name = "client_software") private val appVersion: String,
        @field:Element(name = "lang") private val language: String,
        @field:Element(name = "sec_hw_model") private val hardware: String,
        @field:Element(name = "sec_os_version") private val os: String,
        @field:Element(name = "sec_uuid") private val uuid: String
    ) {
        /**
         * The auth_type element carries one of these three names.
         */
        enum class AuthType {
            ANONYMOUS,
            JWTTOKEN,
            TOKEN
        }
    }

    /**
     * Serializes as an extra element with its name as an attribute and its value as the element
     * text.
     */
    @Root(name = "extra")
    data class Extra(
        @field:Attribute(name = "name") private val name: String,
        @field:Text private val value: String
    )
}
