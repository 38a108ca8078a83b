package jobs

import android.view.View
import android.widget.TextView
import backend.BackendServer
import androidx.fragment.app.FragmentActivity
import app.core.fragments.NearbyUserAdDto
import com.google.android.gms.nearby.messages.Message
import com.google.android.gms.nearby.messages.MessagesClient
import com.google.gson.Gson
import com.zallavo.presentation.fragments.ixvilix.IxviLixFormFragment
import com.zallavo.presentation.fragments.ixvilix.IxviLixParcelable
import nearby.model.DiscoverState
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.nearbysearch.NearbySearchFragment
import com.zallavo.presentation.fragments.nearbysearch.NearbySearchStateParcelable
import com.zallavo.presentation.fragments.transfers.TransfersFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The Nearby search: from the euro account's send action, the transfers screen's nearby people entry opens the search for wallets nearby. */
@RunWith(AppTestRunner::class)
class NearbySearchJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    /** From the dashboard: the euro account's send action, then the transfers screen's nearby people entry. */
    private fun toNearbySearch(a: FragmentActivity): NearbySearchFragment {
        Steps.euroAccount(a, "€0.00")
        top(a).requireView().v<View>(R.id.vSend).performClick() // its send action: the transfers screen
        val entry = "Transfers method nearby people title"
        waitFor(a) { top(it) is TransfersFragment && it.v<RecyclerView>(R.id.vTransferItems).texts().any { t -> t.text == entry } }
        val list = a.v<RecyclerView>(R.id.vTransferItems)
        (0 until list.childCount).map { list.getChildAt(it) }.first { c -> c.texts().any { it.text == entry } }.performClick()
        waitFor(a) { top(it) is NearbySearchFragment }
        return top(a) as NearbySearchFragment
    }

    @Test
    fun transfersOpenTheNearbySearch() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15185000002", "nearby2@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // as in FundsLinkJobTest: only an identified wallet lists its accounts
        Steps.toDashboard(a); Steps.identify(a, w, "15185000002") // signed in again, the app loads the wallet as the backend now holds it
        toNearbySearch(a)
        val screen = top(a).requireView()
        assertEquals(listOf("Nearby search bar title", "Nearby search title", "Nearby search subtitle"), screen.texts().map { it.text.toString() })
        val opened = top(a).requireArguments().getParcelable<NearbySearchStateParcelable>("BUNDLE_STATE")!!.walletAccount!!
        assertEquals(listOf("EUR", "0.00"), listOf(opened.currency, opened.balance)) // the search pays from the account it was opened for
        assertEquals(0, screen.v<RecyclerView>(R.id.vAdsContainer).adapter!!.itemCount) // no other wallet advertises itself in reach of this device
        screen.v<View>(R.id.vNavBar).v<View>(R.id.vBack).performClick() // back to the transfers screen
        waitFor(a) { top(it) is TransfersFragment }
    }

    @Test
    fun theSearchFindsAWalletNearbyAndPaysItsPhone() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15194000001", "near1@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // only an identified wallet lists its accounts
        Steps.toDashboard(a); Steps.identify(a, w, "15194000001")
        val search = toNearbySearch(a)
        // The search starts with the screen: its request (the id Searching holds) is handed to the nearby service, whose answer to that id ends in SearchSucceeded.
        waitFor(a) { search.delegate.stateHolder.state!!.discoverState == DiscoverState.SearchSucceeded }
        assertEquals(1, MessagesClient.subscriptions()) // this device listens for wallets nearby
        val ad = Message(Gson().toJson(NearbyUserAdDto("device-2", "Nora", "Near", "+4915194000002")).toByteArray())
        MessagesClient.publishFromNearbyDevice(ad) // a second device in reach advertises its wallet
        val list = { search.requireView().v<RecyclerView>(R.id.vAdsContainer) }
        waitFor(a) { list().childCount == 1 }
        assertEquals(listOf("Profile icon pattern N N", "External user mask Nora Near"), list().getChildAt(0).texts().filter { it.isShown }.map { it.text.toString() })
        list().getChildAt(0).performClick() // pay the wallet found: the phone form, for that phone, from the euro account
        waitFor(a) { top(it) is IxviLixFormFragment }
        // The form took the phone found: no wallet has it yet, so the backend keeps an invite for it, and its answer shows.
        waitFor(a) { BackendServer.state.invites.containsKey("+4915194000002") && listOf(R.id.tvTitle, R.id.vDescription).map { id -> top(it).view?.findViewById<TextView>(id)?.text?.toString() } == listOf("Payment provider destination unknown user", "€0") } // the form's views once it has drawn them
        val form = top(a).requireArguments().getParcelable<IxviLixParcelable>("BUNDLE_STATE")!!
        assertEquals(listOf("+4915194000002", "EUR"), listOf(form.initialPhone, form.selectedCurrency))
        a.onBackPressed(); waitFor(a) { top(it) is NearbySearchFragment }
        a.onBackPressed(); waitFor(a) { top(it) is TransfersFragment && MessagesClient.subscriptions() == 0 } // leaving the screen ends the search
        MessagesClient.unpublishFromNearbyDevice(ad)
    }
}
