/*
 * Supplies the constant parcelable and state that the documents state mapper converts between.
 */
package app.documents2

import app.flow2.FlowNoop
import com.zallavo.presentation.fragments.documents.DocumentsStateParcelable

internal fun defaultParcelable(): DocumentsStateParcelable = DocumentsStateParcelable

internal fun defaultState() = FlowNoop
