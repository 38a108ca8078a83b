package app.di6

import app.payments3.PixKeyType

/**
 * Checks a Pix key as entered: CPF and CNPJ by their check digits, a phone number by its digit
 * count, an e-mail address by its form, and a random key (EVP) as a UUID.
 */
object BankNumberValidator {

    private val emailRegex = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
    private val evpRegex = Regex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")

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

    private fun checkDigit(sum: Int): Int = (sum % 11).let { if (it < 2) 0 else 11 - it }
}
