/*
 * Koin bindings for the transfer calculator: a presenter, a qualified state-saving Presenter
 * wrapper and the store. All three are factories, so each lookup builds a new instance. The store
 * is built from a reducer, whose texts come from PrecalcStore lookups, and from a set of
 * middlewares resolved from the current scope. The list also carries TelveNiaV2Module's bindings,
 * which supply the navigation handler that the presenter resolves by that module's qualifier.
 * Saved state passes through TelveNiaStateMapper into TelveNiaParcelableMapper.
 */
package app.telvenia

import android.view.inputmethod.InputMethodManager
import app.di8.PrecalcStore
import app.di8.TelveNiaStore
import app.di8.TransferReducer
import app.effects.PreCalcAmplitudeFeature
import app.effects.TelveNiaFeature
import app.effects.TelveNiaMiddleware
import org.koin.core.scope.Scope
import strings.StringProvider
import transfer2.PaymentMethodType
import language.AppLanguageProvider
import app.transfer.calc.TelveNiaState
import app.transfer.calc.CalcScreenAction
import app.transfer.calc.CalcNavigationTarget
import app.transfer.calc.PreCalcEffect
import com.zallavo.presentation.fragments.telvenia.TelveNiaStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object TelveNiaModule {

    /**
     * Differs from TelveNiaV2Module.qualifier and selects only the state-saving Presenter
     * below.
     */
    val qualifier = named("TransferCalcV2")

    /**
     * Module.plus yields a list holding this module and TelveNiaV2Module.module. The qualified
     * CommandHandler used by the presenter is bound in the latter.
     */
    val modules: List<Module> = module {

        factory {
            // calculationNavigation is resolved with TelveNiaV2Module's qualifier, not this
            // module's, because that is the key the TransferRouter handler is bound under.
            TelveNiaPresenter(
                router = get()
                ,store = get()
                ,calculationNavigation = get(TelveNiaV2Module.qualifier)
                ,stringResources = get()
                ,appLanguageProvider = get()
            )
        }

        // Only lookups that pass this qualifier get this binding. Each call creates a fresh state
        // mapper.
        factory<Presenter<TelveNiaState, CalcScreenAction, PreCalcEffect, CalcNavigationTarget, TelveNiaStateParcelable, TelveNiaPresenter>>(qualifier = qualifier) {
            val inputMethodManager = get<InputMethodManager>()
            return@factory Presenter(
                stateHolder = createStateMapper()
                ,inputMethodManager = inputMethodManager
            )
        }

        // The calculator's store, from the state the fragment gives its presenter.
        factory { TelveNiaStore(get(), createReducer(get(), get()), createMiddlewares(), get()) }

    }.plus(TelveNiaV2Module.module)

    /**
     * The Scope receiver lets each get() resolve from the scope the store is being built in. setOf
     * keeps this insertion order when the set is iterated.
     */
    private fun Scope.createMiddlewares() = setOf(
        TelveNiaMiddleware(get(), get(), get(), get()),
        app.effects.TelveNiaViewModel(get(), get(), get(), get(), get(), get(), get(), get()),
        TelveNiaFeature(get(), get()),
        PreCalcAmplitudeFeature(get()),
        // A precalc refresh signal (sign-up's end, the post-registration identification) reloads it
        app.effects.PreCalcMasterPresenter(get()),
        // The calculator's own feature: proceed, the arrival info (DalreTec), country choice and promo
        app.effects.TransferFlowStore(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    )

    /**
     * Matches the enum constant's exact, case-sensitive name and returns null when none matches,
     * where valueOf would throw.
     */
    private fun methodType(name: String) = PaymentMethodType.values().find { it.name == name }

    /**
     * The reducer evaluates the lambda entries on each use, while enrollmentTitle, errorText and
     * submitButton are computed once, here. orEmpty turns a missing text into an empty string.
     * methodType may pass null to PrecalcStore for an unknown type name.
     */
    private fun createReducer(strings: StringProvider, language: AppLanguageProvider) = TransferReducer(
        TransferReducer.Strings(
            currencyRateTitle = { PrecalcStore.getRateTitle(strings, language, it).orEmpty() },
            additionalEvriFenTitle = { type -> type?.let { PrecalcStore.getEvriFenTitle(strings, it) }.orEmpty() },
            additionalEvriFenDescription = { rate -> rate?.let { PrecalcStore.getRateSubtitle(strings, language, it) }.orEmpty() },
            feeTitle = { PrecalcStore.getFeeText(strings, it).orEmpty() },
            enrollmentTitle = PrecalcStore.getEnrollmentTitle(strings).orEmpty(),
            accountType = { PrecalcStore.getAccountTypeLabel(strings, methodType(it)).orEmpty() },
            enrollmentValue = { type, card, limit -> PrecalcStore.getLimitLabel(strings, methodType(type), card, limit) },
            errorText = PrecalcStore.getAccountErrorText(strings).orEmpty(),
            submitButton = PrecalcStore.getContinueButtonText(strings, null).orEmpty(),
            fromCurrencyName = { strings.getCurrencyDisplayName(it) },
            toCurrencyName = { strings.getCurrencyDisplayName(it) }
        )
    )

    private fun createStateMapper(): TelveNiaStateMapper {
        return TelveNiaStateMapper()
    }

    /**
     * Saves and restores calculator state through TelveNiaParcelableMapper in both directions.
     */
    private class TelveNiaStateMapper: StateHolder<TelveNiaState, TelveNiaStateParcelable>() {

        override fun toParcelable(state: TelveNiaState): TelveNiaStateParcelable {
            return TelveNiaParcelableMapper.toParcelable(state)
        }
        override fun fromParcelable(parcelable: TelveNiaStateParcelable): TelveNiaState {
            return TelveNiaParcelableMapper.fromParcelable(parcelable)
        }
    }

}
