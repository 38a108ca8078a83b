package app.payments3

/**
 * Получение [AccountType] из имени на backend.
 *
 * @return [AccountType.NONE], если имя не задано, или не поддерживается.
 */
fun String?.accountTypeFromName(): AccountType {
    // Null and unrecognised names fall back to NONE, so a new enum value must be added here by
    // hand.
    val type = when (this) {
        "SAVING" -> AccountType.SAVING
        "NON_RESIDENT_EXTERNAL" -> AccountType.NON_RESIDENT_EXTERNAL
        "OTHER" -> AccountType.OTHER
        "NON_RESIDENT_ORDINAL" -> AccountType.NON_RESIDENT_ORDINAL
        else -> AccountType.NONE
    }
    return type
}

/**
 * @return Имя типа на backend, либо `null` для [AccountType.NONE].
 */
fun AccountType.toAccountTypeName(): String? {
    // This mapping is exhaustive, so a new AccountType will not compile until it is mapped. Every
    // value except NONE round-trips through accountTypeFromName.
    val name = when (this) {
        AccountType.SAVING -> "SAVING"
        AccountType.NON_RESIDENT_EXTERNAL -> "NON_RESIDENT_EXTERNAL"
        AccountType.OTHER -> "OTHER"
        AccountType.NON_RESIDENT_ORDINAL -> "NON_RESIDENT_ORDINAL"
        AccountType.NONE -> null
    }
    return name
}
