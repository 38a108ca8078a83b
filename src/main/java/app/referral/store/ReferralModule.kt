/*
 * Koin module that wires the referral screen. Each factory builds a new instance on every request,
 * and the store resolves both of its effects through those factories.
 */
package app.referral.store

import app.effects3.AnalyticsEffect
import app.effects3.LoadReferralsEffect
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import referral.store.ReferralListState

object ReferralModule {

    val module = module(createdAtStart = false) {

        factory<LoadReferralsEffect> {
            // parameters is passed in but neither effect factory reads it; all dependencies come
            // from the scope.
            createReferralMiddleware(scope = this, parameters = it)
        }

        factory<AnalyticsEffect> {
            createAnalyticsMiddleware(scope = this, parameters = it)
        }

        factory<ReferralStore> {
            // Callers must supply the initial ReferralListState as parameter 0. elementAt fails if
            // that parameter is missing or of another type.
            createStore(scope = this, parameters = it)
        }
    }

    private fun createReferralMiddleware(scope: Scope, parameters: ParametersHolder): LoadReferralsEffect {
        return LoadReferralsEffect(
            scope.get(),
            scope.get()
        )
    }

    private fun createAnalyticsMiddleware(scope: Scope, parameters: ParametersHolder): AnalyticsEffect {
        return AnalyticsEffect(
            scope.get()
        )
    }

    private fun createStore(scope: Scope, parameters: ParametersHolder): ReferralStore {
        return ReferralStore(
            schedulersProvider = scope.get(),
            initialState = parameters.elementAt(0, ReferralListState::class),
            referralMiddleware = scope.get(),
            analyticsMiddleware = scope.get()
        )
    }

}
