/*
 * Registers the QR scan screen in Koin. A state passed as the first parameter yields a
 * ScanQrCodePresenter that navigates through the AppComponent and is backed by a ScanQrStore built
 * for that state. The qualified factory yields a Presenter from ScanQrCodeParcelMapper and the
 * InputMethodManager. The mapper discards its input in both directions, so no scan state outlives
 * parceling.
 */
package app.scanner

import android.view.inputmethod.InputMethodManager
import app.scanqr.ScanQrStore
import com.zallavo.presentation.fragments.scanqrcode.ScanQrCodeParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import scan.state.ScanDone
import scan.state.ScanEffect
import scan.state.ScanQrCodeState
import scan.state.ScanResult
import app.di7.AppComponent

object ScanQrCodeModule {
    val qualifier = named("ScanQrCode")

    val module = module {

        fun createMapper() = ScanQrCodeParcelMapper()

        fun createFactory(
            inputMethodManager: InputMethodManager
        ): Presenter<
            ScanQrCodeState,
            ScanResult,
            ScanDone,
            ScanEffect,
            ScanQrCodeParcelable,
            ScanQrCodePresenter
            > = Presenter(createMapper(), inputMethodManager)

        fun parametersOf(state: ScanQrCodeState) = org.koin.core.parameter.parametersOf(state)

        fun createPresenter(scope: Scope, parameters: ParametersHolder): ScanQrCodePresenter {
            // The state must be the first Koin parameter; it is forwarded to the ScanQrStore
            // definition.
            val state = parameters.elementAt<ScanQrCodeState>(0, ScanQrCodeState::class)
            val router = scope.get<AppComponent>()
            return ScanQrCodePresenter(
                router,
                scope.get<ScanQrStore> {
                    parametersOf(state)
                }
            )
        }

        fun createInputMethodFactory(scope: Scope, parametersHolder: ParametersHolder) =
            createFactory(scope.get<InputMethodManager>())

        // Each request builds a new presenter and so looks up a new store.
        factory<ScanQrCodePresenter> {
            createPresenter(this, it)
        }

        factory(qualifier) {
            createInputMethodFactory(this, it)
        }
    }

    class ScanQrCodeParcelMapper : StateHolder<ScanQrCodeState, ScanQrCodeParcelable>() {
        /**
         * fromParcelable always returns a new default state, whatever the parcelable holds.
         */
        override fun fromParcelable(parcelable: ScanQrCodeParcelable) = defaultState()

        /**
         * Every state, whatever its contents, is saved as the same shared default parcelable.
         */
        override fun toParcelable(state: ScanQrCodeState) = defaultParcelable()
    }
}
