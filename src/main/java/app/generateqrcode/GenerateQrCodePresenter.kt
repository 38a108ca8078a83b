/*
 * Sends the QR-code generation screen's back presses and navigation commands to AppComponent,
 * while BasePresenter is built around the GenerateQrStore. Open pushes the additional-actions
 * screen for a file, and Close moves to the scan screen.
 */
package app.generateqrcode

import app.di7.AppComponent
import mvi.BasePresenter
import app.navigation.screens.GenerateQrCodeAdditionalActionsScreen
import app.navigation.screens.ScanQrCodeScreen
import app.qrcode.generate.GenerateQrStore
import qrcode.state.GenerateQrCodeEvent
import qrcode.state.GenerateQrCodeIntent
import qrcode.state.GenerateQrCodeNavigation
import qrcode.state.GenerateQrCodeState
import com.zallavo.presentation.fragments.generateqrcode.GenerateQrCodeFragment

class GenerateQrCodePresenter internal constructor(
  private val appRouter: AppComponent,
  store: GenerateQrStore
) : BasePresenter<GenerateQrCodeState, GenerateQrCodeEvent, GenerateQrCodeIntent, GenerateQrCodeNavigation>(
  store = store
) {
  /**
   * Always consumes the back press by returning true after exiting through the router.
   */
  override fun onBackPressed(): Boolean {
    appRouter.exit()
    return true
  }

  override fun handleNavigation(navigationCommand: GenerateQrCodeNavigation) {
    when (navigationCommand) {
      is GenerateQrCodeNavigation.Open -> {
        // Passes the generated file's URI and this fragment's class as parent.
        appRouter.navigateTo(
          screen = GenerateQrCodeAdditionalActionsScreen(
            fileUri = navigationCommand.fileUri,
            parent = GenerateQrCodeFragment::class.java
          )
        )
      }
      GenerateQrCodeNavigation.Close -> {
        appRouter.navigateTo(ScanQrCodeScreen())
      }
    }
  }
}
