/*
 * Maps an optional extra XML element, which callers can read but not reassign.
 */
package app.garrevel

import app.xmlapi.XmlResponse
import org.simpleframework.xml.Element

class SecureStoreResponse : XmlResponse() {
	@field:Element(name = "extra", required = false)
	var extra: XmlResponse.ResponseExtra? = null
		private set
}
