package jobs

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import apptest.AppTestRunner
import backend.BackendServer
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import com.zallavo.presentation.fragments.c2c.methods.PaymentMethodsFragment
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverWbankFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import jobs.TransferSteps.hints
import jobs.TransferSteps.click
import jobs.TransferSteps.dialog
import jobs.TransferSteps.edits
import jobs.TransferSteps.field
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** A transfer to a bank account in India by the wbank form: the calculator's countries, the sender named, the routing type (IFSC) chosen on its sheet, the branch's IFSC naming the bank (one with a wrong fifth character refused first), the account's type (NRO) chosen on its picker, the account and names, saved, paid by card; the next transfer offers the saved account. */
@RunWith(AppTestRunner::class)
class WalletBankTransferJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun View.layOut() = apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }

    /** The form's own sheets (routing types, banks, branches) are plain dialogs. */
    private fun sheet(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun transfersToABankAccountByIfsc() {
        val (a, w) = TransferSteps.toReceiverForm("15168000071", "wbank1@mail.example", "INR", "C2c account type to wbank", "500", "492.61") { activity, selector ->
            TransferSteps.pickCountry(activity, selector, "India", 9) // the list's tenth
            waitFor(activity) { dialog(it) == null }
        }
        waitFor(a) { top(it) is ReceiverWbankFragment && it.v<View>(R.id.vWbankInputTransitNumber).isShown } // no routing type yet: the routing field asks for one
        field(a, R.id.vWbankInputTransitNumber).requestFocus()
        waitFor(a) { sheet()?.window?.decorView?.layOut()?.texts()?.any { t -> t.text == "IFSC" } == true } // the country's routing types
        sheet()!!.window!!.decorView.texts().first { it.text == "IFSC" }.click()
        waitFor(a) { sheet()?.cancel(); it.v<View>(R.id.vWbankInputTransitNumber).let { f -> f.isShown && "Wbank routing ifsc" in f.hints() } } // the IFSC's field once the banks of IFSC are in (none: the IFSC names its bank); the still focused field asks for its type again, a sheet closed
        mapOf(R.id.vWbankInputAccountNumber to "30012345678", R.id.vWbankInputFirstName to "Priya", R.id.vWbankInputLastName to "Sharma").forEach { (id, t) -> field(a, id).apply { requestFocus(); setText(t) } }
        field(a, R.id.vWbankInputTransitNumber).setText("SBIN1000691") // an IFSC's fifth character is 0: the app's own message on the field
        waitFor(a) { it.v<View>(R.id.vWbankInputTransitNumber).texts().any { t -> t.isShown && t.text.toString() == "Wbank ifsc fifth symbol error" } }
        field(a, R.id.vWbankInputTransitNumber).setText("SBIN0000691")
        waitFor(a) { it.v<View>(R.id.vWbankInputPrefilledBank).let { b -> b.isShown && b.edits().first().text.toString() == "SBIN0000691" } } // the IFSC's bank found
        assertFalse(a.v<View>(R.id.vWbankInputProceedButton).isEnabled) // an IFSC account asks for its type first
        assertTrue(a.v<View>(R.id.vWbankAccountType).isShown)
        assertEquals(listOf("C2c save wbank hint", "C2c sender continue", "C2c sender first name hint", "C2c sender last name hint", "C2c receiver wbank account hint"), listOf(a.v<TextView>(R.id.vWbankInputSaveWbank).takeIf { it.isShown }?.text.toString(), // the save box, the proceed button, the names and the account number show their labels
            Steps.shown(a.v(R.id.vWbankInputProceedButton)).joinToString(), a.v<View>(R.id.vWbankInputFirstName).hints().joinToString(), a.v<View>(R.id.vWbankInputLastName).hints().joinToString(), a.v<View>(R.id.vWbankInputAccountNumber).hints().joinToString()))
        a.v<View>(R.id.vWbankAccountType).click()
        waitFor(a) { dialog(it)?.texts()?.any { t -> t.text == "Indian non residence ordinary" } == true } // the account types (SAVING, NRO, NRE, other; SBIN opens all)
        dialog(a)!!.texts().first { it.text == "Indian non residence ordinary" }.click()
        waitFor(a) { dialog(it) == null && it.v<View>(R.id.vWbankAccountType).texts().any { t -> t.isShown && t.text == "Indian non residence ordinary" } } // the picker closed, the form shows the NRO type
        a.v<View>(R.id.vWbankInputSaveWbank).performClick() // save this receiver
        waitFor(a) { it.v<View>(R.id.vWbankInputProceedButton).isEnabled }
        a.v<View>(R.id.vWbankInputProceedButton).performClick()
        waitFor(a) { top(it) is PaymentMethodsFragment && top(it).requireView().texts().any { t -> t.isShown && t.text == "Payment method card" } }
        top(a).requireView().texts().first { it.text == "Payment method card" }.click()
        waitFor(a) { top(it) is ConfirmTransferFragment }
        Steps.payByNewCard(a, "4111111111111111", "123", "12/30")
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.isShown && it.text == "Payment result success title" } }
        val op = w.operations.last()
        val to = op["to"].asJsonObject
        val typed = to["typedAccount"].asJsonObject
        assertEquals(listOf("PAID", "WBANK", "30012345678", "IFSC", "SBIN0000691", "State Bank of India", "Priya Sharma", "492.61", "INR"), listOf(op["state"].asJsonObject["code"].asString,
            typed["type"].asString, typed["number"].asString, typed["routingType"].asString, typed["routingNumber"].asString, typed["bankName"].asString,
            to["account"].asJsonObject["name"].asString, op["toSum"].asJsonObject["amount"].asString, op["toSum"].asJsonObject["currency"].asString))
        assertEquals("NON_RESIDENT_ORDINAL", BackendServer.state.precalcs.values.single { it.walletId == w.id && it.used && it.to == "WBANK" }.toAccount!!["type"].asString) // the account's type paid to
        TransferSteps.offeredAgain(a, "C2c account type to wbank", "500", "492.61", "Priya Sharma", "30012345678") // the saved account offered (its IFSC a routing type of India's)
    }
}
