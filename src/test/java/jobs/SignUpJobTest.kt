package jobs

import apptest.AppTestRunner
import backend.BackendServer
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** Sign-up from the start: phone, residence and citizenship, e-mail, password, the SMS code; then the passcode, typed twice, which stores the wallet's private data and offers the sensor; then the dashboard. */
@RunWith(AppTestRunner::class)
class SignUpJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun signUpMakesAConfirmedWalletAndAsksForAPasscode() {
        val a = Steps.start()
        val wallet = Steps.signUp(a, "15123456789", "ann@mail.example") // ends at the sensor offer
        assertEquals("+4915123456789", wallet.phone) // Germany's code, the default country, before the typed digits
        assertEquals(listOf("ann@mail.example", "Secret#2024"), listOf(wallet.email, wallet.password))
        assertTrue(wallet.registrationConfirmed)
        assertEquals(276, wallet.profile!!.get("citizenship").asInt) // Germany, the first country
        val store = wallet.secureStore.values.single() // the wallet's private data, guarded by the passcode
        assertEquals("2580", store.passCode)
        val token = JsonParser.parseString(store.privateData).asJsonObject["accessToken"].asString
        assertEquals(wallet.id, BackendServer.state.sessions.getValue(token).walletId)
        Steps.toDashboard(a) // the sensor taken: the wallet opens on its dashboard
    }
}
