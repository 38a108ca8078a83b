/*
 * Outcomes of loading a PDF, dispatched as actions: image paths, an error, idle or cancelled.
 */
package app.pdfviewer

import app.error.ErrorMessage
import app.mvi.Action

sealed class PdfResult : Action {

    data class Success(val pdfImagePaths: List<String>) : PdfResult()
    data class Error(val uiError: ErrorMessage) : PdfResult()
    object Idle : PdfResult()
    object Cancelled : PdfResult()
}
