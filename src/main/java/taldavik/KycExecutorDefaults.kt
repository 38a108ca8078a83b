/*
 * Provide the fixed parcelable and state objects for KYC executor mapping.
 */
package taldavik

import app.kyc.state.Empty
import com.zallavo.presentation.fragments.kycexecutor.KycExecutorParcelable

fun defaultParcelable(): KycExecutorParcelable = KycExecutorParcelable

fun defaultState(): Empty = Empty
