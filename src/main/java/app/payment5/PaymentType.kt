/*
 * Models payment methods as a closed sealed hierarchy, where each subclass passes its own
 * PaymentType2 tag to the base type property. The classes hand-write toString, equals and hashCode
 * with value semantics over every constructor field, private ones included, and the two objects
 * are singletons. equals checks the exact subclass, so values of different methods never compare
 * equal even when their fields match.
 */
package app.payment5

import payment.card.PaymentSystem

sealed class PaymentType(val type: PaymentType2) {

	/**
	 * paymentSystem is private but still takes part in equality, hashing and the string form.
	 */
	class CardType(private val paymentSystem: PaymentSystem, val pan: String, val cardHolder: String) : PaymentType(PaymentType2.CARD) {
		override fun toString(): String {
			return "Card(paymentSystem=$paymentSystem, pan=$pan, cardHolder=$cardHolder)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			// The is check also rejects null, since null is never a CardType.
			if (other !is CardType) return false

			// Fields are compared in declaration order, and the first mismatch returns false.
			if (paymentSystem != other.paymentSystem) return false
			if (pan != other.pan) return false
			if (cardHolder != other.cardHolder) return false

			return true
		}

		override fun hashCode(): Int {
			// For field hashes p, n and c the result is (p * 31 + n) * 31 + c, and Int overflow
			// wraps silently.
			var result = paymentSystem.hashCode()
			result = 31 * result + pan.hashCode()
			result = 31 * result + cardHolder.hashCode()
			return result
		}
	}

	/**
	 * There is only one instance, so every SofortType reference compares equal through the
	 * identity check.
	 */
	object SofortType : PaymentType(PaymentType2.SOFORT) {
		override fun toString(): String {
			return "Sofort"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is SofortType) return false
			return true
		}

		/**
		 * A fixed value keeps hashCode consistent with equals because only one instance exists.
		 */
		override fun hashCode(): Int {
			return -1167351344
		}
	}

	/**
	 * All three fields are non-null, and equality needs every one of them to match.
	 */
	class SepaType(val number: String, val firstName: String, val lastName: String) : PaymentType(PaymentType2.SEPA) {
		override fun toString(): String {
			return "Sepa(number=$number, firstName=$firstName, lastName=$lastName)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is SepaType) return false

			if (number != other.number) return false
			if (firstName != other.firstName) return false
			if (lastName != other.lastName) return false

			return true
		}

		override fun hashCode(): Int {
			var result = number.hashCode()
			result = 31 * result + firstName.hashCode()
			result = 31 * result + lastName.hashCode()
			return result
		}
	}

	/**
	 * Identity rests on pan alone, so the hash is exactly pan's hash.
	 */
	class GPayType(val pan: String) : PaymentType(PaymentType2.GPAY) {
		override fun toString(): String {
			return "GPay(pan=$pan)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is GPayType) return false

			if (pan != other.pan) return false

			return true
		}

		override fun hashCode(): Int {
			return pan.hashCode()
		}
	}

	/**
	 * This is a singleton like SofortType, with its own fixed hash constant.
	 */
	object BlikType : PaymentType(PaymentType2.BLIK) {
		override fun toString(): String {
			return "Blik"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is BlikType) return false
			return true
		}

		override fun hashCode(): Int {
			return -877700651
		}
	}

	/**
	 * All four fields are nullable, and in equals a null matches only another null.
	 */
	class MobileMoneyType(val number: String?, private val serviceProvider: String?, val firstName: String?, val lastName: String?) : PaymentType(PaymentType2.MOBILE) {
		override fun toString(): String {
			return "MobileMoney(number=$number, serviceProvider=$serviceProvider, firstName=$firstName, lastName=$lastName)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is MobileMoneyType) return false

			if (number != other.number) return false
			if (serviceProvider != other.serviceProvider) return false
			if (firstName != other.firstName) return false
			if (lastName != other.lastName) return false

			return true
		}

		override fun hashCode(): Int {
			// Each null field contributes 0, so an instance with every field null hashes to 0.
			var result = number?.hashCode() ?: 0
			result = 31 * result + (serviceProvider?.hashCode() ?: 0)
			result = 31 * result + (firstName?.hashCode() ?: 0)
			result = 31 * result + (lastName?.hashCode() ?: 0)
			return result
		}
	}

	/**
	 * PayMaya, GCash, WBank and Pix share this field shape and hash formula, so equal field values
	 * give equal hashes across them, while equals still tells them apart by class.
	 */
	class PayMayaType(val number: String?, val firstName: String?, val lastName: String?) : PaymentType(PaymentType2.PAYMAYA) {
		override fun toString(): String {
			return "PayMaya(number=$number, firstName=$firstName, lastName=$lastName)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is PayMayaType) return false

			if (number != other.number) return false
			if (firstName != other.firstName) return false
			if (lastName != other.lastName) return false

			return true
		}

		override fun hashCode(): Int {
			var result = number?.hashCode() ?: 0
			result = 31 * result + (firstName?.hashCode() ?: 0)
			result = 31 * result + (lastName?.hashCode() ?: 0)
			return result
		}
	}

	class GCashType(val number: String?, val firstName: String?, val lastName: String?) : PaymentType(PaymentType2.GCASH) {
		override fun toString(): String {
			return "Gcash(number=$number, firstName=$firstName, lastName=$lastName)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is GCashType) return false

			if (number != other.number) return false
			if (firstName != other.firstName) return false
			if (lastName != other.lastName) return false

			return true
		}

		override fun hashCode(): Int {
			var result = number?.hashCode() ?: 0
			result = 31 * result + (firstName?.hashCode() ?: 0)
			result = 31 * result + (lastName?.hashCode() ?: 0)
			return result
		}
	}

	class WBankType(val number: String?, val firstName: String?, val lastName: String?) : PaymentType(PaymentType2.WBANK) {
		override fun toString(): String {
			return "WBank(number=$number, firstName=$firstName, lastName=$lastName)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is WBankType) return false

			if (number != other.number) return false
			if (firstName != other.firstName) return false
			if (lastName != other.lastName) return false

			return true
		}

		override fun hashCode(): Int {
			var result = number?.hashCode() ?: 0
			result = 31 * result + (firstName?.hashCode() ?: 0)
			result = 31 * result + (lastName?.hashCode() ?: 0)
			return result
		}
	}

	class PixType(val number: String?, val firstName: String?, val lastName: String?) : PaymentType(PaymentType2.PIX) {
		override fun toString(): String {
			return "Pix(number=$number, firstName=$firstName, lastName=$lastName)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is PixType) return false

			if (number != other.number) return false
			if (firstName != other.firstName) return false
			if (lastName != other.lastName) return false

			return true
		}

		override fun hashCode(): Int {
			var result = number?.hashCode() ?: 0
			result = 31 * result + (firstName?.hashCode() ?: 0)
			result = 31 * result + (lastName?.hashCode() ?: 0)
			return result
		}
	}

	/**
	 * A null number compares equal to another null number and hashes to 0.
	 */
	class SimpleType(val number: String?) : PaymentType(PaymentType2.SIMPLE) {
		override fun toString(): String {
			return "Simple(number=$number)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is SimpleType) return false

			if (number != other.number) return false

			return true
		}

		override fun hashCode(): Int {
			return number?.hashCode() ?: 0
		}
	}
}
