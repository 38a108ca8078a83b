package com.ixrevan.sns.core.data.model

/** The applicant's data fields that a form can ask for, by the names the server gives them. */
@Suppress("EnumEntryName")
enum class FieldName {
    firstName, lastName, middleName, legalName, gender, dob, placeOfBirth, countryOfBirth, stateOfBirth,
    country, nationality, phone, email, buildingNumber, flatNumber, street, subStreet, town, state, postCode;

    val value: String
        get() = name
}

/** The fields kept on the applicant itself, not in its info: the e-mail and the phone. */
fun String.isSpecialField(): Boolean = this == FieldName.email.value || this == FieldName.phone.value
