package jobs

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import android.widget.TextView
import apptest.AppTestRunner
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.presentation.fragments.requestnotification.RequestNotificationsFragment
import com.zallavo.presentation.fragments.telvenia.TelveNiaFragment
import com.zallavo.wallet.R
import org.junit.Assert.assertEquals
import jobs.Steps.idleUntil
import jobs.Steps.screen
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.Shadows.shadowOf

/** Help on the phone screen opens the transfer calculator, which prices a typed amount through the backend. */
@RunWith(AppTestRunner::class)
class HelpJobTest {
    companion object {
        @JvmStatic @BeforeClass
        fun startBackend() { Steps.startBackend() }
    }

    @Test
    fun helpOpensTheCalculatorWhichPricesAnAmount() {
        // The device is online: its network has internet (the app's connectivity check asks before each call).
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI); shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil("the notifications screen") { activity.screen() is RequestNotificationsFragment }
        activity.findViewById<View>(R.id.vRequestNotificationSecondaryButton)!!.performClick()
        idleUntil("the phone check screen") { activity.screen() is PhoneCheckFragment }
        activity.screen()!!.requireView().findViewById<View>(R.id.vPhoneCheckTelveNia)!!.performClick()
        idleUntil("the calculator") { activity.screen() is TelveNiaFragment }
        val calc = activity.screen()!!.requireView()
        fun amount(id: Int) = calc.findViewById<View>(id)!!.findViewById<EditText>(R.id.vMoneyInput)!!
        // The calculator's data (countries, currencies, limits) comes from the backend's calculation-data.
        idleUntil("the calculator's data") { calc.findViewById<View>(R.id.vSelectSenderCountry)!!.findViewById<TextView>(R.id.vCurrencyName)!!.text.toString() == "EUR" }
        amount(R.id.vSenderAmount).apply { requestFocus(); setText("250") }
        // The backend prices the first method between the countries (wallet to wallet, no fee): 250.00 arrives.
        idleUntil("the calculated amount") { amount(R.id.vReceiverAmount).text.toString() == "250.00" }
        assertEquals("250.00", amount(R.id.vSenderAmount).text.toString())
        assertEquals(View.GONE, calc.findViewById<View>(R.id.vSenderError)!!.visibility)
    }
}
