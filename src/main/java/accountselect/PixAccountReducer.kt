/*
 * Reducer for the Pix account selection screen. LoadOptions fills the state's options with one
 * entry for each PixKeyType, labelled through the string provider. OptionSelected returns the
 * previous state unchanged.
 */
package accountselect

import accountselect.model.PixAccountAction
import accountselect.model.PixAccountState
import app.di6.pixKeyLabel
import app.mvi.Reducer
import app.payments3.PixKeyType
import strings.StringProvider

internal class PixAccountReducer(
    private val stringProvider: StringProvider
) : Reducer<PixAccountState, PixAccountAction> {
    /**
     * The options keep the declaration order of PixKeyType.entries, and they are rebuilt in full
     * on every LoadOptions.
     */
    private fun buildOptions(): List<PixAccountState.PixAccountOption> =
        PixKeyType.entries.map { PixAccountState.PixAccountOption(it, it.pixKeyLabel(stringProvider)) }

    override fun reduce(
        action: PixAccountAction,
        previousState: PixAccountState
    ): PixAccountState = when (action) {
        PixAccountAction.LoadOptions -> previousState.copy(options = buildOptions())
        is PixAccountAction.OptionSelected -> previousState
    }
}
