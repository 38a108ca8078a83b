package jobs

import android.view.View
import android.widget.TextView
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.carddetails.CardDetailsFragment
import com.zallavo.wallet.R
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** Card details: the show action of an issued card asks the backend for its number and CVV, encrypted to a key the app made, and shows them decrypted; hide takes them off again. */
@RunWith(AppTestRunner::class)
class CardSecretsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun theCardsNumberAndCvvAreShownAndHidden() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15171000001", "card.secrets@mail.example")
        val card = Steps.issuedPlasticCard(a, w, "15171000001", "10.00", "ELLA MOOR", "11/28")
        a.v<View>(R.id.vDetails).performClick(); waitFor(a) { top(it) is CardDetailsFragment }
        waitFor(a) { it.findViewById<View>(R.id.vShowHideButton)?.isShown == true }
        val pan = a.v<TextView>(R.id.vCardPan); val cvv = a.v<TextView>(R.id.vCardCvv); val button = a.v<TextView>(R.id.vShowHideButton)
        assertEquals(listOf("", ""), listOf(pan.text.toString(), cvv.text.toString())) // nothing shown before the show action
        button.performClick()
        waitFor(a) { pan.text.isNotEmpty() }
        assertEquals(listOf("4000 0012 3456 7899", card.cvv, "11/28", "ELLA MOOR"),
            listOf(pan.text, cvv.text, a.v<TextView>(R.id.vCardExpirationDate).text, a.v<TextView>(R.id.vCardHolder).text).map { it.toString() })
        assertTrue(a.v<View>(R.id.vCopyPan).isShown)
        button.performClick() // hide
        waitFor(a) { listOf(pan.text.toString(), cvv.text.toString()) == listOf("", "") }
        assertFalse(a.v<View>(R.id.vCopyPan).isShown)
    }
}
