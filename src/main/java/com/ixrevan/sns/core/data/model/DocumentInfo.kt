package com.ixrevan.sns.core.data.model

import android.content.Context

/** One document type (for example "PASSPORT") offered for the chosen country. */
data class DocumentInfo(val id: String) {

    companion object {
        /** The type a selfie is sent under when its document set names none. */
        const val SELFIE = "SELFIE"

        /** The type's name to show: its string `sns_iddoc_<id>`, else the id in words. */
        fun titleFor(id: String, context: Context): String {
            val res = context.resources.getIdentifier("sns_iddoc_$id", "string", context.packageName)
            return if (res != 0) context.getString(res) else id.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
        }

        /** The tag that marks a document list's row of this type. */
        fun tagFor(id: String): String = "IdDocType/$id"
    }
}
