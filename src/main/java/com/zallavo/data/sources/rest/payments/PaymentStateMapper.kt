/*
 * Converts payment-state DTOs into the payment domain model with extension functions.
 * Questionnaire data goes from the whole questionnaire to each question to each answer, and
 * redirect data becomes a redirect-required status that keeps the caller's final flag.
 */
package com.zallavo.data.sources.rest.payments

import app.payment5.AnswerType
import app.payment5.PaymentStatus
import app.payment5.PredefinedAnswerItem
import app.payment5.QuestionnaireData
import app.payment5.QuestionnaireItem
import app.dto.asLocalizedText as toLocalizedText

/**
 * Each redirect variant becomes its matching status, and the caller's isFinal flag is passed
 * through unchanged. The JCC card variant keeps only that flag, while the decrypted JCC variant
 * carries aesKey and data.
 */
fun PaymentStateDto.RedirectDataDto.toRedirectData(isFinal: Boolean): PaymentStatus =
    when (this) {
        is PaymentStateDto.RedirectDataDto.Blik -> PaymentStatus.RedirectRequiredBlik(url, method, isFinal)
        is PaymentStateDto.RedirectDataDto.Card -> PaymentStatus.RedirectRequiredCard(url, method, body, isFinal)
        is PaymentStateDto.RedirectDataDto.JccCard -> PaymentStatus.RedirectRequiredJcc(isFinal)
        is PaymentStateDto.RedirectDataDto.JccCardDecrypted -> PaymentStatus.RedirectRequiredJccEncrypted(
            aesKey,
            data,
            isFinal,
        )
        is PaymentStateDto.RedirectDataDto.Sepa -> PaymentStatus.RedirectRequiredSepa(url, method, isFinal)
        is PaymentStateDto.RedirectDataDto.Sofort -> PaymentStatus.RedirectRequiredSofort(url, method, isFinal)
    }

/**
 * The type string must match exactly and is case-sensitive, so "select" or any other value becomes
 * UNKNOWN.
 */
fun PaymentStateDto.PredefinedAnswerItemDto.toPayment(): PredefinedAnswerItem =
    PredefinedAnswerItem(
        id = id,
        type = when (type) {
            "MANUAL" -> AnswerType.MANUAL
            "SELECT" -> AnswerType.SELECT
            else -> AnswerType.UNKNOWN
        },
        answer = answer.toLocalizedText(),
    )

/**
 * The questions keep their order, one domain item per DTO question.
 */
fun PaymentStateDto.QuestionnaireDataDto.toPaymentGroups(): QuestionnaireData =
    QuestionnaireData(questions = questions.map { it.toPaymentGroup() })

fun PaymentStateDto.QuestionnaireItemDto.toPaymentGroup(): QuestionnaireItem {
    // The answers are mapped once, so the preselected id comes from the same list that is stored.
    val mappedAnswers = answers.map { it.toPayment() }
    // When there are no answers, selectedAnswerId is null.
    return QuestionnaireItem(
        id = id,
        question = question.toLocalizedText(),
        answers = mappedAnswers,
        // The first answer is preselected
        selectedAnswerId = mappedAnswers.firstOrNull()?.id,
    )
}
