/*
 * Builds the XML request for the sec_store_get_token command. It carries the auth block from
 * AuthRequest plus a sec_store_key element whose passcode, store_id and token_id attributes come
 * straight from the constructor.
 */
package net.selveto

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import app.xmlapi.AuthRequest

@Root(name = "request")
class ProfileRequest(auth: AuthRequest.Auth, passCode: String, storeId: String, tokenId: String) : AuthRequest(auth, "sec_store_get_token") {

    @field:Element(name = "sec_store_key")
    private val storeKey = Key(passCode, storeId, tokenId)

    data class Key(@field:Attribute(name = "passcode") private val passCode: String, @field:Attribute(name = "store_id") private val storeId: String, @field:Attribute(name = "token_id") private val tokenId: String)
}
