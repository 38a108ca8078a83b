/*
 * Copies docUrl and titleRes one to one between PdfViewerState and PdfViewerParcelable, in both
 * directions.
 */
package app.pdfviewer.di

import app.pdfviewer.PdfViewerState
import com.zallavo.presentation.fragments.pdfviewer.PdfViewerParcelable

fun PdfViewerState.toParcelable() =
    PdfViewerParcelable(docUrl, titleRes)

fun PdfViewerParcelable.toState() =
    PdfViewerState(docUrl, titleRes)
