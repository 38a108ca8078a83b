/*
 * Combines an old IBAN state with screen components. IbanState members come from stateV1 by
 * delegation, so IbanState.canProceed sees stateV1's inputs. The full-screen error defaults to
 * Empty.
 */
package app.payment.input

import app.error.ErrorMessage
import app.error.ErrorScreenState
import com.zallavo.ui.component.DetailsComponent.State as DetailsState
import com.zallavo.ui.component.ErrorComponent.ErrorState
import com.zallavo.ui.component.Header.HeaderState
import com.zallavo.ui.component.InputIbanComponent.IbanInputState

data class SenderIbanState(
    val stateV1: SenderIbanStateOld,
    val header: HeaderState,
    val details: DetailsState,
    val input: IbanInputState = IbanInputState(),
    override val fullScreenError: ErrorState = ErrorState.Empty
): IbanState by stateV1, ErrorScreenState {
    val isOldValid: Boolean
        get() = stateV1.isOldValid
    val errorState: ErrorState
        get() = fullScreenError
}
