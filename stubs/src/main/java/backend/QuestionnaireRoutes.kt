// Stand-in replacement of the app's backend (the real one can't be had): the questionnaire a payment
// may ask for (PaymentState QUESTIONNAIRE_REQUIRED) and its answers (PaymentsApi.updateTransferState,
// PATCH android/transfers/{id}/state). A top-up of QUESTIONNAIRE_FROM euros or more first asks where its
// money comes from; the answers given are kept on the operation, and the payment is then carried out.
package backend

import backend.BackendServer.TERMINAL_V2
import backend.BackendServer.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode

object QuestionnaireRoutes {
    val QUESTIONNAIRE_FROM = BigDecimal("1000")
    private const val SOURCE_OF_FUNDS = 1L
    /** The answers to "where does the money come from": id, type (SELECT or MANUAL, a text of one's own) and text. */
    private val ANSWERS = listOf(Triple(11L, "SELECT", "Salary"), Triple(12L, "SELECT", "Savings"),
        Triple(13L, "SELECT", "Sale of property"), Triple(14L, "MANUAL", "Other"))

    private fun questionnaire() = JsonObject().apply {
        add("questions", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("id", SOURCE_OF_FUNDS); add("question", Ledger.text("Where does the money come from?"))
                add("answers", JsonArray().apply { ANSWERS.forEach { (id, type, text) ->
                    add(JsonObject().apply { addProperty("id", id); addProperty("type", type); add("answer", Ledger.text(text)) })
                } })
            })
        })
    }

    /** Whether the payment [p] of operation [op] waits for the questionnaire: a top-up of QUESTIONNAIRE_FROM euros or more from a card given (not one still to be typed on a card page). */
    fun ask(c: Call, op: JsonObject, p: Precalc): Boolean {
        val euros = p.amount.divide(ExchangeRoutes.MID_RATES[p.currency] ?: BigDecimal.ONE, 2, RoundingMode.HALF_UP)
        if (p.type != "PAY_IN" || p.account.isEmpty() || euros < QUESTIONNAIRE_FROM) return false
        c.state.questionnaires[op.get("id").asString] = p
        op.add("state", Ledger.state("QUESTIONNAIRE_REQUIRED").apply {
            addProperty("isFinal", false); getAsJsonObject("stateExtras").add("questionnaireData", questionnaire())
        })
        return true
    }

    val routes = listOf(
        // PaymentsApi.updateTransferState: the answers (code QUESTIONNAIRE_REQUIRED, clarificationData.answers),
        // one to each question, one of its answers, a MANUAL one with its text; the payment is then carried out.
        Route("PATCH", TERMINAL_V2, "android/transfers/{id}/state") { c ->
            val w = c.sessionWallet()
            val op = Ledger.find(w, c.params.getValue("id"))
            val p = c.state.questionnaires[op.get("id").asString] ?: throw ApiError(400, "PAYMENT_NOT_CLARIFIABLE", "The payment waits for no questionnaire")
            val o = c.json()
            if (c.str(o, "code") != "QUESTIONNAIRE_REQUIRED") throw ApiError(400, "BAD_REQUEST", "code must be QUESTIONNAIRE_REQUIRED")
            val answers = o.getAsJsonObject("clarificationData")?.getAsJsonArray("answers")?.map { it.asJsonObject }.orEmpty()
            val answer = answers.singleOrNull { it.get("questionId")?.asLong == SOURCE_OF_FUNDS }
                ?: throw ApiError(400, "QUESTIONNAIRE_INCOMPLETE", "Every question needs one answer")
            val chosen = ANSWERS.firstOrNull { it.first == answer.get("answerId")?.asLong } ?: throw ApiError(400, "WRONG_ANSWER", "No such answer")
            val text = if (chosen.second == "MANUAL") c.str(answer, "answerText")?.trim().orEmpty() else chosen.third
            if (text.isEmpty()) throw ApiError(400, "WRONG_ANSWER", "The answer needs a text")
            op.add("questionnaireAnswers", JsonArray().apply { add(JsonObject().apply { addProperty("questionId", SOURCE_OF_FUNDS); addProperty("answerId", chosen.first); addProperty("answerText", text) }) })
            c.state.questionnaires.remove(op.get("id").asString)
            PaymentRoutes.execute(c, w, op, p)
            ok(op.getAsJsonObject("state"))
        },
    )
}
