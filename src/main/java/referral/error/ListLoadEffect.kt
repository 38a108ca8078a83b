/*
 * Loads the country list each time the screen reports OnResumed and feeds the outcome back as an
 * action. On success it first asks the view to focus the input, then emits OnCountriesLoaded. On
 * failure the error handler maps the error into OnErrorLoading.
 */
package referral.error

import app.auth2.AuthApi
import app.error.ErrorHandler
import app.feature.phoneinput.NavigationEvent
import app.feature.phoneinput.PhoneCheckState
import app.feature.phoneinput.PhoneInputAction
import app.feature.phoneinput.PhoneInputViewEvent
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

// EFFECT
class ListLoadEffect(
    private val repository: AuthApi,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<PhoneCheckState, PhoneInputAction, PhoneInputViewEvent, NavigationEvent>() {

    override fun bind(
        states: Observable<PhoneCheckState>,
        actions: Observable<PhoneInputAction>,
        events: Consumer<PhoneInputViewEvent>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<PhoneInputAction> =
        actions.ofType(PhoneInputAction.OnResumed::class.java)
            .switchMap {
                // switchMap drops a load still in flight when another OnResumed arrives.
                // onErrorReturn keeps a failed request from ending the action stream.
                repository.getCountries()
                    .flatMapObservable {
                        events.accept(PhoneInputViewEvent.RequestInputFocus)
                        Observable.just<PhoneInputAction>(PhoneInputAction.OnCountriesLoaded(it))
                    }
                    .onErrorReturn {
                        PhoneInputAction.OnErrorLoading(errorHandler.handle(it)) as PhoneInputAction
                    }
            }
}
