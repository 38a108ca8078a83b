/*
 * Builds an XML request element that passes the string "sec_store_add_token" to AuthRequest. It
 * also adds a sec_store_key child element whose passcode, store_id and private_data attributes
 * come from the constructor arguments.
 */
package app.garrevel

import app.xmlapi.AuthRequest
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "request")
class SecureStoreAddRequest(
	auth: AuthRequest.Auth,
	passCode: String,
	storeId: String,
	privateData: String
) : AuthRequest(auth, "sec_store_add_token") {
	@field:Element(name = "sec_store_key")
	private val garreVelKey = Key(passCode, storeId, privateData)

	data class Key(
		@field:Attribute(name = "passcode")
		private val passCode: String,
		@field:Attribute(name = "store_id")
		private val storeId: String,
		@field:Attribute(name = "private_data")
		private val privateData: String
	)
}
