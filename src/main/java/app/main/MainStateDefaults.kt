package app.main

import app.flow3.NoOpUpdate
import com.zallavo.presentation.activities.main.MainStateParcelable

/**
 * Save and restore use these fixed values, so nothing persists.
 */
internal fun getDefaultParcelable(): MainStateParcelable = MainStateParcelable

internal fun getDefaultState(): NoOpUpdate = NoOpUpdate
