/*
 * Reports the ChangePreCalcScreen flow through EventReporter. openMenu records the screen view,
 * selectOption records a push under a label the caller supplies, and confirmOption records a push
 * labelled with the screen name. All three use category ZALLAVO_SEND and return send's
 * Completable.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.screen.OptionActions
import io.reactivex.Completable

internal class ChangePreCalcTracker(
        private val analytics: EventReporter
) : OptionActions {

    override fun openMenu(): Completable =
            analytics.send(
                    EventData(
                            action = Action2.ViewAction,
                            category = EventName.ZALLAVO_SEND,
                            label = "ChangePreCalcScreen"
                    )
            )

    /**
     * The caller's label is sent as given, including an empty one, while the action name
     * edit_sum_edit stays fixed.
     */
    override fun selectOption(label: String): Completable =
            analytics.send(
                    EventData(
                            action = Action2.PushAction("edit_sum_edit"),
                            category = EventName.ZALLAVO_SEND,
                            label = label
                    )
            )

    override fun confirmOption(): Completable =
            analytics.send(
                    EventData(
                            action = Action2.PushAction("edit_sum_proceed"),
                            category = EventName.ZALLAVO_SEND,
                            label = "ChangePreCalcScreen"
                    )
            )

}
