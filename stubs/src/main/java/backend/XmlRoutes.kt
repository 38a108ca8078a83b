// Stand-in replacement of the app's backend (the real one can't be had): the mobile XML API
// (XmlApi, one xml.jsp endpoint whose request_type picks the operation). Served: get_oauth (an
// OAuth token for a wallet's full JWT) and sec_store_add_token (the wallet's secure store keeps
// the passcode-guarded private data, answering the stored token's id) and sec_store_get_token (that
// data and the wallet's id, for the store's ids and its passcode), delete_token (sign-out ends the
// token's session), amount_precalc and payment (a top-up from a mobile wallet, ProviderRoutes.topUpFee; with no provider,
// the withdrawal form's payout to a mobile wallet, ProviderRoutes.payoutFee). Answers are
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
            val walId = c.state.wallet(text(auth, "id").orEmpty())?.id // the wallet's id, also as WL-<id>
            when (text(root, "request_type")) {
                "get_oauth" -> {
                    val session = c.state.sessions[key]?.takeIf { it.full && it.walletId == walId }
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
                    c.state.sessions[key]?.takeIf { it.walletId == walId } ?: return@Route xml(401, "Wrong token", "")
                    c.state.sessions.remove(key)
                    xml(0, "OK", "")
                }
                "amount_precalc" -> { // a top-up from a provider's client or a payout to it: the amount, the provider's fee and their total, in the account's currency
                    c.state.sessions[key]?.takeIf { it.full && it.walletId == walId } ?: return@Route xml(401, "Wrong token", "")
                    val (from, to) = listOf("from", "to").map { root.getElementsByTagName(it).item(0) as Element }
                    val fee = from.getAttribute("prv_id").let { ProviderRoutes.topUpFee(it) ?: ProviderRoutes.payoutFee(it) } ?: return@Route xml(3, "The provider moves no money of a wallet", "")
                    val amount = to.getAttribute("amount").toBigDecimalOrNull()?.takeIf { it.signum() > 0 }?.let(Ledger::money) ?: return@Route xml(4, "Amount is not valid", "")
                    val cur = to.getAttribute("cur_id")
                    xml(0, "OK", "<amount cur_id=\"$cur\">$amount</amount><amount_with_fee cur_id=\"$cur\">${amount.add(fee)}</amount_with_fee><client_fee>[money][$fee@$cur]</client_fee>")
                }
                "payment" -> { // with a provider: a top-up; its client pays the total, the account gets it less the provider's fee
                    val session = c.state.sessions[key]?.takeIf { it.full && it.walletId == walId } ?: return@Route xml(401, "Wrong token", "")
                    val w = c.state.wallets.getValue(session.walletId)
                    val p = root.getElementsByTagName("payment").item(0) as Element
                    if (text(p, "provider") == null) return@Route payout(w, p) // no provider: the withdrawal form's payout
                    val fee = ProviderRoutes.topUpFee(text(p, "provider")) ?: return@Route xml(3, "The provider tops up no wallet", "")
                    val client = text(p, "description")?.takeIf { it.isNotBlank() } ?: return@Route xml(5, "The payer's phone is missing", "")
                    val currency = text(p, "currency").orEmpty().takeIf { w.accounts.containsKey(it) } ?: return@Route xml(6, "No such account", "")
                    val total = text(p, "amount")?.toBigDecimalOrNull()?.let(Ledger::money)?.takeIf { it > fee } ?: return@Route xml(4, "Amount is not valid", "")
                    val net = total.subtract(fee)
                    try { Ledger.checkLimits(w, false, net, currency) } catch (e: ApiError) { return@Route xml(7, e.message ?: "", "") }
                    Ledger.credit(w, currency, net)
                    val op = Ledger.operation(w, "PAY_IN", "IN", Ledger.side("MOBILE", "MOBILE", client, null, Ledger.typed("MOBILE", "number" to client)),
                        Ledger.walletSide(w), Ledger.sum(total, currency), Ledger.sum(net, currency), Ledger.sum(fee, currency), Ledger.state("PAID"))
                    xml(0, "OK", "<extra name=\"payment_id_hash\">${op.get("id").asString}</extra>")
                }
                else -> xml(2, "Unknown request type", "")
            }
        },
    )

    /** A payout to the mobile wallet whose phone is the payment's description: the account pays the amount and the payout's fee. */
    private fun payout(w: Wallet, p: Element): Reply {
        fun text(name: String) = p.getElementsByTagName(name).item(0)?.textContent
        val fee = ProviderRoutes.MOBILE_FEE
        val phone = text("description")?.takeIf { it.isNotBlank() } ?: return xml(5, "The mobile wallet's phone is missing", "")
        val currency = text("currency").orEmpty().takeIf { w.accounts.containsKey(it) } ?: return xml(6, "No such account", "")
        val amount = text("amount")?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 }?.let(Ledger::money) ?: return xml(4, "Amount is not valid", "")
        val total = amount.add(fee)
        try { Ledger.checkLimits(w, true, total, currency); Ledger.debit(Ledger.account(w, currency), total) } catch (e: ApiError) { return xml(7, e.message ?: "", "") }
        val op = Ledger.operation(w, "PAY_OUT", "OUT", Ledger.walletSide(w), Ledger.side("MOBILE", "MOBILE", phone, null, Ledger.typed("MOBILE", "number" to phone)),
            Ledger.sum(total, currency), Ledger.sum(amount, currency), Ledger.sum(fee, currency), Ledger.state("PAID"))
        return xml(0, "OK", "<extra name=\"payment_id_hash\">${op.get("id").asString}</extra>")
    }

    private fun xml(code: Int, message: String, body: String) = Reply(null,
        raw = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><result code=\"$code\" message=\"$message\"/>$body</response>".toByteArray(),
        contentType = "text/xml; charset=utf-8")
}
