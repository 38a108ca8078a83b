/*
 * Models each state a card widget can show as one sealed hierarchy: empty, a top state with
 * balance and holder only, action rows, and product states. Product states move from loading to a
 * state without sensitive data, then to a loaded state and back. NoSensitiveDataState and
 * LoadedState convert into each other, carrying status, balance, holder, expiry, secured PAN and
 * balance concealment across every switch.
 */
package card.ui

import app.payments3.ActivationStatus
import app.payments3.CardStatus
import app.payments3.ProductChannel
import app.payments3.StringAmount

sealed class CardWidgetState {
    object EmptyState : CardWidgetState()

    /**
     * Holds balance and holder but no expiry or PAN; balance concealment defaults to
     * NOT_AVAILABLE, as in the product states.
     */
    data class TopUnavailableState(
        val productType: ProductChannel,
        val balance: StringAmount,
        val holder: String,
        val status: CardStatus,
        val balanceConcealmentState: ActivationStatus = ActivationStatus.NOT_AVAILABLE,
    ) : CardWidgetState()

    /**
     * Each subclass fixes arrowRequired and enabled through this constructor; enabled is open so
     * the two configurable rows can override it with their own property.
     */
    sealed class ActionItem(
        open val arrowRequired: Boolean,
        open val enabled: Boolean
    ) : CardWidgetState() {
        abstract val iconRes: Int
        abstract val titleRes: Int

        data class TariffsAction(
            override val iconRes: Int,
            override val titleRes: Int
        ) : ActionItem(arrowRequired = true, enabled = true)

        data class LimitsAction(
            override val iconRes: Int,
            override val titleRes: Int
        ) : ActionItem(arrowRequired = true, enabled = true)

        data class DocsAction(
            override val iconRes: Int,
            override val titleRes: Int
        ) : ActionItem(arrowRequired = true, enabled = true)

        /**
         * The only action that carries data beyond its resources: the card id the statement is
         * for.
         */
        data class StatementAction(
            override val iconRes: Int,
            override val titleRes: Int,
            val cardId: String
        ) : ActionItem(arrowRequired = true, enabled = true)

        /**
         * Never shows an arrow, whether enabled or not.
         */
        data class SendSensitiveInfoAction(
            override val iconRes: Int,
            override val titleRes: Int,
            override val enabled: Boolean
        ) : ActionItem(arrowRequired = false, enabled = enabled)

        data class ChangePinCodeAction(
            override val iconRes: Int,
            override val titleRes: Int,
        ) : ActionItem(arrowRequired = true, enabled = true)

        /**
         * The arrow follows enabled, so enabled = false gives a disabled row with no arrow, and
         * true gives an enabled row with an arrow.
         */
        data class AddToGooglePayAction(
            override val iconRes: Int,
            override val titleRes: Int,
            override val enabled: Boolean
        ) : ActionItem(arrowRequired = enabled, enabled = enabled)

        data class SupportAction(
            override val iconRes: Int,
            override val titleRes: Int,
        ) : ActionItem(arrowRequired = true, enabled = true)
    }

    /**
     * productType is shared by all product states, so callers can read it without matching the
     * concrete state.
     */
    sealed class ProductState : CardWidgetState() {
        abstract val productType: ProductChannel

        /**
         * Carries only the product type; no card data exists yet.
         */
        data class LoadingState(
            override val productType: ProductChannel
        ) : ProductState()

        /**
         * Holds only the secured PAN; sensitiveDataLoading marks a pending request for the full
         * details.
         */
        data class NoSensitiveDataState(
            override val productType: ProductChannel,
            val status: CardStatus,
            val balance: StringAmount,
            val holder: String,
            val expirationDate: String,
            val securedPan: String,
            val sensitiveDataLoading: Boolean = false,
            val balanceConcealmentState: ActivationStatus = ActivationStatus.NOT_AVAILABLE,
        ) : ProductState() {
            // Shows the secured PAN and a masked CVV placeholder
            fun toLoaded() = LoadedState(
                productType = productType,
                status = this.status,
                balance = this.balance,
                holder = this.holder,
                expirationDate = this.expirationDate,
                securedPan = this.securedPan,
                pan = this.securedPan,
                cvv = "∙∙∙",
                noSensitiveData = true,
                balanceConcealmentState = this.balanceConcealmentState
            )

            /**
             * Unlike toLoaded, this puts the real pan and cvv in place and sets noSensitiveData to
             * false.
             */
            fun withCardDetails(pan: String, cvv: String) = LoadedState(
                productType = productType,
                status = status,
                balance = balance,
                holder = holder,
                expirationDate = expirationDate,
                securedPan = securedPan,
                pan = pan,
                cvv = cvv,
                noSensitiveData = false,
                balanceConcealmentState = balanceConcealmentState
            )
        }

        /**
         * noSensitiveData is true only when pan and cvv are the placeholders from toLoaded, so
         * consumers can tell real details from masked ones.
         */
        data class LoadedState(
            override val productType: ProductChannel,
            val status: CardStatus,
            val balance: StringAmount,
            val holder: String,
            val expirationDate: String,
            val securedPan: String,
            val pan: String,
            val cvv: String,
            val noSensitiveData: Boolean = false,
            val balanceConcealmentState: ActivationStatus = ActivationStatus.NOT_AVAILABLE,
        ) : ProductState() {
            /**
             * Drops pan and cvv and clears sensitiveDataLoading, so withCardDetails followed by
             * this returns the original state with loading reset to false.
             */
            fun toNoSensitiveData() = NoSensitiveDataState(
                productType = productType,
                status = this.status,
                balance = this.balance,
                holder = this.holder,
                expirationDate = this.expirationDate,
                securedPan = this.securedPan,
                sensitiveDataLoading = false,
                balanceConcealmentState = this.balanceConcealmentState
            )
        }

        /**
         * The empty companion gives ProductState.Companion a receiver that extension functions can
         * target.
         */
        companion object
    }
}
