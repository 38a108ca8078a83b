package jobs

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import com.willy.ratingbar.BaseRatingBar
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.passcode.unlock.UnlockFragment
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.presentation.fragments.profilesub.ProfileSubFragment
import com.zallavo.presentation.fragments.rateus.RateUsFragment
import com.zallavo.presentation.fragments.rateussuccess.RateUsSuccessFragment
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.paymentmethodselection.PaymentMethodSelectionFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.presentation.fragments.rateus.ReteUsDialogFragment
import com.zallavo.presentation.fragments.requestnotification.dialog.RequestNotificationsDialogFragment
import com.zallavo.presentation.fragments.topupproviderform.TelraTorFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.rows
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/** Rate us: the profile's app entry takes a star rating; the rate-us screen takes the score and a review, the success screen follows, the app keeps the score. A paid payment's result asks for a rating too: its rate-us sheet takes the score and a review, and the success screen follows. A month after install, the sixth start's account screen asks the store for its review flow. */
@RunWith(AppTestRunner::class)
class RateUsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aScoreGivenFromTheProfileIsSentAndKept() {
        val a = Steps.start()
        Steps.signUp(a, "15123000101", "rosa@mail.example").also { Steps.toDashboard(a) }
        a.v<View>(R.id.vProfileView).performClick()
        Steps.profileCategory(a, "Profile category app")
        waitFor(a) { top(it) is ProfileSubFragment && it.findViewById<RecyclerView>(R.id.vProfileSubItems)?.adapter?.itemCount?.let { n -> n > 0 } == true }
        tap(rows(a.v(R.id.vProfileSubItems))[0].v(R.id.vProfileSubRating), 4) // four stars on the app's rating
        waitFor(a) { top(it) is RateUsFragment }
        assertEquals(4f, a.v<BaseRatingBar>(R.id.vRateUsRatingBar).rating)
        tap(a.v(R.id.vRateUsRatingBar), 2) // the user thinks again: two stars, and a review
        a.v<View>(R.id.vRateUsReviewText).v<EditText>(R.id.vInputFieldEditText).setText("Transfers take too long")
        idle(); Steps.tap(a, R.id.vRateUsProceed)
        waitFor(a) { top(it) is RateUsSuccessFragment }
        assertEquals("Rate success title", a.v<TextView>(R.id.vRateUsSuccessTitle).text.toString())
        Steps.tap(a, R.id.vRateUsSuccessProceed)
        waitFor(a) { top(it) is RateUsFragment }
        a.onBackPressed()
        waitFor(a) { top(it) is ProfileSubFragment }
        // The app entry shows the score the app kept, once its list is bound again.
        waitFor(a) { rows(it.v(R.id.vProfileSubItems))[0].v<BaseRatingBar>(R.id.vProfileSubRating).rating == 2f }
    }

    @Test
    fun aScoreGivenFromAPaidPaymentsResultIsSent() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15123000102", "ruth@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // what the identification screens would have done: only an identified wallet lists its accounts
        Steps.toDashboard(a); Steps.identify(a, w, "15123000102")
        Steps.euroAccount(a, "€0.00") // the euro account, topped up from a mobile wallet, once its row is loaded (while loading, the list's first row is a placeholder)
        top(a).requireView().v<View>(R.id.vAddMoney).performClick()
        waitFor(a) { top(it) is PaymentMethodSelectionFragment && it.v<RecyclerView>(R.id.vPaymentMethods).texts().any { t -> t.text == "Mobile wallet" } }
        a.v<RecyclerView>(R.id.vPaymentMethods).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }.first { c -> c.texts().any { it.text == "Mobile wallet" } }.performClick()
        waitFor(a) { top(it) is TelraTorFragment && !top(it).requireView().v<View>(R.id.layout_overlay_progress).isShown }
        top(a).requireView().v<TextInputLayout>(R.id.vSourceDetailsPhone).editText!!.setText("+491701234568")
        top(a).requireView().v<EditText>(R.id.vPaymentAmount).setText("40")
        waitFor(a) { top(it).requireView().v<View>(R.id.vProceed).isEnabled }
        top(a).requireView().v<View>(R.id.vProceed).performClick()
        waitFor(a) { top(it) is RequestNotificationsDialogFragment } // the result asks for notifications first: closed
        (top(a) as DialogFragment).dialog!!.window!!.decorView.v<View>(R.id.vRequestNotificationsDialogClose).apply { waitFor(a) { width > 0 && height > 0 } }.performClick()
        waitFor(a) { top(it) is PaymentResultV2Fragment && it.v<View>(R.id.vPaymentResultRate).isShown } // paid: the result asks for a rating
        assertEquals("Payment result success rate us ", a.v<TextView>(R.id.vRateText).text.toString())
        a.v<View>(R.id.vRateAction).performClick()
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is ReteUsDialogFragment } }
        val rate = (top(a).childFragmentManager.fragments.single { it is ReteUsDialogFragment } as DialogFragment).dialog!!.window!!.decorView
        tap(rate.v(R.id.vRateUsRatingBar), 2) // two stars, and a review
        rate.v<View>(R.id.vRateUsReview).v<EditText>(R.id.vInputFieldEditText).setText("Fees are high")
        idle(); Steps.tap(a, rate.v<View>(R.id.vRateUsRateButton))
        waitFor(a) { top(it) is RateUsSuccessFragment }
    }

    @Test
    fun aMonthAfterInstallTheSixthStartsAccountScreenAsksTheStoreForAReview() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31) // installed a month ago
        var a = Steps.start()
        val w = Steps.signUp(a, "15268000001", "rhea@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // what the identification screens would have done: only an identified wallet lists its accounts
        Steps.toDashboard(a); Steps.identify(a, w, "15268000001")
        repeat(5) { // the app started five times more, each unlocked with its passcode
            a.finish(); idle()
            a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            waitFor(a) { top(it) is UnlockFragment }
            "2580".forEach { d -> a.v<ViewGroup>(R.id.vUnlockPassCodeKeyboard).texts().single { it.text == d.toString() }.performClick() }
            waitFor(a) { top(it) is DashboardFragment }
        }
        val reviewAsked = { ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("requestInAppReview") } }
        assertEquals(false, reviewAsked())
        Steps.euroAccount(a, "€0.00")
        waitFor(a) { reviewAsked() } // the Play review library is asked for its flow (the test device has no Play Store to show it)
    }

    /** A tap on the rating bar at the middle of the given star. */
    private fun tap(bar: BaseRatingBar, stars: Int) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, bar.width * (stars - 0.5f) / 5, 5f, 0))
    }.also { idle(1000) }
}
