package tordania

import app.payment5.PaymentStatus
import goals.Goal
import io.reactivex.Single

/**
 * Closing a goal: its money goes back to the wallet (GoalTransferRepository). Written from its
 * implementation and TordaNiaMiddleware, the caller.
 */
interface TordaNiaRepository {

    /** Moves the goal's amount to the wallet and reports how it ended. */
    fun closeGoal(goal: Goal): Single<Result>

    /** The goal as it stands once closed. */
    fun reloadClosedGoal(goal: Goal): Single<Goal>

    sealed class Result {
        /** Paid, and the closed goal reloaded. */
        data class Success(val goal: Goal) : Result()
        /** Paid, but the closed goal could not be reloaded. */
        data class Failure(val throwable: Throwable) : Result()
        /** The payment ended with a final status other than Paid. */
        data class Unpaid(val status: PaymentStatus) : Result()
        /** The payment could not be made or followed. */
        data class PollFailure(val throwable: Throwable) : Result()
    }
}
