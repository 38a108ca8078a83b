/*
 * Arguments for the PDF viewer: a document URL and a toolbar title string resource.
 */
package com.zallavo.presentation.fragments.pdfviewer

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class PdfViewerParcelable(
    val docUrl: String,
    @StringRes val titleRes: Int,
) : Parcelable
