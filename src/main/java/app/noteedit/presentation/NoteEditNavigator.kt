/*
 * NavigationBinder with the note-edit types fixed and NoteEditPresenter as its store. It adds no
 * behaviour of its own.
 */
package app.noteedit.presentation

import app.di7.AppComponent
import app.note.edit.EditEvent
import app.note.edit.NoteEditState
import app.noteedit.NoteEditPresenter

class NoteEditNavigator(
    router: AppComponent,
    store: NoteEditPresenter
) : NavigationBinder<NoteEditState, EditEvent>(router, store)
