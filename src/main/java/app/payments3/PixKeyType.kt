/*
 * Enumerates five Pix key kinds: the tax ids CPF and CNPJ, phone number, email and EVP.
 */
package app.payments3

enum class PixKeyType {
    CPF,
    CNPJ,
    PHONE_NUMBER,
    EMAIL,
    EVP
}
