/*
 * Parcelable form of one predefined answer: its id, its answer type and its translated text.
 */
package com.zallavo.presentation.fragments.paymentresultv2.questionnaire

import android.os.Parcelable
import app.payment5.AnswerType
import kotlinx.parcelize.Parcelize

@Parcelize
data class PredefinedAnswerItemParcelable(
    val id: Long,
    val type: AnswerType,
    val answer: TextTranslationParcelable,
) : Parcelable
