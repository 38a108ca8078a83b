package app.rallano.model

import app.error.ErrorMessage
import app.mvi.ViewState
import defaultapp.PackageStatus

/** The wallet app's standing as the contactless payment app; a new screen starts loading it. */
data class RallaNoState(
    val packageStatus: PackageStatus = PackageStatus.UNKNOWN,
    val isLoading: Boolean = true,
    val error: ErrorMessage? = null
) : ViewState
