/*
 * Builds a goal's display line from its optional target amount and optional target date. Each part
 * is formatted through localized string resources supplied by the language provider.
 */
package app.core.fragments

import goals.Goal
import language.AppLanguageProvider
import com.zallavo.wallet.R
import java.text.SimpleDateFormat
import java.util.Locale

object GoalFormatter {

    fun Goal.formatGoalText(appLanguageProvider: AppLanguageProvider): String {
        val stringProvider = appLanguageProvider.stringProvider
        val sb = StringBuilder()

        // The trailing space separates the amount from a following date. With no date the space
        // stays at the end, and a goal with neither part yields an empty string.
        desiredAmount?.let { amount ->
            sb.append(
                stringProvider.getString(
                    R.string.goals_item_goal_amount,
                    stringProvider.formatAmount(amount),
                )
            )
                .append(" ")
        }

        desiredDate?.let { date ->
            val dateFormat = SimpleDateFormat("d MMMM yyyy", Locale(appLanguageProvider.getLanguage()))
            sb.append(
                stringProvider.getString(
                    R.string.goals_item_goal_date,
                    dateFormat.format(date),
                )
            )
        }
        return sb.toString()
    }
}
