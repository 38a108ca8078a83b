package screeningdata

import app.api.dto.PersonName
import app.network2.PaymentsApi
import io.reactivex.Single
import status.InputMask

/**
 * The screenings endpoints: createScreening posts the name and gives the new screening's id;
 * fetchScreening maps the screening's status ("DONE" or still running) and its result.
 */
class ScreeningSource(private val api: PaymentsApi) {

    fun createScreening(firstName: String, lastName: String, middleName: String?): Single<String> =
        api.createScreening(PersonName(firstName, middleName, lastName)).map { it.body.id }

    fun fetchScreening(screeningId: String): Single<InputMask> =
        api.getScreening(screeningId).map { response ->
            val operation = response.body
            InputMask.Result(
                status = if (operation.status.equals("DONE", ignoreCase = true)) InputMask.Result.Status.DONE
                else InputMask.Result.Status.IN_PROGRESS,
                verdict = operation.result?.let { InputMask.Result.Verdict(it.isSuccess) }
            )
        }
}
