// Stand-in replacement of the app's backend (the real one can't be had): the savings goals of
// PaymentsApi (goals). A goal keeps its own amount (GoalDto.currentAmount); money reaches it and
// leaves it through the payments (WALLET -> GOAL, GOAL -> WALLET), and closing a goal returns
// what it holds to the wallet's account.
package backend

import backend.BackendServer.TERMINAL_V2
import backend.BackendServer.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale

object GoalRoutes {
    fun goal(w: Wallet, id: String): JsonObject =
        w.goals.firstOrNull { it.get("id").asString == id } ?: throw ApiError(404, "GOAL_NOT_FOUND", "Goal not found")

    fun activeGoal(w: Wallet, id: String): JsonObject =
        goal(w, id).also { if (it.get("status").asString != "ACTIVE") throw ApiError(400, "GOAL_CLOSED", "The goal is closed") }

    fun balance(goal: JsonObject): BigDecimal = BigDecimal(goal.get("currentAmount").asString)

    fun add(goal: JsonObject, delta: BigDecimal) {
        val newBalance = balance(goal).add(delta)
        if (newBalance.signum() < 0) throw ApiError(400, "INSUFFICIENT_FUNDS", "Not enough money in the goal")
        goal.addProperty("currentAmount", Ledger.money(newBalance).toPlainString())
    }

    /** The fields that create and update share: name, comment, desired amount and date (yyyy-MM-dd). */
    private fun details(c: Call, o: JsonObject, goal: JsonObject) {
        goal.addProperty("name", c.str(o, "name")?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "BAD_REQUEST", "name is required"))
        goal.addProperty("comment", c.str(o, "comment"))
        goal.addProperty("desiredAmount", c.str(o, "desiredAmount")?.let { Ledger.amount(it, "desiredAmount").toPlainString() })
        goal.addProperty("desiredDate", c.str(o, "desiredDate")?.let { d ->
            val date = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }.parse(d) }.getOrNull()
                ?: throw ApiError(400, "BAD_REQUEST", "desiredDate is not a date")
            Ledger.date(date)
        })
    }

    val routes = listOf(
        // PaymentsApi.createGoal
        Route("POST", TERMINAL_V2, "goals") { c ->
            val w = c.sessionWallet()
            val o = c.json()
            val goal = JsonObject().apply { addProperty("id", Ledger.id()) }
            details(c, o, goal)
            goal.addProperty("currency", Ledger.currency(c.str(o, "currency")))
            goal.addProperty("currentAmount", "0.00")
            goal.addProperty("status", "ACTIVE")
            w.goals.add(goal)
            ok(goal)
        },
        // PaymentsApi.getGoals: all, or those of one status.
        Route("GET", TERMINAL_V2, "goals") { c ->
            val status = c.query("status")
            ok(JsonArray().apply { c.sessionWallet().goals.filter { status == null || it.get("status").asString == status }.forEach { add(it) } })
        },
        // PaymentsApi.getGoal
        Route("GET", TERMINAL_V2, "goals/{id}") { c -> ok(goal(c.sessionWallet(), c.params.getValue("id"))) },
        // PaymentsApi.updateGoal: an active goal's details; its currency and amount stay.
        Route("PATCH", TERMINAL_V2, "goals/{id}") { c ->
            val goal = activeGoal(c.sessionWallet(), c.params.getValue("id"))
            details(c, c.json(), goal)
            ok(goal)
        },
        // PaymentsApi.updateGoalStatus: the body is the bare status; closing moves what the goal holds to the wallet.
        Route("PUT", TERMINAL_V2, "goals/{id}/status") { c ->
            val w = c.sessionWallet()
            val goal = activeGoal(w, c.params.getValue("id"))
            val status = runCatching { JsonParser.parseString(c.body).asString }.getOrNull()
            if (status != "CLOSED") throw ApiError(400, "BAD_REQUEST", "Only an active goal can be closed")
            val rest = balance(goal)
            if (rest.signum() > 0) {
                val currency = goal.get("currency").asString
                add(goal, rest.negate())
                Ledger.credit(w, currency, rest)
                val sum = Ledger.sum(rest, currency)
                Ledger.operation(w, "GOAL2WALLET", "INNER", Ledger.goalSide(goal), Ledger.walletSide(w), sum, sum,
                    Ledger.sum(BigDecimal.ZERO, currency), Ledger.state("PAID"))
            }
            goal.addProperty("status", "CLOSED")
            ok(goal)
        },
    )
}
