package app.converter.mvi

import app.mvi.Reducer
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import payment.changeprecalc.ChangeAction
import payment.changeprecalc.ChangePreCalcState

class AmountReducer : Reducer<ChangePreCalcState, ChangeAction> {

    override fun reduce(action: ChangeAction, state: ChangePreCalcState): ChangePreCalcState {
        // CalcResultAction stores the result and re-derives the fields through buildState, while
        // CalcErrorAction only records dataError and leaves the fields and the button untouched.
        return when (action) {
            is ChangeAction.FromInputChangedAction -> reduceFromAmount(state, action)
            is ChangeAction.ToInputChangedAction -> reduceToAmount(state, action)
            is ChangeAction.CalcResultAction -> state.copy(preCalc = action.result).buildState()
            is ChangeAction.CalcErrorAction -> state.copy(dataError = action.error)
            ChangeAction.SaveStateAction -> state.copy(
                proceedButton = state.proceedButton.copy(loading = true)
            )
            is ChangeAction.NoOpAction -> state
        }
    }

    //build state from preCalc
    private fun ChangePreCalcState.buildState(): ChangePreCalcState {
        val success = preCalc
        // This local direction only picks which field gets overwritten; when the result carries no
        // direction, defaultDirection decides from the current from text.
        val direction = success.findDirection() ?: defaultDirection(this)

        return if (success is TransferResult.Success) {
            // Proceed is enabled only when the new result differs from initPreCalc in either
            // amount, so 100/90 against an initial 100/90 stays disabled while 120/108 enables it.
            val proceedButton = proceedButton.copy(
                loading = false,
                enabled = !sameAmounts(success, initPreCalc)
            )
            // The stored direction comes from the success itself. For TO the user edited the to
            // field, so the from field receives the computed amount, and for FROM the to field
            // does; both fields lose any earlier error.
            copy(
                direction = success.direction,
                fromAmount = if (direction == PrecalcRequest.Direction.TO) {
                    // If the edited to field holds less than 1e-07, for example "0", the from
                    // field shows "0.0" instead of the computed value.
                    fromAmount.copy(
                        field = fromAmount.field.copy(
                            text = secondFieldOr(
                                success.from.value,
                                toAmount.field.text
                            ), error = null
                        )
                    )
                } else {
                    fromAmount.copy(
                        field = fromAmount.field.copy(
                            error = null
                        )
                    )
                },
                toAmount = if (direction == PrecalcRequest.Direction.FROM) {
                    // Mirrored rule: a from field of "0.0" forces the to field to "0.0" whatever
                    // the result says.
                    toAmount.copy(
                        field = toAmount.field.copy(
                            text = secondFieldOr(
                                success.to.value,
                                fromAmount.field.text
                            ),
                            error = null
                        )
                    )
                } else {
                    toAmount.copy(
                        field = toAmount.field.copy(
                            error = null
                        )
                    )
                },
                proceedButton = proceedButton
            )
        } else {
            // Any non-success result disables proceed. The spinner stays on while the result is
            // InProgress or NotInit and turns off for error results.
            val proceedButton =
                proceedButton.copy(
                    loading = success is TransferResult.InProgress || success is TransferResult.NotInit,
                    enabled = false
                )
            // The error message goes only to the field on the result's direction side, and the
            // other field's error is cleared.
            val fromErrorMessage =
                if (direction == PrecalcRequest.Direction.FROM) {
                    success.errorMessage()
                } else {
                    null
                }

            // ExternalLimitError carries its own amounts, which replace both field texts; other
            // results keep the current texts.
            val fromText: String =
                (success as? TransferResult.ExternalLimitError)?.from?.value ?: fromAmount.field.text
            val newFrom = fromAmount.copy(
                field = fromAmount.field.copy(
                    text = fromText,
                    error = fromErrorMessage
                )
            )

            val toErrorMessage =
                if (direction == PrecalcRequest.Direction.TO) {
                    success.errorMessage()
                } else {
                    null
                }
            val toText: String =
                (success as? TransferResult.ExternalLimitError)?.to?.value ?: toAmount.field.text
            val newTo = toAmount.copy(
                field = toAmount.field.copy(
                    text = toText,
                    error = toErrorMessage
                )
            )
            copy(
                fromAmount = newFrom,
                toAmount = newTo,
                proceedButton = proceedButton
            )
        }
    }

    private fun defaultDirection(
        state: ChangePreCalcState,
    ): PrecalcRequest.Direction {
        // A positive from amount yields FROM, so "0.0" or a negative value yields TO.
        return if (state.fromAmount.field.text.toDouble() > 0.0) {
            PrecalcRequest.Direction.FROM
        } else {
            PrecalcRequest.Direction.TO
        }
    }

    /**
     * Results without an error payload, such as Success, InProgress or NotInit, map to null, which
     * clears the field error.
     */
    private fun TransferResult.errorMessage(): String? {
        return when (this) {
            is TransferResult.BasicAccountError -> error.message
            is TransferResult.ErrorWithTotal -> error.message
            is TransferResult.ExternalLimitError -> error.message
            is TransferResult.LimitError -> error.message
            is TransferResult.PaymentLimitError -> error.message
            is TransferResult.VerificationRequiredForCountryError -> error.message
            else -> null
        }
    }

    private fun reduceFromAmount(
        state: ChangePreCalcState,
        action: ChangeAction.FromInputChangedAction
    ): ChangePreCalcState {
        // Values are compared numerically, so an edit from "10" to "10.0" counts as equal and
        // keeps the previous result, the to text and the focus-based button state without starting
        // a calculation.
        val isEquals = state.fromAmount.field.text.toDouble() == action.field.text.toDouble()
        // A real change marks a FROM calculation in progress, zeroes the to field and shows a
        // loading, disabled proceed button until buildState handles the next result; the to field
        // loses focus in both cases.
        return state.copy(
            preCalc = if (isEquals) {
                state.preCalc
            } else {
                TransferResult.InProgress(
                    direction = PrecalcRequest.Direction.FROM
                )
            },
            direction = if (action.field.isFocused) {
                PrecalcRequest.Direction.FROM
            } else {
                state.direction
            },
            fromAmount = state.fromAmount.copy(
                field = action.field
            ),
            toAmount = state.toAmount.copy(
                field = state.toAmount.field.copy(
                    text = if (isEquals) {
                        state.toAmount.field.text
                    } else {
                        ZERO_AMOUNT
                    },
                    isFocused = false
                )
            ),
            proceedButton = state.proceedButton.copy(
                loading = !isEquals,
                enabled = if (isEquals) {
                    state.proceedButton.focused
                } else {
                    false
                }
            )
        )
    }

    /**
     * Mirror of reduceFromAmount for the to field: a numeric change starts a TO calculation and
     * zeroes the from field.
     */
    private fun reduceToAmount(
        state: ChangePreCalcState,
        action: ChangeAction.ToInputChangedAction
    ): ChangePreCalcState {
        val isEquals = state.toAmount.field.text.toDouble() == action.field.text.toDouble()
        return state.copy(
            preCalc = if (isEquals) {
                state.preCalc
            } else {
                TransferResult.InProgress(
                    direction = PrecalcRequest.Direction.TO
                )
            },
            direction = if (action.field.isFocused) {
                PrecalcRequest.Direction.TO
            } else {
                state.direction
            },
            toAmount = state.toAmount.copy(
                field = action.field
            ),
            fromAmount = state.fromAmount.copy(
                field = state.fromAmount.field.copy(
                    text = if (isEquals) {
                        state.fromAmount.field.text
                    } else {
                        ZERO_AMOUNT
                    },
                    isFocused = false
                )
            ),
            proceedButton = state.proceedButton.copy(
                loading = !isEquals,
                enabled = if (isEquals) {
                    state.proceedButton.focused
                } else {
                    false
                }
            )
        )
    }

    // Yields zero when the other field is effectively empty
    private fun secondFieldOr(checkField: String, secondField: String): String {
        // The 1e-07 threshold treats zero or tiny amounts as empty, so "0.00000001" yields "0.0"
        // while "0.5" lets checkField through.
        return if (secondField.toDouble() < 1e-07) {
            ZERO_AMOUNT
        } else {
            checkField
        }
    }

    /**
     * Both amounts must match as doubles for the two results to count as the same.
     */
    private fun sameAmounts(a: TransferResult.Success, b: TransferResult.Success): Boolean {
        return a.from.value.toDouble() == b.from.value.toDouble() &&
            a.to.value.toDouble() == b.to.value.toDouble()
    }

    companion object {
        /**
         * Text written into the opposite field whenever a calculation restarts or the other field
         * is effectively empty.
         */
        private const val ZERO_AMOUNT = "0.0"
    }
}
