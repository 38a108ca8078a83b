/*
 * Registers factory definitions with Koin that build the receiver screens, features, actors and
 * middleware, and builds a C2cTransferStore from them. Each builder takes the resolving Scope and
 * the call's ParametersHolder and pulls its constructor arguments from the scope. Koin calls them
 * lazily, so the order of registration does not matter. Only the C2cTransferStore builder reads a
 * runtime parameter; every other builder ignores the holder.
 */
package app.di6

import app.transfer.confirm.NavigationMiddleware
import app.calculator.TextValidator
import app.calculator.NameValidator
import app.payment7.PromoCodeEffects
import app.receiver2.ReceiverCardFeature
import app.receiver2.ReceiverFilterScreen
import app.receiver2.CardActor
import app.receiver2.ReceiverScreenFeature
import app.receiver2.CardsActor
import app.receiver2.ReceiverDefaultScreen
import app.receiver2.ReceiverScreen
import app.receiver2.ErrorStateAltFeature
import app.receiver2.ReceiverSendScreen
import app.receiver2.ReceiverRepositoryScreen
import app.screen.WalletController
import app.mvi.NavigationCommand
import app.receiver.state.ReceiverCardState
import app.transfer3.DetailsAction
import org.koin.core.scope.Scope
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.dsl.module

object AppModule2 {

    /**
     * The module is created once, when the object is first initialised, and the same Module
     * instance is handed to every loader of this definition set.
     */
    val module = module { registerDefinitions(this) }

    /**
     * Inside each factory lambda, `this` is the resolving Scope and `it` is the ParametersHolder.
     * Every call creates a new instance, so nothing registered here is shared between two
     * resolutions.
     */
    private fun registerDefinitions(module: Module) {
        module.factory { buildConfigLoader(this, it) }
        module.factory { buildSyncCoordinator(this, it) }
        module.factory { buildImportManager(this, it) }
        module.factory { buildExportManager(this, it) }
        module.factory { buildRegistry(this, it) }
        module.factory { buildDocumentStore(this, it) }
        module.factory { buildIndexStore(this, it) }
        module.factory { buildNotificationSender(this, it) }
        module.factory { buildTimeSource(this, it) }
        module.factory { buildAuthService(this, it) }
        module.factory { buildWorkspace(this, it) }
        module.factory { buildSearchService(this, it) }
        module.factory { buildChangeTracker(this, it) }
        module.factory { buildEventBus(this, it) }
    }
    private fun buildConfigLoader(scope: Scope, holder: ParametersHolder): ReceiverDefaultScreen = ReceiverDefaultScreen(scope.get())

    private fun buildSyncCoordinator(scope: Scope, holder: ParametersHolder): ReceiverSendScreen = ReceiverSendScreen(scope.get(), scope.get(), scope.get())

    private fun buildImportManager(scope: Scope, holder: ParametersHolder): ReceiverScreenFeature = ReceiverScreenFeature(scope.get(), scope.get(), scope.get(), scope.get())

    private fun buildExportManager(scope: Scope, holder: ParametersHolder): ReceiverScreen = ReceiverScreen(scope.get(), scope.get(), scope.get())

    /**
     * Koin keys a definition by class, not by type arguments, so one NavigationMiddleware
     * definition answers requests for any parameterisation of it.
     */
    private fun buildRegistry(scope: Scope, holder: ParametersHolder): NavigationMiddleware<ReceiverCardState, DetailsAction, app.mvi.Event, NavigationCommand> = NavigationMiddleware()

    // The third constructor parameter keeps its default value
    private fun buildDocumentStore(scope: Scope, holder: ParametersHolder): CardsActor<ReceiverCardState, DetailsAction, NavigationCommand> = CardsActor(scope.get(), scope.get(), cardsRepository = scope.get())

    private fun buildIndexStore(scope: Scope, holder: ParametersHolder): ReceiverCardFeature<ReceiverCardState, DetailsAction, NavigationCommand> = ReceiverCardFeature(scope.get(), scope.get())

    private fun buildNotificationSender(scope: Scope, holder: ParametersHolder): PromoCodeEffects<ReceiverCardState, DetailsAction, app.mvi.Event, NavigationCommand> = PromoCodeEffects(scope.get())

    /**
     * The definition is keyed by the declared return type. A request for TextValidator gets a
     * NameValidator, and a request for NameValidator finds no definition here.
     */
    private fun buildTimeSource(scope: Scope, holder: ParametersHolder): TextValidator = NameValidator()

    private fun buildAuthService(scope: Scope, holder: ParametersHolder): ReceiverRepositoryScreen = ReceiverRepositoryScreen(scope.get(), scope.get())

    /**
     * Callers must pass the C2cTransferMiddleware as the first value of parametersOf when
     * resolving. component1() throws if the holder is empty, and a value of the wrong type fails
     * there too.
     */
    private fun buildWorkspace(scope: Scope, holder: ParametersHolder): C2cTransferStore {
        // Because the referenced definitions are factories, each new store gets its own fresh
        // CardsActor, screens and features. SchedulersProvider and StringProvider have no
        // definition in this module, so another loaded module must supply them or resolution
        // fails.
        return C2cTransferStore(
            scope.get(), // SchedulersProvider
            holder.component1(), // C2cTransferMiddleware
            scope.get(), // CardsActor
            scope.get(), // ReceiverCardFeature
            scope.get(), // CardActor
            scope.get(), // ReceiverFilterScreen
            scope.get(), // ReceiverDefaultScreen
            scope.get(), // ReceiverSendScreen
            scope.get(), // StringProvider
            scope.get(), // ErrorStateAltFeature
            scope.get(), // ReceiverScreenFeature
            scope.get(), // ReceiverScreen
            scope.get(), // NavigationMiddleware
            scope.get(), // PromoCodeEffects
            scope.get(), // TextValidator
            scope.get(), // ReceiverRepositoryScreen
        )
    }

    // The second dependency is resolved by its concrete type
    private fun buildSearchService(scope: Scope, holder: ParametersHolder): CardActor<ReceiverCardState, DetailsAction, NavigationCommand> = CardActor(scope.get(), scope.get<WalletController>())

    private fun buildChangeTracker(scope: Scope, holder: ParametersHolder): ReceiverFilterScreen<ReceiverCardState, DetailsAction, NavigationCommand> = ReceiverFilterScreen(scope.get(), scope.get())

    /**
     * ErrorStateAltFeature needs no dependencies and is still built anew on each resolution.
     */
    private fun buildEventBus(scope: Scope, holder: ParametersHolder): ErrorStateAltFeature = ErrorStateAltFeature()

}
