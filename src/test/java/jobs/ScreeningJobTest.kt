package jobs

import android.view.View
import android.widget.EditText
import apptest.AppTestRunner
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** A card transfer's receiver is screened by name: a name that may be a listed person's asks for the middle name, which tells them apart and lets the transfer go on. */
@RunWith(AppTestRunner::class)
class ScreeningJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aListedNameAsksForTheMiddleName() {
        val a = Steps.start()
        Steps.signUp(a, "15186000001", "screen@mail.example")
        Steps.toDashboard(a)
        val earlier = BackendServer.state.screenings.keys.toSet() // the screenings of the tests before
        // A person on the backend's watch list (no screen of the app keeps that list).
        BackendServer.state.watchList.add(JsonObject().apply { addProperty("firstName", "Ivan"); addProperty("middleName", "Sergeevich"); addProperty("lastName", "Petrov") })
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.transfers // the transfer calculator
        waitFor(a) { it.findViewById<View>(R.id.vSenderAmount) != null }
        a.v<View>(R.id.vSenderAmount).v<EditText>(R.id.vMoneyInput).apply { requestFocus(); setText("50") }
        waitFor(a) { it.findViewById<View>(R.id.vReceiverAmount)?.v<EditText>(R.id.vMoneyInput)?.text.toString() == "49.26" }
        a.v<View>(R.id.vActionButton).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vSetPersonalInfoFirstName) != null } // the sender's name and address first
        mapOf(R.id.vSetPersonalInfoFirstName to "Sana", R.id.vSetPersonalInfoLastName to "Kroll", R.id.vSetPersonalInfoBirth to "02.07.1988").forEach { (id, t) -> type(a, id, t) }
        idle(); a.v<View>(R.id.vSetPersonalProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vSetAddressCity) != null }
        mapOf(R.id.vSetAddressPostCode to "10115", R.id.vSetAddressCity to "Berlin", R.id.vSetAddressStreetName to "Hauptstrasse", R.id.vSetAddressStreetNumber to "7").forEach { (id, t) -> type(a, id, t) }
        idle(); a.v<View>(R.id.vSetAddressProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vReceiverInputCard) != null } // the receiver's card
        mapOf(R.id.vReceiverInputCard to "4111111111111111", R.id.vReceiverInputName to "Ivan", R.id.vReceiverInputLastName to "Petrov").forEach { (id, t) -> type(a, id, t) }
        assertFalse(a.v<View>(R.id.vReceiverInputMiddleName).isShown)
        idle(1000); a.v<View>(R.id.vReceiverProceedButton).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vReceiverInputMiddleName)?.isShown == true } // the screening found a possible match
        val first = BackendServer.state.screenings.filterKeys { it !in earlier }.values.single()
        assertEquals(listOf("Ivan", "Petrov", "false"), listOf(first["person"].asJsonObject["firstName"].asString,
            first["person"].asJsonObject["lastName"].asString, first["result"].asJsonObject["success"].asString))
        assertTrue(a.v<View>(R.id.vReceiverMessage).texts().any { it.isShown && it.text == a.getString(R.string.screening_notification) })
        assertEquals(null, a.findViewById<View>(R.id.vPaymentMethodsList))
        type(a, R.id.vReceiverInputMiddleName, "Alexeevich"); idle(1000)
        a.v<View>(R.id.vReceiverProceedButton).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vPaymentMethodsList) != null } // another person: the transfer goes on
        val second = BackendServer.state.screenings.filterKeys { it !in earlier }.values.single { it !== first }
        assertEquals(listOf("Alexeevich", "true"), listOf(second["person"].asJsonObject["middleName"].asString, second["result"].asJsonObject["success"].asString))
        BackendServer.state.watchList.clear() // the tests after know no watch list
    }
}
