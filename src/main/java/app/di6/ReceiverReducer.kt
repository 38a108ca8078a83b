/*
 * Reduces DetailsAction values onto ReceiverCardState, which pairs an older ReceiverCardStateOld
 * (its state field) with view parts: the card input, the token list and the details block. Card
 * input actions are run through the injected reducerV1 first, and the card component and token
 * list are then rebuilt from the resulting old state. Promo-code and pre-calculation actions write
 * into state.receiverData and end with refreshState. ReceiverStrings supplies the user-facing
 * texts.
 */
package app.di6

import androidx.core.text.HtmlCompat
import app.error.toUiState
import app.mvi.Reducer
import app.payment11.PaymentItemType
import app.payment5.TransferResult
import app.receiver.state.ReceiverCardState
import app.receiver.state.ReceiverCardStateOld
import app.receiver.state.isProceedButtonAvailable
import app.receiver.state.availablePaymentSystemsStringRes as toStringResIds
import strings.StringProvider
import app.transfer3.ApplyPromoCode
import app.transfer3.CardInputAction
import app.transfer3.CardState
import app.transfer3.DetailsAction
import app.transfer3.EditSum
import app.transfer3.OnPreCalcChanged
import app.transfer3.PromoCodeEvent
import precalc.PreCalcMapper as PromoCodeLogic
import app.transfer3.createDetailsState
import com.zallavo.ui.component.ReceiverCardComponent
import com.zallavo.ui.component.ReceiverTokenListComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.MessageView
import com.zallavo.ui.widget.SytaRexButton
import com.zallavo.wallet.R
import payment.card.CardRejectReason
import payment.card.PaymentSystem

class ReceiverReducer(
    private val strings: ReceiverStrings,
    private val reducerV1: Reducer<ReceiverCardStateOld, CardInputAction>,
    private val stringProvider: StringProvider
) : Reducer<ReceiverCardState, DetailsAction> {

    private fun ReceiverCardState.buildReceiverCard(
        state: ReceiverCardStateOld,
    ): ReceiverCardComponent.ReceiverCardState {
        // Inside run the receiver is input, so receiverState, inputCard and the final copy all
        // refer to the card component, not to ReceiverCardState.
        return this.input.run {
            val receiver = receiverState.buildForm(
                state = state,
                strings = strings,
                false,
                isProceedButtonAvailable = { state.isProceedButtonAvailable() },
                toTokenVisible = { state.saveCard.toCardTokenVisible },
            )
            // The sanctions notice is used only when the destination iso2 code is RU in any letter
            // case (e.g. ru) and the PAN is editable; otherwise Empty is used.
            val screeningInfo = if (state.countyTo.iso2.uppercase() == "RU" && !isPanReadOnly) {
                // The resource text is parsed as HTML in compact mode, so markup in it is rendered
                // rather than shown literally.
                ReceiverCardComponent.SanctionsInfo.Needed(
                    MessageView.State.SanctionsInfoState(
                        message = HtmlCompat.fromHtml(
                            stringProvider.getString(R.string.wbank_sanctions_restrictions),
                            HtmlCompat.FROM_HTML_MODE_COMPACT,
                        ),
                    ),
                )
            } else {
                ReceiverCardComponent.SanctionsInfo.Empty
            }
            // Errors are chosen by precedence: a PAN error wins, then the payment-system error,
            // then the server cardError. For example, panError true together with cardError
            // INVALID_COUNTRY shows wrongPanError. The inner when has no else, so a new
            // CardRejectReason constant must be mapped here before the code compiles. A null
            // cardError means no error.
            val error = when {
                state.panError -> strings.wrongPanError
                // The allowed payment systems are passed to the formatter as string resource ids.
                state.isPanPaymentSystemsError -> strings.isPanPaymentSystemsError(state.toStringResIds())
                else -> when (state.cardError) {
                    CardRejectReason.INVALID_CARD_NUMBER -> strings.invalidNumber
                    CardRejectReason.PAYMENT_SYSTEM_FORBIDDEN -> strings.isPanPaymentSystemsError(state.toStringResIds())
                    CardRejectReason.INVALID_COUNTRY -> strings.invalidCountryError(state.countyTo.name)
                    CardRejectReason.FORBIDDEN_COUNTRY -> strings.obveNixError
                    CardRejectReason.FORBIDDEN_BANK -> strings.obveNixError
                    null -> null
                }
            }
            // Only these fields are replaced; inputCard keeps everything except its text and
            // error, including its label.
            copy(
                paymentSystem = state.paymentSystem,
                unformattedPan = state.unformattedPan,
                inputCard = inputCard.copy(
                    text = state.formattedPan,
                    error = error,
                ),
                receiverState = receiver,
                sanctionsInfo = screeningInfo,
            )
        }
    }

    /**
     * base supplies everything except items; any items already in tokens are discarded, and the
     * list is rebuilt from scratch.
     */
    private fun ReceiverCardState.buildTokenList(state: ReceiverCardStateOld): ReceiverTokenListComponent.State {
        val base = tokens

        val receivers = mutableListOf<ReceiverTokenListComponent.ReceiverItem>()

        // Items are added only when a temporary card is Filled and also selected; every other case
        // yields an empty list.
        when (val transferReceiverResult = state.temporaryCardSaved) {
            is CardState.Filled -> if (state.temporaryCardSelected) {
                val id = "temporary_id"
                // The card title joins first and last name with one space; for example, Ana and
                // Lima give Ana Lima.
                receivers.add(
                    ReceiverTokenListComponent.ReceiverItem.TokenItem(
                        id = id,
                        type = PaymentItemType.CARD,
                        data = SytaRexButton.SytaRexState.Card(
                            name = transferReceiverResult.firstName + " " + transferReceiverResult.lastName,
                            isEnabled = true,
                            isTemporary = true,
                            paymentSystem = transferReceiverResult.paymentSystem,
                            paymentName = strings.paymentSystem(transferReceiverResult.paymentSystem),
                            pan = transferReceiverResult.maskedPan,
                        )
                    )
                )
                receivers.add(
                    ReceiverTokenListComponent.ReceiverItem.NewReceiverItem(
                        Button.State(
                            title = strings.newReceiver,
                            false,
                        )
                    )
                )
            }
            else -> {
            }
        }

        return base.copy(items = receivers)
    }

    /**
     * Called on the component sent by the view, with the stored input as argument. The view's
     * values are kept, except that receiverState is rebuilt by buildEditForm against the stored
     * receiver form and the input label is taken from the stored input.
     */
    private fun ReceiverCardComponent.ReceiverCardState.updateCardFields(
        state: ReceiverCardComponent.ReceiverCardState
    ): ReceiverCardComponent.ReceiverCardState {
        val receiver = receiverState.buildEditForm(
            state.receiverState,
            strings = strings,
        )
        return copy(
            receiverState = receiver,
            inputCard = inputCard.copy(
                label = state.inputCard.label,
            ),
        )
    }

    private fun ReceiverCardState.applyScreeningResult(
        result: PromoCodeLogic.Result,
    ): ReceiverCardState {
        return copy(
            state = state.copy(
                receiverData = state.receiverData.copy(
                    preCalc = result.preCalc,
                    promoCodeData = result.promoCodeData,
                ),
            ),
        )
    }

    /**
     * Rebuilds details from the available methods and the promo-code loading flag, keeping the
     * current edit visibility. Each promo and pre-calculation branch ends with this call so that
     * details does not show a stale loading state.
     */
    private fun ReceiverCardState.refreshState(): ReceiverCardState {
        return copy(
            details = createDetailsState(
                stringProvider = stringProvider,
                methods = this.state.methods,
                loading = this.state.receiverData.promoCodeData.isPromoCodeLoading,
                isEditVisible = this.details.isEditVisible,
            )
        )

    }

    /**
     * The when has no else, so a new DetailsAction subtype needs a branch here before the code
     * compiles. Branch order matters because Kotlin takes the first match.
     */
    override fun reduce(
        action: DetailsAction,
        state: ReceiverCardState,
    ): ReceiverCardState {
        return when (action) {
            is CardInputAction.SaveCardAction.UnselectCard -> {
                // UnselectCard is a CardInputAction, since it is passed to reducerV1, so this
                // branch must stay above the general CardInputAction branch or that branch would
                // catch it.
                val oldNewState = reducerV1.reduce(
                    action,
                    state.state,
                ).run {
                    // Clearing the saved temporary card after the old reducer runs makes
                    // buildTokenList return an empty item list.
                    copy(
                        temporaryCardSaved = CardState.Empty,
                    )
                }
                // input and tokens are built from oldNewState, not from state.state, so they
                // reflect the action just applied. fullScreenError is recomputed from state.error
                // on every card action.
                state.copy(
                    state = oldNewState,
                    input = state.buildReceiverCard(oldNewState),
                    tokens = state.buildTokenList(oldNewState),
                    fullScreenError = state.error.toUiState(),
                )
            }
            is CardInputAction -> {
                val oldNewState = reducerV1.reduce(
                    action,
                    state.state,
                )
                state.copy(
                    state = oldNewState,
                    input = state.buildReceiverCard(oldNewState),
                    tokens = state.buildTokenList(oldNewState),
                    fullScreenError = state.error.toUiState(),
                )
            }
            is DetailsAction.OnInputCardChanged -> {
                val updated = action.state.let { receiverState ->
                    receiverState.updateCardFields(
                        state.input,
                    )
                }
                state.copy(
                    input = updated,
                )
            }
            is DetailsAction.OnDetailsChanged -> {
                state.copy(
                    details = action.state,
                )
            }
            DetailsAction.Start -> {
                state
            }
            is PromoCodeEvent -> {
                // map derives the new promo-code data and preCalc from the current promo data, the
                // action and state.preCalc.
                val result = PromoCodeLogic.map(
                    promoCodeData = state.state.receiverData.promoCodeData,
                    action = action,
                    preCalc = state.preCalc,
                )
                state.applyScreeningResult(result).refreshState()
            }
            is DetailsAction.PreCalcResult -> {
                // promoCodeData is always recomputed from the result, but preCalc is stored only
                // on Success. A failed result keeps the previous state.state.preCalc while the
                // promo data still updates.
                val promoCodeResult = PromoCodeLogic.apply(
                    promoCodeData = state.state.receiverData.promoCodeData,
                    preCalcResult = action.preCalc,
                )
                state.copy(
                    state = state.state.copy(
                        receiverData = state.state.receiverData.copy(
                            preCalc = if (action.preCalc is TransferResult.Success) {
                                action.preCalc
                            } else {
                                state.state.preCalc
                            },
                            promoCodeData = promoCodeResult,
                        ),
                    ),
                ).refreshState()
            }
            is ApplyPromoCode, EditSum -> {
                // ApplyPromoCode and EditSum leave the state untouched here; EditSum is matched by
                // equality rather than by type.
                state
            }
            is OnPreCalcChanged -> {
                // Unlike PreCalcResult, this branch stores the incoming preCalc unconditionally.
                state.copy(
                    state = state.state.copy(
                        receiverData = state.state.receiverData.copy(
                            preCalc = action.preCalc,
                        )
                    ),
                ).refreshState()
            }
        }
    }

    /**
     * Carries resolved texts and formatters for the receiver form. The three FormStrings methods
     * map onto the screening message, the middle-name label and the not-applicable checkbox text.
     */
    class ReceiverStrings(
        val screeningMessage: String,
        val middleNameLabel: String,
        val middleNameIsNotApplicable: String,
        val wrongPanError: String,
        val invalidNumber: String,
        val isPanPaymentSystemsError: (List<Int>) -> String,
        val obveNixError: String,
        val invalidCountryError: (String) -> String,
        val paymentSystem: (PaymentSystem) -> String,
        val newReceiver: String,
    ) : FormStrings {
        override fun messageTitle() = screeningMessage
        override fun nameLabel() = middleNameLabel
        override fun checkboxLabel() = middleNameIsNotApplicable
    }

    private companion object

}
