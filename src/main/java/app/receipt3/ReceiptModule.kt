/*
 * Binds the receipt screen for Koin: a ReceiptPresenter built from the details store and
 * AppComponent, and a Presenter under the "Receipt" qualifier. That Presenter gets a state mapper,
 * used for saving screen state as a parcelable, plus the InputMethodManager. Both bindings are
 * factories, so each resolution builds a new instance.
 */
package app.receipt3

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.paymentresultv2.receipt.ReceiptStateParcelable
import app.di7.AppComponent
import receipt.mvi.PdfEvent
import receipt.mvi.ReceiptAction
import receipt.mvi.ReceiptEffect
import receipt.mvi.ReceiptScreenState
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import app.receipt4.ReceiptDetailsStore

object ReceiptModule {
    /**
     * Callers must resolve the generic Presenter with this same qualifier.
     */
    val RECEIPT_QUALIFIER: StringQualifier = named("Receipt")

    val module: Module = module {
        // A new ReceiptPresenter dispatches Refresh in its init, so every resolution triggers one.
        factory<ReceiptPresenter> { createPresenter(get(), get()) }
        factory<Presenter<ReceiptScreenState, ReceiptAction, PdfEvent, ReceiptEffect, ReceiptStateParcelable, ReceiptPresenter>>(RECEIPT_QUALIFIER) {
            createReceiptFlow(
                inputMethodManager = get()
            )
        }
    }

    private fun createPresenter(
        store: ReceiptDetailsStore,
        appComponent: AppComponent
    ): ReceiptPresenter = ReceiptPresenter(
        store,
        appComponent
    )

    private fun createReceiptFlow(
        inputMethodManager: InputMethodManager
    ): Presenter<ReceiptScreenState, ReceiptAction, PdfEvent, ReceiptEffect, ReceiptStateParcelable, ReceiptPresenter> = Presenter(
        createStateMapper(),
        inputMethodManager
    )

    private fun createStateMapper() = ReceiptStateMapper()

    /**
     * Delegates both directions to the extension functions in ReceiptStateMapping and holds no
     * state of its own.
     */
    private class ReceiptStateMapper : StateHolder<ReceiptScreenState, ReceiptStateParcelable>() {
        override fun toParcelable(state: ReceiptScreenState) = state.toParcelable()
        override fun fromParcelable(parcelable: ReceiptStateParcelable) = parcelable.toState()
    }
}
