/*
 * Keeps sign-up answers in one immutable SignUpData that every update replaces with a modified
 * copy, and exposes it to a ParcelableStateRegistry so it can be saved and put back. Registration
 * happens in the constructor; the registry then reads the current value through provideState and
 * hands a saved one to restoreState. getData converts the stored parcelable countries back to
 * Country on each call.
 */
package com.zallavo.data.sources.signup

import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.CountryParcelable
import app.payments3.Country
import java.util.Date
import kotlinx.parcelize.Parcelize
import app.core.bundle.toCountryParcelable
import savedstate.ParcelableStateRegistry

internal class SignUpStateSourceImpl(restoreSource: ParcelableStateRegistry) : SignUpState,
    ParcelableStateRegistry.ParcelableStateProvider<SignUpStateSourceImpl.SignUpData> {
    private var state: SignUpData = SignUpData()

    init {
        // Registers under SignUpData's class, the same type restoreState accepts.
        restoreSource.registerProvider(SignUpData::class.java, this)
    }

    private fun SignUpData.snapshot(): SignUpState.SignUp =
        SignUpState.SignUp(
            phone,
            formattedPhone,
            serializedNextAction,
            residence.toCountry(),
            citizenship.toCountry(),
            email,
            firstName,
            lastName,
            middleName,
            birth
        )

    /**
     * Builds a new SignUp on each call, so later update calls don't alter a returned value; before
     * any update it carries the SignUpData defaults, such as birth at Date(0).
     */
    override fun getData(): SignUpState.SignUp = state.snapshot()

    override fun clear() {
        state = SignUpData()
    }

    override fun updateEmail(email: String) {
        state = state.copy(email = email)
    }

    override fun updatePersonalInfo(
        firstName: String,
        lastName: String,
        middleName: String,
        birth: Date
    ) {
        state = state.copy(
            firstName = firstName,
            lastName = lastName,
            middleName = middleName,
            birth = birth
        )
    }

    override fun updatePhone(phone: String, formattedPhone: String, serializedNextAction: String?) {
        state = state.copy(
            phone = phone,
            formattedPhone = formattedPhone,
            serializedNextAction = serializedNextAction
        )
    }

    /**
     * Countries are stored as CountryParcelable so the whole state stays parcelable.
     */
    override fun updateCountries(residence: Country, citizenship: Country) {
        state =
            state.copy(
                residence = residence.toCountryParcelable(),
                citizenship = citizenship.toCountryParcelable()
            )
    }

    override fun provideState(): SignUpData {
        return state
    }

    override fun updateName(firstName: String, lastName: String) {
        state = state.copy(firstName = firstName, lastName = lastName)
    }

    /**
     * Anything other than a SignUpData, null included, leaves the current state untouched.
     */
    override fun restoreState(state: Parcelable?) {
        when (state) {
            is SignUpData -> this.state = state
            else -> Unit
        }
    }


    /**
     * Every field has a default, so SignUpData() is the blank state used at construction and by
     * clear.
     */
    @Parcelize
    data class SignUpData(
        val phone: String = "",
        val formattedPhone: String = "",
        val serializedNextAction: String? = null,
        val residence: CountryParcelable = CountryParcelable.empty,
        val citizenship: CountryParcelable = CountryParcelable.empty,
        val email: String = "",
        val firstName: String = "",
        val lastName: String = "",
        val middleName: String = "",
        val birth: Date = Date(0)
    ) : Parcelable
}
