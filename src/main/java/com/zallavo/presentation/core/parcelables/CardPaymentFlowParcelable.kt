/*
 * Carries each payment Flow variant through a Parcel and rebuilds the Flow afterwards. The outer
 * fromFlow picks the matching subclass, each subclass writes a single field (or one marker int),
 * its ParcelCreator reads that value back in the same position, and toFlow turns it back into a
 * Flow. Flow.EmptyFlow and WithdrawalFlowParcelable map onto each other in both directions, and
 * both directions go through one shared instance. No subclass writes a type tag of its own, so
 * reading depends on the class name that writeParcelable records and readParcelable uses to find
 * the right CREATOR.
 */
package com.zallavo.presentation.core.parcelables

import android.os.Parcel
import android.os.Parcelable
import app.payments3.Flow

/**
 * Sealed, so the when in toFlow must name every subclass, and adding a subclass without a branch
 * there stops the build.
 */
sealed class CardPaymentFlowParcelable : Parcelable {

    /**
     * Dispatches on the runtime subclass; the withdrawal case carries no data and yields
     * Flow.EmptyFlow, which the companion fromFlow maps back to WithdrawalFlowParcelable.instance.
     */
    fun toFlow(): Flow = when (this)
    {
        is HostIssueFlowParcelable -> this.toHostIssueFlow()
        is PlasticHostIssueFlowParcelable -> this.toPlasticHostIssueFlow()
        is CscIssueFlowParcelable -> this.toCscIssueFlow()
        is TopUpFlowParcelable -> this.toTopUpFlow()
        is WithdrawalFlowParcelable -> Flow.EmptyFlow
    }

    class HostIssueFlowParcelable(private val cardId: String) :
        CardPaymentFlowParcelable() {

        /**
         * Writes only cardId, so createFromParcel must read exactly one string at the same
         * position for the round trip to line up.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {

            dest.writeString(cardId)
        }

        /**
         * Zero because nothing written here is a file descriptor.
         */
        override fun describeContents() = 0

        /**
         * Value equality on cardId alone, so two instances built from the same HostIssueFlow
         * compare equal and, through hashCode below, hash alike.
         */
        override fun equals(other: Any?): Boolean {

            if (this === other) return true
            if (other !is HostIssueFlowParcelable) return false

            if (cardId != other.cardId) return false

            return true
        }

        override fun hashCode(): Int {

            return cardId.hashCode()
        }

        override fun toString(): String {

            return "HostIssueFlowParcelable(" +
                    "cardId=$cardId" +
                    ")"
        }

        fun toHostIssueFlow() = Flow.CardIssueFlow.HostIssueFlow(
            cardId = cardId
        )

        companion object {

            fun fromFlow(
                hostIssueFlow: Flow.CardIssueFlow.HostIssueFlow
            ): HostIssueFlowParcelable = HostIssueFlowParcelable(
                cardId = hostIssueFlow.cardId
            )

            // @JvmField turns CREATOR into a static field on the class, which is where Android
            // looks for it by reflection when unparceling; without that static field reading this
            // class fails.
            @JvmField
            val CREATOR: Parcelable.Creator<HostIssueFlowParcelable> = ParcelCreator()
        }

        class ParcelCreator : Parcelable.Creator<HostIssueFlowParcelable> {

            /**
             * The !! turns a null string at this position into a NullPointerException instead of a
             * null cardId; writeToParcel writes the non-null cardId, so a parcel written by this
             * class reads back a string.
             */
            override fun createFromParcel(source: Parcel) = HostIssueFlowParcelable(
                cardId = source.readString()!!
            )

            override fun newArray(size: Int): Array<HostIssueFlowParcelable?> = arrayOfNulls(size)
        }
    }

    /**
     * Same one-string layout and cardId-only equality as HostIssueFlowParcelable, but it converts
     * to and from PlasticHostIssueFlow.
     */
    class PlasticHostIssueFlowParcelable(private val cardId: String) :
        CardPaymentFlowParcelable() {

        override fun writeToParcel(dest: Parcel, flags: Int) {

            dest.writeString(cardId)
        }

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {

            if (this === other) return true
            if (other !is PlasticHostIssueFlowParcelable) return false

            if (cardId != other.cardId) return false

            return true
        }

        override fun hashCode(): Int {

            return cardId.hashCode()
        }

        override fun toString(): String {

            return "PlasticHostIssueFlowParcelable(" +
                    "cardId=$cardId" +
                    ")"
        }

        fun toPlasticHostIssueFlow() = Flow.CardIssueFlow.PlasticHostIssueFlow(
            cardId = cardId
        )

        companion object {

            fun fromFlow(
                plasticHostIssueFlow: Flow.CardIssueFlow.PlasticHostIssueFlow
            ): PlasticHostIssueFlowParcelable = PlasticHostIssueFlowParcelable(
                cardId = plasticHostIssueFlow.cardId
            )

            @JvmField
            val CREATOR: Parcelable.Creator<PlasticHostIssueFlowParcelable> = ParcelCreator()
        }

        class ParcelCreator : Parcelable.Creator<PlasticHostIssueFlowParcelable> {

            override fun createFromParcel(source: Parcel) = PlasticHostIssueFlowParcelable(
                cardId = source.readString()!!
            )

            override fun newArray(size: Int): Array<PlasticHostIssueFlowParcelable?> = arrayOfNulls(size)
        }
    }

    /**
     * Same one-string layout as the other card issue wrappers, mapped to and from CscIssueFlow.
     */
    class CscIssueFlowParcelable(private val cardId: String) :
        CardPaymentFlowParcelable() {

        override fun writeToParcel(dest: Parcel, flags: Int) {

            dest.writeString(cardId)
        }

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {

            if (this === other) return true
            if (other !is CscIssueFlowParcelable) return false

            if (cardId != other.cardId) return false

            return true
        }

        override fun hashCode(): Int {

            return cardId.hashCode()
        }

        override fun toString(): String {

            return "CscIssueFlowParcelable(" +
                    "cardId=$cardId" +
                    ")"
        }

        fun toCscIssueFlow() = Flow.CardIssueFlow.CscIssueFlow(
            cardId = cardId
        )

        companion object {

            fun fromFlow(
                cscIssueFlow: Flow.CardIssueFlow.CscIssueFlow
            ): CscIssueFlowParcelable = CscIssueFlowParcelable(
                cardId = cscIssueFlow.cardId
            )

            @JvmField
            val CREATOR: Parcelable.Creator<CscIssueFlowParcelable> = ParcelCreator()
        }

        class ParcelCreator : Parcelable.Creator<CscIssueFlowParcelable> {

            override fun createFromParcel(source: Parcel) = CscIssueFlowParcelable(
                cardId = source.readString()!!
            )

            override fun newArray(size: Int): Array<CscIssueFlowParcelable?> = arrayOfNulls(size)
        }
    }

    class TopUpFlowParcelable(
        private val isWalletWithdrawalFlow: Boolean
    ) : CardPaymentFlowParcelable() {

        override fun writeToParcel(dest: Parcel, flags: Int) {

            // The Boolean goes in as 1 or 0, and createFromParcel treats any nonzero int as true,
            // so true becomes 1 and reads back as true, while false becomes 0 and reads back as
            // false.
            dest.writeInt(if (isWalletWithdrawalFlow) 1 else 0)
        }

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {

            if (this === other) return true
            if (other !is TopUpFlowParcelable) return false

            if (isWalletWithdrawalFlow != other.isWalletWithdrawalFlow) return false

            return true
        }

        override fun hashCode(): Int {

            return isWalletWithdrawalFlow.hashCode()
        }

        override fun toString(): String {

            return "TopUpFlowParcelable(" +
                    "isWalletWithdrawalFlow=$isWalletWithdrawalFlow" +
                    ")"
        }

        fun toTopUpFlow() = Flow.TopUpFlow(
            isWalletWithdrawalFlow = isWalletWithdrawalFlow
        )

        companion object {

            // Copies the single Boolean; toTopUpFlow is its inverse, so a TopUpFlow passed through
            // this wrapper comes back with the same flag.
            fun fromFlow(topUpFlow: Flow.TopUpFlow) = TopUpFlowParcelable(
                isWalletWithdrawalFlow = topUpFlow.isWalletWithdrawalFlow
            )

            @JvmField
            val CREATOR: Parcelable.Creator<TopUpFlowParcelable> = ParcelCreator()
        }

        class ParcelCreator : Parcelable.Creator<TopUpFlowParcelable> {

            override fun createFromParcel(source: Parcel) = TopUpFlowParcelable(
                isWalletWithdrawalFlow = source.readInt() != 0
            )

            override fun newArray(size: Int): Array<TopUpFlowParcelable?> = arrayOfNulls(size)
        }
    }

    /**
     * The private constructor leaves instance as the only object; there is no equals override
     * because fromFlow and createFromParcel both return that same object, so identity equality is
     * enough.
     */
    class WithdrawalFlowParcelable private constructor() :
        CardPaymentFlowParcelable() {

        // Singleton: only a marker value goes into the parcel
        override fun writeToParcel(dest: Parcel, flags: Int) {

            dest.writeInt(1)
        }

        override fun describeContents() = 0

        companion object {

            @JvmField
            val instance: WithdrawalFlowParcelable = WithdrawalFlowParcelable()

            @JvmField
            val CREATOR: Parcelable.Creator<WithdrawalFlowParcelable> = ParcelCreator()
        }

        class ParcelCreator : Parcelable.Creator<WithdrawalFlowParcelable> {

            override fun createFromParcel(source: Parcel): WithdrawalFlowParcelable {

                // Reads and discards the marker so the parcel position moves past the four bytes
                // writeToParcel wrote, leaving later reads aligned.
                source.readInt()
                return instance
            }

            override fun newArray(size: Int): Array<WithdrawalFlowParcelable?> = arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * The when has no else branch, so it compiles only while these cases cover every Flow
         * subtype, and a new Flow variant needs both a branch here and a subclass above.
         */
        fun fromFlow(cardPaymentFlow: Flow): CardPaymentFlowParcelable = when (cardPaymentFlow) {
            is Flow.CardIssueFlow.HostIssueFlow -> HostIssueFlowParcelable.fromFlow(cardPaymentFlow)
            is Flow.CardIssueFlow.PlasticHostIssueFlow -> PlasticHostIssueFlowParcelable.fromFlow(
                cardPaymentFlow
            )
            is Flow.CardIssueFlow.CscIssueFlow -> CscIssueFlowParcelable.fromFlow(
                cardPaymentFlow
            )
            is Flow.TopUpFlow -> TopUpFlowParcelable.fromFlow(cardPaymentFlow)
            is Flow.EmptyFlow -> WithdrawalFlowParcelable.instance
        }
    }
}
