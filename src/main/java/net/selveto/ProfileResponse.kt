/*
 * Reads private_data and wal_id from the inline response extras. Each getter returns null when no
 * extras were parsed, and throws NoSuchElementException when that name is absent.
 */
package net.selveto

import org.simpleframework.xml.ElementList
import app.xmlapi.XmlResponse

class ProfileResponse : XmlResponse() {

    @field:ElementList(inline = true, required = false)
    private var entries: List<XmlResponse.ResponseExtra>? = null

    fun getPrivateData() = if (entries == null) null else entries!!.first { x -> x.name == "private_data" }.text

    fun getWalId() = if (entries == null) null else entries!!.first { x -> x.name == "wal_id" }.text
}
