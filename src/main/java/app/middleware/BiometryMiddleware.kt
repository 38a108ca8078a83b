/*
 * Asks the passcode lock for an unlock result each time a Started or Cancel action arrives, and
 * reports the outcome both as side events and as a returned action. A present result also sends
 * OnGetBiometricDecryptionStaff with that result and becomes BiometryStaffReady(true). An empty
 * result becomes BiometryStaffReady(false) with no event.
 */
package app.middleware

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.passcode3.PasscodeLock
import app.unlock2.BiometryEvent
import app.unlock2.NavigationEvent
import app.unlock2.UnlockEvent
import app.unlock2.UnlockViewState
import com.zallavo.domain.pojo.biometry.BiometryWarningException
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.rx.isPresent

class BiometryMiddleware<S : UnlockViewState>(
    private val passCodeRepository: PasscodeLock,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<S, UnlockEvent, BiometryEvent, NavigationEvent>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<UnlockEvent>,
        events: Consumer<BiometryEvent>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<UnlockEvent> = Observable.merge(
        actions
            .ofType(UnlockEvent.Started::class.java),
        actions
            .ofType(UnlockEvent.Cancel::class.java)
    )
        .flatMapSingle {
            // flatMapSingle keeps earlier requests running, so overlapping Started and Cancel
            // actions each get a result, and those results may arrive in any order.
            passCodeRepository.getUnlockResult()
        .doOnSuccess {
            if (it.isPresent()) {
                events.accept(
                    BiometryEvent.OnGetBiometricDecryptionStaff(it)
                )
            }
        }.doOnError {
            // handle runs for every error. Only errors other than BiometryWarningException pass
            // its text on as OnBiometryStaffError; a BiometryWarningException closes the screen
            // instead.
            val errorText = appErrorHandler.handle(it)
            if (it is BiometryWarningException) {
                navigationCommands.accept(NavigationEvent.Close)
            } else {
                events.accept(BiometryEvent.OnBiometryStaffError(errorText))
            }
        }.map<UnlockEvent> {
            // After an error, onErrorReturn emits BiometryStaffFailed for that request and later
            // actions are still handled.
            UnlockEvent.BiometryStaffReady(it.isPresent())
        }.onErrorReturn { UnlockEvent.StaffEvent.StaffFailed }
        }

}
