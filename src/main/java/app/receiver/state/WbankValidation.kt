package app.receiver.state

import app.di6.isValidBankAccount
import app.di6.isValidCardDigits
import app.di6.isValidCheckDigits11
import com.zallavo.wallet.R
import java.util.Locale

/**
 * Checks if the wbank payment method can be created
 *
 * @return true if we can proceed. false otherwise
 */
fun IdentityDocument.isProceedAllowed() =
    !loading &&
            error == null &&
            !isValid &&
            firstName.length >= 2 &&
            firstNameError == null &&
            lastName.length >= 2 &&
            lastNameError == null &&
            number.length >= 2 &&
            note == null &&
            isBankNameValid() &&
            isAccountNumberValid() &&
            isRoutingNumberValid() &&
            isDocNumberValid() &&
            isContactNumberValid() &&
            isContactEmailValid()

/**
 * documentName must contain at least 2 characters and issueCountry must be absent
 */
fun IdentityDocument.isBankNameValid() = documentName.length >= 2 && issueCountry == null

/**
 * Checks if a valid routing number was provided or not
 *
 * The routing number must match the regex for its routing type.
 */
fun IdentityDocument.isRoutingNumberValid(): Boolean {
    // matches() needs the whole string to fit. Both keys are uppercased, so "ifsc" or "ng" select
    // the same regex as "IFSC" or "NG".
    return series.matches(
        getRoutingRegex(
            routingType = issuePlace.uppercase(),
            iso2 = countryTo.iso2.uppercase()
        )
    )
}

/**
 * Unknown routing types fall back to the default regex. BANK CODE also depends on the country: NG
 * takes 3 to 6 digits, HK exactly 3.
 */
fun getRoutingRegex(routingType: String, iso2: String): Regex {
    return when (routingType) {
        "IFSC" -> Regex("[A-Za-z]{4}0[A-Za-z\\d]{6}")
        "BSB CODE" -> Regex("\\d{3}-?\\d{3}")
        "BANK CODE" -> when (iso2) {
            "NG" -> Regex("\\d{3,6}")
            "HK" -> Regex("\\d{3}")
            else -> LegacyWbankState.defaultRegex
        }

        "SWIFT" -> Regex("[A-Za-z]{4}-?[A-Za-z]{2}-?[A-Za-z\\d]{2}(-?[A-Za-z0-9]{3})?")
        "BIC" -> Regex("\\d{9}")
        "ACH CODE" -> Regex("\\d{9}")
        "BRANCH CODE" -> Regex("\\d{4}")
        "TRANSIT NUMBER" -> Regex("\\d{5}")
        else -> LegacyWbankState.defaultRegex
    }
}

fun IdentityDocument.isAccountNumberValid(): Boolean {
    // An empty number passes here. isProceedAllowed rejects it through number.length >= 2.
    val accountNumber = number
    if (accountNumber.isNotEmpty()) {
        /* check if the account number matches the format of the given country */
        val countryRegex =
            LegacyWbankState.accountRegexes[countryTo.iso2.uppercase()]
                ?: LegacyWbankState.defaultRegex
        // The country format is checked first, so the Nigeria and Russia checks only see numbers
        // that already fit the regex.
        if (!accountNumber.matches(countryRegex)) return false
        /* check if nigerian bank account is valid */
        if (isNigeria() &&
            !accountNumber.isValidCardDigits(
                frontImageUrl
            )
        ) {
            return false
        }

        // The Russian check also depends on series, so editing the routing field can change
        // whether the account number is accepted.
        if (isRussia() &&
            !accountNumber.isValidBankAccount(series)
        ) {
            return false
        }
    }
    return true
}

fun IdentityDocument.isRussia() = countryTo.iso2.uppercase() == "RU"

fun IdentityDocument.isNigeria() = countryTo.iso2.uppercase() == "NG"

/**
 * Validates the doc number
 *
 * Doc number format is only validated if
 * - a [getDocType] is available
 * - a [issuer] is available
 */
fun IdentityDocument.isDocNumberValid(): Boolean {
    /* Check if a docType exists */
    val hasDocType = getDocType() != null
    // Countries without a doc type need no issuer. The else branch always yields true because
    // getDocType() returned null there.
    return if (hasDocType) {
        /* if docType is available, issuer field must have
         * at least 2 characters AND the doc number format
         * must be valid */
        val atLeastTwoCharacters = issuer.length >= 2
        val validDocNumberFormat = isDocNumberFormatValid()
        atLeastTwoCharacters && validDocNumberFormat
    } else /** if doctype is not available */
    /* return true since we can safely assume
     *  this condition to be valid. */
        getDocType() == null
}

/**
 * Validates the doc number format
 *
 * Docs are valid if
 * - This is not a CPF document AND the string matches the country format, or
 * - it is a CPF document accepted by [BankNumberValidator]
 */
fun IdentityDocument.isDocNumberFormatValid(): Boolean {
    /* Checking for the docNumber is ONLY required if:
    *   a) a docType is available
    *   b) issuer is not empty */
    val hasDocType = getDocType() != null
    if (issuer.isNotEmpty() && hasDocType) {
        val countryDocumentRegex =
            LegacyWbankState.docNumberRegexes[countryTo.iso2.uppercase()]
                ?: LegacyWbankState.defaultRegex
        // see if entered document is by country standard
        val correctCountryFormat = issuer.matches(countryDocumentRegex)

        // see if the document type is CPF
        val isBrazilianDocument = isCpfDocument()
        // A CPF document skips the country regex result. It is accepted only if
        // BankNumberValidator.isCpfIssuerValid accepts the issuer.
        if (!correctCountryFormat && !isBrazilianDocument) return false
        if (isBrazilianDocument &&
            !issuer.isValidCheckDigits11()
        ) return false
    }
    return true
}

/**
 * Check if a Brazilian document was entered
 * by checking if docType is CPF (brazil individual tax number)
 */
fun IdentityDocument.isCpfDocument() = getDocType()?.uppercase() == "CPF"

fun IdentityDocument.isContactEmailValid(): Boolean {
    if (hasContactEmail()) {
        // The email is held in issueDate and is checked only for KR and CO.
        return issueDate.matches(LegacyWbankState.contactEmailRegex)
    }
    return true
}

fun IdentityDocument.isContactNumberValid(): Boolean {
    // Only KR requires a contact number, read from expiryDate. Other countries always pass.
    if (requiresContactNumber()) {
        val regex = LegacyWbankState.contactNumberRegexes[countryTo.iso2.uppercase()]
            ?: LegacyWbankState.defaultRegex
        return this.expiryDate.matches(regex)
    }
    return true
}

fun IdentityDocument.getRoutingNameResId(): Int? {
    // Unknown routing types keep the branch code label, so this never returns null. For example,
    // "swift" maps to wbank_routing_swift and "XYZ" maps to wbank_routing_branch_code.
    var defaultResId = R.string.wbank_routing_branch_code
    when (issuePlace.uppercase()) {
        "IFSC" -> R.string.wbank_routing_ifsc
        "BSB CODE" -> R.string.wbank_routing_bsb_code
        "BANK CODE" -> R.string.wbank_routing_bank_code
        "SWIFT" -> R.string.wbank_routing_swift
        "BIC" -> R.string.wbank_routing_bic
        "ACH CODE" -> R.string.wbank_routing_ach_code
        "BRANCH CODE" -> R.string.wbank_routing_branch_code
        "TRANSIT NUMBER" -> R.string.wbank_routing_transit_number
        else -> null
    }?.also { defaultResId = it }
    return defaultResId
}


fun IdentityDocument.getDocType(): String? {
    return when (countryTo.iso2.uppercase()) {
        "BR" -> "CPF"
        "CL" -> "RUT"
        "PE" -> "DNI"
        "UY" -> "CI"
        "CO" -> "CC"
        "AR" -> "CUIL"
        else -> null
    }
}

fun IdentityDocument.getDocNameResId(): Int {
    // Countries without a doc type get -1, so callers must check for it before using it as a
    // resource id.
    return when (getDocType()?.uppercase()) {
        "CPF" -> R.string.wbank_tax_number
        "INN" -> R.string.wbank_inn
        "CUIL" -> R.string.wbank_tax_number
        "CC", "CI", "DNI" -> R.string.wbank_national_id
        "RUT" -> R.string.wbank_rut_number
        else -> -1
    }
}

fun IdentityDocument.hasContactEmail(): Boolean {
    return countryTo.iso2.uppercase() == "KR" ||
            countryTo.iso2.uppercase() == "CO"
}

fun IdentityDocument.requiresContactNumber(): Boolean {
    return countryTo.iso2.uppercase() == "KR"
}

fun IdentityDocument.isIfscRouting(): Boolean {
    return issuePlace.uppercase() == "IFSC"
}
