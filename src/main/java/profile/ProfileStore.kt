/*
 * Wires the profile screen's MVI store. ProfileHeaderReducer wraps ProfileStateReducer, and the
 * header fallback string is read from resources once, when the store is constructed.
 */
package profile

import app.mvi.MviStore
import app.profile.middleware.ProfileAnalyticsMiddleware
import app.profile.middleware.ProfileLogoutMiddleware
import app.profile.middleware.ProfileNavigationMiddleware
import app.profile.middleware.ProfileRootMiddleware
import app.profile.state.ProfileEvent
import app.profile.state.ProfileNavigation
import app.profile.state.ProfileRootAction
import app.profile.state.ProfileRootStateImpl
import com.zallavo.wallet.R
import strings.StringProvider
import schedulers.SchedulersProvider

/**
 * The constructor is internal, so code outside this module, such as ProfileModule's factory,
 * cannot build the store directly. setOf keeps the middlewares in the listed insertion order.
 */
class ProfileStore internal constructor(
    schedulersProvider: SchedulersProvider,
    navigationMiddleware: ProfileNavigationMiddleware<ProfileRootStateImpl>,
    observeItemsMiddleware: ProfileRootMiddleware<ProfileRootStateImpl>,
    signOutMiddleware: ProfileLogoutMiddleware<ProfileRootStateImpl>,
    initialState: ProfileRootStateImpl,
    stringResources: StringProvider,
    analyticsMiddleware: ProfileAnalyticsMiddleware<ProfileRootStateImpl>
) : MviStore<ProfileRootStateImpl, ProfileRootAction, ProfileEvent, ProfileNavigation>(
    schedulersProvider = schedulersProvider,
    reducer = ProfileHeaderReducer(
            strings = ProfileHeaderReducer.Strings(
                profileHeader = stringResources.getString(R.string.profile_header)
            ),
            reducerV1 = ProfileStateReducer()
    ),
    middlewares = setOf(
            navigationMiddleware,
            signOutMiddleware,
            observeItemsMiddleware,
            analyticsMiddleware
    ),
    initialState = initialState
)
