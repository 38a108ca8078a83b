/*
 * Converts between EvriFenState and EvriFenParcelable by copying promoTitle and promoDescription
 * in the same order.
 */
package evrifen

import com.zallavo.presentation.fragments.evrifen.EvriFenParcelable
import app.promo2.EvriFenState

fun EvriFenState.toParcelable() =
    EvriFenParcelable(promoTitle, promoDescription)

fun EvriFenParcelable.toState() =
    EvriFenState(promoTitle, promoDescription)
