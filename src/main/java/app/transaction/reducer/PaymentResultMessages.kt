/*
 * Turns a payment error code into the title, message and button label shown for a failed payment,
 * and resolves each through the given StringProvider. Three maps link codes to string resources. A
 * code that is absent or null falls back to generic text; for the title and the message, isOct
 * chooses which generic text.
 */
package app.transaction.reducer

import com.zallavo.wallet.R
import strings.StringProvider

object PaymentResultMessages {

private val errorTextsByCode = mapOf(
    "4010105" to R.string.payment_result_failure_insufficient_funds_text,
    "4010201" to R.string.payment_result_failure_refer_card_issuer_text,
    "4010103" to R.string.payment_result_failure_incorrect_cvv_text,
    "10306" to R.string.payment_result_failure_aml_rejected_text,
    "10310" to R.string.payment_result_failure_3ds_check_failed_text,
    "10305" to R.string.payment_result_failure_expired_lifetime_text,
    "10311" to R.string.payment_result_failure_declined_by_antifraud_text,
    "10312" to R.string.payment_result_failure_tokenization_failed_text,
    "1012" to R.string.payment_result_decline_common_text
)

private val errorTitlesByCode = mapOf(
    "4010105" to R.string.payment_result_failure_insufficient_funds_title,
    "4010201" to R.string.payment_result_failure_refer_card_issuer_title,
    "4010103" to R.string.payment_result_failure_incorrect_cvv_title,
    "10306" to R.string.payment_result_failure_aml_rejected_title,
    "10310" to R.string.payment_result_failure_3ds_check_failed_title,
    "10305" to R.string.payment_result_failure_expired_lifetime_title,
    "10311" to R.string.payment_result_failure_declined_by_antifraud_title,
    "10312" to R.string.payment_result_failure_tokenization_failed_title,
    "1012" to R.string.payment_result_decline_common_title
)

/**
 * Only one code has its own button label. getErrorButtonText uses the generic failure button text
 * for every other code and for null.
 */
private val errorDoneTextsByCode = mapOf(
    "4010201" to R.string.payment_result_failure_refer_card_issuer_error_done_text
)

fun getErrorButtonText(stringProvider: StringProvider, errorCode: String?): String {
    val errorTextResId = errorDoneTextsByCode[errorCode] ?: R.string.payment_result_failure_button
    return stringProvider.getString(errorTextResId)
}

/**
 * The message has up to three parts: a declined-transfer line naming the transaction, the code's
 * text or its fallback, and, when isOct is true, a refund note on a new line.
 */
fun buildErrorMessage(
    stringProvider: StringProvider,
    transactionId: String?,
    errorCode: String?,
    isOct: Boolean
): String {
    val builder = StringBuilder()

    // A null or empty ID skips the first part, so no leading space is added. For example, ID "T1"
    // with a mapped code and isOct false gives the formatted ID line, a space, then the mapped
    // text.
    if (!transactionId.isNullOrEmpty()) {
        builder.append(
            stringProvider.format(
                R.string.payment_result_failure_declined_transfer,
                transactionId
            )
        )
        builder.append(" ")
    }

    val errorTextResId = errorTextsByCode[errorCode] ?: if (isOct) {
        R.string.payment_result_failure_oct_text
    } else {
        R.string.payment_result_failure_aft_text
    }
    builder.append(stringProvider.getString(errorTextResId))

    // The refund note is added whenever isOct is true, even if the code was found in the map.
    if (isOct) {
        builder.append("\n")
        builder.append(stringProvider.getString(R.string.payment_result_failure_oct_refund))
    }

    return builder.toString()
}

fun getErrorTitle(stringProvider: StringProvider, errorCode: String?, isOct: Boolean): String {
    // Titles are looked up in their own map, so a code gets a specific title only if it appears
    // there. Otherwise the title falls back according to isOct.
    val errorTextResId = errorTitlesByCode[errorCode] ?: if (isOct) {
        R.string.payment_result_failure_oct_title
    } else {
        R.string.payment_result_failure_aft_title
    }
    return stringProvider.getString(errorTextResId)
}
}
