/*
 * Wraps a SenderCardStateOld together with header, details and input-component states. Every
 * CardFormState query reads the old state's inputCard, so canProceed sees the same data through
 * either type. The full-screen error is held here, defaults to Empty and is also exposed as
 * errorState.
 */
package app.payment.input

import app.error.ErrorScreenState
import com.zallavo.ui.component.DetailsComponent.State as DetailsState
import com.zallavo.ui.component.ErrorComponent.ErrorState
import com.zallavo.ui.component.Header.HeaderState
import com.zallavo.ui.component.InputCardComponent.State as CardInputState
import com.zallavo.ui.component.InputCvvComponent.State as CvvInputState

data class SenderCardState(
    val stateV1: SenderCardStateOld,
    val header: HeaderState,
    val details: DetailsState,
    val inputCard: CardInput,
    override val fullScreenError: ErrorState = ErrorState.Empty,
) : CardFormState, ErrorScreenState {
    /**
     * The sealed hierarchy limits inputCard to two kinds: a CVV-only input or a full new-card
     * input.
     */
    sealed class CardInput {
        data class Cvv(val state: CvvInputState) : CardInput()

        data class NewCard(val state: CardInputState) : CardInput()
    }

    /**
     * Read once when the object is built. Since stateV1 and its inputCard are vals, it always
     * matches stateV1.inputCard.
     */
    private val inputCardState = stateV1.inputCard

    override val cardDetails get() = inputCardState.cardDetails
    override val middleName get() = inputCardState.middleName
    override val screening get() = inputCardState.screening
    override val isSepaIn: Boolean
        get() = inputCardState.isSepaIn
    override val country get() = inputCardState.country
    /**
     * cardLimits and cardSettings read paymentSystem and saveCard under different names than on
     * the old state.
     */
    val cardLimits get() = inputCardState.paymentSystem
    override val submitState get() = inputCardState.submitState
    val cardSettings get() = inputCardState.saveCard
    override val bankCode get() = inputCardState.bankCode
    override val isPanError get() = inputCardState.isPanError
    override val error get() = inputCardState.error
    override val bankName get() = inputCardState.bankName
    override val isLoading get() = inputCardState.isLoading
    override val lastName get() = inputCardState.lastName
    override val lastNameError get() = inputCardState.lastNameError
    override val firstName get() = inputCardState.firstName
    val errorState get() = fullScreenError
    val sepaWarning get() = inputCardState.cardIssuedCountry
    override val firstNameError get() = inputCardState.firstNameError
    override val isChoosingBank: Boolean
        get() = inputCardState.isChoosingBank

}
