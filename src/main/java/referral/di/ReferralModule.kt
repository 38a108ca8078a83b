/*
 * Koin definitions for the referral screen. A factory builds ReferralPresenter from the
 * FeatureStore and router. A qualified factory builds a Presenter around the InputMethodManager
 * with a StateHolder that uses the referral mappers.
 */
package referral.di

import android.view.inputmethod.InputMethodManager
import app.di.feature.FeatureStore
import app.di7.AppComponent
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.referral.ReferralStateParcelable
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import referral2.ReferralAction
import referral2.ReferralEffect
import referral2.ReferralNavigation
import referral2.ReferralState

object ReferralModule {

    val qualifier = named("Referral")

    val module = module {
        defineBeans()
    }

    private fun Module.defineBeans() {
        // Each resolution creates a new presenter. Because ReferralPresenter dispatches View in
        // its init block, every new instance sends that action to the store again.
        factory {
            ReferralPresenter(
                store = get<FeatureStore>(),
                router = get<AppComponent>()
            )
        }

        // The qualifier keeps this Presenter binding apart from other screens' Presenter
        // definitions.
        factory(qualifier) {
            get<InputMethodManager>().newStore()
        }
    }

    private fun InputMethodManager.newStore():
        Presenter<ReferralState, ReferralAction, ReferralEffect, ReferralNavigation, ReferralStateParcelable, ReferralPresenter> =

        Presenter(
            stateHolder = newStateHolder(),
            inputMethodManager = this
        )

    /**
     * Saving and restoring state delegate to toParcelable and toState in ReferralMappers.
     */
    private fun newStateHolder() =
        object : StateHolder<ReferralState, ReferralStateParcelable>() {
            override fun toParcelable(state: ReferralState) = state.toParcelable()
            override fun fromParcelable(parcelable: ReferralStateParcelable) = parcelable.toState()
        }
}
