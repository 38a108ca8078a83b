/*
 * Converts place search state to its parcelable form and back. Only the input field is carried,
 * through the widget's own state-parcelable converters.
 */
package pickaddress.search.di

import com.zallavo.presentation.fragments.pickaddress.search.PlaceSearchStateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toStateParcelable
import search.contract.PlaceSearchState

fun PlaceSearchState.toParcelable() =
    PlaceSearchStateParcelable(
        input = input.toStateParcelable()
    )

fun PlaceSearchStateParcelable.fromParcelable() =
    PlaceSearchState(
        input = input.fromStateParcelable(),
    )
