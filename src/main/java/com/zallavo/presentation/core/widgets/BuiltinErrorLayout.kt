/*
 * Shows one error state: a message, either a looping animation or a static image, and an optional
 * contact-support button, with its services pulled from Koin. Callers assign error to rebind the
 * views, and each distinct non-null value also calls onShowPicker on the injected listener. The
 * support button runs goToSupportClickListener when one is set, and otherwise navigates to
 * ChatExecutorScreen through the injected AppComponent.
 */
package com.zallavo.presentation.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import app.ui.binding2.ErrorLayoutBinding
import com.zallavo.wallet.R
import app.di7.AppComponent
import app.error.ErrorMessage
import app.navigation.screens.ChatExecutorScreen
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.screen.PickerListener
import strings.StringProvider

internal class BuiltinErrorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), KoinComponent {

    private val stringResources: StringProvider by inject()
    private val errorAnalyticsProvider: PickerListener by inject()
    private val supportHandler: AppComponent by inject()

    private val binding = ErrorLayoutBinding.inflateInto(LayoutInflater.from(context), this)
    internal var error: ErrorMessage? = null
        set(value) {
            // Equal values are skipped, so setting the same error again neither rebinds nor calls
            // onShowPicker again; null is stored but leaves the last error's views on screen.
            if (field == value) return
            field = value
            if (value == null) return
            errorAnalyticsProvider.onShowPicker()
            binding.text.setText(value.message)
            // An animation resource id shows the animation and hides the static image. Otherwise the
            // static image shows imageResId, or resource 0 when that is null.
            value.animatedResourceId?.also { imageResId ->
                binding.animation.setVisibility(View.VISIBLE)
                binding.image.setVisibility(View.GONE)
                binding.animation.setAnimation(imageResId)
                binding.animation.playAnimation()
            } ?: run {
                binding.animation.setVisibility(View.GONE)
                binding.image.setVisibility(View.VISIBLE)
                binding.image.setImageResource(value.imageResId ?: 0)
            }
            binding.goToSupport.setVisibility(if (value.isGoToSupportAvailable) View.VISIBLE else View.GONE)
        }

    internal var goToSupportClickListener: (() -> Unit)? = null

    init {
        // Being clickable makes the layout consume taps, so they do not fall through to views
        // behind it.
        isClickable = true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Default texts and the click hook are set here, after XML inflation; a setErrorActionText
        // call made before this point would be overwritten by the default action text.
        binding.goToSupport.setOnClickListener { onGoToSupportClicked() }
        binding.goToSupport.setText(stringResources.getString(R.string.general_error_contact_support))
        binding.action.setText(stringResources.getString(R.string.pull_to_refresh_error_action))
    }

    fun setErrorActionText(@StringRes errorRes: Int) {
        binding.action.setText(stringResources.getString(errorRes))
    }

    private fun onGoToSupportClicked() {
        // invoke() returns Unit, never null, so the navigation fallback runs only when no listener
        // is set.
        goToSupportClickListener?.invoke()
            ?: supportHandler.navigate(ChatExecutorScreen())
    }
}
