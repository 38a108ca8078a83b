/*
 * Declares the Koin definitions for the nearby search screen, all as factories, so each resolution
 * builds a new instance. The view model takes a NearbySearchState parameter and passes it on when
 * resolving its store. The messages manager takes the activity and view model as parameters and
 * gets Gson and the schedulers provider from the container. The qualified Presenter wraps a
 * StateHolder whose conversions go through NearbySearchStateMapper.
 */
package nearbysearch

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.nearbysearch.NearbySearchStateParcelable
import nearby.discover.DiscoverEvent
import nearby.discover.NearbyDiscoveringRequest
import nearby.discover.NearbySearchState
import nearby.discover.WithdrawalNavigation
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object NearbySearchModule {
    val qualifier: StringQualifier = named("NearbySearch")

    val module = module { defineModule(this) }

    private fun defineModule(module: Module) {
        module.factory { (state: NearbySearchState) ->
            NearbySearchViewModel(
                get(),
                get { parametersOf(state) }
            )
        }
        module.factory(qualifier) { get<InputMethodManager>().createStateStore() }
        // Resolves a StateHolder from the container and yields its current state, not the holder
        // itself.
        module.factory { get<StateHolder<NearbySearchState, NearbySearchStateParcelable>>().extractState() }
        module.factory { (activity: Activity, viewModel: NearbySearchViewModel) ->
            NearbyMessagesManager(activity, viewModel, get(), get())
        }
    }

    private fun InputMethodManager.createStateStore():
        Presenter<NearbySearchState, DiscoverEvent, NearbyDiscoveringRequest, WithdrawalNavigation,
            NearbySearchStateParcelable, NearbySearchViewModel> =
        Presenter(createStateHolder(), this)

    private fun StateHolder<NearbySearchState, NearbySearchStateParcelable>.extractState() =
        state

    /**
     * Anonymous StateHolder whose two conversions both delegate to NearbySearchStateMapper.
     */
    private fun createStateHolder() =
        object : StateHolder<NearbySearchState, NearbySearchStateParcelable>() {
            override fun toParcelable(state: NearbySearchState) = NearbySearchStateMapper.toParcelable(state)
            override fun fromParcelable(parcelable: NearbySearchStateParcelable): NearbySearchState = NearbySearchStateMapper.toState(parcelable)
        }
}
