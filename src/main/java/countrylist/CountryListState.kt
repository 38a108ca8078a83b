/*
 * Converts country list state to its parcelable form and back; only the list is carried, through
 * the component conversions.
 */
package countrylist

import app.residence.country.CountryListState
import com.zallavo.presentation.fragments.countrylist.CountryListParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable

fun CountryListState.toParcelable() = CountryListParcelable(list.toStateParcelable())

fun CountryListParcelable.toState() = CountryListState(list = list.toState())
