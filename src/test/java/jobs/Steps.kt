package jobs

import android.content.Intent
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
import backend.Card
import backend.Ledger
import backend.Wallet
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.accounts.AccountsFragment
import com.zallavo.presentation.fragments.carddetails.CardDetailsFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.exchange.ExchangeFragment
import com.zallavo.presentation.fragments.exchangeresult.ExchangeResultFragment
import com.zallavo.presentation.fragments.passcode.register.RegisterPassCodeFragment
import com.zallavo.presentation.fragments.passcode.register.biometry.UseBiometrySuggestionFragment
import com.zallavo.presentation.fragments.passcode.unlock.UnlockFragment
import com.zallavo.presentation.fragments.passcode.unlock.UnlockLogOutConfirmationDialogFragment
import com.zallavo.presentation.fragments.paymentmethodselection.PaymentMethodSelectionFragment
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.presentation.fragments.fenvetra.FenveTraFragment
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.presentation.fragments.profileroot.SignOutConfirmationDialogFragment
import com.zallavo.presentation.fragments.profilesub.ProfileSubFragment
import com.zallavo.ui.widget.CaptchaView
import com.zallavo.wallet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import callback.ComponentHolder
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The steps that the job tests share: a user's way from the start to a signed-up wallet. */
object Steps {
    fun startBackend() = System.setProperty("backend.base", "http://localhost:${BackendServer.start()}/")

    /** Marks the device online, starts MainActivity and answers the notification prompt with "later". */
    fun start(): FragmentActivity = started().get()

    /** As start; the activity's controller, which sends it to the background and back. */
    fun started(): ActivityController<MainActivity> {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val app = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = app.get()
        waitFor(a) { it.findViewById<View>(R.id.vRequestNotificationSecondaryButton) != null }
        a.v<View>(R.id.vRequestNotificationSecondaryButton).performClick()
        return app
    }

    /** Signs up a new wallet (phone digits after the phone screen's country code, Germany's +49 unless another is chosen) and sets its passcode; ends at the sensor offer. */
    fun signUp(a: FragmentActivity, digits: String, email: String, password: String = "Secret#2024", passcode: String = "2580", code: String = "+49"): Wallet {
        val wallet = toPassCode(a, digits, email, password, code)
        passCodeTwice(a, passcode)
        return wallet
    }

    /** On the passcode's creation: the passcode typed, then repeated; ends at the sensor offer. */
    fun passCodeTwice(a: FragmentActivity, passcode: String) {
        repeat(2) { passCodeKeys(a, passcode); idle() }
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is UseBiometrySuggestionFragment } }
    }

    /** Sign-up's way to the passcode's creation: phone, countries, mail, password and the SMS code; the new wallet. */
    fun toPassCode(a: FragmentActivity, digits: String, email: String, password: String = "Secret#2024", code: String = "+49"): Wallet {
        waitFor(a) { it.findViewById<View>(R.id.vPhoneCheckInput) != null && !it.v<View>(R.id.vPhoneCheckProceed).v<View>(R.id.vButtonProgress).isShown }
        type(a, R.id.vPhoneCheckInput, digits)
        tap(a, R.id.vPhoneCheckProceed); idle()
        a.v<CaptchaView>(R.id.vPhoneCheckCaptcha).onSuccess.invoke("captcha-token") // the captcha widget's answer
        waitFor(a) { it.findViewById<View>(R.id.vCountryOfResidenceCitizenshipSpinner) != null }
        a.v<View>(R.id.vCountryOfResidenceCitizenshipSpinner).performClick(); idle()
        val sheet = top(a).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        sheet.layout(0, 0, 1080, 1920)
        sheet.v<ViewGroup>(R.id.vResidenceList).getChildAt(0).performClick() // the first country
        tap(a, R.id.vCountryOfResidenceProceed)
        waitFor(a) { it.findViewById<View>(R.id.vEnterEmailInput) != null }
        type(a, R.id.vEnterEmailInput, email)
        tap(a, R.id.vEnterEmailProceed)
        waitFor(a) { it.findViewById<View>(R.id.vEnterPasswordInput) != null }
        listOf(R.id.vPasswordFirst, R.id.vPasswordRepeat).forEach { type(a, it, password) }
        tap(a, R.id.vEnterPasswordProceed); idle()
        a.v<CaptchaView>(R.id.vEnterPasswordCaptcha).onSuccess.invoke("captcha-token")
        waitFor(a) { it.findViewById<View>(R.id.vSignUpConfirmInput) != null }
        val wallet = BackendServer.state.walletByPhone("$code$digits")!!
        a.v<View>(R.id.vSignUpConfirmInput).onCreateInputConnection(EditorInfo())!!.commitText(wallet.pendingCode!!, 1) // the SMS code
        waitFor(a) { top(it) is RegisterPassCodeFragment }
        return wallet
    }

    /** The digits pressed on the passcode creation's keyboard. */
    fun passCodeKeys(a: FragmentActivity, digits: String) = digits.forEach { d -> a.v<ViewGroup>(R.id.vRegisterPassCodeKeyboard).texts().single { it.text == d.toString() }.performClick() }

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
        type(a, R.id.vPhoneCheckInput, digits); tap(a, R.id.vPhoneCheckProceed); idle()
        a.v<CaptchaView>(R.id.vPhoneCheckCaptcha).onSuccess.invoke("captcha-token")
        at(R.id.vSignInPassword); type(a, R.id.vSignInPassword, password); tap(a, R.id.vSignInProceed)
        at(R.id.vSignInConfirmInput).onCreateInputConnection(EditorInfo())!!.commitText(wallet.pendingCode!!, 1)
        waitFor(a) { it.findViewById<View>(R.id.vCountryOfResidenceCitizenshipSpinner) != null || it.findViewById<View>(R.id.vRegisterPassCodeKeyboard) != null }
        if (a.findViewById<View>(R.id.vRegisterPassCodeKeyboard) == null) { // not identified yet: identification follows
            a.v<View>(R.id.vCountryOfResidenceCitizenshipSpinner).performClick(); idle(); sheet().v<ViewGroup>(R.id.vResidenceList).getChildAt(0).performClick()
            tap(a, R.id.vCountryOfResidenceProceed)
            at(R.id.vSetPersonalInfoFirstName)
            mapOf(R.id.vSetPersonalInfoFirstName to "Lena", R.id.vSetPersonalInfoLastName to "Vogt", R.id.vSetPersonalInfoBirth to "04.07.1988").forEach { (id, s) -> type(a, id, s) }
            idle(); tap(a, R.id.vSetPersonalProceed); address(a)
        }
        repeat(2) { passCodeKeys(a, passcode); idle() }
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is UseBiometrySuggestionFragment } }; toDashboard(a)
    }

    /** The address step: a Berlin address typed and sent; ends at the passcode's creation. */
    fun address(a: FragmentActivity) {
        waitFor(a) { it.findViewById<View>(R.id.vSetAddressCity) != null }
        mapOf(R.id.vSetAddressPostCode to "10115", R.id.vSetAddressCity to "Berlin", R.id.vSetAddressStreetName to "Hauptstrasse", R.id.vSetAddressStreetNumber to "7").forEach { (id, s) -> type(a, id, s) }
        idle(); tap(a, R.id.vSetAddressProceed)
        waitFor(a) { it.findViewById<View>(R.id.vRegisterPassCodeKeyboard) != null }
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

    /** A finger's swipe from right to left over the calculator's receive methods: the carousel snaps from the first to the next, which the app's state then selects (its card shown selected); a swipe that the carousel does not keep (the list can be sent again while it runs) is made again, three swipes at most. */
    fun swipeToNextMethod(rv: RecyclerView) {
        repeat(3) {
            swipeLeft(rv)
            repeat(100) { if (rv.findViewHolderForAdapterPosition(1)?.itemView?.isSelected == true) return; idle(100) }
        }
        throw AssertionError("the next method not selected")
    }

    /** A finger's swipe from right to left over a horizontal list (a carousel, a pager): it snaps from its item to the next. */
    fun swipeLeft(rv: RecyclerView) {
        val (y, t0) = rv.height / 2f to SystemClock.uptimeMillis()
        val xs = (0..10).map { rv.width * (0.9f - 0.08f * it) }
        xs.forEachIndexed { i, x -> rv.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 10L, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0)) }
        rv.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 110L, MotionEvent.ACTION_UP, xs.last(), y, 0))
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    /** From the dashboard: the profile's QR code button, clicked once the profile shows it. */
    fun qrScreen(a: FragmentActivity) {
        a.v<View>(R.id.vProfileView).performClick()
        waitFor(a) { top(it) is ProfileRootFragment && it.findViewById<View>(R.id.vShareQqCode) != null }
        tap(a, R.id.vShareQqCode)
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
        fun settled(recycler: RecyclerView) = !recycler.hasPendingAdapterUpdates() && !recycler.isAnimating && !recycler.isLayoutRequested
        fun find(recycler: RecyclerView) = (0 until recycler.childCount).map { recycler.getChildAt(it) }.singleOrNull { c -> c.texts().any { it.isShown && it.text.toString() == text } }
        var position = 0
        waitFor(a) {
            val recycler = it.v<RecyclerView>(list)
            val count = recycler.adapter!!.itemCount
            settled(recycler) && (find(recycler) != null || false.also { if (count > 0) recycler.scrollToPosition(position++ % count) })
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

    /** A tap as a user can make it: once the view is shown, enabled, clickable and laid out with a size (Robolectric's performClick would take it at any time). */
    fun tap(a: FragmentActivity, id: Int) { waitFor(a) { it.findViewById<View>(id)?.run { isShown && isEnabled && isClickable && width > 0 && height > 0 } == true }; a.v<View>(id).performClick() }

    /** The same tap on a view found elsewhere, as in a dialog's window. */
    fun tap(a: FragmentActivity, v: View) { waitFor(a) { v.isShown && v.isEnabled && v.isClickable && v.width > 0 && v.height > 0 }; v.performClick() }

    /** A finger put near the top of [v], moved [dy] pixels down and lifted, as the screen gets it (a pull-to-refresh). */
    fun drag(a: FragmentActivity, v: View, dy: Int) {
        val at = IntArray(2).also(v::getLocationInWindow); val x = at[0] + v.width / 2f; val y = at[1] + 2f
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, to: Float, ms: Long) = MotionEvent.obtain(t, t + ms, action, x, to, 0).run { a.window.decorView.dispatchTouchEvent(this); recycle() }
        send(MotionEvent.ACTION_DOWN, y, 0); (1..10).forEach { send(MotionEvent.ACTION_MOVE, y + dy * it / 10f, 16L * it) }; send(MotionEvent.ACTION_UP, y + dy, 200)
    }

    /** The sender's new card paid with: typed once the form's state is in (its card field labelled; what is typed before is dropped), then proceeded once enabled. */
    fun payByNewCard(a: FragmentActivity, pan: String, cvv: String, date: String) {
        fun edit(id: Int) = a.v<View>(id).v<EditText>(R.id.vInputFieldEditText)
        waitFor(a) { it.findViewById<View>(R.id.vSenderInputCard)?.isShown == true && !it.v<View>(R.id.vSenderInputCard).v<TextInputLayout>(R.id.vInputFieldBox).hint.isNullOrEmpty() }
        mapOf(R.id.vSenderInputCard to pan, R.id.vSenderInputCvv to cvv, R.id.vSenderInputDate to date).forEach { (id, t) -> edit(id).apply { requestFocus(); setText(t) } }
        idle(1000) // the typed fields reach the screen's state (the button is enabled from the start)
        tap(a, R.id.vSenderProceedButton)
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

    /** From the dashboard: the profile's security category, then its shown row with that name (the row, not the label, takes the click). */
    fun securitySetting(a: FragmentActivity, name: String) {
        tap(a, R.id.vProfileView)
        profileCategory(a, "Profile category security")
        waitFor(a) { top(it) is ProfileSubFragment }
        val root = a.window.decorView
        waitFor(a) { root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); root.layout(0, 0, 1080, 4000); root.texts().any { it.isShown && it.text.toString() == name } } // the row, once its list is bound
        var row: View = root.texts().single { it.isShown && it.text.toString() == name }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }

    /** The phone screen: the digits typed after Germany's +49, proceeded, the captcha answered. */
    fun phone(a: FragmentActivity, digits: String) {
        waitFor(a) { it.findViewById<View>(R.id.vPhoneCheckInput) != null && !it.v<View>(R.id.vPhoneCheckProceed).v<View>(R.id.vButtonProgress).isShown }
        type(a, R.id.vPhoneCheckInput, digits); tap(a, R.id.vPhoneCheckProceed); idle()
        a.v<CaptchaView>(R.id.vPhoneCheckCaptcha).onSuccess.invoke("captcha-token")
    }

    /** Residence and citizenship: the first country, proceeded. */
    fun countries(a: FragmentActivity) {
        waitFor(a) { it.findViewById<View>(R.id.vCountryOfResidenceCitizenshipSpinner) != null }
        a.v<View>(R.id.vCountryOfResidenceCitizenshipSpinner).performClick(); idle()
        val sheet = top(a).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); sheet.layout(0, 0, 1080, 4000); idle()
        sheet.v<ViewGroup>(R.id.vResidenceList).getChildAt(0).performClick()
        tap(a, R.id.vCountryOfResidenceProceed)
    }

    /** The SMS code the backend sent to the wallet of +49 and the digits, entered once its input shows; the wallet. */
    fun code(a: FragmentActivity, input: Int, digits: String): Wallet {
        waitFor(a) { it.findViewById<View>(input) != null }
        val w = BackendServer.state.walletByPhone("+49$digits")!!
        a.v<View>(input).onCreateInputConnection(EditorInfo())!!.commitText(w.pendingCode!!, 1) // the SMS code
        return w
    }

    /** A call to the backend with the wallet's access token, as the app's screens make it; the answer's body. */
    fun api(w: Wallet, base: String, path: String, body: String, method: String = "POST") = (URL(System.getProperty("backend.base") + base + path).openConnection() as HttpURLConnection).run {
        requestMethod = method; doOutput = true; setRequestProperty("Content-Type", "application/json")
        setRequestProperty("Authorization", "Bearer " + JsonParser.parseString(w.secureStore.values.single().privateData).asJsonObject["accessToken"].asString)
        outputStream.use { it.write(body.toByteArray()) }
        JsonParser.parseString(inputStream.reader().readText()).asJsonObject["body"].also { assertEquals(200, responseCode) }
    }

    /** Posts a form to a page, as a browser does: the answer's code and text. */
    fun post(url: String, form: String) = (URL(url).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        outputStream.use { it.write(form.toByteArray()) }
        responseCode to ((if (responseCode < 400) inputStream else errorStream).reader().readText())
    }

    /** Runs the main looper until the check holds, for half a minute at the most (as waitFor: a loaded machine is slow). */
    fun idleUntil(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** The screen shown in the activity's container. */
    fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.container)

    /** From the dashboard: the cards tab, once the backend's cards are in (the card's actions enabled, as the real state renders them). */
    fun cardsTab(a: FragmentActivity) {
        a.v<View>(R.id.cards).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vDetails)?.isEnabled == true }
    }

    /** An identified wallet with a partner's (CSC) virtual card; from the sensor offer, signed in again, to the card's details and their row with that text, clicked. */
    fun partnerCardDetail(a: FragmentActivity, w: Wallet, digits: String, text: String) {
        w.identificationStatus = "SIMPLE_IDENT"
        w.cards.add(Card(Ledger.id(), "virtual-eur", "VIRTUAL_CARD", "EUR", "EVA KORN", "4000005555551234", "11/29").apply { issuer = "CSC" }) // as a partner issues it
        toDashboard(a); identify(a, w, digits); cardsTab(a)
        a.v<View>(R.id.vDetails).performClick(); waitFor(a) { top(it) is CardDetailsFragment }
        item(a, R.id.vCardDetails, text).performClick() // its row, once the details are in
    }

    /** An identified wallet with that balance in euro and an issued plastic card of that holder and expiry; from the sensor offer, signed in again, to the cards tab; the card. */
    fun issuedPlasticCard(a: FragmentActivity, w: Wallet, digits: String, balance: String, holder: String, expiry: String): Card {
        w.identificationStatus = "SIMPLE_IDENT"; Ledger.credit(w, "EUR", BigDecimal(balance))
        val card = Card(Ledger.id(), "plastic-eur", "PLASTIC_CARD", "EUR", holder, "4000001234567899", expiry).apply { status = "ISSUED" }
        w.cards.add(card) // a plastic card received and activated (CardActivationJobTest)
        toDashboard(a); identify(a, w, digits); cardsTab(a)
        return card
    }

    /** From the dashboard: the transfer calculator's 50 EUR to a card, then the sender's name, birth date and address in Berlin; ends at the receiver's card. */
    fun cardTransferSender(a: FragmentActivity, firstName: String, lastName: String, birth: String, streetNumber: String) {
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.transfers // the transfer calculator
        waitFor(a) { it.findViewById<View>(R.id.vSenderAmount) != null }
        a.v<View>(R.id.vSenderAmount).v<EditText>(R.id.vMoneyInput).apply { requestFocus(); setText("50") }
        waitFor(a) { it.findViewById<View>(R.id.vReceiverAmount)?.v<EditText>(R.id.vMoneyInput)?.text.toString() == "49.26" } // less the card's 1.5%
        a.v<View>(R.id.vActionButton).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vSetPersonalInfoFirstName) != null } // the sender's name and address first
        mapOf(R.id.vSetPersonalInfoFirstName to firstName, R.id.vSetPersonalInfoLastName to lastName, R.id.vSetPersonalInfoBirth to birth).forEach { (id, t) -> type(a, id, t) }
        idle(); tap(a, R.id.vSetPersonalProceed)
        waitFor(a) { it.findViewById<View>(R.id.vSetAddressCity) != null }
        mapOf(R.id.vSetAddressPostCode to "10115", R.id.vSetAddressCity to "Berlin", R.id.vSetAddressStreetName to "Hauptstrasse", R.id.vSetAddressStreetNumber to streetNumber).forEach { (id, t) -> type(a, id, t) }
        idle(); tap(a, R.id.vSetAddressProceed)
        waitFor(a) { it.findViewById<View>(R.id.vReceiverInputCard) != null } // the receiver's card
    }

    /** A row's texts, the empty ones left out. */
    fun titles(row: View) = row.texts().filter { it.text.isNotEmpty() }.joinToString(" ") { it.text }

    /** A list's rows, each laid out in turn. */
    fun rows(list: RecyclerView): List<View> = (0 until list.adapter!!.itemCount).map { p ->
        list.scrollToPosition(p)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(p)!!.itemView
    }

    /** From the dashboard: the app started again asks for the passcode; its forgotten-passcode action asks to confirm the log-out; the new activity. */
    fun forgotPassCode(a: FragmentActivity): FragmentActivity {
        a.finish(); idle()
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor(b) { top(it) is UnlockFragment }
        b.v<View>(R.id.vUnlockPassCodeForgot).performClick(); idle()
        waitFor(b) { top(it).childFragmentManager.fragments.any { f -> f is UnlockLogOutConfirmationDialogFragment } }
        return b
    }

    /** What the profile and mail confirmation screens do (CardsJobTest): the wallet's name and birth date sent, its mail confirmed by the mailed code. */
    fun namedWithConfirmedMail(w: Wallet, firstName: String, lastName: String, birth: String) {
        api(w, BackendServer.REST_V1, "wallets/${w.id}/profile", """{"firstName":"$firstName","lastName":"$lastName","dateOfBirth":"$birth"}""", "PUT")
        val conf = api(w, BackendServer.TERMINAL_V2, "wallets/${w.id}/email/confirmations", "{}").asJsonObject["confirmationIdHash"].asString
        api(w, BackendServer.TERMINAL_V2, "email/confirmations/$conf", """{"confirmationCode":"${BackendServer.state.emailConfirmations.getValue(conf).code}"}""", "PUT")
    }

    /** The wallet's name and birth date sent, then a top-up of that amount in euro from a card, made outside this app: the backend keeps the card. */
    fun cardTopUpBefore(w: Wallet, firstName: String, lastName: String, birth: String, amount: String) {
        api(w, BackendServer.REST_V1, "wallets/${w.id}/profile", """{"firstName":"$firstName","lastName":"$lastName","dateOfBirth":"$birth"}""", "PUT")
        val p = api(w, BackendServer.TERMINAL_V2, "android/precalcs", """{"amount":"$amount","currency":"EUR","from":"CARD","to":"WALLET","account":"4111111111111111"}""")
        api(w, BackendServer.TERMINAL_V2, "android/payments", """{"precalcId":"${p.asJsonObject["id"].asString}"}""")
    }

    /** A wallet signed up with 100 EUR come in as an outside deposit would, identified (only an identified wallet lists its accounts), its euro account opened. */
    fun fundedEuroAccount(a: FragmentActivity, digits: String, email: String): Wallet {
        val w = signUp(a, digits, email)
        Ledger.credit(w, "EUR", BigDecimal("100"))
        toDashboard(a); identify(a, w, digits)
        euroAccount(a, "€100.00")
        return w
    }

    /** From the dashboard: the accounts tab, then the euro account, once its row shows that balance, opened. */
    fun euroAccount(a: FragmentActivity, balance: String) {
        val dashboard = top(a)
        dashboard.requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.accounts
        val accounts = { dashboard.requireView().findViewById<RecyclerView>(R.id.vAccountItems) }
        waitFor(a) { accounts()?.getChildAt(0)?.texts()?.any { it.text == balance } == true }
        accounts()!!.getChildAt(0).performClick() // the euro account
        waitFor(a) { top(it) is AccountsFragment }
    }

    /** From an opened account: its add money, then the bank card method, once listed. */
    fun bankCardTopUp(a: FragmentActivity) {
        top(a).requireView().v<View>(R.id.vAddMoney).apply { waitFor(a) { width > 0 && height > 0 } }.performClick() // the action's icon, shown in its row
        waitFor(a) { top(it) is PaymentMethodSelectionFragment && it.v<RecyclerView>(R.id.vPaymentMethods).texts().any { t -> t.text == "Bank card" } }
        val list = a.v<RecyclerView>(R.id.vPaymentMethods)
        (0 until list.childCount).map { list.getChildAt(it) }.first { c -> c.texts().any { it.text == "Bank card" } }.apply { waitFor(a) { width > 0 } }.performClick()
    }

    /** On the top-up screen, once [source] shows as the source: [amount] typed, till it may go on. */
    fun topUpAmount(a: FragmentActivity, source: String, amount: String) {
        waitFor(a) { top(it) is FenveTraFragment && it.v<View>(R.id.vSourcePager).texts().any { t -> t.text == source } }
        a.v<EditText>(R.id.vPaymentAmount).setText(amount)
        waitFor(a) { a.v<View>(R.id.vProceed).isEnabled }
    }

    /** From the dashboard: the euro account (€100.00 shown) exchanges that amount at the backend's rate; Done on the result. */
    fun exchange(a: FragmentActivity, amount: String) {
        fun screen(a: FragmentActivity) = top(a).requireView()
        euroAccount(a, "€100.00")
        screen(a).v<View>(R.id.vExchange).performClick()
        waitFor(a) { top(it) is ExchangeFragment && screen(it).v<ViewGroup>(R.id.vCurrencyListTo).childCount > 0 }
        screen(a).v<TextInputLayout>(R.id.vAmountFrom).editText!!.setText(amount)
        waitFor(a) { screen(it).v<TextInputLayout>(R.id.vAmountTo).editText!!.text.isNotEmpty() }
        screen(a).v<View>(R.id.vExchange).performClick()
        waitFor(a) { top(it) is ExchangeResultFragment }
        tap(a, R.id.vDone)
    }

    /** A wrong code typed in the code [input]: the toast "Wrong confirmation code" (a new one) and the boxes cleared for the next try. */
    fun wrongCode(a: FragmentActivity, input: View, wrong: String) {
        val toasts = ShadowToast.shownToastCount()
        input.onCreateInputConnection(EditorInfo())!!.commitText(wrong, 1)
        waitFor(a) { ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast() == "Wrong confirmation code" && input.texts().all { it.text.isEmpty() } }
    }

    /** Frames stepped for [ms]: the main looper a frame (17 ms) at a time, the app's threads given time between; for scenes that draw at every frame. */
    fun frames(ms: Long) = repeat((ms / 50).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)); Thread.sleep(50) }

    /** Frames stepped until the check holds, for half a minute at the most (as waitFor). */
    fun framesUntil(a: FragmentActivity, check: () -> Boolean) {
        repeat(600) { if (check()) return; frames(50) }
        throw AssertionError("waited in vain on " + a.supportFragmentManager.fragments)
    }

    /** A wrong code typed up to the backend's limit (three per code sent): the first two refused as [wrongCode], then the last; gives the count of toasts shown before the last. */
    fun wrongCodesToTheLimit(a: FragmentActivity, input: View, right: String?): Int {
        val wrong = if (right == "11111") "22222" else "11111"
        repeat(2) { wrongCode(a, input, wrong) }
        return ShadowToast.shownToastCount().also { input.onCreateInputConnection(EditorInfo())!!.commitText(wrong, 1) }
    }

    /** The activities the app started, up to the support chat SDK's conversation screen; null if none opened it. */
    fun chatIntent(a: FragmentActivity): Intent? = generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { it.action == ComponentHolder.ACTION_SHOW_CHAT }

    /** A [link] tapped in another app while this one runs: the system resolves it by the manifest's filters to MainActivity, which gets it as a new intent. */
    fun openLink(a: FragmentActivity, link: String) {
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link)).addCategory(android.content.Intent.CATEGORY_BROWSABLE)
        assertEquals(MainActivity::class.java.name, a.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(a); callActivityOnNewIntent(a, intent); callActivityOnResume(a) }
        android.app.Activity::class.java.getDeclaredMethod("onPostResume").apply { isAccessible = true }.invoke(a)
    }

    /** A code screen's countdown waited out (its [resend] hidden while it runs), then [resend] tapped: the backend sends the [wallet] a new code. */
    fun resendAfterCountdown(a: FragmentActivity, resend: View, wallet: Wallet) {
        val first = wallet.pendingCode
        waitFor(a) { !resend.isShown } // the countdown's first tick, a moment after the screen shows, hides the resend
        repeat(8) { if (!resend.isShown) idle(10000) }
        resend.performClick()
        waitFor(a) { wallet.pendingCode != first }
    }
}
