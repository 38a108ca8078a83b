/*
 * Bundles the four callbacks an error screen uses to map a clicked button type to actions or a
 * navigation command; each defaults to doing nothing.
 */
package app.error

import com.zallavo.ui.component.ErrorComponent.ErrorButtonType
import app.mvi.Action
import app.mvi.NavigationCommand
import io.reactivex.Observable

class ErrorExecutors<A : Action, NC : NavigationCommand>(
    val primaryActions: (ErrorButtonType) -> Observable<A> = { Observable.never() },
    val secondaryActions: (ErrorButtonType) -> Observable<A> = { Observable.never() },
    val primaryNavigation: (ErrorButtonType) -> NC? = { null },
    val secondaryNavigation: (ErrorButtonType) -> NC? = { null },
)
