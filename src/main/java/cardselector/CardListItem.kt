package cardselector

import payment.card.PaymentSystem

/**
 * Defines the closed set of rows in the card selector list: a temporary card with its masked
 * number, payment system and selection flag, and the entry for picking another card. Both compare
 * by value over every field, so two rows with equal data are equal even when they are separate
 * instances.
 */
sealed class CardListItem {

    class TemporaryCardItem(
        val maskedPan: String,
        val paymentSystem: PaymentSystem,
        val isSelected: Boolean
    ) : CardListItem() {

        /**
         * Equal only when masked number, payment system and selection all match, so toggling
         * isSelected makes the old and new items unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TemporaryCardItem) return false

            if (maskedPan != other.maskedPan) return false
            if (paymentSystem != other.paymentSystem) return false
            if (isSelected != other.isSelected) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the same three fields that equals compares, so equal items always get equal
            // hashes.
            var result = maskedPan.hashCode()
            result = 31 * result + paymentSystem.hashCode()
            result = 31 * result + isSelected.hashCode()
            return result
        }

        override fun toString(): String {
            return "Temporary(maskedPan=$maskedPan, paymentSystem=$paymentSystem, selected=$isSelected)"
        }
    }

    class NewCardItem(
        val isSelected: Boolean
    ) : CardListItem() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NewCardItem) return false

            // Only the flag is compared, so every NewCardItem is equal to either NewCardItem(true)
            // or NewCardItem(false).
            return isSelected == other.isSelected
        }

        override fun hashCode(): Int {
            return isSelected.hashCode()
        }

        override fun toString(): String {
            return "New(selected=$isSelected)"
        }
    }
}
