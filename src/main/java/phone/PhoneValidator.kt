/*
 * Abstracts phone validation as a yes-or-no result emitted by a Single.
 */
package phone

import io.reactivex.Single

interface PhoneValidator {
    fun validatePhone(phone: String): Single<Boolean>
}
