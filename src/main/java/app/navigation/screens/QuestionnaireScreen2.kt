/*
 * Builds the first state of a payment questionnaire. The payment values are first grouped into one
 * Data object, which serves both as the stored data and as the source for the item list. A header
 * and a confirm button are then added.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.paymentresultv2.questionnaire.QuestionnaireFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.payments3.RateType
import language.AppLanguageProvider
import strings.StringProvider
import navigation.Screen
import app.payment5.QuestionnaireData
import questionnaire.QuestionnaireState
import questionnaire.buildItems
import app.payment.flow.TransferResult

internal class QuestionnaireScreen2(
    private val paymentIdHash: String,
    private val questionnaireData: QuestionnaireData,
    private val paymentExtra: TransferResult,
    private val refreshType: RateType,
    private val stringProvider: StringProvider,
    private val hasReceipt: Boolean,
    private val appLanguageProvider: AppLanguageProvider,
) : Screen() {

    override fun createFragment(): Fragment {
        // Data is built before the state because buildItems is called on it, and the same object
        // is also stored as the state's data.
        val paymentData = QuestionnaireState.Data(
            paymentIdHash = paymentIdHash,
            questionnaireData = questionnaireData,
            paymentExtra = paymentExtra,
            refreshType = refreshType,
            hasReceipt = hasReceipt,
        )

        return QuestionnaireFragment.newInstance(
            QuestionnaireState(
                data = paymentData,
                header = Header.HeaderState(),
                items = paymentData.buildItems(
                    items = emptyList(),
                    stringProvider = stringProvider,
                    language = appLanguageProvider.getLanguage(),
                ),
                confirmButton = Button.ButtonState(
                    title = stringProvider.getString(R.string.questionnaire_confirm),
                    loading = false,
                    enabled = false,
                ),
            ),
        )
    }
}
