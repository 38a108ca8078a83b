/*
 * Returns a copy of the state whose sender and receiver descriptions, methods title and header
 * title are loaded from string resources; all other fields stay unchanged.
 */
package app.transfer.calc

import strings.StringProvider
import com.zallavo.wallet.R

fun PreCalcState.withStrings(
    stringProvider: StringProvider
) = copy(
    preCalcViewState =
    preCalcViewState.copy(
        fromAmount = preCalcViewState.fromAmount.copy(
            description = stringProvider.getString(R.string.c2c_precalc_sender),
        ),
        toAmount = preCalcViewState.toAmount.copy(
            description = stringProvider.getString(R.string.c2c_precalc_receiver),
        ),
        methodsTitle = stringProvider.getString(R.string.precalc_choose_method),
    ),
    header = header.copy(title = stringProvider.getString(R.string.transfers_header))
)
