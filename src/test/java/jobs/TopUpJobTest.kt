package jobs

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.*
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import com.zallavo.presentation.core.widgets.ProgressButton
import com.zallavo.presentation.fragments.accounts.AccountsFragment
import com.zallavo.presentation.fragments.fenvetra.FenveTraFragment
import com.zallavo.presentation.fragments.paymentmethodselection.PaymentMethodSelectionFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import java.net.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** Top-up by card: the euro account's add money, the bank card method, the amount (one under the least is refused), the payment and its result; the backend credits the wallet. */
@RunWith(AppTestRunner::class)
class TopUpJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun api(w: Wallet, base: String, path: String, body: String, method: String = "POST") = (URL(System.getProperty("backend.base") + base + path).openConnection() as HttpURLConnection).run {
        requestMethod = method; doOutput = true; setRequestProperty("Content-Type", "application/json")
        setRequestProperty("Authorization", "Bearer " + JsonParser.parseString(w.secureStore.values.single().privateData).asJsonObject["accessToken"].asString)
        outputStream.use { it.write(body.toByteArray()) }
        JsonParser.parseString(inputStream.reader().readText()).asJsonObject["body"].also { assertEquals(200, responseCode) }
    }

    @Test
    fun topsTheWalletUpByCard() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15162000001", "topup@mail.example")
        api(w, BackendServer.REST_V1, "wallets/${w.id}/profile", """{"firstName":"Lena","lastName":"Vogt","dateOfBirth":"1991-04-02"}""", "PUT")
        val p = api(w, BackendServer.TERMINAL_V2, "android/precalcs", """{"amount":"5","currency":"EUR","from":"CARD","to":"WALLET","account":"4111111111111111"}""")
        api(w, BackendServer.TERMINAL_V2, "android/payments", """{"precalcId":"${p.asJsonObject["id"].asString}"}""") // a card top-up made before, outside this app: the backend keeps the card
        w.identificationStatus = "SIMPLE_IDENT" // what the identification screens would have done: only an identified wallet lists its accounts
        Steps.toDashboard(a); Steps.identify(a, w, "15162000001") // signed in again, the app loads the wallet as the backend now holds it
        val dashboard = top(a)
        dashboard.requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.accounts
        val accounts = { dashboard.requireView().findViewById<RecyclerView>(R.id.vAccountItems) }
        waitFor(a) { accounts()?.getChildAt(0)?.texts()?.any { it.text == "€5.00" } == true } // the earlier top-up
        accounts()!!.getChildAt(0).performClick() // the euro account
        waitFor(a) { top(it) is AccountsFragment }
        top(a).requireView().v<View>(R.id.vAddMoney).performClick()
        waitFor(a) { top(it) is PaymentMethodSelectionFragment && it.v<RecyclerView>(R.id.vPaymentMethods).texts().any { t -> t.text == "Bank card" } }
        val list = a.v<RecyclerView>(R.id.vPaymentMethods)
        (0 until list.childCount).map { list.getChildAt(it) }.first { c -> c.texts().any { it.text == "Bank card" } }.performClick()
        waitFor(a) { top(it) is FenveTraFragment }
        waitFor(a) { it.v<View>(R.id.vSourcePager).texts().any { t -> t.text == "Payment provider source visa" } } // the saved card, chosen first
        val amount = a.v<TextInputLayout>(R.id.vPaymentAmountContainer)
        a.v<EditText>(R.id.vPaymentAmount).setText("0.50") // under the least amount
        waitFor(a) { amount.error != null }
        assertEquals("The least amount is 1.00 EUR", amount.error.toString()); assertFalse(a.v<View>(R.id.vProceed).isEnabled)
        a.v<EditText>(R.id.vPaymentAmount).setText("20")
        waitFor(a) { amount.error == null && a.v<View>(R.id.vProceed).isEnabled }
        assertEquals("Precalc fee €0.30", amount.helperText.toString()) // the backend's card fee, 1.5%
        assertEquals("Payment total amount €20.30", a.v<ProgressButton>(R.id.vProceed).text.toString())
        a.v<View>(R.id.vProceed).performClick()
        waitFor(a) { top(it) is PaymentResultV2Fragment && it.window.decorView.texts().any { t -> t.text == "Payment result success title" } } // the payment's state: paid
        assertEquals(BigDecimal("25.00"), w.accounts["EUR"]!!.amount) // the backend credits the wallet
        val op = w.operations.last()
        assertEquals(listOf("PAY_IN", "20.30", "20.00"), listOf(op["type"].asString, op["fromSum"].asJsonObject["amount"].asString, op["toSum"].asJsonObject["amount"].asString))
    }
}
