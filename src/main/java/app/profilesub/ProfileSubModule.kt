/*
 * Koin wiring for the profile sub screen, with two factories that produce a new instance on every
 * lookup. The unqualified factory builds ProfileSubPresenter from ProfileSubArgs that the caller
 * passes in. The factory under qualifier builds the generic Presenter and gives it a state holder
 * that converts between ProfileSubArgs and ProfileSubStateParcelable.
 */
package app.profilesub

import android.view.inputmethod.InputMethodManager
import app.profile.mvi.ProfileAction
import app.profile.mvi.ProfileCommand
import app.profile.mvi.ProfileEvent
import app.profile.mvi.ProfileSubArgs
import com.zallavo.presentation.fragments.profilesub.ProfileSubStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object ProfileSubModule {

    /**
     * Callers must use this qualifier to get the generic Presenter, which keeps it apart from the
     * unqualified ProfileSubPresenter factory.
     */
    val qualifier = named("ProfileSub")

    val module: Module = module {
        // Callers pass the args with parametersOf, and get { parametersOf(args) } forwards the
        // same args so the resolved store is built for them.
        factory { (args: ProfileSubArgs) ->
            ProfileSubPresenter(
                router = get(),
                stringProvider = get(),
                store = get { parametersOf(args) },
            )
        }

        factory(qualifier) {
            // The InputMethodManager is resolved from the container instead of being passed in by
            // the caller.
            createFeatureWith(
                inputMethodManager = get<InputMethodManager>(),
            )
        }
    }

    private fun createFeatureWith(
        inputMethodManager: InputMethodManager,
    ): Presenter<
            ProfileSubArgs,
            ProfileAction,
            ProfileEvent,
            ProfileCommand,
            ProfileSubStateParcelable,
            ProfileSubPresenter>
    = Presenter<
            ProfileSubArgs,
            ProfileAction,
            ProfileEvent,
            ProfileCommand,
            ProfileSubStateParcelable,
            ProfileSubPresenter
            >(
        stateHolder = createStateMapper(),
        inputMethodManager = inputMethodManager,
    )

    /**
     * A new mapper is made for each Presenter, because the enclosing definition is a factory.
     */
    private fun createStateMapper() = StateParcelableMapper()

    /**
     * The internal constructor keeps instances from being created outside this module.
     */
    class StateParcelableMapper internal constructor() : StateHolder<ProfileSubArgs, ProfileSubStateParcelable>() {
        // Both directions delegate to ProfileSubStateMapper, using toParcelable for saving and
        // toState for restoring.
        override fun toParcelable(state: ProfileSubArgs): ProfileSubStateParcelable = com.zallavo.presentation.fragments.profilesub.ProfileSubStateMapper.toParcelable(state)
        override fun fromParcelable(parcelable: ProfileSubStateParcelable): ProfileSubArgs = com.zallavo.presentation.fragments.profilesub.ProfileSubStateMapper.toState(parcelable)
    }
}
