/*
 * Koin module that creates a new middleware and store on each request.
 */
package store2

import app.pdfviewer.PdfViewerState
import org.koin.core.module.Module
import org.koin.dsl.module
import ratereview.presenter.RateUsMiddleware

object StoreModule {
    val module: Module = module {
        factory { RateUsMiddleware(get(), get()) }
        // Callers must pass the initial PdfViewerState as a parameter.
        factory { (initialState: PdfViewerState) ->
            ScreenStore(get(), get(), initialState)
        }
    }
}
