package jobs

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.*
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.presentation.fragments.paymentresultv2.questionnaire.AnswerSelectDialog
import com.zallavo.presentation.fragments.paymentresultv2.questionnaire.QuestionnaireFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** A large card top-up asks where the money comes from: the questionnaire's answer is sent (the transfer's state clarified), then the top-up is paid. */
@RunWith(AppTestRunner::class)
class QuestionnaireJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    /** The answers' list of the answer sheet (shown from the questionnaire). */
    private fun answers(a: FragmentActivity): RecyclerView? = top(a).childFragmentManager.fragments.firstOrNull { it is AnswerSelectDialog }?.view?.findViewById(R.id.vAnswersList)

    @Test
    fun answersTheQuestionnaireOfALargeTopUp() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15191000001", "questionnaire@mail.example")
        Steps.cardTopUpBefore(w, "Ida", "Berg", "1988-06-12", "5") // a small card top-up made before: the backend keeps the card
        w.identificationStatus = "SIMPLE_IDENT" // an identified wallet lists its accounts and may take in this much
        Steps.toDashboard(a); Steps.identify(a, w, "15191000001") // signed in again, the app loads the wallet as the backend now holds it
        Steps.euroAccount(a, "€5.00")
        Steps.bankCardTopUp(a)
        Steps.topUpAmount(a, "Payment provider source visa 1111", "1200")
        a.v<View>(R.id.vProceed).performClick()
        waitFor(a) { top(it) is QuestionnaireFragment && it.window.decorView.texts().any { t -> t.text == "Where does the money come from?" } }
        val op = w.operations.last()
        assertEquals("QUESTIONNAIRE_REQUIRED", Ledger.stateCode(op)); assertEquals(BigDecimal("5.00"), w.accounts["EUR"]!!.amount) // nothing paid yet
        assertTrue(a.window.decorView.texts().any { it.text == "Salary" }) // the first answer, chosen to start with
        a.v<View>(R.id.vQuestionnaireSpinner).performClick() // the question's answers, to choose another
        waitFor(a) { answers(a)?.let { l -> l.scrollToPosition(1); l.texts().any { t -> t.text == "Savings" } } == true } // the sheet shows one answer at a time: scrolled to the second
        answers(a)!!.let { l -> (0 until l.childCount).map { l.getChildAt(it) }.first { c -> c.texts().any { it.text == "Savings" } }.performClick() }
        waitFor(a) { top(it) is QuestionnaireFragment && it.window.decorView.texts().any { t -> t.text == "Savings" } }
        a.v<View>(R.id.vQuestionnaireConfirm).performClick()
        waitFor(a) { top(it) is PaymentResultV2Fragment && it.window.decorView.texts().any { t -> t.text == "Payment result success title" } }
        assertEquals("Savings", op["questionnaireAnswers"].asJsonArray[0].asJsonObject["answerText"].asString) // the answer the backend took
        assertEquals("PAID", Ledger.stateCode(op)); assertEquals(BigDecimal("1205.00"), w.accounts["EUR"]!!.amount)
    }
}
