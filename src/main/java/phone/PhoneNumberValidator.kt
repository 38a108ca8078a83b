/*
 * Checks whether a string of digits forms a valid international phone number using libphonenumber,
 * and wraps the check in an RxJava Single.
 */
package phone

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import io.reactivex.Single

class PhoneNumberValidator : PhoneValidator {

    private val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

    private fun isValidPhone(phone: String): Boolean {
        val number: PhoneNumber? = try {
            // Adding + and using the unknown region ZZ makes the parser read the country code from
            // the digits themselves, so "4930123456" is read with country code 49; input that
            // cannot be parsed gives false instead of an error.
            phoneUtil.parse("+$phone", "ZZ")
        } catch (e: NumberParseException) {
            null
        }
        number ?: return false

        return phoneUtil.isValidNumber(number)
    }

    /**
     * fromCallable defers the check until subscription, and the check then runs on whatever
     * scheduler the subscriber uses.
     */
    override fun validatePhone(phone: String): Single<Boolean> = Single.fromCallable { isValidPhone(phone) }

}
