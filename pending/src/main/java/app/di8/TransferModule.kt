package app.di8

import app.effects.InitialTransferStore
import app.effects.MasterStore
import app.effects.PreCalcEventFeature
import app.effects.PreCalcScreenFeature
import app.effects.PreCalcScreenViewModel
import app.effects.TransferRepositoriesStore
import app.effects.TransferSuggestionsFeature
import app.screen.WalletController
import app.transfer.calc.RepeatPreCalcState
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Koin definitions for the transfer pre-calc screen.
 */
object TransferModule {

    val module: Module = module { registerDefinitions(this) }

    private fun registerDefinitions(module: Module) {
        // Every definition is a factory, so each resolution builds a new instance and nothing is
        // shared between screens.
        module.factory<PreCalcScreenFeature> { createStateFactory(it) }

        module.factory<TransferRepositoriesStore> { createTransferSource(it) }

        module.factory<MasterStore> { createMasterStore(it) }

        module.factory<TransferSuggestionsFeature> { createRepository(it) }

        module.factory<RepeatPrecalcStore> { createTransferViewModel(it) }
    }

    /**
     * The type argument fixes which definition supplies analytics.
     */
    private fun Scope.createStateFactory(
        inject: ParametersHolder
    ) = PreCalcScreenFeature(
        eventsHelper = get(),
        analytics = get<WalletController>()
    )

    private fun Scope.createTransferSource(
        inject: ParametersHolder
    ) = TransferRepositoriesStore(
        transferRepository = get(),
        transferRepository2 = get(),
        schedulers = get(),
        cardsRepository = get(),
        bankRegistry = get(),
        wbankRepository = get(),
        ibansRepository = get(),
        transferMethodRepository = get(),
        conversationsStateReducer = get(),
        gcashRepository = get(),
        mobileMoneyRepository = get(),
        payMayaRepository = get(),
        walletController = get(),
    )

    private fun Scope.createMasterStore(
        inject: ParametersHolder
    ) = MasterStore(
        masterRepository = get(),
    )

    private fun Scope.createRepository(
        inject: ParametersHolder
    ) = TransferSuggestionsFeature(
        rateSource = get(),
        preferences = get(),
    )

    /**
     * Callers must pass RepeatPreCalcState as parameter 0 when resolving RepeatPrecalcStore.
     */
    private fun Scope.createTransferViewModel(
        inject: ParametersHolder
    ): RepeatPrecalcStore {
        // The repeat state is passed as the first injection parameter
        val repeatState = inject.elementAt<RepeatPreCalcState>(0, RepeatPreCalcState::class)
        // The event feature, initial store and screen view model are built inline, because each
        // needs the repeat state rather than a registered definition. The event feature takes
        // repeatState.stateV1.stateV1, and the view model takes one level less,
        // repeatState.stateV1.
        return RepeatPrecalcStore(
            repeatState = repeatState,
            schedulers = get(),
            preCalcScreenFeature = get(),
            preCalcEventFeature = PreCalcEventFeature(
                transferRepository = get(),
                transferRepository2 = get(),
                errorHandler = get(),
                analytics = get(),
                repeatState = repeatState.stateV1.stateV1,
                timer = get(),
                accountBlock = get(),
                locales = get(),
                getAnalyticsEvent = get<WalletController>()
            ),
            initialStore = InitialTransferStore(
                repeatState = repeatState
            ),
            preCalcScreenViewModel = PreCalcScreenViewModel(
                transferRepository2 = get(),
                errorHandler = get(),
                repeatState = repeatState.stateV1,
                timer = get(),
                screenActions = get()
            ),
            repositoriesStore = get(),
            masterStore = get(),
            appLanguageProvider = get(),
            stringProvider = get(),
            suggestionsFeature = get()
        )
    }
}
