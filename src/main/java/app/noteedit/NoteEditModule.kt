/*
 * Registers Koin factories for the note edit screen: two middlewares built from injected
 * dependencies, and a presenter whose initial state comes from the caller's parameters. Every
 * binding is a factory, so each resolution creates a new instance. The presenter's first two get()
 * calls resolve the middleware factories declared here, so those must stay registered in the same
 * module.
 */
package app.noteedit

import app.note.edit.EditEvent
import app.note.edit.NoteEditState
import noteedit.NoteEditMiddleware
import noteedit.NoteSaveMiddleware
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

public object NoteEditModule {

    public val module: Module = module { defineBindings() }

    private fun Module.defineBindings() {
        factory { params -> createInitMiddleware(params) }
        factory { params -> createSaveMiddleware(params) }
        factory { params -> createPresenter(params) }
    }

    /**
     * Both constructor arguments are resolved by their types from the Koin scope.
     */
    private fun Scope.createInitMiddleware(params: ParametersHolder): NoteEditMiddleware<NoteEditState, EditEvent> {
        return NoteEditMiddleware(
            get(),
            get(),
        )
    }

    private fun Scope.createSaveMiddleware(params: ParametersHolder): NoteSaveMiddleware<NoteEditState, EditEvent> {
        return NoteSaveMiddleware(
            get(),
            get(),
        )
    }

    private fun Scope.createPresenter(params: ParametersHolder): NoteEditPresenter {
        // The first parameter passed at injection time must be a NoteEditState; it becomes the
        // presenter's starting state.
        val initialState = params.component1<NoteEditState>()
        return NoteEditPresenter(
            get(),
            get(),
            get(),
            initialState,
            get(),
        )
    }
}
