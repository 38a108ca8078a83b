package app.createpassword

import app.login.password.CaptchaEffect
import app.login.password.PasswordEvent
import app.login.password.PasswordRoute
import app.login.password.PasswordScreenState
import app.mvi.LoggingMiddleware
import com.zallavo.ui.component.ErrorComponent
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

/**
 * Middleware for handling error-specific navigation.
 * 
 * This middleware listens for OnBack events and navigates back to the appropriate
 * screen based on the error state:
 * - EMAIL_ALREADY_EXISTS: Navigate back to email screen
 * - WALLET_BAD_PHONE (invalid phone): Navigate back to phone screen
 */
object ErrorNavigationMiddleware : 
    LoggingMiddleware<PasswordScreenState, PasswordEvent, CaptchaEffect, PasswordRoute>() {
    
    override fun bind(
        states: Observable<PasswordScreenState>,
        actions: Observable<PasswordEvent>,
        events: Consumer<CaptchaEffect>,
        navigationCommands: Consumer<PasswordRoute>
    ): Observable<PasswordEvent> {
        // Each OnBack is paired with the errorState of the latest screen state. The route
        // therefore depends on the error currently shown, not on anything carried by the event.
        return actions
            .ofType(PasswordEvent.OnBack::class.java)
            .withLatestFrom(states, BiFunction { _: PasswordEvent.OnBack, state: PasswordScreenState -> 
                state.fullScreenError
            })
            .switchMap { errorState: ErrorComponent.ErrorState ->
                when (errorState) {
                    is ErrorComponent.ErrorState.Error -> {
                        // Only ErrorContentState carries an errorCode, so any other error state
                        // gives no navigation. The codes compared below must stay identical to
                        // those set in CreatePasswordMiddleware. A mismatch silently falls through
                        // to the branch without navigation.
                        val errorCode = errorState.id
                        when {
                            // Navigate back to email screen for EMAIL_ALREADY_EXISTS
                            errorCode == "EMAIL_ALREADY_EXISTS" -> {
                                // Navigation goes out through navigationCommands as a side effect
                                // rather than as a returned event.
                                navigationCommands.accept(PasswordRoute.BackToEmail)
                                Observable.never<PasswordEvent>()
                            }
                            
                            // Navigate back to phone screen for WALLET_BAD_PHONE
                            errorCode == "WALLET_BAD_PHONE" -> {
                                navigationCommands.accept(PasswordRoute.BackToPhone)
                                Observable.never<PasswordEvent>()
                            }
                            
                            // Default behavior for other errors
                            else -> Observable.never<PasswordEvent>()
                        }
                    }
                    else -> Observable.never<PasswordEvent>()
                }
            }
    }
}
