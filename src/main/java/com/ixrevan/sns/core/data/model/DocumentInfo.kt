package com.ixrevan.sns.core.data.model

/** One document type (for example "PASSPORT") offered for the chosen country. */
data class DocumentInfo(val type: String)
