/*
 * Saved-state form of the statement screen, holding only the card id.
 */
package com.zallavo.presentation.fragments.statement

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StatementStateParcelable(
    val cardId: String
) : Parcelable
