/*
 * Shows a bottom sheet that converts an amount between two currencies before a transfer. Two money
 * fields send each edit to the presenter as an action. render then redraws the fields, the proceed
 * button and the optional fee and rate lines from each new state. create stores the starting state
 * in the fragment, and createViewModel passes state to the presenter through Koin parameters.
 * currencyFormat is built in setupViews and read only by render's rate line. Balance is requested
 * again on every resume.
 */
package com.zallavo.presentation.fragments.c2c.precalc.change

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import app.core.fragments.withSavedState
import app.payment5.CurrencyRate
import app.payment5.Fee
import app.payment5.TransferResult
import app.ui.binding2.ChangePreCalcBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.wallet.R

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

import payment.changeprecalc.ChangeAction
import payment.changeprecalc.ChangePreCalcState

import precalc.change.ChangePreCalcModule
import precalc.change.ChangePreCalcPresenter
import precalc.change.toParcelable
import payment.changeprecalc.ChangePreCalcNavigationCommand
import app.mvi.Event

import mvi.Presenter

import language.AppLanguageProvider

internal class ChangePreCalcDialog :
    BaseBottomSheetDialogFragment<ChangePreCalcState, ChangeAction, Event, ChangePreCalcNavigationCommand, ChangePreCalcStateParcelable, ChangePreCalcPresenter, ChangePreCalcBinding>() {

    companion object {

        /**
         * Stores the state, converted to its parcelable form, in the new fragment so it can be
         * restored when the fragment is recreated.
         */
        fun create(state: ChangePreCalcState): ChangePreCalcDialog {
            return ChangePreCalcDialog()
                .withSavedState(state.toParcelable())
        }

    }

    private val dependency: AppLanguageProvider by inject()
    /**
     * lateinit: assigned only in setupViews and read only in render's rate branch.
     */
    private lateinit var currencyFormat: NumberFormat

    override fun createPresenter(): Presenter<ChangePreCalcState, ChangeAction, Event, ChangePreCalcNavigationCommand, ChangePreCalcStateParcelable, ChangePreCalcPresenter> =
        getKoinScope().get(qualifier = ChangePreCalcModule.qualifier)

    override fun createViewModel(): ChangePreCalcPresenter {
        return getViewModel(parameters = { parametersOf(state) })
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ChangePreCalcBinding.inflate(inflater, container, false)

    override fun setupViews() {
        // A Locale is built from the language code, with the default-locale instance as fallback
        // if getCurrencyInstance yields null, then reshaped by configureCurrencyFormat.
        currencyFormat = dependency.getLanguage()
            .let(::Locale)
            .let(NumberFormat::getCurrencyInstance)
            .let { it ?: NumberFormat.getCurrencyInstance() }
            .configureCurrencyFormat()
        // Built from the same language code and given to both money fields.
        val locale = dependency.getLanguage().let { Locale(it) }


        binding.title.text = scopedDependency.getString(R.string.change_pre_calc_title)
        binding.close.setOnClickListener {
            viewModel.onBackPressed()
        }
        binding.proceed.setOnClickListener {
            // SaveStateAction is dispatched before LoadRateAction, so the presenter receives the
            // save first.
            viewModel.dispatch(ChangeAction.SaveStateAction)
            viewModel.dispatch(ChangeAction.LoadAction.LoadRateAction)
        }

        binding.from.setLocale(locale)
        binding.to.setLocale(locale)

        // Each field reports through its own action type, so the presenter learns which side the
        // user edited.
        binding.from.onStateChanged = { fromAmount ->
            viewModel.dispatch(ChangeAction.FromInputChangedAction(fromAmount))
        }
        binding.to.onStateChanged = { toAmount ->
            viewModel.dispatch(ChangeAction.ToInputChangedAction(toAmount))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not once, so the balance is requested again each time the dialog
        // returns to the foreground.
        viewModel.dispatch(ChangeAction.LoadAction.LoadBalanceAction)
    }

    override fun onStart() {
        super.onStart()
        // ADJUST_RESIZE shrinks the window when the keyboard opens, keeping the inputs and button
        // visible.
        dialog?.window?.also { window ->
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun render(state: ChangePreCalcState) {
        binding.from.applyState(state.fromAmount)
        binding.to.applyState(state.toAmount)
        binding.proceed.applyState(state.proceedButton)

        // Fee and rate lines can appear only for a Success result, and any other result hides
        // both.
        if (state.preCalc is TransferResult.Success) {
            // A null fee fails this check, so the fee!! below is reached only with a non-null fee
            // of type COMMON.
            if (state.preCalc.fee?.type == Fee.FeeType.COMMON) {
                binding.fee.visibility = View.VISIBLE
                binding.fee.text = SpannableStringBuilder().also { builder ->
                    builder.append(scopedDependency.getString(R.string.change_pre_calc_fee))
                    builder.append(" ")

                    val spans = arrayOf(
                        TextAppearanceSpan(requireContext(), R.style.ui_B3),
                        ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.ui_black_pearl))
                    )

                    // start marks where the amount begins, so the bold style and colour cover only
                    // the amount and not the label before it.
                    var start = builder.length
                    builder.append(scopedDependency.formatAmount(state.preCalc.fee!!.amount))

                    spans.forEach { span ->
                        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }.let(::SpannedString)
            } else {
                binding.fee.visibility = View.GONE
            }

            val currencyRate = state.preCalc.currencyRate
            // Shown only when a rate exists and its type is COMMON, otherwise hidden.
            if (currencyRate != null && currencyRate.type == CurrencyRate.RateType.COMMON) {
                binding.currencyRate.visibility = View.VISIBLE
                binding.currencyRate.text = SpannableStringBuilder().also { builder ->
                    builder.append(scopedDependency.getString(R.string.c2c_precalc_rate))
                    builder.append(" ")

                    val spans = arrayOf(
                        TextAppearanceSpan(requireContext(), R.style.ui_B3),
                        ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.ui_black_pearl))
                    )

                    val start = builder.length
                    // Fills the ui_currency_rate template with the source currency name, the rate
                    // formatted by currencyFormat, and the target currency name.
                    builder.append(
                        resources.getString(
                            R.string.ui_currency_rate,
                            currencyRate.from.name,
                            currencyFormat.format(BigDecimal(currencyRate.rate)),
                            currencyRate.to.name
                        )
                    )

                    spans.forEach { span ->
                        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }.let(::SpannedString)
            } else {
                binding.currencyRate.visibility = View.GONE
            }
        } else {
            binding.fee.visibility = View.GONE
            binding.currencyRate.visibility = View.GONE
        }
    }

    override fun getTheme(): Int = R.style.ui_BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // When shown, the sheet view is found and forced to STATE_EXPANDED so it opens fully. If
        // the view is absent, nothing changes.
        dialog.setOnShowListener { dialogInterface ->
            (dialogInterface as BottomSheetDialog)
                .findViewById<FrameLayout>(R.id.design_bottom_sheet)
                ?.also { sheet ->
                    BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
                }
        }
        return dialog
    }

    // Up to four fraction digits, currency symbol left out.
    private fun NumberFormat.configureCurrencyFormat(): NumberFormat {
        // Throws ClassCastException if the format is not a DecimalFormat. After it, this is
        // smart-cast, so the DecimalFormat properties below can be set.
        this as DecimalFormat
        maximumFractionDigits = 4
        minimumFractionDigits = 0
        // The getter returns a copy of the symbols, so the copy is changed and assigned back. With
        // minimum digits 0 and maximum 4, 2.5 prints as 2.5 and 1.23456 as 1.2346, with no symbol.
        decimalFormatSymbols = decimalFormatSymbols.apply {
            currencySymbol = ""
        }
        return this
    }
}
