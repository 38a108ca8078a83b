package jobs

import android.hardware.biometrics.BiometricPrompt as DevicePrompt
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricViewModel
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.Wallet
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.passcode.register.RegisterPassCodeFragment
import com.zallavo.presentation.fragments.passcode.register.biometry.UseBiometrySuggestionFragment
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.presentation.fragments.profileroot.SignOutConfirmationDialogFragment
import com.zallavo.ui.widget.CaptchaView
import com.zallavo.wallet.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The steps that the job tests share: a user's way from the start to a signed-up wallet. */
object Steps {
    fun startBackend() = System.setProperty("backend.base", "http://localhost:${BackendServer.start()}/")

    /** Marks the device online, starts MainActivity and answers the notification prompt with "later". */
    fun start(): FragmentActivity {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor(a) { it.findViewById<View>(R.id.vRequestNotificationSecondaryButton) != null }
        a.v<View>(R.id.vRequestNotificationSecondaryButton).performClick()
        return a
    }

    /** Signs up a new wallet (phone digits after the phone screen's country code, Germany's +49 unless another is chosen) and sets its passcode; ends at the sensor offer. */
    fun signUp(a: FragmentActivity, digits: String, email: String, password: String = "Secret#2024", passcode: String = "2580", code: String = "+49"): Wallet {
        waitFor(a) { it.findViewById<View>(R.id.vPhoneCheckInput) != null && !it.v<View>(R.id.vPhoneCheckProceed).v<View>(R.id.vButtonProgress).isShown }
        type(a, R.id.vPhoneCheckInput, digits)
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
        type(a, R.id.vEnterEmailInput, email)
        a.v<View>(R.id.vEnterEmailProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vEnterPasswordInput) != null }
        listOf(R.id.vPasswordFirst, R.id.vPasswordRepeat).forEach { type(a, it, password) }
        a.v<View>(R.id.vEnterPasswordProceed).performClick(); idle()
        a.v<CaptchaView>(R.id.vEnterPasswordCaptcha).onSuccess.invoke("captcha-token")
        waitFor(a) { it.findViewById<View>(R.id.vSignUpConfirmInput) != null }
        val wallet = BackendServer.state.walletByPhone("$code$digits")!!
        a.v<View>(R.id.vSignUpConfirmInput).onCreateInputConnection(EditorInfo())!!.commitText(wallet.pendingCode!!, 1) // the SMS code
        waitFor(a) { top(it) is RegisterPassCodeFragment }
        repeat(2) { passcode.forEach { d -> a.v<ViewGroup>(R.id.vRegisterPassCodeKeyboard).texts().single { it.text == d.toString() }.performClick() }; idle() }
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is UseBiometrySuggestionFragment } }
        return wallet
    }

    /** From the sensor offer: skipping it leads to the dashboard. */
    fun toDashboard(a: FragmentActivity) {
        val sheet = top(a).childFragmentManager.fragments.filterIsInstance<UseBiometrySuggestionFragment>().single()
        sheet.dialog!!.findViewById<View>(R.id.vUseBiometryCancel)!!.performClick()
        waitFor(a) { top(it) is DashboardFragment }
    }

    /** From the dashboard: the wallet signs out and in again; sign-in asks a wallet not yet identified for residence, name and address (the simple identification), then the passcode; ends on the dashboard. */
    fun identify(a: FragmentActivity, wallet: Wallet, digits: String, password: String = "Secret#2024", passcode: String = "2580") {
        fun <T : View> lay(v: T): T = v.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000) }
        fun sheet(): View = lay(top(a).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView)
        fun at(id: Int): View { waitFor(a) { it.findViewById<View>(id) != null }; return a.v(id) }
        signOut(a)
        type(a, R.id.vPhoneCheckInput, digits); a.v<View>(R.id.vPhoneCheckProceed).performClick(); idle()
        a.v<CaptchaView>(R.id.vPhoneCheckCaptcha).onSuccess.invoke("captcha-token")
        at(R.id.vSignInPassword); type(a, R.id.vSignInPassword, password); a.v<View>(R.id.vSignInProceed).performClick()
        at(R.id.vSignInConfirmInput).onCreateInputConnection(EditorInfo())!!.commitText(wallet.pendingCode!!, 1)
        waitFor(a) { it.findViewById<View>(R.id.vCountryOfResidenceCitizenshipSpinner) != null || it.findViewById<View>(R.id.vRegisterPassCodeKeyboard) != null }
        if (a.findViewById<View>(R.id.vRegisterPassCodeKeyboard) == null) { // not identified yet: identification follows
            a.v<View>(R.id.vCountryOfResidenceCitizenshipSpinner).performClick(); idle(); sheet().v<ViewGroup>(R.id.vResidenceList).getChildAt(0).performClick()
            waitFor(a) { it.findViewById<View>(R.id.vCountryOfResidenceProceed)?.isEnabled == true }; a.v<View>(R.id.vCountryOfResidenceProceed).performClick()
            at(R.id.vSetPersonalInfoFirstName)
            mapOf(R.id.vSetPersonalInfoFirstName to "Lena", R.id.vSetPersonalInfoLastName to "Vogt", R.id.vSetPersonalInfoBirth to "04.07.1988").forEach { (id, s) -> type(a, id, s) }
            idle(); a.v<View>(R.id.vSetPersonalProceed).performClick(); at(R.id.vSetAddressCity)
            mapOf(R.id.vSetAddressPostCode to "10115", R.id.vSetAddressCity to "Berlin", R.id.vSetAddressStreetName to "Hauptstrasse", R.id.vSetAddressStreetNumber to "7").forEach { (id, s) -> type(a, id, s) }
            idle(); a.v<View>(R.id.vSetAddressProceed).performClick(); at(R.id.vRegisterPassCodeKeyboard)
        }
        repeat(2) { passcode.forEach { d -> a.v<ViewGroup>(R.id.vRegisterPassCodeKeyboard).texts().single { it.text == d.toString() }.performClick() }; idle() }
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is UseBiometrySuggestionFragment } }; toDashboard(a)
    }

    /** From the dashboard: the profile's sign-out, confirmed; ends on the phone screen. */
    fun signOut(a: FragmentActivity) {
        fun <T : View> lay(v: T): T = v.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000) }
        a.v<View>(R.id.vProfileView).performClick()
        waitFor(a) { top(it) is ProfileRootFragment && it.findViewById<View>(R.id.vProfileRootItems)?.isShown == true && lay(it.v<View>(R.id.vProfileRootItems)).findViewById<View>(R.id.vSignOutButton) != null }
        a.v<View>(R.id.vProfileRootItems).v<View>(R.id.vSignOutButton).performClick()
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is SignOutConfirmationDialogFragment } }
        lay(top(a).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView).v<View>(R.id.vSignOutEndButton).performClick()
        waitFor(a) { top(it) is PhoneCheckFragment && !it.v<View>(R.id.vPhoneCheckProceed).v<View>(R.id.vButtonProgress).isShown }
    }

    /** A finger's swipe from right to left over the calculator's receive methods: the carousel snaps from the first to the next, which the app's state then selects (its card shown selected). */
    fun swipeToNextMethod(rv: RecyclerView) {
        val (y, t0) = rv.height / 2f to SystemClock.uptimeMillis()
        val xs = (0..10).map { rv.width * (0.9f - 0.08f * it) }
        xs.forEachIndexed { i, x -> rv.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 10L, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0)) }
        rv.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 110L, MotionEvent.ACTION_UP, xs.last(), y, 0))
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        repeat(100) { if (rv.findViewHolderForAdapterPosition(1)?.itemView?.isSelected == true) return; idle(100) }
        throw AssertionError("the next method not selected")
    }

    /** From the opened profile: a category's row, once the list shows it settled (a reload empties it), clicked (the row, not the label, takes the click). */
    fun profileCategory(a: FragmentActivity, text: String) {
        waitFor(a) { top(it) is ProfileRootFragment && it.findViewById<View>(R.id.vProfileRootItems)?.isShown == true }
        var row: View = item(a, R.id.vProfileRootItems, text).texts().single { it.isShown && it.text.toString() == text }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }

    /**
     * The list's item with that text, once the list has settled (its updates laid out, its item animations over): while it
     * is not among the list's children, the list is scrolled on by a position and laid out by the window's own passes.
     */
    fun item(a: FragmentActivity, list: Int, text: String): View {
        fun settled(l: RecyclerView) = !l.hasPendingAdapterUpdates() && !l.isAnimating && !l.isLayoutRequested
        fun find(l: RecyclerView) = (0 until l.childCount).map { l.getChildAt(it) }.singleOrNull { c -> c.texts().any { it.isShown && it.text.toString() == text } }
        var position = 0
        waitFor(a) {
            val l = it.v<RecyclerView>(list)
            val count = l.adapter!!.itemCount
            settled(l) && (find(l) != null || false.also { if (count > 0) l.scrollToPosition(position++ % count) })
        }
        return find(a.v(list))!!
    }

    /** The sensor recognised: the device's prompt answers its callback with the CryptoObject it was given. */
    fun sensorSucceeds(a: FragmentActivity) {
        val model = ViewModelProvider(a).get(BiometricViewModel::class.java)
        val crypto = BiometricViewModel::class.java.getDeclaredMethod("getCryptoObject").apply { isAccessible = true }.invoke(model) as BiometricPrompt.CryptoObject
        val field = ShadowBiometricPrompt::class.java.getDeclaredField("currentAuthenticateSession").apply { isAccessible = true }
        val session = field.get(null).also { field.set(null, null) } // the session ends with its answer
        val callback = session.javaClass.getDeclaredField("callback").apply { isAccessible = true }.get(session) as DevicePrompt.AuthenticationCallback
        callback.onAuthenticationSucceeded(DevicePrompt.AuthenticationResult(DevicePrompt.CryptoObject(crypto.cipher!!), DevicePrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC))
        idle()
    }

    fun type(a: FragmentActivity, input: Int, text: String) = a.v<View>(input).v<EditText>(R.id.vInputFieldEditText).setText(text)

    /** The sender's new card paid with: typed once the form's state is in (its card field labelled; what is typed before is dropped), then proceeded once enabled. */
    fun payByNewCard(a: FragmentActivity, pan: String, cvv: String, date: String) {
        fun edit(id: Int) = a.v<View>(id).v<EditText>(R.id.vInputFieldEditText)
        waitFor(a) { it.findViewById<View>(R.id.vSenderInputCard)?.isShown == true && !it.v<View>(R.id.vSenderInputCard).v<TextInputLayout>(R.id.vInputFieldBox).hint.isNullOrEmpty() }
        mapOf(R.id.vSenderInputCard to pan, R.id.vSenderInputCvv to cvv, R.id.vSenderInputDate to date).forEach { (id, t) -> edit(id).apply { requestFocus(); setText(t) } }
        idle(1000) // the typed fields reach the screen's state (the button is enabled from the start)
        waitFor(a) { it.v<View>(R.id.vSenderProceedButton).isEnabled }
        a.v<View>(R.id.vSenderProceedButton).performClick()
    }

    /** The texts shown, no-break spaces as plain ones. */
    fun shown(v: View) = v.texts().filter { it.isShown }.map { it.text.toString().replace('\u00A0', ' ') }
    fun shown(a: FragmentActivity) = shown(top(a).requireView())

    /** Clicks the row that shows the text (the row, not the label, takes the click). */
    fun click(root: View, text: String) = ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first { it.isShown }
        .let { generateSequence(it) { p -> p.parent as? View }.first { p -> p.hasOnClickListeners() } }.performClick()

    fun View.texts(): List<TextView> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else listOfNotNull(this as? TextView)

    fun idle(ms: Long = 300) = repeat((ms / 50).toInt()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    fun top(a: FragmentActivity): Fragment = a.supportFragmentManager.fragments.last { it.isVisible }

    fun waitFor(a: FragmentActivity, cond: (FragmentActivity) -> Boolean) {
        repeat(300) { idle(100); if (cond(a)) return } // up to half a minute: a loaded machine is slow
        throw AssertionError("waited in vain on " + a.supportFragmentManager.fragments + " showing " + runCatching { shown(a.window.decorView) }.getOrNull())
    }

    fun <T : View> FragmentActivity.v(id: Int): T = findViewById<T>(id)!!
    fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
}
