/*
 * Converts the questionnaire domain model and the questionnaire screen state to and from their
 * Parcelable counterparts, as pairs of mirrored extension functions. Each level calls the one
 * below it: data maps its questions, each question maps its answers, and answers and questions
 * convert their translations. The screen-state pair reuses these for its payment data and hands
 * header, button and error state to converter functions from the UI component and widget packages.
 * Each pair must stay symmetric, so a state turned into a parcelable and back yields the same
 * fields.
 */
package com.zallavo.presentation.fragments.paymentresultv2.questionnaire

import app.payment5.PredefinedAnswerItem
import app.payment5.QuestionnaireData
import app.payment5.QuestionnaireItem
import app.payments3.TextTranslation
import com.zallavo.presentation.fragments.paymentresultv2.toExtra
import com.zallavo.presentation.fragments.paymentresultv2.toExtraParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toStateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import questionnaire.QuestionnaireState

/**
 * Arguments are positional, so their order must match the constructor parameter order of both
 * classes. If either class reorders fields of the same type, values can swap without a compile
 * error.
 */
fun TextTranslation.toTextTranslationParcelable(): TextTranslationParcelable = TextTranslationParcelable(
    en,
    ru,
    ro,
    uk,
    es,
    it,
    fr,
    de,
    pl,
    pt,
    vi,
    cs,
    uz,
    ptBr
)

/**
 * This is the exact reverse of toTextTranslationParcelable, with the same positional order.
 */
fun TextTranslationParcelable.toTextTranslation(): TextTranslation = TextTranslation(
    en,
    ru,
    ro,
    uk,
    es,
    it,
    fr,
    de,
    pl,
    pt,
    vi,
    cs,
    uz,
    ptBr
)

/**
 * The id and type are copied unchanged, and only the answer text goes through the translation
 * converter.
 */
fun PredefinedAnswerItem.toPredefinedAnswerParcelable(): PredefinedAnswerItemParcelable = PredefinedAnswerItemParcelable(
    id,
    type,
    answer.toTextTranslationParcelable()
)

fun PredefinedAnswerItemParcelable.toPredefinedAnswer(): PredefinedAnswerItem = PredefinedAnswerItem(
    id,
    type,
    answer.toTextTranslation()
)

/**
 * The answers list is mapped element by element, so its order is kept and an empty list stays
 * empty. selectedAnswerId is passed through unchanged.
 */
fun QuestionnaireItem.toQuestionnaireItemParcelable(): QuestionnaireItemParcelable = QuestionnaireItemParcelable(
    id,
    question.toTextTranslationParcelable(),
    answers.map(PredefinedAnswerItem::toPredefinedAnswerParcelable),
    selectedAnswerId
)

fun QuestionnaireItemParcelable.toQuestionnaireItem(): QuestionnaireItem = QuestionnaireItem(
    id,
    question.toTextTranslation(),
    answers.map(PredefinedAnswerItemParcelable::toPredefinedAnswer),
    selectedAnswerId
)

fun QuestionnaireData.toQuestionnaireDataParcelable(): QuestionnaireDataParcelable = QuestionnaireDataParcelable(
    questions.map(QuestionnaireItem::toQuestionnaireItemParcelable)
)

fun QuestionnaireDataParcelable.toQuestionnaireData(): QuestionnaireData = QuestionnaireData(
    questions.map(QuestionnaireItemParcelable::toQuestionnaireItem)
)

/**
 * The when has no else branch, so it compiles as an expression only if these two subtypes cover
 * every QuestionItem. A new subtype needs a branch here and in toStateItem.
 */
internal fun QuestionnaireState.QuestionItem.toStateItemParcelable(): QuestionnaireStateParcelable.Item = when (this) {
    is QuestionnaireState.QuestionItem.CustomInputItem -> QuestionnaireStateParcelable.Item.CustomInput(
        id,
        state.toStateParcelable()
    )

    is QuestionnaireState.QuestionItem.SpinnerItem -> QuestionnaireStateParcelable.Item.Spinner(
        id,
        state.toStateParcelable()
    )
}

internal fun QuestionnaireStateParcelable.Item.toStateItem(): QuestionnaireState.QuestionItem = when (this) {
    is QuestionnaireStateParcelable.Item.CustomInput -> QuestionnaireState.QuestionItem.CustomInputItem(
        id,
        state.fromStateParcelable()
    )

    is QuestionnaireStateParcelable.Item.Spinner -> QuestionnaireState.QuestionItem.SpinnerItem(
        id,
        state.toState()
    )
}

/**
 * Nested questionnaire data and the payment extra are converted, while the hash, refreshType and
 * hasReceipt are copied as they are.
 */
internal fun QuestionnaireState.PaymentData2.toStateDataParcelable(): QuestionnaireStateParcelable.Data =
    QuestionnaireStateParcelable.Data(
        paymentIdHash,
        questionnaireData.toQuestionnaireDataParcelable(),
        paymentExtra.toExtraParcelable(),
        refreshType,
        hasReceipt
    )

internal fun QuestionnaireStateParcelable.Data.toStateData(): QuestionnaireState.PaymentData2 =
    QuestionnaireState.PaymentData2(
        paymentIdHash,
        questionnaireData.toQuestionnaireData(),
        paymentExtra.toExtra(),
        refreshType,
        hasReceipt
    )

/**
 * Items keep their order through map, so the restored screen lists the questions as before.
 */
internal fun QuestionnaireState.toQuestionnaireStateParcelable(): QuestionnaireStateParcelable = QuestionnaireStateParcelable(
    data.toStateDataParcelable(),
    header.toParcelable(),
    items.map(QuestionnaireState.QuestionItem::toStateItemParcelable),
    confirmButton.toStateParcelable(),
    fullScreenError.toStateParcelable()
)

internal fun QuestionnaireStateParcelable.toQuestionnaireState(): QuestionnaireState = QuestionnaireState(
    data.toStateData(),
    header.fromParcelable(),
    items.map(QuestionnaireStateParcelable.Item::toStateItem),
    confirmButton.toState(),
    fullScreenError.toErrorState()
)
