/*
 * Registers Koin factory bindings that build the transfer calculation view models, middleware,
 * store, presenter, features and TelveNiaState, each resolving its own dependencies from the
 * container by type. The single Module is created when ServiceModule is first accessed and is
 * handed out through getModule. Three bindings fetch the WalletController binding and cast it to
 * Amplitude3. They all rely on the same instance implementing both types. TransferFlowStore is the
 * widest binding, with thirteen dependencies pulled into locals before it is built.
 */
package app.di8

import app.effects.CountriesViewModel
import app.effects.PreCalcAmplitudeFeature
import app.effects.PreCalcMasterPresenter
import app.effects.TelveNiaFeature
import app.effects.TelveNiaMiddleware
import app.effects.TelveNiaViewModel
import app.effects.TransferFlowStore
import app.error.ErrorHandler
import strings.StringProvider
import app.local.LocalTransferRepository
import master.MasterRepository
import app.options.TransferOptionsRepository
import app.repositories.BankRegistry
import app.cards.CardsRepository
import app.repository.ExchangeRepository
import app.repositories.GcashRepository
import app.repositories.MobileMoneyRepository
import app.repositories.PayMayaTokenSource
import app.repositories.WbankTokenSource
import schedulers.SchedulersProvider
import app.screen.AccountBlock
import app.screen.Amplitude3
import app.screen.ScreenActions
import app.screen.WalletController
import app.duration.EventDurationController
import app.transfer2.TransferRepository
import app.wbank.WbankRepository
import org.koin.core.module.Module
import org.koin.dsl.module
import talnovio.TransferMethodRepository

/*
 * Koin wiring for the transfer calculation presenters, features and the
 * state that combines them. Every binding is a factory.
 */

object ServiceModule {
    /**
     * Built once per process when the object initialises, so every getModule call returns this
     * same Module and its factory lambdas.
     */
    private val module = module {
        // As a factory, this builds a new TelveNiaViewModel on every get, and so does each
        // binding below.
        factory<TelveNiaViewModel> {
            // The cast needs the resolved WalletController to also be an Amplitude3; if it is not,
            // construction throws ClassCastException when this factory runs.
            TelveNiaViewModel(
                get<TransferRepository>(), get<SchedulersProvider>(), get<ErrorHandler>(),
                get<ScreenActions>(), get<EventDurationController>(), get<AccountBlock>(),
                get<StringProvider>(), get<WalletController>() as Amplitude3,
            )
        }
        factory<CountriesViewModel> {
            CountriesViewModel(
                get<TransferRepository>(), get<TransferMethodRepository>(), get<ErrorHandler>(),
            )
        }
        // Uses no SchedulersProvider, unlike TelveNiaViewModel, which shares its repository, error
        // handler and screen dependencies.
        factory<TelveNiaMiddleware> {
            TelveNiaMiddleware(
                get<TransferRepository>(), get<ErrorHandler>(),
                get<EventDurationController>(), get<ScreenActions>(),
            )
        }
        factory<TransferFlowStore> {
            // dependencies are resolved in this order before construction
            val localTransferRepository = get<LocalTransferRepository>()
            val schedulersProvider = get<SchedulersProvider>()
            val transferRepository = get<TransferRepository>()
            val cardsRepository = get<CardsRepository>()
            val bankRegistry = get<BankRegistry>()
            val wbankRepository = get<WbankRepository>()
            val exchangeRepository = get<ExchangeRepository>()
            val transferOptionsRepository = get<TransferOptionsRepository>()
            val wbankTokenSource = get<WbankTokenSource>()
            val gcashRepository = get<GcashRepository>()
            val mobileMoneyRepository = get<MobileMoneyRepository>()
            val payMayaTokenSource = get<PayMayaTokenSource>()
            val walletController = get<WalletController>()
            // Arguments are named locals, so fetch order and argument order differ.
            // schedulersProvider and transferRepository swap places, and wbankTokenSource is
            // fetched ninth but passed twelfth. Edits must follow the TransferFlowStore
            // constructor's parameter order, not the order of the get calls above.
            TransferFlowStore(
                localTransferRepository,
                transferRepository,
                schedulersProvider,
                cardsRepository,
                bankRegistry,
                wbankRepository,
                exchangeRepository,
                transferOptionsRepository,
                gcashRepository,
                mobileMoneyRepository,
                payMayaTokenSource,
                wbankTokenSource,
                walletController,
            )
        }
        // Needs only MasterRepository, which comes from the master package rather than the app
        // repositories.
        factory<PreCalcMasterPresenter> {
            PreCalcMasterPresenter(get<MasterRepository>())
        }
        factory<TelveNiaFeature> {
            // Same Amplitude3 cast rule as TelveNiaViewModel, so both features see the
            // WalletController binding through that type.
            TelveNiaFeature(get<ScreenActions>(), get<WalletController>() as Amplitude3)
        }
        factory<PreCalcAmplitudeFeature> {
            // Also depends on the Amplitude3 cast, with no ScreenActions unlike TelveNiaFeature.
            PreCalcAmplitudeFeature(get<WalletController>() as Amplitude3)
        }
        factory<TelveNiaState> {
            // Each bare get() takes its type from the matching TelveNiaState constructor
            // parameter, so reordering or retyping those parameters changes what is resolved here.
            // All eleven types need a binding in a loaded module.
            TelveNiaState(
                get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(),
            )
        }
    }

    /**
     * Loading this Module into Koin constructs nothing up front; each object is built only when a
     * get asks for it.
     */
    fun getModule(): Module = module
}
