/*
 * Turns scan effects into navigation calls on the AppComponent. Back and Dismiss leave the screen.
 * Retry and Close open camera permission explanation screens with this fragment as parent.
 * ShowHelp issues a notifications command, and GoToIxviLix opens the IxviLix form prefilled from
 * its data.
 */
package app.scanner

import app.payments3.currencyByCode
import app.ixvilix.IxviLixState
import app.navigation.screens.IxviLixFormScreen
import app.navigation.screens.PermissionRationaleScreen
import app.navigation.screens.GaltaLiaScreen
import app.navigation.screens.ShowNotificationsCommand
import app.payments3.Currency2.StandardCurrency
import app.scanqr.ScanQrStore
import com.zallavo.presentation.fragments.scanqrcode.ScanQrCodeFragment
import com.zallavo.wallet.R
import mvi.BasePresenter
import scan.state.ScanDone
import scan.state.ScanEffect
import scan.state.ScanQrCodeState
import scan.state.ScanResult
import app.di7.AppComponent

internal class ScanQrCodePresenter(
    private val router: AppComponent,
    store: ScanQrStore
) : BasePresenter<ScanQrCodeState, ScanResult, ScanDone, ScanEffect>(store) {

    /**
     * Back always exits and returns true, whatever the scan state.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: ScanEffect) {
        when (navigationCommand) {
            ScanEffect.Dismiss -> router.exit()
            // Retry shows the settings-required explanation, while Close shows the plain camera
            // permission explanation.
            ScanEffect.Retry -> router.navigateTo(
                GaltaLiaScreen(
                    resId = R.string.camera_permission_explanation_settings_required,
                    parent = ScanQrCodeFragment::class.java
                )
            )
            ScanEffect.ShowHelp -> router.navigateTo(ShowNotificationsCommand())
            ScanEffect.Close -> router.navigateTo(
                PermissionRationaleScreen(
                    resId = R.string.camera_permission_explanation,
                    parent = ScanQrCodeFragment::class.java
                )
            )

            is ScanEffect.GoToIxviLix -> {
                val data = navigationCommand.data

                val details = data.details
                // Null when details or the code is missing, or when the looked-up currency is not
                // a StandardCurrency.
                val currency = details?.currencyCode?.currencyByCode() as? StandardCurrency
                val phone = data.phone
                val amount = details?.amount
                val comment = details?.comment

                // A prefilled field is locked when it has a value. A non-empty amount makes the
                // amount read-only, a non-empty comment locks the comment, and a resolved currency
                // fixes the account. With null details only the phone is prefilled, and everything
                // stays editable.
                router.navigateTo(
                    IxviLixFormScreen(
                        IxviLixState(
                            initialPhone = phone,
                            initialAmount = amount,
                            amountIsReadOnly = !amount.isNullOrEmpty(),
                            selectedCurrency = currency,
                            paymentComment = comment,
                            paymentCommentIsReadOnly = !comment.isNullOrEmpty(),
                            accountIsChangeable = currency == null
                        )
                    )
                )
            }
        }
    }
}
