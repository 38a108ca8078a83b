/*
 * Reports captcha failures for a screen: each ScreenNavigator call sends one SubmitFailureAction
 * event named ZALLAVO_SEND, tagged with the screen string it receives.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.screen.ScreenNavigator
import io.reactivex.Completable

class CaptchaAnalytics(private val analytics: EventReporter) : ScreenNavigator {
    /**
     * send is called as soon as this method runs, and the Completable returned is the one send
     * gives back.
     */
    override fun openScreen(screen: String): Completable = analytics.send(
        EventData(Action2.SubmitFailureAction("cloudflare_captcha_expired"), EventName.ZALLAVO_SEND, screen)
    )

    override fun closeScreen(screen: String): Completable = analytics.send(
        EventData(Action2.SubmitFailureAction("cloudflare_captcha_error"), EventName.ZALLAVO_SEND, screen)
    )
}
