package screening

import io.reactivex.Single
import status.InputMask

/**
 * The receiver name screening service: submitScreening starts a screening of the name and gives its
 * id; getScreeningResult reads where that screening stands.
 */
interface AccountStore {
    fun submitScreening(firstName: String, lastName: String, middleName: String?): Single<String>
    fun getScreeningResult(screeningId: String): Single<InputMask>
}
