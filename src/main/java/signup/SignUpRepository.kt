package signup

import android.content.Context
import app.payments.gpay.SignUpCredentials
import app.payments3.Country
import io.reactivex.Single
import java.lang.ref.WeakReference
import java.util.Date

/**
 * The sign-up data entered across the sign-up screens, and the calls that finish the sign-up.
 * Implemented by app.wallet3.SignUpRepository.
 */
interface SignUpRepository {

    fun setName(firstName: String, lastName: String)

    fun setEmail(email: String)

    fun setPersonalInfo(firstName: String, lastName: String, middleName: String, birth: Date)

    fun setCountries(residence: Country, citizenship: Country)

    fun setPhone(phone: String, formattedPhone: String, serializedNextAction: String?)

    val birthDate: Date

    val citizenship: Country

    val email: String

    val lastName: String

    val firstName: String

    val middleName: String

    val phone: String

    val residence: Country

    /** The serialized next action stored by setPhone, or null. */
    val serverId: String?

    fun clearSignUpData()

    fun loadCountries(): Single<List<Country>>

    fun startGoogleSignUp(activityContext: WeakReference<Context>, serverId: String?)

    fun loadGoogleSignUp(): Single<SignUpCredentials>

    fun requestPrecalc()

    fun signUp(password: String, captcha: String?): Single<SignUpResult>
}
