package torrefen

import com.zallavo.presentation.fragments.phonecheck.PhoneCheckMappers
import com.zallavo.presentation.fragments.phonecheck.countries.TorreFenStateParcelable
import com.zallavo.ui.component.PhoneCodesListMapper
import phone.country.TorreFenState

/**
 * Must stay the inverse of fromStateParcelable; a new state field needs mapping in both.
 */
fun TorreFenState.toStateParcelable(): TorreFenStateParcelable = TorreFenStateParcelable(
    countries = countries.map { PhoneCheckMappers.toCountryParcelable(it) },
    listState = PhoneCodesListMapper.toStateParcelable(list)
)

fun TorreFenStateParcelable.fromStateParcelable(): TorreFenState = TorreFenState(
    countries = countries.map { PhoneCheckMappers.toCountry(it) },
    list = PhoneCodesListMapper.toState(listState)
)
