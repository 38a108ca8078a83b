package app.citizenship

import app.error.ErrorScreenState
import app.payments3.Country
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonSpinner
import app.mvi.ViewState

/**
 * Countries and both selections start empty, and the full-screen error starts as EmptyState.
 * walletId and restApiToken may be null.
 */
data class CountryOfResidenceState(
    val walletId: String?,
    val restApiToken: String?,
    val countries: List<Country> = emptyList(),
    val selectedResidenceCountry: Country? = null,
    val selectedCitizenshipCountry: Country? = null,
    val header: Header.HeaderState,
    val residenceSpinner: ButtonSpinner.State,
    val citizenshipSpinner: ButtonSpinner.State,
    val proceedButton: Button.ButtonState,
    override val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.Empty,
) : ViewState, ErrorScreenState
