/*
 * Koin module for the sender card screen, with factories for the form store, a SendNavigator and a
 * Presenter bound under the SenderCardV2 qualifier. The presenter saves and restores its
 * SenderCardState through SenderCardStateMapper, which converts it to and from
 * SenderCardStateParcelable. The form reducer takes its error texts from the StringProvider,
 * resolved each time the factory runs.
 */
package app.presentation.send

import android.view.inputmethod.InputMethodManager
import app.payment.input.ContinueAction
import app.payment.input.CountryEvent
import app.payment.input.SenderCardState
import mvi.Presenter
import mvi.StateHolder
import app.transfer3.Intent2
import com.zallavo.presentation.fragments.c2c.sender.SenderCardStateParcelable
import com.zallavo.presentation.fragments.c2c.sender.toDomainState
import com.zallavo.presentation.fragments.c2c.sender.toParcelableState
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.card.form.AddressFormReducer
import app.card.form.CardFormReducer
import app.card.form.CardStateReducer
import app.card.form.Location2
import app.cardinput.AddCardMiddleware
import app.cardinput.CardDetailsMiddleware
import app.cardinput.ErrorEpicConfig
import app.c2c.cardRejectMessage
import com.zallavo.wallet.R
import strings.StringProvider

object SenderCardModule {

    /**
     * The presenter is registered only under this qualifier, so an unqualified lookup won't find
     * it.
     */
    val qualifier = named("SenderCardV2")

    val module = module {
        // The screen's store: the card form, its card check and the card's encryption for the confirm screen; its initial state is the view model's parameter.
        factory { Location2(get(), get(), cardFormReducer(get()), AddCardMiddleware(get(), get(), get()), ErrorEpicConfig(), CardDetailsMiddleware(get(), get())) }
        // Like every definition here, this is a factory, so each lookup builds a new instance.
        factory {
            SendNavigator(
                get(),
                get()
            )
        }
        factory(qualifier) {
            Presenter<SenderCardState, Intent2, ContinueAction, CountryEvent, SenderCardStateParcelable, SendNavigator>(
                SenderCardStateMapper(),
                get<InputMethodManager>()
            )
        }
    }

    /**
     * Builds the card form reducer with PAN, expiry and reject messages read from strings at
     * construction. The card state reducer wraps an address reducer that uses the same strings.
     */
    private fun cardFormReducer(strings: StringProvider) = CardFormReducer(CardFormReducer.Strings(
        panError = strings.getString(R.string.c2c_sender_wrong_pan), dateError = strings.getString(R.string.c2c_sender_expire_date_hint),
        cardError = cardRejectMessage(strings)), CardStateReducer(AddressFormReducer(strings)))

    /**
     * Maps between the domain state and its parcelable form through the sender package's extension
     * functions.
     */
    private class SenderCardStateMapper :
        StateHolder<SenderCardState, SenderCardStateParcelable>() {
        override fun toParcelable(state: SenderCardState): SenderCardStateParcelable {
            return state.toParcelableState()
        }

        override fun fromParcelable(parcelable: SenderCardStateParcelable): SenderCardState {
            return parcelable.toDomainState()
        }
    }

}
