/*
 * Supplies the shared parcelable object and a fresh default state for save and restore.
 */
package zaltafen

import app.zaltafen.model.ZaltaFenState
import com.zallavo.presentation.fragments.requestfundgeneratelink.ZaltaFenLinkParcelable

fun emptyParcelable(): ZaltaFenLinkParcelable =
    ZaltaFenLinkParcelable

fun emptyState(): ZaltaFenState = ZaltaFenState()
