/*
 * Implements GoalRepository over PaymentsApi. Reads map each response body to a domain Goal.
 * Close, create and update also pass the returned goal to setDataItem and emit it only after that
 * Completable completes, so subscribers see the goal once the store holds it.
 */
package goals

import app.network2.PaymentsApi
import goal.dto.CreateGoalRequestDto
import goal.dto.UpdateGoalRequestDto
import goal.interactor.CurrencyCatalog
import goals.Goal
import goals.GoalStatus
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Locale

class TerminalGoalRepository(
    private val terminalV2Api: PaymentsApi
) : GoalRepository() {

    override fun fetchSingle(key: String, args: Unit): Single<Goal> {
        return terminalV2Api.getGoal(key)
            .map { it.body.toDomain() }
    }

    override fun fetchAllSingle(args: Unit): Single<List<Goal>> {
        return terminalV2Api.getGoals()
            .map { list -> list.body.map { it.toDomain() } }
    }

    override fun fetchClosedGoal(goalId: String): Single<Goal> {
        // A goal is closed by setting its status to CLOSED on the server. The goal the server
        // returns is the one stored and emitted.
        return terminalV2Api.updateGoalStatus(goalId, GoalStatus.CLOSED)
            .map { item -> item.body.toDomain() }
            .flatMap { item -> setDataItem(item).toSingleDefault(item) }
    }

    override fun createGoal(request: CurrencyCatalog.CreateGoalRequest): Single<Goal> {
        // desiredDate is optional. When present, it is sent as yyyy-MM-dd with Locale.US, so the
        // digits do not change with the device locale.
        val date = request.desiredDate?.let {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it)
        }
        val createGoalRequestDto = CreateGoalRequestDto(
            name = request.name,
            comment = request.comment,
            currency = request.currency.name,
            desiredAmount = request.desiredAmount?.value,
            desiredDate = date
        )
        return terminalV2Api.createGoal(createGoalRequestDto)
            .map { item -> item.body.toDomain() }
            .flatMap { item -> setDataItem(item).toSingleDefault(item) }
    }

    override fun updateGoal(goal: Goal): Single<Goal> {
        val date = goal.desiredDate?.let {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it)
        }
        // The update sends name, comment, amount and date only, so the goal's currency is not part
        // of the update request.
        return terminalV2Api.updateGoal(
            goalId = goal.id,
            request = UpdateGoalRequestDto(
                name = goal.name,
                comment = goal.comment,
                desiredAmount = goal.desiredAmount?.value,
                desiredDate = date
            )
        )
            .map { item -> item.body.toDomain() }
            .flatMap { item -> setDataItem(item).toSingleDefault(item) }
    }
}
