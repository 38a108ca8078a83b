/*
 * Registers Koin factory definitions for nine dashboard effect objects and for LogoutStore, none
 * of them created at start. Each effect is built by a private Scope extension that fills its
 * constructor with get(), so every resolution yields a new instance. The store definition takes a
 * DashboardState as its definition parameter and resolves its other fourteen constructor arguments
 * the same way. Because get() resolves by parameter type, the effects registered here can satisfy
 * the store's effect parameters.
 */
package logout

import app.accounts.DashboardState
import dashboard.effects.DetailEffect
import dashboard.effects.FetchDashboardEffect
import dashboard.effects.ReloadEffect
import dashboard.effects.ResultEffect
import dashboard.effects.RouteActionEffect
import dashboard.effects.SyncStateEffect
import dashboard.effects.TrackAnalyticsEffect
import dashboard.effects.UpdateInfoEffect
import dashboard.effects.ValidateNavigationEffect
import org.koin.core.scope.Scope
import org.koin.dsl.module

object LogoutModule {
    val module =
        module(createdAtStart = false) {
            factory { createGlobalWalletMiddleware() }
            factory { createAppUpdateMiddleware() }
            factory { createNavigationMiddleware() }
            factory { createAccountSelectionMiddleware() }
            factory { createLatestAccountMetadataMiddleware() }
            factory { createTabsMiddleware() }
            factory { createAnalyticsMiddleware() }
            factory { createDalveRenMiddleware() }
            factory { createInboxMiddleware() }
            // The initial state is passed in as the first definition parameter.
            factory { (initialState: DashboardState) -> createLogoutStore(initialState) }
        }

    private fun Scope.createGlobalWalletMiddleware() = SyncStateEffect(get())

    private fun Scope.createAppUpdateMiddleware() = UpdateInfoEffect(get())

    /**
     * RouteActionEffect takes no dependencies, so this factory resolves nothing from the scope.
     */
    private fun Scope.createNavigationMiddleware() = RouteActionEffect()

    private fun Scope.createAccountSelectionMiddleware() = FetchDashboardEffect(get(), get())

    private fun Scope.createLatestAccountMetadataMiddleware() = ReloadEffect(get())

    private fun Scope.createTabsMiddleware() = DetailEffect(get())

    private fun Scope.createAnalyticsMiddleware() = TrackAnalyticsEffect(get())

    private fun Scope.createDalveRenMiddleware() = ValidateNavigationEffect(get(), get())

    private fun Scope.createInboxMiddleware() = ResultEffect(get())

    private fun Scope.createLogoutStore(initialState: DashboardState): LogoutStore {
        // Arguments are positional: the first six get() calls fill schedulersProvider through
        // latestAccountMetadataMiddleware, initialState is seventh, and the last eight fill
        // tabsMiddleware through inboxMiddleware. Each get() infers its type from the parameter in
        // that slot.
        return LogoutStore(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            initialState,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
}
