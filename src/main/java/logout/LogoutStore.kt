/*
 * Builds an MVI store for DashboardState by passing MviStore the schedulers provider, a new
 * LogoutReducer, the nine effect objects as a set, the initial state and an error handler. The
 * profile repository, router, string provider and language provider are used only by that handler.
 * The handler calls logout, which ends on the phone check screen whether or not the logout call
 * succeeds. The class has no body, so all of its behavior comes from MviStore.
 */
package logout

import app.accounts.AccountsAction
import app.accounts.AccountsEffect
import app.accounts.AccountsEvent
import app.accounts.DashboardState
import app.di7.AppComponent
import app.mvi.MviStore
import dashboard.effects.DetailEffect
import dashboard.effects.FetchDashboardEffect
import dashboard.effects.ReloadEffect
import dashboard.effects.ResultEffect
import dashboard.effects.RouteActionEffect
import dashboard.effects.SyncStateEffect
import dashboard.effects.TrackAnalyticsEffect
import dashboard.effects.UpdateInfoEffect
import dashboard.effects.ValidateNavigationEffect
import language.AppLanguageProvider
import strings.StringProvider
import profile.ProfileRepository
import schedulers.SchedulersProvider

/**
 * LogoutModule's createLogoutStore supplies these parameters by position, with initialState
 * seventh, so a reorder here must keep that slot in step there.
 */
class LogoutStore(
    schedulersProvider: SchedulersProvider,
    globalWalletUpdateListenerMiddleware: SyncStateEffect,
    appUpdateListenerMiddleware: UpdateInfoEffect,
    navigationMiddleware: RouteActionEffect,
    accountSelectionMiddleware: FetchDashboardEffect,
    latestAccountMetadataMiddleware: ReloadEffect,
    initialState: DashboardState,
    tabsMiddleware: DetailEffect,
    analyticsMiddleware: TrackAnalyticsEffect,
    dalveRenMiddleware: ValidateNavigationEffect,
    profileRepository: ProfileRepository,
    router: AppComponent,
    stringProvider: StringProvider,
    appLanguageProvider: AppLanguageProvider,
    inboxMiddleware: ResultEffect,
) : MviStore<DashboardState, AccountsAction, AccountsEvent, AccountsEffect>(
        schedulersProvider,
        LogoutReducer(),
        setOf(
            globalWalletUpdateListenerMiddleware,
            appUpdateListenerMiddleware,
            navigationMiddleware,
            accountSelectionMiddleware,
            latestAccountMetadataMiddleware,
            tabsMiddleware,
            analyticsMiddleware,
            dalveRenMiddleware,
            inboxMiddleware,
        ),
        initialState,
        // Any unhandled store error logs the user out.
        { logout(profileRepository, router, stringProvider, schedulersProvider, appLanguageProvider) },
    )
