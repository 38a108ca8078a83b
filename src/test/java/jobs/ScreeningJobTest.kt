package jobs

import android.view.View
import apptest.AppTestRunner
import backend.BackendServer
import com.google.gson.JsonObject
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** A card transfer's receiver is screened by name: a name that may be a listed person's asks for the middle name, which tells them apart and lets the transfer go on. */
@RunWith(AppTestRunner::class)
class ScreeningJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }
    @After fun forget() = BackendServer.state.watchList.clear() // the tests after know no watch list, also when this one fails midway

    @Test
    fun aListedNameAsksForTheMiddleName() {
        val a = Steps.start()
        Steps.signUp(a, "15186000001", "screen@mail.example")
        Steps.toDashboard(a)
        val earlier = BackendServer.state.screenings.keys.toSet() // the screenings of the tests before
        // A person on the backend's watch list (no screen of the app keeps that list).
        BackendServer.state.watchList.add(JsonObject().apply { addProperty("firstName", "Ivan"); addProperty("middleName", "Sergeevich"); addProperty("lastName", "Petrov") })
        Steps.cardTransferSender(a, "Sana", "Kroll", "02.07.1988", "7")
        mapOf(R.id.vReceiverInputCard to "4111111111111111", R.id.vReceiverInputName to "Ivan", R.id.vReceiverInputLastName to "Petrov").forEach { (id, t) -> type(a, id, t) }
        assertFalse(a.v<View>(R.id.vReceiverInputMiddleName).isShown)
        idle(1000); a.v<View>(R.id.vReceiverProceedButton).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vReceiverInputMiddleName)?.isShown == true } // the screening found a possible match
        val first = BackendServer.state.screenings.filterKeys { it !in earlier }.values.single()
        assertEquals(listOf("Ivan", "Petrov", "false"), listOf(first["person"].asJsonObject["firstName"].asString,
            first["person"].asJsonObject["lastName"].asString, first["result"].asJsonObject["success"].asString))
        assertTrue(a.v<View>(R.id.vReceiverMessage).texts().any { it.isShown && it.text == a.getString(R.string.screening_notification) })
        assertEquals(null, a.findViewById<View>(R.id.vPaymentMethodsList))
        type(a, R.id.vReceiverInputMiddleName, "Alexeevich"); waitFor(a) { it.v<View>(R.id.vReceiverProceedButton).run { isEnabled && isClickable } } // enabled and not spinning
        a.v<View>(R.id.vReceiverProceedButton).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vPaymentMethodsList) != null } // another person: the transfer goes on
        val second = BackendServer.state.screenings.filterKeys { it !in earlier }.values.single { it !== first }
        assertEquals(listOf("Alexeevich", "true"), listOf(second["person"].asJsonObject["middleName"].asString, second["result"].asJsonObject["success"].asString))
    }
}
