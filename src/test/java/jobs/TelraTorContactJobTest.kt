package jobs

import android.Manifest
import android.app.Activity
import android.content.*
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.presentation.fragments.topupproviderform.TelraTorFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The mobile-wallet top-up's payer picked from the contacts: the phone field's contact icon opens the picker, the picked contact's number fills the field, and that phone pays. */
@RunWith(AppTestRunner::class)
class TelraTorContactJobTest {
    companion object {
        @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() }

        /** A user taps [phone]'s contacts icon (shown: a hidden one can't be tapped), the picker opens, its one contact is picked and its number fills the field. */
        fun pickContact(a: FragmentActivity, phone: TextInputLayout) {
            val icon = phone.v<View>(com.google.android.material.R.id.text_input_end_icon)
            waitFor(a) { icon.isShown }
            icon.performClick() // the permission is held, the picker opens
            val pick = shadowOf(a).nextStartedActivityForResult.intent
            assertEquals(listOf(Intent.ACTION_PICK, Phone.CONTENT_TYPE), listOf(pick.action, pick.type))
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.contacts/data/7")))
            waitFor(a) { phone.editText!!.text.toString() == "+49 170 7654321" } // the contact's number, looked up
        }
    }

    /** The device's contacts app: one contact's phone row for any URI asked. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(arrayOf(Phone.NUMBER)).apply { addRow(arrayOf("+49 170 7654321")) }
        override fun getType(uri: Uri) = Phone.CONTENT_ITEM_TYPE
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null; override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun thePayersPhoneComesFromThePickedContact() {
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val a = Steps.start()
        val w = Steps.signUp(a, "15163000002", "mob2@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // what the identification screens would have done: only an identified wallet lists its accounts
        Steps.toDashboard(a); Steps.identify(a, w, "15163000002") // signed in again, the app loads the wallet as the backend now holds it
        Steps.euroAccount(a, "€0.00") // the euro account, once its row is loaded (while loading, the list's first row is a placeholder)
        top(a).requireView().v<View>(R.id.vAddMoney).performClick()
        waitFor(a) { it.findViewById<RecyclerView>(R.id.vPaymentMethods)?.texts()?.any { t -> t.text == "Mobile wallet" } == true }
        val list = a.v<RecyclerView>(R.id.vPaymentMethods)
        (0 until list.childCount).map { list.getChildAt(it) }.first { c -> c.texts().any { it.text == "Mobile wallet" } }.performClick()
        waitFor(a) { top(it) is TelraTorFragment && top(it).requireView().run { v<View>(R.id.vSourceDetailsPhone).isShown && !v<View>(R.id.layout_overlay_progress).isShown } } // the form loaded: a later load would clear the phone
        val phone = top(a).requireView().v<TextInputLayout>(R.id.vSourceDetailsPhone)
        TelraTorContactJobTest.pickContact(a, phone) // the contacts icon shows, opens the picker, the contact's number fills the field
        top(a).requireView().v<EditText>(R.id.vPaymentAmount).setText("20")
        waitFor(a) { top(it).requireView().v<View>(R.id.vProceed).isEnabled }
        Steps.tap(a, R.id.vProceed)
        waitFor(a) { top(it) is PaymentResultV2Fragment && it.window.decorView.texts().any { t -> t.text.endsWith(": paid") } }
        assertEquals(BigDecimal("20.00"), w.accounts.getValue("EUR").amount)
        assertEquals("491707654321", w.operations.last()["from"].asJsonObject["account"].asJsonObject["number"].asString) // the contact's phone paid
    }
}
