package jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.core.widgets.ProgressButton
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.presentation.fragments.transfers.TransfersFragment
import com.zallavo.presentation.fragments.withdrawal.WithdrawalFormFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A withdrawal to a mobile wallet on the generic withdrawal form: from the EUR account's Send, the wallet's phone typed, an amount above the balance and one below the provider's least refused by the form's own checks, then the amount priced with its fee; the backend debits amount and fee. */
@RunWith(AppTestRunner::class)
class WithdrawalFormJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun withdrawsToAMobileWallet() {
        val a = Steps.start()
        val w = Steps.fundedEuroAccount(a, "15226000001", "wform1@mail.example")
        toForm(a)
        assertFalse(screen(a).v<View>(R.id.vDestinationDetailsText).isShown) // a mobile wallet is named by its phone alone
        screen(a).v<TextInputLayout>(R.id.vDestinationDetailsPhone).editText!!.setText("+491701234567")
        val amount = screen(a).v<EditText>(R.id.vPaymentAmount)
        val field = screen(a).v<TextInputLayout>(R.id.vPaymentAmountContainer)
        amount.setText("150") // more than the balance: the form's own check
        waitFor(a) { field.error != null }
        assertEquals("Payment not enough funds", field.error.toString()); assertFalse(screen(a).v<View>(R.id.vProceed).isEnabled)
        amount.setText("0.50") // below the provider's least (1.00)
        waitFor(a) { field.error?.toString() == "Payment less than limit" && !screen(it).v<View>(R.id.vProceed).isEnabled }
        amount.setText("40")
        waitFor(a) { field.error == null && screen(it).v<View>(R.id.vProceed).isEnabled }
        assertEquals("Precalc fee €0.50", field.helperText.toString()) // the backend's precalc: the mobile wallet's fee
        val proceed = screen(a).v<ProgressButton>(R.id.vProceed)
        assertEquals("Payment total amount €40.50", proceed.text)
        Steps.tap(a, R.id.vProceed)
        waitFor(a) { top(it) is PaymentResultV2Fragment && it.window.decorView.texts().any { t -> t.text.endsWith(": paid") } }
        assertEquals(BigDecimal("59.50"), w.accounts.getValue("EUR").amount) // 40 and its fee of 0.50
        val op = w.operations.last()
        assertEquals(listOf("PAY_OUT", "40.50", "491701234567"), listOf(op["type"].asString, op["fromSum"].asJsonObject["amount"].asString,
            op["to"].asJsonObject["account"].asJsonObject["number"].asString)) // paid out to the phone typed
        assertFalse(shadowOf(a.getSystemService(InputMethodManager::class.java)).isSoftInputVisible) // the form left, its keyboard hidden
    }

    @Test
    fun theWalletsPhoneComesFromThePickedContact() {
        Robolectric.setupContentProvider(TelraTorContactJobTest.Contacts::class.java, "com.android.contacts") // its one contact: +49 170 7654321
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val a = Steps.start()
        Steps.fundedEuroAccount(a, "15289000001", "wform2@mail.example")
        toForm(a)
        val phone = screen(a).v<TextInputLayout>(R.id.vDestinationDetailsPhone)
        TelraTorContactJobTest.pickContact(a, phone) // the contacts icon shows, opens the picker, the contact's number fills the field
    }

    /** From the EUR account's Send to the generic form of a mobile wallet, loaded. */
    private fun toForm(a: FragmentActivity) {
        top(a).requireView().v<View>(R.id.vSend).performClick()
        val entry = "To a mobile wallet"
        waitFor(a) { top(it) is TransfersFragment && it.v<RecyclerView>(R.id.vTransferItems).texts().any { t -> t.text == entry } }
        val methods = a.v<RecyclerView>(R.id.vTransferItems)
        (0 until methods.childCount).map { methods.getChildAt(it) }.first { c -> c.texts().any { it.text == entry } }.apply { waitFor(a) { width > 0 } }.performClick()
        waitFor(a) { top(it) is WithdrawalFormFragment && !screen(it).v<View>(R.id.layout_overlay_progress).isShown } // the form loaded
    }

    private fun screen(a: FragmentActivity) = top(a).requireView()
}
