/*
 * Wires the card input screen's intents into the shared ActionEffects base and adds two extra
 * streams alongside it. One stream records continue clicks on the tracker. The other turns a blur
 * of the card number field into a FocusLost intent. The base bind receives a merged stream of
 * selected intents plus focus-derived events for each card and CVV input field. It also receives
 * the same states, events and navigation consumers given to bind. Each focus stream reads the
 * State carried by CardInputAction or CvvInputAction through the two private helpers.
 */
package app.cardinput

import app.payment7.ActionEffects
import app.payment.input.ContinueAction
import app.payment.input.CountryEvent
import app.payment.input.SenderCardState
import app.screen.AmplitudeTracker
import app.screen.ScreenActions
import app.transfer3.CardFormEvent
import app.transfer3.CardFormEvent.CardInputEvent
import app.transfer.CardInputAction
import app.transfer.CvvInputAction
import app.transfer.Intent
import com.zallavo.ui.component.InputCardComponent
import com.zallavo.ui.component.InputCvvComponent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class CardInputMiddleware(
    analytics: ScreenActions,
    private val amplitude: AmplitudeTracker
) : ActionEffects<SenderCardState, Intent, CountryEvent, ContinueAction>(
    analytics, amplitude
) {

    /**
     * The result merges three sources: the tracking stream, which never emits, the card number
     * FocusLost stream, and whatever super.bind returns. Every focus stream drops its first value
     * with skip(1), so the field's starting focus flag yields no event and only later changes
     * count.
     */
    override fun bind(
        states: Observable<SenderCardState>,
        actions: Observable<Intent>,
        events: Consumer<ContinueAction>,
        navigationCommands: Consumer<CountryEvent>
    ): Observable<Intent> = Observable.merge(
        actions.ofType(CardInputEvent.ContinueClicked::class.java).switchMap {
            // This runs once per ContinueClicked. switchMap drops the previous inner stream when a
            // new click arrives, so there is one tracking call per click.
            amplitude.trackContinueClicked()
            // The inner stream neither emits nor completes, so this branch adds nothing to the
            // output.
            Observable.never<Intent>()
        },
        // Reports when the card number field is not focused
        actions.cardActions()
            .map { it.inputCard.isFocused }
            .skip(1L)
            .E()
            .W { isFocused ->
                if (isFocused) {
                    // Gaining focus produces no intent.
                    Observable.never<Intent>()
                } else {
                    // With focus false this emits FocusLost into the merged output. For example,
                    // the flags true and then false emit FocusLost once, on the second value.
                    Observable.just<Intent>(CardFormEvent.CardNumberEvent.FocusLost)
                }
            },
        super.bind(
            states,
            Observable.merge(
                listOf<Observable<out Intent>>(
                    actions.ofType(CardInputEvent.DismissClicked::class.java),
                    actions.ofType(CardFormEvent.Idle::class.java),
                    actions.ofType(CardInputEvent.RetryClicked::class.java),
                    actions.ofType(CardFormEvent.SaveCardEvent.SaveCardEnabled::class.java),
                    actions.ofType(CardFormEvent.SaveCardEvent.SaveCardDisabled::class.java),
                    actions.cardActions()
                        .map { it.inputCard.isFocused }
                        .skip(1L)
                        .E()
                        .flatMappingEvents(
                            focused = CardInputEvent.ConfirmClicked,
                            blur = CardInputEvent.ConfirmClicked
                        ),
                    actions.cardActions()
                        .map { it.inputDate.isFocused }
                        .skip(1L)
                        .E()
                        .flatMappingEvents(
                            focused = CardInputEvent.ScanClicked,
                            blur = CardInputEvent.ButtonClicked
                        ),
                    actions.cardActions()
                        .map { it.inputCvv.isFocused }
                        .skip(1L)
                        .E()
                        .flatMappingEvents(
                            focused = CardInputEvent.CvcFocused,
                            blur = CardInputEvent.ExpireFocused
                        ),
                    actions.cardActions()
                        .map { it.inputName.isFocused }
                        .skip(1L)
                        .E()
                        .flatMappingEvents(
                            focused = CardInputEvent.BackClicked,
                            blur = CardInputEvent.CloseClicked
                        ),
                    actions.cardActions()
                        .map { it.inputLastName.isFocused }
                        .skip(1L)
                        .E()
                        .flatMappingEvents(
                            focused = CardInputEvent.ResetClicked,
                            blur = CardInputEvent.SubmitClicked
                        ),
                    actions.cvvActions()
                        .map { it.inputCvv.isFocused }
                        .skip(1L)
                        .E()
                        .flatMappingEvents(
                            focused = CardInputEvent.PanFocused,
                            blur = CardInputEvent.NameFocused
                        )
                )
            ),
            events,
            navigationCommands
        )
    )

    /**
     * Exposes the InputCvvComponent.State carried by each CvvInputAction, so the CVV focus flag
     * can be mapped to events.
     */
    private fun Observable<Intent>.cvvActions(): Observable<InputCvvComponent.State> =
        B0(CvvInputAction::class.java)
            .map(CvvInputAction::state)

    /**
     * Exposes the InputCardComponent.State carried by each CardInputAction. Its number, date, CVV,
     * name and last-name fields each feed a separate focus stream.
     */
    private fun Observable<Intent>.cardActions(): Observable<InputCardComponent.State> =
        B0(CardInputAction::class.java)
            .map(CardInputAction::state)

    // Maps the focus flag of a field to its focus or blur event
    private fun Observable<Boolean>.flatMappingEvents(
        focused: CardInputEvent,
        blur: CardInputEvent
    ): Observable<CardInputEvent> = map { isFocused -> if (isFocused) focused else blur }

    private companion object
}
