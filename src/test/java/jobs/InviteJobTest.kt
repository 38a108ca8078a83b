package jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.di7.AppComponent
import app.ixvilix.IxviLixState
import app.navigation.screens.IxviLixFormScreen
import apptest.AppTestRunner
import backend.*
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.callelio.CalleLioFragment
import com.zallavo.presentation.fragments.callelio.faq.CalleLioFaqDialogFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.invitepaymentnotification.DalviRelNotificationFragment
import com.zallavo.presentation.fragments.ixvilix.IxviLixFormFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A payment to a phone with no wallet is an invite: the money is held for the phone, and its owner sees it on signing up, then gives the address and the passcode. */
@RunWith(AppTestRunner::class)
class InviteJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    /** Types a phone into the form's phone field and leaves it, as a user moves on to the amount. */
    private fun phoneField(a: FragmentActivity, phone: String) = top(a).requireView().v<TextInputLayout>(R.id.vDestinationDetailsPhone).also {
        it.editText!!.apply { requestFocus(); setText(phone) }; Steps.idle(); top(a).requireView().v<View>(R.id.vPaymentAmount).requestFocus()
    }
    private fun text(a: FragmentActivity, id: Int) = top(a).requireView().v<TextView>(id).text.toString()

    @Test fun aPaymentToAPhoneWithNoWalletIsAnInviteItsOwnerSeesOnSigningUp() {
        val a = Steps.start()
        val sender = Steps.signUp(a, "15140188101", "iris@mail.example")
        Steps.toDashboard(a)
        Ledger.credit(sender, "EUR", BigDecimal("100")) // an outside deposit
        GlobalContext.get().get<AppComponent>().navigateTo(IxviLixFormScreen(IxviLixState())) // the transfers screen's way to a phone
        waitFor(a) { top(it) is IxviLixFormFragment && it.findViewById<View>(R.id.vDestinationDetailsPhone)?.isShown == true }
        val phone = phoneField(a, "+4915140188101") // the sender's own phone: the code refuses it
        waitFor(a) { phone.error != null }; assertEquals("P2p it is your phone error", phone.error.toString())
        phoneField(a, "+0151401881") // no country code starts with 0: the backend refuses the phone
        waitFor(a) { phone.error != null && phone.error.toString() != "P2p it is your phone error" }; assertEquals("P2p incorrect phone", phone.error.toString())
        phoneField(a, "+4915140188102") // no wallet has this one: the backend keeps an invite for it
        waitFor(a) { phone.helperText?.toString() == "P2p withdrawal receive via sms" && phone.error == null && BackendServer.state.invites.containsKey("+4915140188102") }
        top(a).requireView().v<EditText>(R.id.vPaymentAmount).setText("30")
        waitFor(a) { it.findViewById<View>(R.id.vProceed)?.isEnabled == true }
        Steps.tap(a, R.id.vProceed)
        waitFor(a) { top(it) is CalleLioFragment }
        assertEquals("P2p invite title +4915140188102", text(a, R.id.vResultTitle))
        assertEquals(BigDecimal("70.00"), sender.accounts["EUR"]!!.amount) // the money left the sender, held for the phone
        assertEquals(1, BackendServer.state.invitePayments["+4915140188102"]!!.size)
        val faq = top(a).requireView().v<TextView>(R.id.vPaymentFaq)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { faq.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, faq.totalPaddingLeft + 2f, faq.totalPaddingTop + 2f, 0)) } // a tap on the FAQ link
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is CalleLioFaqDialogFragment } }
        val sheet = top(a).childFragmentManager.fragments.filterIsInstance<CalleLioFaqDialogFragment>().single()
        assertTrue(sheet.dialog!!.window!!.decorView.texts().any { it.text == "P2p invite faq 2 +4915140188102" })
        sheet.dismiss(); Steps.idle()
        assertTrue(top(a) is CalleLioFragment) // the invite stays shown till Done
        var dashboards = 0 // the dashboards Done opens
        a.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, state: Bundle?) { if (f is DashboardFragment) dashboards++ }
        }, false)
        a.v<View>(R.id.vDone).performClick(); waitFor(a) { top(it) is DashboardFragment }
        Steps.idle(1000); assertEquals(1, dashboards) // one tap, one dashboard
        // the invited phone's owner signs up on this device (the sender signed out) and sees the payment
        Steps.signOut(a)
        runCatching { Steps.signUp(a, "15140188102", "ivo.invite@mail.example") } // it waits in vain for the passcode: the invite shows first
        waitFor(a) { top(it) is DalviRelNotificationFragment }
        val invited = BackendServer.state.walletByPhone("+4915140188102")!!
        assertEquals(BigDecimal("30.00"), invited.accounts["EUR"]!!.amount)
        assertEquals("P2P_IN", invited.operations.single()["type"].asString)
        assertEquals("P2p invite notification", text(a, R.id.vResultTitle))
        assertTrue(text(a, R.id.vAmount), text(a, R.id.vAmount).contains("30"))
        assertFalse(BackendServer.state.invitePayments.containsKey(invited.phone)) // paid out once
        a.v<View>(R.id.vDone).performClick() // on to the address, the invited sign-up's own step, still nameless
        Steps.address(a)
        assertEquals("SIMPLE_IDENT", invited.identificationStatus) // the address sent, the wallet identified at the simple level
        Steps.passCodeTwice(a, "2580"); Steps.toDashboard(a)
    }

    @Test fun theReceiversPhoneComesFromThePickedContact() {
        Robolectric.setupContentProvider(TelraTorContactJobTest.Contacts::class.java, "com.android.contacts") // its one contact: +49 170 7654321
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val a = Steps.start()
        Steps.signUp(a, "15289000002", "ida.pick@mail.example")
        Steps.toDashboard(a)
        GlobalContext.get().get<AppComponent>().navigateTo(IxviLixFormScreen(IxviLixState())) // the transfers screen's way to a phone
        waitFor(a) { top(it) is IxviLixFormFragment && it.findViewById<View>(R.id.vDestinationDetailsPhone)?.isShown == true }
        val phone = top(a).requireView().v<TextInputLayout>(R.id.vDestinationDetailsPhone)
        TelraTorContactJobTest.pickContact(a, phone) // the contacts icon shows, opens the picker, the contact's number fills the field
    }
}
