/*
 * Supplies the two abstract pieces AbstractPaymentMapper needs: the avatar for each operation row
 * and the mapping from finance category to style. createItemWithIcon tests conditions in a fixed
 * order, and the first match wins. It checks transaction type first, then provider code, then the
 * recipient's account type, then C2C, then the image URL, with the category icon as the last
 * resort. Every branch except the plastic-card one swaps its background for the silver-sand color
 * when the status is FAILED.
 */
package app.wallet.operations

import android.content.Context
import com.zallavo.data.sources.rest.payments.PaymentDto
import com.zallavo.data.sources.rest.payments.TypedAccountDto
import com.zallavo.wallet.R
import finance.dto.FinanceCategoryDto
import app.model2.OperationStatus
import app.payments3.Avatar
import app.payments3.CategoryStyle
import app.payments3.PaymentSystem
import app.payments3.TransactionType
import language.AppLanguageProvider
import strings.StringProvider
import utils.PaymentUtils

class DefaultPaymentMapper(
    languageProvider: AppLanguageProvider,
    stringProvider: StringProvider,
    context: Context
) : AbstractPaymentMapper(languageProvider, stringProvider, context) {

    /**
     * Order decides ties. A P2P payment gets initials even when a card provider is involved. A
     * payment with VC on one side and CARD on the other gets the plastic card. A C2C payment to a
     * PIX account gets the PIX logo, because the account-type checks come before the C2C check.
     */
    override fun createItemWithIcon(
        payment: PaymentDto,
        iconUrl: String?,
        category: CategoryStyle,
        status: OperationStatus
    ): Avatar = when {
        payment.type == TransactionType.P2P_IN -> initialsItem(
            initials = PaymentUtils.initials(payment.from.account),
            status = status
        )

        payment.type == TransactionType.P2P_OUT -> initialsItem(
            initials = PaymentUtils.initials(payment.to.account),
            status = status
        )

        payment.type == TransactionType.EXCHANGE -> iconResItem(
            R.drawable.ic_currency,
            status = status
        )

        payment.type == TransactionType.WALLET2GOAL || payment.type == TransactionType.GOAL2WALLET -> iconResItem(
            R.drawable.ic_goals_history,
            status = status
        )

        payment.type == TransactionType.WIRE_IN || payment.type == TransactionType.WIRE_OUT -> iconResItem(
            R.drawable.ic_bank,
            status = status
        )

        // cardItem takes no status, so a failed VC operation keeps the same avatar.
        payment.from.provider.code == PaymentSystem.VC || payment.to.provider.code == PaymentSystem.VC -> cardItem()

        payment.from.provider.code == PaymentSystem.CARD || payment.to.provider.code == PaymentSystem.CARD -> iconResItem(
            R.drawable.ic_category_card,
            status = status
        )

        // Icons based on the recipient's linked account type
        payment.to.typedAccount?.type == TypedAccountDto.AccountType.SEPA -> sepaIcon(
            status = status
        )

        payment.to.typedAccount?.type == TypedAccountDto.AccountType.PIX -> pixIcon(
            status = status
        )

        payment.to.typedAccount?.type == TypedAccountDto.AccountType.GCASH -> gcashIcon(
            status = status
        )

        payment.to.typedAccount?.type == TypedAccountDto.AccountType.MOBILE -> mobileMoneyIcon(
            status = status
        )

        payment.to.typedAccount?.type == TypedAccountDto.AccountType.WBANK -> wbankIcon(
            status = status
        )

        payment.to.typedAccount?.type == TypedAccountDto.AccountType.PAYMAYA -> mayaIcon(
            status = status
        )

        // Reached only when the recipient's typedAccount is null or of a type not matched above.
        payment.type == TransactionType.C2C_IN || payment.type == TransactionType.C2C_OUT -> iconResItem(
            R.drawable.ic_exchange_v2,
            status = status
        )

        // The URL belongs to the provider that createPaymentItem chose by direction.
        iconUrl != null -> iconUrlItem(
            iconUrl,
            status = status
        )

        else -> categoryItem(
            category,
            status = status
        )
    }

    /**
     * Uses the category's own color, or silver sand when the operation failed.
     */
    private fun categoryItem(category: CategoryStyle, status: OperationStatus): Avatar.CategoryIcon {
        return Avatar.CategoryIcon(category.iconResId, background = if (status != OperationStatus.FAILED) {
            Avatar.Background.Color2(category.colorResId)
        } else {
            Avatar.Background.Color2(R.color.ui_silver_sand)
        })
    }

    private fun iconUrlItem(iconUrl: String, status: OperationStatus): Avatar.Downloadable {
        return Avatar.Downloadable(iconUrl, background = if (status != OperationStatus.FAILED) {
            Avatar.Background.Color2(R.color.ui_white)
        } else {
            Avatar.Background.Color2(R.color.ui_silver_sand)
        })
    }

    /**
     * The picture is supplied as the background drawable, with 0 in place of a foreground
     * resource.
     */
    private fun cardItem(): Avatar.CategoryIcon {
        return Avatar.CategoryIcon(
            resId = 0,
            background = Avatar.Background.Drawable2(R.drawable.ic_categories_plastic_card),
        )
    }

    /**
     * A white-tinted icon on the primary color, so the icon keeps the same look for every
     * transaction type it serves.
     */
    private fun iconResItem(idRes: Int, status: OperationStatus): Avatar.Internal {
        return Avatar.Internal(
            idRes,
            tint = R.color.ui_white,
            background = if (status != OperationStatus.FAILED) Avatar.Background.Color2(R.color.ui_primary) else Avatar.Background.Color2(R.color.ui_silver_sand)
        )
    }

    /**
     * Empty initials fall back to the small logo on an oval. In every case the failed state uses a
     * plain color instead of an oval drawable.
     */
    private fun initialsItem(initials: String, status: OperationStatus): Avatar {
        return if (initials.isEmpty()) {
            Avatar.CategoryIcon(
                R.drawable.ic_logo_small_v2,
                background = if (status != OperationStatus.FAILED) {
                    Avatar.Background.Drawable2(R.drawable.bg_oval)
                } else {
                    Avatar.Background.Color2(R.color.ui_silver_sand)
                }
            )
        } else {
            Avatar.Initials(initials, background = if (status != OperationStatus.FAILED) {
                Avatar.Background.Drawable2(R.drawable.bg_oval_primary)
            } else {
                Avatar.Background.Color2(R.color.ui_silver_sand)
            })
        }
    }

    /**
     * createCategory in the base class routes here as well, so any change to toCategory affects
     * both rows and direct category lookups.
     */
    override fun resolveCategory(financeCategory: FinanceCategoryDto): CategoryStyle {
        return financeCategory.toCategory()
    }
}
