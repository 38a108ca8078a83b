/*
 * Maps a Pix key type to its localized display label through the string provider. The when has no
 * else branch, so a new PixKeyType value stops compilation here until it gets a label.
 */
package app.di6

import app.payments3.PixKeyType
import strings.StringProvider
import com.zallavo.wallet.R

fun PixKeyType.pixKeyLabel(stringProvider: StringProvider): String = when (this) {
    PixKeyType.CPF -> stringProvider.getString(R.string.pix_accounts_cpf)
    PixKeyType.CNPJ -> stringProvider.getString(R.string.pix_accounts_cnpj)
    PixKeyType.PHONE_NUMBER -> stringProvider.getString(R.string.pix_accounts_phone_number)
    PixKeyType.EMAIL -> stringProvider.getString(R.string.pix_accounts_phone_email)
    PixKeyType.EVP -> stringProvider.getString(R.string.pix_accounts_phone_evp)
}
