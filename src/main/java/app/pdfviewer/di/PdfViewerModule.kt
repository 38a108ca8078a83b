/*
 * Registers Koin factories for the PDF viewer: its view model, and a named Presenter whose state
 * holder converts PdfViewerState through the parcelable mappings.
 */
package app.pdfviewer.di

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import app.pdfviewer.PdfResult
import app.pdfviewer.PdfViewerState
import com.zallavo.presentation.fragments.pdfviewer.PdfViewerParcelable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object PdfViewerModule {
    val qualifier = named("PdfViewer")

    val module = module {
        // Needs a PdfViewerState parameter, which is forwarded through parametersOf to resolve the
        // ScreenStore.
        factory { (state: PdfViewerState) -> PdfViewerViewModel(get { parametersOf(state) }, get()) }

        // Named because generic Presenter types are erased, so Koin could not otherwise tell them
        // apart.
        factory(qualifier = qualifier) { createBinder(inputMethodManager = get()) }
    }

    private fun createBinder(inputMethodManager: InputMethodManager) =
        Presenter<PdfViewerState, PdfResult, app.mvi.Event, Any, PdfViewerParcelable, PdfViewerViewModel>(
            stateHolder = createStateMapper(),
            inputMethodManager = inputMethodManager,
        )

    private fun createStateMapper() = object : StateHolder<PdfViewerState, PdfViewerParcelable>() {
        override fun toParcelable(state: PdfViewerState) = state.toParcelable()

        override fun fromParcelable(parcelable: PdfViewerParcelable) = parcelable.toState()
    }
}
