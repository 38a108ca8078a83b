/*
 * Tests the sheet shown after a runtime permission was refused once, using Robolectric's shadows
 * in place of the system. The helper answer plays the system's permission dialog: it takes the
 * pending request from the started activities, grants or refuses it, and delivers the result. The
 * helper rationale then finds the sheet on the top screen. Each test must call answer once for
 * every request the app makes, including the notification prompt at start, so that the next call
 * to answer reads the intended request.
 */
package jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.widgets.PressableSpan
import apptest.AppTestRunner
import backend.Ledger
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.accounts.AccountsFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.exchange.ExchangeFragment
import com.zallavo.presentation.fragments.exchangeresult.ExchangeResultFragment
import com.zallavo.presentation.fragments.operationdetails.OperationDetailsFragment
import com.zallavo.presentation.fragments.permissionsdialogs.rationale.PermissionRationaleDialog
import com.zallavo.presentation.fragments.pickaddress.PickAddressMapFragment
import com.zallavo.presentation.fragments.topupproviderform.TelraTorFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A permission refused once (the system would now show a rationale): the screen that asked shows the rationale sheet, whose buttons do as the screen says. */
@RunWith(AppTestRunner::class)
class PermissionRationaleJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    /** The mobile-wallet top-up's contacts icon asks for the contacts; refused once, the sheet explains, and its re-request asks again: allowed, the picker opens. */
    @Test
    fun theTopUpsContactsRefusedOnceAreAskedAgainFromTheRationale() {
        val a = Steps.start()
        answer(a, allow = false) // the start's notification prompt: refused, no request stays pending
        val w = Steps.signUp(a, "15203000001", "perm1@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // as in TelraTorContactJobTest
        Steps.toDashboard(a); Steps.identify(a, w, "15203000001")
        Steps.euroAccount(a, "€0.00") // once its row is loaded (while loading, the list's first row is a placeholder)
        top(a).requireView().v<View>(R.id.vAddMoney).performClick()
        // The list may not exist yet, so the lookup is null-safe and "== true" turns a missing
        // list into false.
        waitFor(a) { it.findViewById<RecyclerView>(R.id.vPaymentMethods)?.texts()?.any { t -> t.text == "Mobile wallet" } == true }
        // Only the list's laid-out children are searched, and the first row showing the label is
        // clicked.
        val list = a.v<RecyclerView>(R.id.vPaymentMethods)
        (0 until list.childCount).map { list.getChildAt(it) }.first { c -> c.texts().any { it.text == "Mobile wallet" } }.performClick()
        // Waits until the phone field shows and the progress overlay is gone, so the icon's click
        // lands on a ready form.
        waitFor(a) { top(it) is TelraTorFragment && top(it).requireView().run { v<View>(R.id.vSourceDetailsPhone).isShown && !v<View>(R.id.layout_overlay_progress).isShown } }
        // The icon is the input layout's end icon, found by the material library's own id.
        top(a).requireView().v<TextInputLayout>(R.id.vSourceDetailsPhone).v<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        // The returned list proves the icon asked for exactly this one permission.
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), answer(a, allow = false)) // refused once
        val sheet = rationale(a)
        // Order is the body text, then the end button, then the start button.
        assertEquals(listOf("Read contact explanation", "Read contact explanation re request", "Read contact explanation close"),
            listOf(R.id.vText, R.id.vEndButton, R.id.vStartButton).map { sheet.v<TextView>(it).text.toString() })
        sheet.v<View>(R.id.vEndButton).performClick() // re-request: the system asks again
        // Idling lets the re-request reach the started-activities queue before answer reads it.
        Steps.idle()
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), answer(a, allow = true))
        // The wait only peeks at the queue; the next line takes the intent off it.
        waitFor(a) { shadowOf(it).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_PICK }
        assertEquals(Phone.CONTENT_TYPE, shadowOf(a).nextStartedActivityForResult.intent.type) // allowed now: the contacts' picker
    }

    /** An operation's address row asks for the location; refused once, the sheet explains, and its end button (the screen's onCancel) opens the map without it. */
    @Test
    fun theOperationsLocationRefusedOnceExplainsAndOpensTheMap() {
        val a = Steps.start()
        answer(a, allow = false) // the start's notification prompt: refused, no request stays pending
        val w = Steps.signUp(a, "15203000002", "perm2@mail.example")
        w.identificationStatus = "SIMPLE_IDENT"; Ledger.credit(w, "EUR", BigDecimal("100")) // as in NoteJobTest
        Steps.toDashboard(a); Steps.identify(a, w, "15203000002")
        val dashboard = top(a)
        // Selecting the item by id switches the tab as a tap on it would.
        dashboard.requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.accounts
        // The first row showing the credited balance means the accounts have loaded.
        waitFor(a) { dashboard.requireView().findViewById<RecyclerView>(R.id.vAccountItems)?.getChildAt(0)?.texts()?.any { it.text == "€100.00" } == true }
        dashboard.requireView().v<RecyclerView>(R.id.vAccountItems).getChildAt(0).performClick()
        waitFor(a) { top(it) is AccountsFragment }
        top(a).requireView().v<View>(R.id.vExchange).performClick()
        waitFor(a) { top(it) is ExchangeFragment && top(it).requireView().v<ViewGroup>(R.id.vCurrencyListTo).childCount > 0 }
        top(a).requireView().v<TextInputLayout>(R.id.vAmountFrom).editText!!.setText("25")
        // A filled target amount shows the quote arrived before the exchange is confirmed.
        waitFor(a) { top(it).requireView().v<TextInputLayout>(R.id.vAmountTo).editText!!.text.isNotEmpty() }
        top(a).requireView().v<View>(R.id.vExchange).performClick()
        waitFor(a) { top(it) is ExchangeResultFragment }
        top(a).requireView().v<View>(R.id.vDone).performClick()
        waitFor(a) { top(it) is DashboardFragment }
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.accounts
        // A lambda, so the history list is looked up again on every call after navigation.
        val history = { top(a).requireView().findViewById<RecyclerView>(R.id.vHistory) }
        // The minus sign is an en dash and must match exactly.
        waitFor(a) { history()?.texts()?.any { it.text == "–€25.00" } == true }
        // single fails unless exactly one row shows this amount.
        history()!!.let { h -> (0 until h.childCount).map { h.getChildAt(it) }.single { r -> r.texts().any { it.text == "–€25.00" } } }.performClick()
        // Returns null until the address header's text is bound, which the next wait relies on.
        val header = { it: FragmentActivity -> top(it).requireView().texts().firstOrNull { t -> t.text == "Operation details address header" } }
        waitFor(a) { top(it) is OperationDetailsFragment && header(it) != null }
        ((header(a)!!.parent as View).texts().single { it.text.toString() == "Operation details add" }.text as Spanned) // the address row's link
            .let { it.getSpans(0, it.length, PressableSpan::class.java).single().performClick() }
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), answer(a, allow = false)) // refused once
        val sheet = rationale(a)
        // Only the body differs from the contacts sheet; the two button labels are the same
        // strings.
        assertEquals(listOf("Location permission explanation", "Read contact explanation re request", "Read contact explanation close"),
            listOf(R.id.vText, R.id.vEndButton, R.id.vStartButton).map { sheet.v<TextView>(it).text.toString() })
        // Here the end button opens the map even though the permission stays refused.
        sheet.v<View>(R.id.vEndButton).performClick()
        waitFor(a) { top(it) is PickAddressMapFragment }
    }

    /** The system's permission dialog answers the pending request, as the permission controller does; a refusal leaves the rationale due (Android's rule after one refusal). */
    private fun answer(a: FragmentActivity, allow: Boolean): List<String> {
        // The sequence ends at the first null, so first throws if no request is pending; any other
        // started activities before it are taken off the queue and dropped.
        val request = generateSequence { shadowOf(a).nextStartedActivityForResult }
            .first { it.intent.action == "android.content.pm.action.REQUEST_PERMISSIONS" }.intent
        // The request's names also fill the result, keeping both arrays the same length and order.
        val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        // Allowed grants every name on the application; refused marks each one so the system would
        // now show a rationale.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*names)
        else names.forEach { shadowOf(a.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        // RESULT_OK with one result per name, all granted or all denied, as the dialog returns
        // them.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }))
        // Idling runs the app's result callback before the caller checks what followed.
        Steps.idle()
        return names.toList()
    }

    /**
     * Returns the sheet's window decor view so its buttons and texts can be found.
     */
    private fun rationale(a: FragmentActivity): View {
        // The sheet is a child of the top fragment, not of the activity's fragment manager.
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is PermissionRationaleDialog } }
        // single fails if two sheets are open.
        return (top(a).childFragmentManager.fragments.single { it is PermissionRationaleDialog } as DialogFragment).dialog!!.window!!.decorView
    }
}
