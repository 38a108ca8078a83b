/*
 * Holds the immutable view state of the questionnaire screen: the payment Data behind it, the
 * header, the rendered rows, the confirm button and an optional full-screen error. Rows are
 * Spinner or CustomInput items keyed by question id, so one question may own two rows with the
 * same id.
 */
package questionnaire

import app.error.ErrorScreenState
import app.mvi.ViewState
import app.payment5.QuestionnaireData
import app.payments3.RateType
import com.zallavo.ui.component.ErrorComponent.ErrorState
import com.zallavo.ui.component.Header.HeaderState
import com.zallavo.ui.widget.Button.ButtonState
import com.zallavo.ui.widget.ButtonSpinner.State as ButtonSpinnerState
import com.zallavo.ui.widget.InputField.State
import app.payment.flow.TransferResult

/**
 * fullScreenError defaults to NoErrorState, so a state built without it shows no error.
 */
internal data class QuestionnaireState(
    val data: Data,
    val header: HeaderState,
    val items: List<QuestionItem>,
    val confirmButton: ButtonState,
    override val fullScreenError: ErrorState = ErrorState.NoErrorState
) : ViewState, ErrorScreenState {

    data class Data(
        val paymentIdHash: String,
        val questionnaireData: QuestionnaireData,
        val paymentExtra: TransferResult,
        val refreshType: RateType,
        val hasReceipt: Boolean,
        val isDataProcess: Boolean = false
    )

    typealias PaymentData2 = Data

    /**
     * id is open so each subclass overrides it with its own constructor property and passes the
     * same value to the base.
     */
    sealed class QuestionItem(
        open val id: Long
    ) {
        data class Spinner(
            override val id: Long,
            val state: ButtonSpinnerState
        ) : QuestionItem(id)

        data class CustomInput(
            override val id: Long,
            val state: State
        ) : QuestionItem(id)

        typealias SpinnerItem = Spinner

        typealias CustomInputItem = CustomInput
    }
}
