/*
 * Builds provider-logo avatars for recipient account types. Each public function delegates to a
 * private item builder that pairs a fixed logo drawable with the primary oval background, or with
 * the silver-sand color when the operation FAILED. DefaultPaymentMapper calls these once its
 * transaction-type and provider-code checks have not matched.
 */
package app.wallet.operations

import com.zallavo.wallet.R
import app.model2.OperationStatus
import app.payments3.Avatar

/**
 * Builds the provider icon for GCash payments.
 */
fun gcashIcon(status: OperationStatus): Avatar.ByProvider {
    return gcashItem(status)
}

/**
 * Builds the provider icon for Mobile Money payments.
 */
fun mobileMoneyIcon(status: OperationStatus): Avatar.ByProvider {
    return mobileMoneyItem(status)
}

/**
 * Builds the provider icon for Maya payments.
 */
fun mayaIcon(status: OperationStatus): Avatar.ByProvider {
    return mayaItem(status)
}

/**
 * Builds the provider icon for PIX payments.
 */
fun pixIcon(status: OperationStatus): Avatar.ByProvider {
    return pixItem(status)
}

/**
 * Builds the provider icon for SEPA payments.
 */
fun sepaIcon(status: OperationStatus): Avatar.ByProvider {
    // SEPA recipients get the ic_wbank logo through wbankAltItem.
    return wbankAltItem(status)
}

/**
 * Builds the provider icon for WBANK wallet payments.
 */
fun wbankIcon(status: OperationStatus): Avatar.ByProvider {
    return wbankItem(status)
}

/**
 * Only FAILED changes the background. Every other status value keeps the primary oval drawable.
 */
private fun gcashItem(status: OperationStatus): Avatar.ByProvider = Avatar.ByProvider(
    R.drawable.ic_gcash_logo_gray,
    background = if (status != OperationStatus.FAILED) {
        Avatar.Background.Drawable2(
            R.drawable.bg_oval_primary
        )
    } else {
        Avatar.Background.Color2(
            R.color.ui_silver_sand
        )
    }
)

private fun mobileMoneyItem(status: OperationStatus): Avatar.ByProvider = Avatar.ByProvider(
    R.drawable.ic_mobile_money_gray,
    background = if (status != OperationStatus.FAILED) {
        Avatar.Background.Drawable2(
            R.drawable.bg_oval_primary
        )
    } else {
        Avatar.Background.Color2(
            R.color.ui_silver_sand
        )
    }
)

/**
 * Uses an outline drawable where the other builders use gray logos, on the same backgrounds.
 */
private fun mayaItem(status: OperationStatus): Avatar.ByProvider = Avatar.ByProvider(
    R.drawable.ic_maya_outline,
    background = if (status != OperationStatus.FAILED) {
        Avatar.Background.Drawable2(
            R.drawable.bg_oval_primary
        )
    } else {
        Avatar.Background.Color2(
            R.color.ui_silver_sand
        )
    }
)

private fun pixItem(status: OperationStatus): Avatar.ByProvider = Avatar.ByProvider(
    R.drawable.ic_logo_pix_gray,
    background = if (status != OperationStatus.FAILED) {
        Avatar.Background.Drawable2(
            R.drawable.bg_oval_primary
        )
    } else {
        Avatar.Background.Color2(
            R.color.ui_silver_sand
        )
    }
)

private fun wbankItem(status: OperationStatus): Avatar.ByProvider = Avatar.ByProvider(
    R.drawable.ic_wbank,
    background = if (status != OperationStatus.FAILED) {
        Avatar.Background.Drawable2(
            R.drawable.bg_oval_primary
        )
    } else {
        Avatar.Background.Color2(
            R.color.ui_silver_sand
        )
    }
)

/**
 * Produces the same output as wbankItem: the ic_wbank drawable with the same status-based
 * backgrounds, so SEPA and WBANK avatars look identical.
 */
private fun wbankAltItem(status: OperationStatus): Avatar.ByProvider = Avatar.ByProvider(
    R.drawable.ic_wbank,
    background = if (status != OperationStatus.FAILED) {
        Avatar.Background.Drawable2(
            R.drawable.bg_oval_primary
        )
    } else {
        Avatar.Background.Color2(
            R.color.ui_silver_sand
        )
    }
)
