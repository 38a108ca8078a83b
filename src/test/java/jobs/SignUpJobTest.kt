package jobs

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import backend.BackendServer
import com.google.gson.JsonParser
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.passcode.register.RegisterPassCodeFragment
import com.zallavo.presentation.fragments.passcode.register.biometry.UseBiometrySuggestionFragment
import com.zallavo.ui.widget.CaptchaView
import com.zallavo.wallet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Sign-up from the start: phone, residence and citizenship, e-mail, password, the SMS code; then the passcode, typed twice, which stores the wallet's private data and offers the sensor. */
@RunWith(AppTestRunner::class)
class SignUpJobTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            System.setProperty("backend.base", "http://localhost:${BackendServer.start()}/")
        }
    }

    @Test
    fun signUpMakesAConfirmedWalletAndAsksForAPasscode() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }) // the device is online
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor(a) { it.findViewById<View>(R.id.vRequestNotificationSecondaryButton) != null }
        a.v<View>(R.id.vRequestNotificationSecondaryButton).performClick() // "later"
        waitFor(a) { it.findViewById<View>(R.id.vPhoneCheckInput) != null && !it.v<View>(R.id.vPhoneCheckProceed).v<View>(R.id.vButtonProgress).isShown }
        a.v<View>(R.id.vPhoneCheckInput).v<EditText>(R.id.vInputFieldEditText).setText("15123456789")
        a.v<View>(R.id.vPhoneCheckProceed).performClick(); idle()
        a.v<CaptchaView>(R.id.vPhoneCheckCaptcha).onSuccess.invoke("captcha-token") // the captcha widget's answer
        waitFor(a) { it.findViewById<View>(R.id.vCountryOfResidenceCitizenshipSpinner) != null }
        a.v<View>(R.id.vCountryOfResidenceCitizenshipSpinner).performClick(); idle()
        val sheet = top(a).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        sheet.layout(0, 0, 1080, 1920)
        sheet.v<ViewGroup>(R.id.vResidenceList).getChildAt(0).performClick() // the first country
        waitFor(a) { it.findViewById<View>(R.id.vCountryOfResidenceProceed)?.isEnabled == true }
        a.v<View>(R.id.vCountryOfResidenceProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vEnterEmailInput) != null }
        a.v<View>(R.id.vEnterEmailInput).v<EditText>(R.id.vInputFieldEditText).setText("ann@mail.example")
        a.v<View>(R.id.vEnterEmailProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vEnterPasswordInput) != null }
        listOf(R.id.vPasswordFirst, R.id.vPasswordRepeat).forEach { a.v<View>(it).v<EditText>(R.id.vInputFieldEditText).setText("Secret#2024") }
        a.v<View>(R.id.vEnterPasswordProceed).performClick(); idle()
        a.v<CaptchaView>(R.id.vEnterPasswordCaptcha).onSuccess.invoke("captcha-token")
        waitFor(a) { it.findViewById<View>(R.id.vSignUpConfirmInput) != null }
        val wallet = BackendServer.state.walletByPhone("+4915123456789")!! // the backend keeps the wallets of the tests before
        val sms = wallet.pendingCode!! // the code the backend sends by SMS
        a.v<View>(R.id.vSignUpConfirmInput).onCreateInputConnection(EditorInfo())!!.commitText(sms, 1)
        waitFor(a) { top(it) is RegisterPassCodeFragment }
        assertEquals("+4915123456789", wallet.phone) // Germany's code, the default country, before the typed digits
        assertEquals(listOf("ann@mail.example", "Secret#2024"), listOf(wallet.email, wallet.password))
        assertTrue(wallet.registrationConfirmed)
        assertEquals(276, wallet.profile!!.get("citizenship").asInt) // Germany, the first country
        repeat(2) { "2580".forEach { d -> key(a, d) }; idle() } // the passcode, then its confirmation
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is UseBiometrySuggestionFragment } } // the sensor offer
        val store = wallet.secureStore.values.single() // the wallet's private data, guarded by the passcode
        assertEquals("2580", store.passCode)
        val token = JsonParser.parseString(store.privateData).asJsonObject["accessToken"].asString
        assertEquals(wallet.id, BackendServer.state.sessions.getValue(token).walletId)
    }

    private fun key(a: FragmentActivity, d: Char) =
        a.v<ViewGroup>(R.id.vRegisterPassCodeKeyboard).texts().single { it.text == d.toString() }.performClick()

    private fun View.texts(): List<TextView> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else listOfNotNull(this as? TextView)

    private fun idle(ms: Long = 300) = repeat((ms / 50).toInt()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    private fun top(a: FragmentActivity): Fragment = a.supportFragmentManager.fragments.last { it.isVisible }

    private fun waitFor(a: FragmentActivity, cond: (FragmentActivity) -> Boolean) {
        repeat(100) { idle(100); if (cond(a)) return }
        throw AssertionError("waited in vain on " + a.supportFragmentManager.fragments)
    }

    private fun <T : View> FragmentActivity.v(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
}
