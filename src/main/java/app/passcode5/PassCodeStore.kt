/*
 * Builds the passcode registration store on top of MviStore. It creates a PassCodeViewReducer with
 * two titles read once from string resources. It passes the nine injected middlewares and the
 * initial state to the base class. The class adds no members, so handling of events and state
 * lives in MviStore, the reducer and the middlewares.
 */
package app.passcode5

import app.passcode.middleware2.ActionStateFilterEffect
import app.passcode.middleware2.AnalyticsMiddleware
import app.passcode.middleware2.FinishMiddleware
import app.passcode.middleware2.GoBackMiddleware
import app.passcode.middleware2.PassCodeMiddleware
import app.passcode.middleware2.PendingActionEffect
import app.passcode.middleware2.PinRepeatMiddleware
import app.passcode.middleware2.SaveProfileMiddleware
import app.passcode.middleware2.ShortcutsSyncEffect
import app.passcode6.PassCodeDefaults
import app.passcode6.PassCodeEvent
import app.passcode6.PassCodeNextAction
import app.passcode6.RegisterPassCodeState
import app.mvi.MviStore
import com.zallavo.wallet.R
import strings.StringProvider
import schedulers.SchedulersProvider

/**
 * The internal constructor limits direct creation to this module; PassCodeModule's factory
 * supplies every argument. The titles are read through stringProvider once, when the store is
 * built, so later string changes do not reach an existing store. setOf keeps the insertion order
 * of the middlewares as listed below.
 */
class PassCodeStore internal constructor(
        schedulersProvider: SchedulersProvider,
        registerPassCodeEnterInterceptMiddleware: PendingActionEffect<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>,
        registerPassCodeMiddleware: ActionStateFilterEffect<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>,
        registerPassCodeSaveMiddleware: SaveProfileMiddleware<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>,
        registerPassCodeCancelMiddleWare: GoBackMiddleware<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>,
        registerPassCodeWhatIsItMiddleware: FinishMiddleware<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>,
        setupShortcutsMiddleware: ShortcutsSyncEffect<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>,
        biometryMiddleware: PassCodeMiddleware<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>,
        registerPassCodeCheckMiddleware: PinRepeatMiddleware<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>,
        initialState: RegisterPassCodeState,
        analyticsMiddleware: AnalyticsMiddleware<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>,
        stringProvider: StringProvider,
) : MviStore<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction>(
        schedulersProvider = schedulersProvider,
        reducer = PassCodeViewReducer(
                PassCodeViewReducer.Strings(
                        createStep = stringProvider.getString(R.string.sign_up_create_new_pass_code),
                        confirmStep = stringProvider.getString(R.string.confirm_new_pass_code)
                )
        ),
        middlewares = setOf(
                registerPassCodeMiddleware,
                registerPassCodeEnterInterceptMiddleware,
                registerPassCodeSaveMiddleware,
                registerPassCodeCancelMiddleWare,
                biometryMiddleware,
                registerPassCodeWhatIsItMiddleware,
                setupShortcutsMiddleware,
                registerPassCodeCheckMiddleware,
                analyticsMiddleware
        ),
        initialState = initialState
)
