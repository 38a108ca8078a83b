/*
 * Creates an AnswerSelectDialog for one QuestionnaireItem, yet its fragmentClass reports
 * QuestionnaireFragment, so the class it declares is not the type that createFragment returns.
 */
package app.navigation.screens

import app.payment5.QuestionnaireItem
import com.zallavo.presentation.fragments.paymentresultv2.questionnaire.AnswerSelectDialog
import com.zallavo.presentation.fragments.paymentresultv2.questionnaire.QuestionnaireFragment
import ui.screen.FragmentScreen

class QuestionnaireScreen(
    private val question: QuestionnaireItem,
) : FragmentScreen() {

    override val fragmentClass: Class<out androidx.fragment.app.Fragment> get() {
        return QuestionnaireFragment::class.java
    }

    override fun createFragment(): AnswerSelectDialog {
        return AnswerSelectDialog.newInstance(question)
    }
}
