/*
 * Registers Koin factory definitions for the pre-calculation, promo-code, transfer and analytics
 * components, so each lookup of one of these types builds a new instance. Each definition
 * delegates to a private Scope extension that calls the constructor and fills every parameter with
 * get(). Koin resolves those arguments lazily, when the outer type is first requested, so the
 * order of declarations inside the module does not matter. The module has to be loaded into Koin
 * before any of these types are requested.
 */
package app.di8

import app.effects.AccountsAnalyticsEffects
import app.effects.AuthorizedMiddleware
import app.effects.CardToCardStore
import app.effects.CartIndexEffects
import app.effects.ConfirmationEffects
import app.effects.PreCalcActionProcessor
import app.effects.PreCalcAnalyticsStore
import app.effects.PreCalcDataStore
import app.effects.PreCalcErrorHandler
import app.effects.PreCalcMasterStore
import app.effects.PreCalcMiddleware
import app.effects.PreCalcStore
import app.effects.PromoCodeEffects
import app.effects.PromoCodeMiddleware
import app.effects.TransferMiddleware
import app.effects.TransferPresenter
import app.effects.TransferSuggestionsFeature
import app.effects.UserAnalyticsEffects
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Koin DI module with factory definitions
 */
object AppModule {

    /**
     * The module is built once, when AppModule is first accessed, but the definitions only run on
     * lookup. A type needed by a constructor here and not defined in any loaded module throws when
     * it is resolved, not when the module loads.
     */
    val module = module {
        // factory gives a fresh PreCalcMiddleware on every request. Nothing here is cached, so
        // components that share state must get it through a dependency defined as single
        // elsewhere.
        factory<PreCalcMiddleware> { createPreCalcMiddleware() }

        // Koin keys definitions by class and drops generic arguments. A second
        // AuthorizedMiddleware definition with other type arguments would clash with this one
        // unless it had a qualifier.
        factory<AuthorizedMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>> { createAuthorizedMiddleware() }

        factory<PreCalcStore> { createPreCalcStore() }

        factory<PreCalcAnalyticsStore> { createPreCalcAnalyticsStore() }

        factory<AccountsAnalyticsEffects> { createAccountsAnalyticsEffects() }

        // The generic arguments are repeated so the factory lambda returns exactly the declared
        // type.
        factory<TransferSuggestionsFeature<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>> { createTransferSuggestionsFeature() }

        factory<TransferMiddleware> { createTransferMiddleware() }

        factory<CartIndexEffects> { createCartIndexEffects() }

        factory<PreCalcMasterStore> { createPreCalcMasterStore() }

        factory<UserAnalyticsEffects> { createUserAnalyticsEffects() }

        factory<TransferPresenter> { createTransferPresenter() }

        factory<ConfirmationEffects> { createConfirmationEffects() }

        factory<PreCalcErrorHandler> { createPreCalcErrorHandler() }

        factory<PreCalcActionProcessor> { createPreCalcActionProcessor() }

        factory<PreCalcDataStore> { createPreCalcDataStore() }

        factory<PromoCodeMiddleware> { createPromoCodeMiddleware() }

        factory<PromoCodeEffects> { createPromoCodeEffects() }

        factory<CardToCardStore> { createCardToCardStore() }

        // PrecalcStore is a separate key from PreCalcStore above, and lookups of it are served by
        // createTransferStore.
        factory<PrecalcStore> { createTransferStore() }
    }

    /**
     * Factory methods for complex dependencies
     */

    private fun Scope.createPreCalcMiddleware(): PreCalcMiddleware {
        // Each get() takes its type from the matching constructor parameter, so arguments are
        // resolved in parameter order. Two parameters of the same type both resolve to the same
        // definition.
        return PreCalcMiddleware(
            get(),
            get(),
            get(),
            get()
        )
    }

    private fun Scope.createAuthorizedMiddleware(): AuthorizedMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation> {
        // Without explicit type arguments, the compiler takes the generic parameters from the
        // declared return type.
        return AuthorizedMiddleware(
            get(),
            get()
        )
    }

    private fun Scope.createPreCalcStore(): PreCalcStore {
        return PreCalcStore(
            get()
        )
    }

    private fun Scope.createPreCalcAnalyticsStore(): PreCalcAnalyticsStore {
        return PreCalcAnalyticsStore(
            get(),
            get()
        )
    }

    private fun Scope.createAccountsAnalyticsEffects(): AccountsAnalyticsEffects {
        return AccountsAnalyticsEffects(
            get(),
            get()
        )
    }

    private fun Scope.createTransferSuggestionsFeature(): TransferSuggestionsFeature<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation> {
        return TransferSuggestionsFeature(
            get(),
            get()
        )
    }

    private fun Scope.createTransferMiddleware(): TransferMiddleware {
        // Thirteen parameters are resolved here, and any one that cannot be resolved makes the
        // whole TransferMiddleware lookup fail.
        return TransferMiddleware(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    private fun Scope.createCartIndexEffects(): CartIndexEffects {
        return CartIndexEffects(
            get()
        )
    }

    private fun Scope.createPreCalcMasterStore(): PreCalcMasterStore {
        return PreCalcMasterStore(
            get()
        )
    }

    private fun Scope.createUserAnalyticsEffects(): UserAnalyticsEffects {
        return UserAnalyticsEffects(
            get(),
            get()
        )
    }

    private fun Scope.createTransferPresenter(): TransferPresenter {
        // Eight dependencies, each resolved from the scope that is running this definition.
        return TransferPresenter(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    private fun Scope.createConfirmationEffects(): ConfirmationEffects {
        return ConfirmationEffects(
            get()
        )
    }

    private fun Scope.createPreCalcErrorHandler(): PreCalcErrorHandler {
        // There are no constructor dependencies, so resolving this type cannot fail on a missing
        // binding.
        return PreCalcErrorHandler()
    }

    private fun Scope.createPreCalcActionProcessor(): PreCalcActionProcessor {
        return PreCalcActionProcessor(
            get()
        )
    }

    private fun Scope.createPreCalcDataStore(): PreCalcDataStore {
        return PreCalcDataStore(
            get()
        )
    }

    private fun Scope.createPromoCodeMiddleware(): PromoCodeMiddleware {
        return PromoCodeMiddleware(
            get()
        )
    }

    private fun Scope.createPromoCodeEffects(): PromoCodeEffects {
        // When a parameter's type is itself defined with factory in this module, get() builds a
        // new instance for this object alone.
        return PromoCodeEffects(
            get(),
            get(),
            get()
        )
    }

    private fun Scope.createCardToCardStore(): CardToCardStore {
        return CardToCardStore(
            get(),
            get()
        )
    }

    private fun Scope.createTransferStore(): PrecalcStore {
        // This is the largest graph in the module: every get() resolves recursively, so one lookup
        // of PrecalcStore can build many of the factories above.
        return PrecalcStore(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

}
