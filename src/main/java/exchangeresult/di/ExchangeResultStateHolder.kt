/*
 * Lets StateHolder save and restore exchange-result state by handing each direction to the mapper
 * extension functions toParcelable and fromParcelable.
 */
package exchangeresult.di

import com.zallavo.presentation.fragments.exchangeresult.ExchangeResultStateParcelable
import exchangemvi.ExchangeResultState
import mvi.StateHolder

internal class ExchangeResultStateHolder : StateHolder<ExchangeResultState, ExchangeResultStateParcelable>() {

    override fun toParcelable(state: ExchangeResultState): ExchangeResultStateParcelable = state.toParcelable()

    override fun fromParcelable(parcelable: ExchangeResultStateParcelable): ExchangeResultState = parcelable.fromParcelable()
}
