/*
 * Validates Pix keys, bank accounts with routing codes, and card-style digit strings using
 * check-digit arithmetic and regular expressions. BankNumberValidator strips non-digits before its
 * CPF and CNPJ checks. isValidByType passes the raw string either to isValidCheckDigits11 or to a
 * per-type pattern table. isValidBankAccount chains a 20-digit test, a whitelisted-prefix test and
 * isValidAccountAndRouting, short-circuiting in that order.
 */
package app.di6

import app.payments3.PixKeyType
import app.payments3.EmailRules
import app.receiver.state.LegacyWbankState
import app.receiver.state.getRoutingRegex

/**
 * Checks a Pix key as entered: CPF and CNPJ by their check digits, a phone number by its digit
 * count, an e-mail address by its form, and a random key (EVP) as a UUID.
 */
object BankNumberValidator {

    private val emailRegex = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
    private val evpRegex = Regex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")

    /**
     * Digit types use the filtered digits, so 123.456.789-09 still counts as 11 digits, while
     * e-mail and EVP keys match the trimmed text.
     */
    fun isValid(value: String, type: PixKeyType): Boolean {
        val digits = value.filter { it.isDigit() }
        return when (type) {
            PixKeyType.CPF -> isCpfValid(digits)
            PixKeyType.CNPJ -> isCnpjValid(digits)
            PixKeyType.PHONE_NUMBER -> digits.length in 10..13
            PixKeyType.EMAIL -> value.trim().matches(emailRegex)
            PixKeyType.EVP -> value.trim().matches(evpRegex)
        }
    }

    private fun isCpfValid(cpf: String): Boolean {
        // Repeated-digit strings pass the arithmetic (11111111111 expects check digits 1 and 1),
        // so they are rejected explicitly.
        if (cpf.length != 11 || cpf.all { it == cpf[0] }) return false
        val n = cpf.map { it - '0' }
        val d1 = checkDigit((0 until 9).sumOf { n[it] * (10 - it) })
        val d2 = checkDigit((0 until 10).sumOf { n[it] * (11 - it) })
        return n[9] == d1 && n[10] == d2
    }

    private fun isCnpjValid(cnpj: String): Boolean {
        if (cnpj.length != 14 || cnpj.all { it == cnpj[0] }) return false
        val n = cnpj.map { it - '0' }
        val w1 = intArrayOf(5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2)
        val w2 = intArrayOf(6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2)
        val d1 = checkDigit((0 until 12).sumOf { n[it] * w1[it] })
        val d2 = checkDigit((0 until 13).sumOf { n[it] * w2[it] })
        return n[12] == d1 && n[13] == d2
    }

    /**
     * Remainders 0 and 1 give 0, otherwise 11 minus the remainder; for sum 105, 105 % 11 = 6 gives
     * 5.
     */
    private fun checkDigit(sum: Int): Int = (sum % 11).let { if (it < 2) 0 else 11 - it }
}


private val tenDigitPattern = Regex("\\d{10}")

/**
 * CPF has no entry because isValidByType handles it before looking here.
 */
private val patternsByType = mapOf(
    PixKeyType.CNPJ to Regex("^[0-9]{14}$"),
    PixKeyType.PHONE_NUMBER to Regex("^\\+?55[0-9]{2}9[0-9]{8}$"),
    PixKeyType.EMAIL to EmailRules.emailRegex(),
    PixKeyType.EVP to Regex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$"),
)

private val anyPattern = Regex(".*")

// Weights for the 3 routing digits followed by the 20 account digits
private val digitWeights = listOf(
    7, 1, 3, 7, 1, 3, 7, 1, 3,
    7, 1, 3, 7, 1, 3, 7, 1, 3,
    7, 1, 3, 7, 1,
)

private val checkWeightsFirst = listOf(7, 2, 4, 10, 3, 5, 9, 4, 6, 8)
/**
 * A leading 3 plus the ten first weights, so the second digit also weighs index 10, the first
 * check digit.
 */
private val checkWeightsSecond = listOf(3) + checkWeightsFirst

fun isValidAccountAndRouting(
    accountNumber: String,
    routingNumber: String,
): Boolean {
    if (
        routingNumber.isNotEmpty() &&
        !getRoutingRegex("BIC", "RU").matches(routingNumber)
    ) {
        return false
    }
    // Every character must be a digit and there may be at most 23 in total, the length of
    // digitWeights; an empty routing number adds no digits.
    val number = routingNumber.takeLast(3) + accountNumber
    return number.mapIndexed { index, ch -> digitWeights[index] * ch.digitToInt() }
        .sum() % 10 == 0
}

fun String.isValidCheckDigitsPair(): Boolean {
    val digit1 = this.weightedCheckDigit(checkWeightsFirst)
    val digit2 = this.weightedCheckDigit(checkWeightsSecond)
    return digit1 == this[10].digitToInt() && digit2 == this[11].digitToInt()
}

private fun String.weightedCheckDigit(weights: List<Int>): Int {
    val weightedSum = weights.mapIndexed { index, weight -> weight * this[index].digitToInt() }.sum()
    // Taking % 10 after % 11 turns a remainder of 10 into 0, so a sum of 98 gives 0.
    return weightedSum % 11 % 10
}

private fun computeMod11CheckDigit(number: String): Char {
    val digits = number.map { it.digitToInt() }
    // Weights run from length + 1 down to 2: 10..2 for nine digits, 11..2 for ten.
    val sum = digits.mapIndexed { i, d -> (number.length - i + 1) * d }.sum()
    val remainder = sum % 11
    return when (remainder) {
        0, 1 -> '0'
        else -> (11 - remainder).digitToChar()
    }
}

private fun computeMod10CheckDigit(number: String): Char {
    val digits = number.map { it.digitToInt() }

    // Weights repeat 3, 7, 3 by position; a sum of 43 leaves remainder 3 and gives check digit 7.
    val sum = digits.mapIndexed { i, d ->
        if ((i + 1) % 3 == 2) 7 * d else 3 * d
    }.sum()

    val remainder = sum % 10
    return if (remainder == 0) {
        '0'
    } else {
        (10 - remainder).digitToChar()
    }
}

/**
 * matches covers the whole string, so exactly 20 digits are required, which keeps the later
 * 23-weight checksum in range.
 */
fun String.isValidBankAccount(routingNumber: String) =
    Regex("[0-9]{20}$").matches(this) && Regex("^(${LegacyWbankState.legalBancWhitelisted.joinToString("|")})\\d+").matches(this) && isValidAccountAndRouting(this, routingNumber)

/** Validates the two mod-11 check digits of an 11-digit CPF. */
fun String.isValidCheckDigits11(): Boolean {
    if (this.length != 11) return false
    val firstCheckDigit = computeMod11CheckDigit(this.substring(0, 9))
    val secondCheckDigit = computeMod11CheckDigit(this.substring(0, 10))
    return firstCheckDigit == this[9] && secondCheckDigit == this[10]
}

fun String.isValidCardDigits(
    bankCode: String?,
): Boolean {
    if (bankCode == null || bankCode.length != 5 && bankCode.length != 3) return tenDigitPattern.matches(this)

    val fullNumber = (
        if (bankCode.length == 5) {
            // bankCode 123 becomes 000123 and 12345 becomes 912345; ten more digits then make the
            // required 16.
            bankCode.padStart(6, '9')
        } else {
            bankCode.padStart(6, '0')
        }
        ) + this
    val digitsOnly = fullNumber.filter { it.isDigit() }
    if (digitsOnly.length != 16) return false

    val mainBody = digitsOnly.substring(0, 15)
    val expectedChecksum = computeMod10CheckDigit(mainBody)
    return expectedChecksum == digitsOnly[15]
}

fun String.isValidByType(
    type: PixKeyType,
): Boolean = when (type) {
    // No trimming or digit filtering happens here, unlike BankNumberValidator.isValid.
    PixKeyType.CPF -> this.isValidCheckDigits11()
    else -> patternsByType.getOrDefault(type, anyPattern).matches(this)
}
