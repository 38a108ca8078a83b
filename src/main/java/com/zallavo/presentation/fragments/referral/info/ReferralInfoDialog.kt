/*
 * Shows one referral in a bottom sheet, either as a single failure message or as a three-step
 * progress track whose dots and connecting lines are tinted by how far the referral has got. The
 * referral arrives as a ReferralParcelable in the fragment arguments. onCreate converts it back
 * before any view exists, and onViewCreated draws it once the binding is set. The binding lives
 * only between onCreateView and onDestroyView. Colour choice sits in four private ReferralStatus
 * extensions, and the failure statuses sit in the companion object.
 */
package com.zallavo.presentation.fragments.referral.info

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavo.presentation.fragments.referral.list.ReferralParcelable
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.core.fragments.withSavedState
import app.ui.binding2.FragmentReferralInfoBinding
import strings.StringProvider
import org.koin.android.ext.android.inject
import app.referral.presentation.toReferralParcelable
import app.referral.presentation.toReferralState
import app.wallet.referral.Referral
import app.wallet.referral.ReferralStatus

class ReferralInfoDialog : BottomSheetDialogFragment() {

    /**
     * Set in onCreate, which runs before onCreateView and onViewCreated, so the bind methods can
     * read it without a check.
     */
    private lateinit var referral: Referral

    private val strings by inject<StringProvider>()

    /**
     * Non-null only between onCreateView and onDestroyView; it is cleared so the fragment does not
     * keep a destroyed view hierarchy alive.
     */
    private var binding: FragmentReferralInfoBinding? = null

    override fun getTheme(): Int {
        return R.style.ui_BottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout = FragmentReferralInfoBinding.inflate(inflater).also { binding = it }.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the arguments hold no ReferralParcelable under this key or the conversion
        // yields null, so the dialog cannot open without a referral.
        referral = requireNotNull(requireArguments().getParcelable<ReferralParcelable>("BUNDLE_STATE")?.toReferralState())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireNotNull(binding)
        setupButtons(binding)
        bindReferral(
            binding = binding,
            referral = referral
        )
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun setupButtons(binding: FragmentReferralInfoBinding) {
        binding.vClose.applyState(Button.ButtonState(strings.getString(R.string.universal_close), false))
        binding.vClose.setOnClickListener(::onCloseButtonClick)
        // The info icon dismisses the dialog as well, the same as the close button.
        binding.vReferralInfoClose.setOnClickListener(::onInfoIconClick)
    }

    private fun onCloseButtonClick(view: View) {
        dismiss()
    }

    private fun onInfoIconClick(view: View) {
        dismiss()
    }

    private fun bindReferral(binding: FragmentReferralInfoBinding, referral: Referral) {
        // Membership in failureStatuses picks the layout. Any status not in that set is treated as
        // registered and gets the three-step track.
        when (referral.referralStatus) {
            in failureStatuses -> {
                binding.vErrorDescription.isVisible = true
                bindFailedReferral(binding)
            }
            else -> {
                binding.vErrorDescription.isVisible = false
                bindRegisteredReferral(
                    binding = binding,
                    status = referral.referralStatus,
                    name = referral.maskedUserName
                )
            }
        }
    }

    /**
     * Hides the second and third steps, both connecting lines and the first dot, and puts the
     * failure texts in the header and error description; vFirstTitle and vFirstDescription are not
     * touched here.
     */
    private fun bindFailedReferral(binding: FragmentReferralInfoBinding) {
        binding.vFirstDot.isVisible = false
        binding.vReferralInfoTitle.text = strings.getString(R.string.referral_unsuccessful)
        binding.vErrorDescription.text = strings.getString(R.string.referral_unsuccessful_text)
        binding.vSecondDot.isVisible = false
        binding.vThirdDot.isVisible = false
        binding.vSecondTitle.isVisible = false
        binding.vSecondDescription.isVisible = false
        binding.vThirdTitle.isVisible = false
        binding.vThirdDescription.isVisible = false
        binding.vFirstLine.isVisible = false
        binding.vSecondLine.isVisible = false
    }

    private fun bindRegisteredReferral(
        binding: FragmentReferralInfoBinding,
        status: ReferralStatus,
        name: String
    ) {
        // Every element is set visible again explicitly, and step one is always green because
        // reaching this branch already means the referral is registered.
        binding.vReferralInfoTitle.text = name
        binding.vFirstDot.run {
            isVisible = true
            backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.ui_green))
            text = "1"
        }
        binding.vFirstTitle.text = strings.getString(R.string.referral_registered)
        binding.vFirstDescription.text = strings.getString(R.string.referral_registered_text)
        binding.vSecondDot.run {
            isVisible = true
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), status.getPendingIndicatorRes())
            )
            text = "2"
        }
        binding.vThirdDot.run {
            isVisible = true
            backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), status.getRewardIndicatorRes()))
            text = "3"
        }
        binding.vSecondTitle.run {
            isVisible = true
            text = strings.getString(R.string.referral_pending_reward)
        }
        binding.vSecondDescription.run {
            isVisible = true
            text =
                strings.getFormattedString(R.string.referral_pending_reward_text, referral.rewardDays)
        }
        binding.vThirdTitle.run {
            isVisible = true
            text = strings.getString(R.string.referral_reward_received)
        }
        binding.vThirdDescription.run {
            isVisible = true
            text =
                strings.getString(R.string.referral_reward_received_text)
        }
        binding.vFirstLine.run {
            isVisible = true
            setBackgroundColor(ContextCompat.getColor(requireContext(), status.getPendingColorRes()))
        }
        binding.vSecondLine.run {
            isVisible = true
            setBackgroundColor(ContextCompat.getColor(requireContext(), status.getRewardColorRes()))
        }
    }

    /**
     * For REFERRER_BONUS_PAID both the pending stage (second dot, first line) and the reward stage
     * are green. For REFERRAL_PAYMENT_SUCCESS only the pending stage is green. Any other status
     * leaves both inactive, with ui_solitude for lines and ui_silver_sand for dots.
     */
    private fun ReferralStatus.getPendingColorRes(): Int {
        return when (this) {
            ReferralStatus.REFERRER_BONUS_PAID, ReferralStatus.REFERRAL_PAYMENT_SUCCESS -> R.color.ui_green
            else -> R.color.ui_solitude
        }
    }

    private fun ReferralStatus.getPendingIndicatorRes(): Int {
        return when (this) {
            ReferralStatus.REFERRER_BONUS_PAID, ReferralStatus.REFERRAL_PAYMENT_SUCCESS -> R.color.ui_green
            else -> R.color.ui_silver_sand
        }
    }

    /**
     * The reward stage turns green only for REFERRER_BONUS_PAID, so REFERRAL_PAYMENT_SUCCESS shows
     * progress one step short of it.
     */
    private fun ReferralStatus.getRewardColorRes(): Int {
        return when (this) {
            ReferralStatus.REFERRER_BONUS_PAID -> R.color.ui_green
            else -> R.color.ui_solitude
        }
    }

    private fun ReferralStatus.getRewardIndicatorRes(): Int {
        return when (this) {
            ReferralStatus.REFERRER_BONUS_PAID -> R.color.ui_green
            else -> R.color.ui_silver_sand
        }
    }

    companion object {
        /**
         * Statuses that get the failure layout; bindReferral tests them with the in operator.
         */
        private val failureStatuses = setOf(
            ReferralStatus.REFERRAL_EXPIRED,
            ReferralStatus.REFERRAL_GENERAL_FAILURE,
            ReferralStatus.REFERRAL_PAYMENT_AMOUNT_FAILURE
        )
        /**
         * Stores the referral as a ReferralParcelable through withSavedState, which onCreate reads
         * back.
         */
        fun newInstance(referral: Referral): ReferralInfoDialog {
            return ReferralInfoDialog().withSavedState(referral.toReferralParcelable())
        }
    }
}
