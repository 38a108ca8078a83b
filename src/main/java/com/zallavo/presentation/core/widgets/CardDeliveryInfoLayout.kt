/*
 * Shows card delivery details (address and delivery text) plus a fixed title, subtitle and button,
 * whose strings come from the injected StringProvider once XML inflation finishes.
 */
package com.zallavo.presentation.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.ui.binding2.AccountCardDeliveryInfoBinding
import com.zallavo.wallet.R
import app.model2.PaymentAccount
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import strings.StringProvider

class CardDeliveryInfoLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), KoinComponent {

    private val stringResources: StringProvider by inject()
    private val binding = AccountCardDeliveryInfoBinding.inflate(LayoutInflater.from(context), this)

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.nextTitleText.setText(stringResources.getString(R.string.accounts_card_delivery_info_next_title))
        binding.nextSubtitleText.setText(stringResources.getString(R.string.accounts_card_delivery_info_next_subtitle))
        binding.nextButton.setText(stringResources.getString(R.string.accounts_card_delivery_info_next_button))
    }

    internal fun setDeliveryInfo(deliveryInfo: PaymentAccount.CardAccount.CardDeliveryInfo?) {
        // A null info hides the root and clears both texts, while a non-null one shows it, so one
        // call both toggles and fills the block.
        binding.root.setVisibility(if (deliveryInfo != null) View.VISIBLE else View.GONE)
        binding.addressText.setText(deliveryInfo?.address)
        binding.deliveryInfoText.setText(deliveryInfo?.deliveryInfo)
    }

    internal fun setOnActivateClickListener(listener: () -> Unit) {
        // Each call replaces the button's previous listener; the lambda is called with no
        // arguments on every click.
        binding.nextButton.setOnClickListener { listener() }
    }
}
