/*
 * Converts the phone-check screen state to its parcelable form and back, field by field, so the
 * state can be saved in a Bundle and rebuilt later. toParcelable and toState mirror each other.
 * Each country in the list goes through its own pair of country mappers, and the nested header,
 * input, button and error states use their own component mappers.
 */
package com.zallavo.presentation.fragments.phonecheck

import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import app.core.bundle.toCountryParcelable
import app.feature.phoneinput.PhoneCheckState
import app.feature.phoneinput.PhoneCountry

/**
 * The arguments are positional, so their order must match the PhoneCheckStateParcelable
 * constructor. Swapping two arguments of the same type would still compile but would restore the
 * wrong values.
 */
fun PhoneCheckState.toParcelable() = PhoneCheckStateParcelable(
        countries.map { country -> country.toCountryParcelable() },
        header.toParcelable(),
        phoneInput.toStateParcelable(),
        proceedButton.toStateParcelable(),
        calculatorButton.toStateParcelable(),

        serializedNextAction,
        fullScreenError.toStateParcelable(),
        progressCaptcha,
        progressVisible,
        locale
)

fun PhoneCountry.toCountryParcelable(): PhoneCountryParcelable = PhoneCountryParcelable(
        country.toCountryParcelable(),
        code,
        mask,
        flag
)

/**
 * This reverses toParcelable. The first five arguments still depend on position, while the rest
 * are passed by name, so their order does not matter.
 */
fun PhoneCheckStateParcelable.toState() = PhoneCheckState(
        countries.map { it.toCountry() },
        header.fromParcelable(),
        phoneInput.toState(),
        proceedButton.toState(),
        calculatorButton.toState(),

        serializedNextAction = serializedNextAction,
        fullScreenError = fullScreenError.toErrorState(),
        progressCaptcha = progressCaptcha,
        progressVisible = progressVisible,
        locale = locale
)

/**
 * Only the nested country is converted. The code, mask and flag are copied unchanged.
 */
fun PhoneCountryParcelable.toCountry() = PhoneCountry(
        country.toCountry(),
        code,
        mask,
        flag
)
