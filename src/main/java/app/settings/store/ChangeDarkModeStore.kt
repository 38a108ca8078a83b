/*
 * Drives the dark mode picker through the app's MVI store. The reducer turns each action into the
 * selected mode and rebuilds the radio list. The single middleware feeds in the stored mode and
 * saves the user's pick. A pick updates the list at once through the reducer. The middleware
 * writes it on the io scheduler, then applies night mode and sends Dismissed on the UI scheduler.
 */
package app.settings.store

import app.mvi.Middleware
import app.mvi.MviStore
import app.mvi.Reducer
import app.payments3.ThemeMode
import app.settings.theme.ChangeDarkModeState
import app.settings.theme.DarkModeAction
import app.settings.theme.DarkModeEffect
import appearance.DarkModeProvider
import com.zallavo.ui.component.RadioListComponent
import com.zallavo.ui.widget.RadioView
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import schedulers.SchedulersProvider
import strings.StringProvider

/**
 * The dark mode screen's store: it shows the stored mode as a radio list (item id = ThemeMode name),
 * stores and applies the mode the user picks, then dismisses the screen.
 */
class ChangeDarkModeStore(
    schedulersProvider: SchedulersProvider,
    darkModeProvider: DarkModeProvider,
    stringProvider: StringProvider,
    initialState: ChangeDarkModeState,
) : MviStore<ChangeDarkModeState, DarkModeAction, app.mvi.Event, DarkModeEffect>(
    schedulersProvider,
    ChangeDarkModeReducer(stringProvider),
    setOf(ChangeDarkModeMiddleware(darkModeProvider, schedulersProvider)),
    initialState,
)

/**
 * Both actions reduce the same way, so a user pick and a stored-mode update produce identical
 * state. The list gets one item per ThemeMode value, and only the chosen mode is marked selected.
 */
private class ChangeDarkModeReducer(
    private val stringProvider: StringProvider,
) : Reducer<ChangeDarkModeState, DarkModeAction> {

    override fun reduce(action: DarkModeAction, state: ChangeDarkModeState): ChangeDarkModeState {
        // The when has no else branch, so it must cover every DarkModeAction; a new action type
        // won't compile until it is handled here.
        val mode = when (action) {
            is DarkModeAction.OnModeSelect -> action.mode
            is DarkModeAction.SelectedModeReceived -> action.mode
        }
        // Keeps stateV1.selectedMode and the radio list in step. For example, selecting ACTIVE
        // leaves the ACTIVE item as the only one with isSelected true.
        return state.copy(
            stateV1 = state.stateV1.copy(selectedMode = mode),
            radioList = RadioListComponent.State(ThemeMode.values().map { item(it, it == mode) }),
        )
    }

    private fun item(mode: ThemeMode, selected: Boolean) = RadioListComponent.Item.Data(
        id = mode.name,
        title = stringProvider.getString(
            when (mode) {
                ThemeMode.INACTIVE -> R.string.change_dark_mode_item_light
                ThemeMode.ACTIVE -> R.string.change_dark_mode_item_dark
                ThemeMode.FOLLOW_SYSTEM -> R.string.change_dark_mode_item_follow_system
            }
        ),
        radioView = RadioView.State(isSelected = selected),
    )
}

private class ChangeDarkModeMiddleware(
    private val darkModeProvider: DarkModeProvider,
    private val schedulersProvider: SchedulersProvider,
) : Middleware<ChangeDarkModeState, DarkModeAction, app.mvi.Event, DarkModeEffect> {

    /**
     * The stored mode and the user's picks are merged into one stream. switchMap drops a save
     * still running if the user picks again, so only the last pick applies its mode and dismisses.
     * The save branch emits no actions; the new mode comes back only through observeMode.
     */
    override fun bind(
        stateStream: Observable<ChangeDarkModeState>,
        actionQueue: Observable<DarkModeAction>,
        eventQueue: Consumer<app.mvi.Event>,
        navigationQueue: Consumer<DarkModeEffect>,
    ): Observable<DarkModeAction> = Observable.merge(
        // The stored mode, once at start and on each change
        darkModeProvider.observeMode()
            .map<DarkModeAction> { DarkModeAction.SelectedModeReceived(it) },
        actionQueue.ofType(DarkModeAction.OnModeSelect::class.java)
            .switchMap { action ->
                darkModeProvider.setMode(action.mode)
                    .subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.ui())
                    .doOnComplete {
                        // Runs only after setMode completes. If setMode fails, neither this nor
                        // the dismissal runs, and the error reaches the merged stream.
                        darkModeProvider.applyNightMode()
                        navigationQueue.accept(DarkModeEffect.Dismissed)
                    }
                    .andThen(Observable.empty<DarkModeAction>())
            },
    )
}
