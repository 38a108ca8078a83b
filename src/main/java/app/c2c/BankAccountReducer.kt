/*
 * Computes the next bank-transfer option state from a transfer event, updating it only through
 * copies. Form events go to the injected IBAN input reducer, while sender, saved-token, bank-list,
 * credential and retry events each patch their own fields directly. Once the branch has produced a
 * state, a final pass for sender actions can switch the IBAN input's loading flag off.
 */
package app.c2c

import app.confirm.PaymentOption
import app.mvi.Reducer
import app.payment.input.InputIbanState
import app.transfer3.FormEvent
import app.transfer3.SenderAction
import app.transfer3.SenderAction.ApplySenderIban
import app.transfer3.SenderAction.OnUserCredentialsLoaded
import app.transfer3.SenderAction.Retry
import app.transfer3.SenderAction.SavedIbanTokensLoaded
import app.transfer3.OnSepaBanksLoaded as SepaBanksLoaded
import app.transfer3.CardDetails
import app.transfer3.PaymentMethod
import app.transfer3.TransferEvent

internal class BankAccountReducer(private val ibanReducer: Reducer<InputIbanState, FormEvent>) : Reducer<PaymentOption.SepaOption, TransferEvent> {

    /**
     * Events that match no branch keep every field as it was.
     */
    override fun reduce(action: TransferEvent, state: PaymentOption.SepaOption): PaymentOption.SepaOption {
        val nextState = when {
            action is FormEvent -> {
                val nextIbanState = ibanReducer.reduce(action, state.inputIban)
                val loadingNextIbanState =
                        if (action is FormEvent.Submit) {
                            nextIbanState.copy(loading = true)
                        } else {
                            nextIbanState
                        }
                state.copy(
                        dynamicData = state.dynamicData.copy(isSenderActive = nextIbanState.isSepaInVisible()),
                        inputIban = loadingNextIbanState
                )
            }
            action is ApplySenderIban -> {
                state.copy(
                        dynamicData = state.dynamicData.copy(isSenderActive = action.isSaveIbanToken),
                        sender = (action.iban as? PaymentMethod.Iban)?.let { CardDetails.IbanDetails(it.firstName, it.lastName, it.bankName, it.bankCode, action.isSaveIbanToken, it.country, it.maskedPan, it.panBin) },
                        isFromIbanVisible = action.isSaveIbanToken
                )
            }
            action is SavedIbanTokensLoaded -> {
                state.copy(
                        dynamicData = state.dynamicData.copy(isTokensLoading = false),
                        savedIbanTokens = action.ibanTokens
                )
            }
            action is SepaBanksLoaded -> {
                val input = state.inputIban
                state.copy(inputIban = input.copy(banks = action.banks))
            }
            action is OnUserCredentialsLoaded -> {
                val input = state.inputIban
                state.copy(inputIban = input.copy(firstName = action.firstName, lastName = action.lastName))
            }
            action is Retry -> {
                // Retry only puts the tokens back into the loading state. The
                // SavedIbanTokensLoaded branch clears it again.
                state.copy(dynamicData = state.dynamicData.copy(isTokensLoading = true))
            }
            else -> {
                state
            }
        }

        // This runs after the when, so it also covers sender actions handled above. Loading stays
        // on only if it was already on and no expiry notification is shown. For example, loading
        // true with the notification shown becomes false.
        return if (action is SenderAction) {
            val inputIbanState = nextState.inputIban
            nextState.copy(inputIban = inputIbanState.copy(loading = inputIbanState.loading && !nextState.dynamicData.isExpiredNotificationShown))
        } else {
            nextState
        }
    }

}
