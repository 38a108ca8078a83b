/*
 * Hosts the identity-verification launch as a short-lived dialog that reacts to one KycInit event
 * from its presenter. The presenter is resolved from the fragment's Koin scope, and the
 * KycExecutorController view model comes from a Koin factory that receives the fragment's saved
 * state. On StartKyc the fragment builds and launches VerificationSdk on the host activity,
 * records the start and dismisses itself. On KycInitError it shows the error and dismisses.
 * setupViews is empty and the window background is transparent, so the dialog draws no content of
 * its own.
 */
package com.zallavo.presentation.fragments.kycexecutor

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater

import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy

import app.ui.binding2.KycExecutorBinding

import app.kyc.state.Empty
import app.kyc.state.KycInit
import app.kyc.state.Navigation
import app.kyc.state.Outcome

import app.screen.PickerListener
import app.screen.ReceiverData

import com.zallavo.presentation.core.views.BaseDialogFragment
import com.zallavo.wallet.R
import verification.SupportItem

import mvi.Presenter

import taldavik.KycErrorReporter
import taldavik.KycEventTracker
import taldavik.KycExecutorController
import taldavik.KycExecutorModule

import tokens.DefaultTokenProvider

import verification.VerificationSdk

import java.util.Locale

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class KycExecutorFragment :
    BaseDialogFragment<Empty, Outcome, KycInit, Navigation, KycExecutorParcelable, KycExecutorController, KycExecutorBinding>() {

    companion object {}

    override fun setupViews() {
    }

    /**
     * The presenter is looked up in this fragment's Koin scope by KycExecutorModule.qualifier, so
     * that scope must have a binding under it.
     */
    override fun createPresenter(): Presenter<Empty, Outcome, KycInit, Navigation, KycExecutorParcelable, KycExecutorController> {
        return getKoinScope().get(KycExecutorModule.qualifier)
    }

    override fun handleEvent(event: KycInit) {
        when (event) {
            is KycInit.StartKyc -> {
                // Launches the verification SDK with an e-mail support item, then closes this dialog
                VerificationSdk.Builder(requireActivity())
                    .baseUrl("https://api.ixrevan.com")
                    .eventCallback(KycEventTracker(sdkController))
                    .errorCallback(KycErrorReporter(tokenProvider))
                    .withAccessToken(event.accessToken, DefaultTokenProvider())
                    .locale(Locale(event.lang))
                    .withDebug(false)
                    .supportItems(
                        listOf(
                            SupportItem(
                                R.string.sns_support_EMAIL_title,
                                R.string.sns_support_EMAIL_description,
                                SupportItem.Type.Email,
                                scopedDependency.getString(R.string.mail),
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.sns_ic_email
                                )
                            )
                        )
                    )
                    .build()
                    .launch()

                // This runs after launch() returns and uses the same ReceiverData instance that
                // KycEventTracker wraps above.
                sdkController.trackKycStarted()

                // The SDK is started on the activity, not inside this dialog, so closing the
                // dialog here leaves the verification flow running.
                dismiss()
            }

            is KycInit.KycInitError -> {
                showError(event.error)
                // The error path also closes the dialog, and this dialog offers no retry.
                dismiss()
            }
        }
    }

    override fun createBinding(): KycExecutorBinding {
        return KycExecutorBinding.inflate(LayoutInflater.from(requireContext()))
    }

    override fun createViewModel(): KycExecutorController {
        // The delegate keeps the view model in this fragment's viewModelStore, so a configuration
        // change reuses the same controller; the instance is first created or fetched when it is
        // read in the return below.
        val viewModel by createViewModelLazy(
            KycExecutorController::class,
            { viewModelStore },
            factoryProducer = {
                getViewModelFactory(
                    this,
                    KycExecutorController::class,
                    null,
                    { getKoinParameters() },
                    null,
                    getKoinScope(),
                )
            }
        )

        return viewModel
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background stops the default dialog frame from showing behind the
        // layout.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    /**
     * Closes on pause only when the host is finishing; otherwise the pending start or error,
     * replayed on resume, closes it.
     */
    override fun onPause() {
        super.onPause()
        if (activity?.isFinishing == true) dismiss()
    }

    private fun getKoinParameters(): ParametersHolder {
        // Passes the fragment's current state as the only Koin parameter for the controller; it is
        // read inside the factory producer, at the moment the view model is created.
        return parametersOf(state)
    }

    /**
     * Both objects are resolved from the Koin scope on first use, which happens inside the
     * StartKyc branch.
     */
    private val tokenProvider: PickerListener by lazy { getKoinScope().get() }
    private val sdkController: ReceiverData by lazy { getKoinScope().get() }
}
