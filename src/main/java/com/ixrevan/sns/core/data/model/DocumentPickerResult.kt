package com.ixrevan.sns.core.data.model

import java.io.File

/** One file the document picker gave: the picture, the document type it shows and its side. */
data class DocumentPickerResult(
    val file: File,
    val identityType: String?,
    val side: IdentitySide?
)
