/*
 * Registers Koin factory definitions for the transfer pre-calculation screens, so every lookup
 * builds a new instance. Each private builder is an extension on the Koin Scope and fills its
 * constructor through get(), which resolves each dependency from other definitions in the graph.
 * Only the RepeatPrecalcStore definition reads its parameters: the caller must pass a
 * RepeatPreCalcState first, and three of the store's middlewares are built from it in place rather
 * than resolved.
 */
package app.di8

import app.effects.InitialTransferStore
import app.effects.MasterStore
import app.effects.PreCalcEventFeature
import app.effects.PreCalcScreenFeature
import app.effects.PreCalcScreenViewModel
import app.effects.TransferRepositoriesStore
import app.effects.TransferSuggestionsFeature
import app.transfer.calc.PreCalcNavigationEffect
import app.transfer.calc.PreCalcSupportNavigation
import app.transfer.calc.PreCalcViewEvent
import app.transfer.calc.RepeatPreCalcState
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object TransferModule {

    /**
     * The DSL receiver is handed to registerDefinitions, so all five definitions are added when
     * the object is initialized.
     */
    val module: Module = module { registerDefinitions(this) }

    private fun registerDefinitions(module: Module) {
        // factory rather than single, so each injection gets a fresh object; the lambda's
        // parameter holder is forwarded, though only the last builder reads it.
        module.factory<PreCalcScreenFeature> { createStateFactory(it) }

        module.factory<TransferRepositoriesStore> { createTransferSource(it) }

        module.factory<MasterStore> { createMasterStore(it) }

        // Registered with the screen's four concrete state, event, effect and navigation types;
        // createRepository declares the same type, so the object it builds matches this
        // definition.
        module.factory<TransferSuggestionsFeature<RepeatPreCalcState, PreCalcViewEvent, PreCalcNavigationEffect, PreCalcSupportNavigation>> { createRepository(it) }

        module.factory<RepeatPrecalcStore> { createTransferViewModel(it) }
    }

    private fun Scope.createStateFactory(
        inject: ParametersHolder
    ) = PreCalcScreenFeature(
        analytics = get(),
        amplitude = get()
    )

    /**
     * Every argument comes from get(), so each repository needs its own definition elsewhere in
     * the graph, or resolving this store fails.
     */
    private fun Scope.createTransferSource(
        inject: ParametersHolder
    ) = TransferRepositoriesStore(
        repository = get(),
        transferCalculationRepository = get(),
        schedulersProvider = get(),
        cardsRepository = get(),
        ibansRepository = get(),
        wbankRepository = get(),
        pixRepository = get(),
        talnoVioRepository = get(),
        wbanksRepository = get(),
        gcashRepository = get(),
        mobileMoneyRepository = get(),
        payMayaRepository = get(),
        amplitude = get(),
    )

    private fun Scope.createMasterStore(
        inject: ParametersHolder
    ) = MasterStore(
        masterRepository = get(),
    )

    private fun Scope.createRepository(
        inject: ParametersHolder
    ): TransferSuggestionsFeature<RepeatPreCalcState, PreCalcViewEvent, PreCalcNavigationEffect, PreCalcSupportNavigation> = TransferSuggestionsFeature(
        repository = get(),
        sharedPreferences = get(),
    )

    /**
     * Because the three middlewares are built here on each call, every store gets its own
     * instances tied to the repeat state it was requested with.
     */
    private fun Scope.createTransferViewModel(
        inject: ParametersHolder
    ): RepeatPrecalcStore {
        // The repeat state is passed as the first injection parameter
        val repeatState = inject.elementAt<RepeatPreCalcState>(0, RepeatPreCalcState::class)
        // The event feature, initial store and screen view model are built inline, because each
        // needs the repeat state rather than a registered definition. The event feature takes
        // the method id of repeatState.stateV1, and the view model takes repeatState.stateV1.
        return RepeatPrecalcStore(
            initialState = repeatState,
            schedulersProvider = get(),
            repeatAnalyticsMiddleware = get(),
            repeatChangeAmountMiddleware = PreCalcEventFeature(
                repository = get(),
                schedulers = get(),
                appErrorHandler = get(),
                analytics = get(),
                methodId = repeatState.stateV1.methodId,
                eventDurationController = get(),
                cleverTapAnalytics = get(),
                stringProvider = get(),
                amplitudeAnalytics = get()
            ),
            repeatDefaultValuesMiddleware = InitialTransferStore(
                initialState = repeatState
            ),
            repeatInitMiddleware = PreCalcScreenViewModel(
                repository = get(),
                errorHandler = get(),
                initState = repeatState.stateV1,
                eventDurationController = get(),
                c2cAnalyticsProvider = get()
            ),
            repeatNavigationMiddleware = get(),
            repeatRefreshMiddleware = get(),
            appLanguageProvider = get(),
            stringProvider = get(),
            notificationMiddleware = get()
        )
    }
}
