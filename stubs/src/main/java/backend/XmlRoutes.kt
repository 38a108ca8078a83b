// Stand-in replacement of the app's backend (the real one can't be had): the mobile XML API
// (XmlApi, one xml.jsp endpoint whose request_type picks the operation). Served: get_oauth (an
// OAuth token for a wallet's full JWT) and sec_store_add_token (the wallet's secure store keeps
// the passcode-guarded private data, answering the stored token's id) and sec_store_get_token (that
// data and the wallet's id, for the store's ids and its passcode), delete_token (sign-out ends the
// token's session). Answers are
// <response><result code message/>...</response>; code 0 is success.
package backend

import java.util.UUID
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

object XmlRoutes {
    const val MAPI = "mapi.backend.example/api/"

    val routes = listOf(
        Route("POST", MAPI, "xml.jsp") { c ->
            val root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(c.body.byteInputStream()).documentElement
            fun text(parent: Element, name: String) = parent.getElementsByTagName(name).item(0)?.textContent
            val auth = root.getElementsByTagName("auth").item(0) as? Element ?: return@Route xml(1, "No auth", "")
            val key = text(auth, "key").orEmpty()
            when (text(root, "request_type")) {
                "get_oauth" -> {
                    val session = c.state.sessions[key]?.takeIf { it.full && it.walletId == text(auth, "id") }
                        ?: return@Route xml(401, "Wrong token", "")
                    val wallet = c.state.wallets.getValue(session.walletId)
                    val oauth = c.state.newSession(wallet, full = true).token
                    xml(0, "OK", "<oauth><access_token>$oauth</access_token><refresh_token>${UUID.randomUUID()}</refresh_token>" +
                        "<access_till>${System.currentTimeMillis() + 3_600_000}</access_till>" +
                        "<refresh_till>${System.currentTimeMillis() + 86_400_000}</refresh_till></oauth>")
                }
                "sec_store_add_token" -> {
                    val session = c.state.sessions[key]?.takeIf { it.full } ?: return@Route xml(401, "Wrong token", "")
                    val store = root.getElementsByTagName("sec_store_key").item(0) as Element
                    val id = UUID.randomUUID().toString()
                    c.state.wallets.getValue(session.walletId).secureStore[id] =
                        SecureEntry(store.getAttribute("store_id"), store.getAttribute("passcode"), store.getAttribute("private_data"))
                    xml(0, "OK", "<extra name=\"token_id\">$id</extra>")
                }
                "sec_store_get_token" -> { // anonymous: the store's ids and its passcode open it
                    val sk = root.getElementsByTagName("sec_store_key").item(0) as Element
                    val wallet = c.state.wallets.values.firstOrNull { w ->
                        w.secureStore[sk.getAttribute("token_id")]?.storeId == sk.getAttribute("store_id")
                    } ?: return@Route xml(404, "No such store", "")
                    val entry = wallet.secureStore.getValue(sk.getAttribute("token_id"))
                    if (entry.passCode != sk.getAttribute("passcode")) return@Route xml(403, "Wrong passcode", "")
                    val data = entry.privateData.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    xml(0, "OK", "<extra name=\"private_data\">$data</extra><extra name=\"wal_id\">${wallet.id}</extra>")
                }
                "delete_token" -> { // sign-out: the token ends
                    c.state.sessions[key]?.takeIf { it.walletId == text(auth, "id") } ?: return@Route xml(401, "Wrong token", "")
                    c.state.sessions.remove(key)
                    xml(0, "OK", "")
                }
                else -> xml(2, "Unknown request type", "")
            }
        },
    )

    private fun xml(code: Int, message: String, body: String) = Reply(null,
        raw = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><result code=\"$code\" message=\"$message\"/>$body</response>".toByteArray(),
        contentType = "text/xml; charset=utf-8")
}
