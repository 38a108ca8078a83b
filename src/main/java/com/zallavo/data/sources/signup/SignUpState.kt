/*
 * Declares the contract for collecting sign-up answers step by step: each group of answers has its
 * own update call, getData returns them together as one SignUp, and clear discards them.
 */
package com.zallavo.data.sources.signup

import app.payments3.Country
import java.util.Date

interface SignUpState {
    fun updatePhone(phone: String, formattedPhone: String, serializedNextAction: String?)
    fun updateCountries(residence: Country, citizenship: Country)

    fun updateName(firstName: String, lastName: String)
    fun updateEmail(email: String)
    /**
     * Also sets first and last name, like updateName, so whichever of the two runs later decides
     * them.
     */
    fun updatePersonalInfo(firstName: String, lastName: String, middleName: String, birth: Date)

    fun getData():SignUp

    fun clear()

    data class SignUp(
        val phone: String,
        val formattedPhone: String,
        val serializedNextAction: String?,

        val residence: Country,
        val citizenship: Country,

        val email: String,

        val firstName: String,
        val lastName: String,
        val middleName: String,

        val birth: Date
    )
}
