/*
 * Presents the operation details screen on top of its store. It sends each navigation effect to a
 * navigator whose parent is the operation details fragment, and it exits through the router on
 * back press.
 */
package app.operationdetails2

import app.di7.AppComponent
import app.operations.ui.NavigationEffect
import app.operations.ui.NoteSavingResult
import app.operations.ui.OperationDetailsState
import app.operations.ui.ScreenEvent
import app.operationdetails.OperationDetailsStore
import com.zallavo.presentation.fragments.operationdetails.OperationDetailsFragment
import mvi.BasePresenter
import strings.StringProvider

internal class OperationDetailsViewModel(
    private val router: AppComponent,
    stringProvider: StringProvider,
    store: OperationDetailsStore
) : BasePresenter<
        OperationDetailsState, ScreenEvent, NoteSavingResult, NavigationEffect
        >(store) {

    private val navigator = OperationDetailsNavigator(
        router = router,
        stringProvider = stringProvider,
        parentFragment = OperationDetailsFragment::class.java
    )

    // Exits through the router and returns true, so the back press counts as handled here.
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(command: NavigationEffect) {
        navigator.dispatch(command)
    }
}
