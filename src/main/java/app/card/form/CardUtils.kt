package app.card.form

import payment.card.PaymentSystem

// Luhn checksum: digits in odd positions from the right are summed as is,
// the others are doubled and reduced by 9 when above 9.
fun String.validatePan(): Boolean {
    var sum = 0
    // Starts at the rightmost character, the check digit, which is never doubled.
    for (i in length - 1 downTo 0 step 2) {
        sum += this[i] - '0'
    }
    for (i in length - 2 downTo 0 step 2) {
        // For example, 8 becomes 16, then 7.
        var doubled = (this[i] - '0') * 2
        if (doubled > 9) {
            doubled -= 9
        }
        sum += doubled
    }
    // An empty string sums to 0 and passes.
    return (sum % 10 == 0)
}

fun String.maskPan(system: PaymentSystem): String {
    return if (system == PaymentSystem.MAESTRO) {
        // Maestro keeps the last five characters, other systems the last four. The first seven are
        // always kept.
        return take(7) + "*** **** ***" + takeLast(5)
    } else {
        take(7) + "*** **** " + takeLast(4)
    }
}
