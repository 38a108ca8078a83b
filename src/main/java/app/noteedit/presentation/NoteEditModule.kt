/*
 * Koin wiring for the note-edit screen. Each get produces a new instance, and nothing is created
 * when the module starts. The unqualified factory needs a NoteEditState parameter, which it hands
 * on to resolve NoteEditPresenter, and it wraps that store in a NoteEditNavigator. The qualified
 * factory builds a Presenter whose NoteEditStateMapper saves and restores state through
 * NoteEditStateConverter.
 */
package app.noteedit.presentation

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import app.note.edit.EditEvent
import app.note.edit.LoadState
import app.note.edit.NoteEditState
import app.note.edit.SaveOutcome
import app.noteedit.NoteEditPresenter
import com.zallavo.presentation.fragments.noteedit.NoteEditParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object NoteEditModule {
    /**
     * The presenter factory is registered only under this qualifier, so it must be resolved with
     * it.
     */
    val noteEditQualifier = named("NoteEditV2")

    val module: Module = module(createdAtStart = false) {

        factory { (noteEditState: NoteEditState) ->
            val router: AppComponent = get()
            // Callers must pass parametersOf(noteEditState) when resolving the navigator. The
            // state is then forwarded to the store.
            val store = get<NoteEditPresenter> { parametersOf(noteEditState) }
            NoteEditNavigator(
                router = router,
                store = store,
            )
        }

        factory(noteEditQualifier) {
            createPresenter(inputMethodManager = get())
        }
    }

    private fun createPresenter(
        inputMethodManager: InputMethodManager
    ): Presenter<NoteEditState, EditEvent, SaveOutcome, LoadState, NoteEditParcelable, NoteEditNavigator> {
        return Presenter(
            stateHolder = NoteEditStateMapper(),
            inputMethodManager = inputMethodManager
        )
    }

    /**
     * Adapts NoteEditStateConverter to the StateHolder contract that Presenter uses.
     */
    class NoteEditStateMapper : StateHolder<NoteEditState, NoteEditParcelable>() {
        override fun toParcelable(state: NoteEditState): NoteEditParcelable {
            return NoteEditStateConverter.toParcelable(state)
        }

        override fun fromParcelable(parcelable: NoteEditParcelable): NoteEditState {
            return NoteEditStateConverter.fromParcelable(parcelable)
        }
    }
}
