package jobs

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apptest.AppTestRunner
import backend.Wallet
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import com.zallavo.presentation.fragments.c2c.methods.PaymentMethodsFragment
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverPixFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import jobs.TransferSteps.hints
import jobs.TransferSteps.click
import jobs.TransferSteps.dialog
import jobs.TransferSteps.field
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** A transfer to a Pix key in Brazil: the calculator's countries, the sender named, the receiver's CPF (the key) and names, paid by card, kept (the save box starts ticked) and offered on the next transfer; and one to an e-mail key chosen on the form's key-type picker. */
@RunWith(AppTestRunner::class)
class PixTransferJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    /** From the start to the Pix receiver form: Brazil on both sides of the calculator (the list's ninth), 200 BRL (197.04 less the card fee), the sender named. */
    private fun toPixForm(digits: String, email: String): Pair<FragmentActivity, Wallet> {
        val (a, w) = TransferSteps.toReceiverForm(digits, email, "BRL", "C2c account type to pix", "200", "197.04") { activity, selector ->
            TransferSteps.pickCountry(activity, selector, "Brazil", 8)
            waitFor(activity) { dialog(it) == null } // the sheet closed
        }
        waitFor(a) { top(it) is ReceiverPixFragment }
        return a to w
    }

    /** The form proceeds; paid by card, the sender's own name its holder. */
    private fun payByCard(a: FragmentActivity) {
        waitFor(a) { it.v<View>(R.id.bp_pix_proceed_button).isEnabled }
        a.v<View>(R.id.bp_pix_proceed_button).performClick()
        waitFor(a) { top(it) is PaymentMethodsFragment && top(it).requireView().texts().any { t -> t.isShown && t.text == "Payment method card" } }
        top(a).requireView().texts().first { it.text == "Payment method card" }.click()
        waitFor(a) { top(it) is ConfirmTransferFragment && field(it, R.id.vSenderInputName).text.toString() == "Sara" } // the card holder: the sender's own name
        Steps.payByNewCard(a, "4111111111111111", "123", "12/30")
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.isShown && it.text == "Payment result success title" } }
    }

    @Test
    fun transfersToAPixKey() {
        val (a, w) = toPixForm("15168000061", "pix1@mail.example")
        assertEquals(listOf("C2c save iban hint", "Pix account number", "Wbank tax number"), listOf(a.v<TextView>(R.id.cb_pix_save_token).takeIf { it.isShown }?.text.toString(), // the save box, the key's and the CPF's fields show their labels
            a.v<View>(R.id.lif_pix_account_number).hints().joinToString(), a.v<View>(R.id.lif_pix_cpf_number).hints().joinToString()))
        Steps.drag(a, a.v(R.id.nsv_receiver_pix), 400); assertTrue(a.v<SwipeRefreshLayout>(R.id.srl_receiver_pix).isRefreshing) // the form pulled down from its top: the refresh starts
        mapOf(R.id.lif_pix_cpf_number to "52998224725", R.id.lif_pix_first_name to "Ana", R.id.lif_pix_last_name to "Souza").forEach { (id, t) -> field(a, id).apply { requestFocus(); setText(t) } }
        payByCard(a)
        val op = w.operations.last()
        val to = op["to"].asJsonObject
        assertEquals(listOf("PAID", "PIX", "52998224725", "Ana Souza", "197.04", "BRL"), listOf(op["state"].asJsonObject["code"].asString,
            to["typedAccount"].asJsonObject["type"].asString, to["typedAccount"].asJsonObject["pixKey"].asString, to["account"].asJsonObject["name"].asString,
            op["toSum"].asJsonObject["amount"].asString, op["toSum"].asJsonObject["currency"].asString))
        TransferSteps.offeredAgain(a, "C2c account type to pix", "200", "197.04", "Ana Souza", "52998224725") // the saved Pix key offered
    }

    /** Another key type: the form's key-type picker gives the e-mail type, a wrong e-mail is refused, paid by card to the right one. */
    @Test
    fun paysToAnEmailKey() {
        val (a, w) = toPixForm("15204000061", "pixkey1@mail.example")
        fun keyType() = a.v<View>(R.id.lif_pix_account_type).texts().filter { it.isShown }.map { it.text.toString() }
        assertTrue(keyType().toString(), "Pix accounts cpf" in keyType()) // the CPF at first
        a.v<View>(R.id.lif_pix_account_type).performClick()
        waitFor(a) { dialog(it)?.findViewById<View>(R.id.vSelectAccountTypes) != null && dialog(it)!!.texts().any { t -> t.text == "Pix accounts key select title" } }
        assertEquals(5, dialog(a)!!.v<RecyclerView>(R.id.vSelectAccountTypes).adapter!!.itemCount) // CPF, CNPJ, phone, e-mail, random key
        waitFor(a) { dialog(it)!!.texts().any { t -> t.text == "Pix accounts phone email" } }
        dialog(a)!!.texts().first { it.text == "Pix accounts phone email" }.click()
        waitFor(a) { dialog(it) == null && "Pix accounts phone email" in keyType() } // the picker closed, the form's key type is the e-mail
        mapOf(R.id.lif_pix_cpf_number to "52998224725", R.id.lif_pix_first_name to "Ana", R.id.lif_pix_last_name to "Souza", R.id.lif_pix_account_number to "ana.souza@mail").forEach { (id, t) -> field(a, id).apply { requestFocus(); setText(t) }; idle() } // each focus rendered before the next: a field knows its blur by its last state
        field(a, R.id.lif_pix_first_name).requestFocus() // leaving the key checks it
        fun keyError() = a.v<View>(R.id.lif_pix_account_number).texts().any { it.isShown && it.text == "Wbank incorrect data" }
        waitFor(a) { keyError() }
        assertFalse(a.v<View>(R.id.bp_pix_proceed_button).isEnabled)
        field(a, R.id.lif_pix_account_number).apply { requestFocus(); setText("ana.souza@mail.example") }
        waitFor(a) { !keyError() }
        payByCard(a)
        val to = w.operations.last()["to"].asJsonObject
        assertEquals(listOf("PAID", "PIX", "ana.souza@mail.example", "Ana Souza"), listOf(w.operations.last()["state"].asJsonObject["code"].asString,
            to["typedAccount"].asJsonObject["type"].asString, to["typedAccount"].asJsonObject["pixKey"].asString, to["account"].asJsonObject["name"].asString))
    }
}
