package app.wallet

import app.network2.FinanceApi
import app.network2.PaymentsApi
import app.network2.RestApiResponse
import app.wallet.referral.Referral
import app.wallet.referral.RewardValues
import card.ExternalCardDto
import io.reactivex.Single
import option.NoneOption
import option.Option
import option.toOption
import payment.card.CardOwner
import payment.card.ExternalCard
import payment.card.ExternalCardExpirationDate
import payment.card.parsePaymentSystem
import referral3.ReferralDto
import referral3.RewardValuesDto
import referral3.toDomainReferral
import referral3.toDomainRewardValues

internal class WalletRepository(
    private val terminalV2Api: PaymentsApi,
    private val bffApi: FinanceApi
) : WalletApi {

    /**
     * Unlike getTransferDetails, errors here and in getSettings reach the subscriber.
     */
    override fun getTransactions(walletId: String): Single<List<Referral>> {
        return terminalV2Api.getWalletReferrals(walletId)
            .map(::extractWalletList)
    }

    /**
     * Any error, including a failed request or a failed mapping, becomes NoneOption, so
     * subscribers never see an error here. A missing card and a failed call look the same.
     */
    override fun getTransferDetails(walletId: String): Single<Option<ExternalCard>> {
        return terminalV2Api.getReferrerCard(walletId)
            .map(::extractTransaction)
            .map(::toTransactionResult)
            .onErrorReturn(::fallbackResult)
    }

    override fun getSettings(): Single<RewardValues> {
        return bffApi.getReferralValues()
            .map(::toSettings)
    }

    private fun toSettings(e: RestApiResponse<RewardValuesDto>): RewardValues {
        return e.body.toDomainRewardValues()
    }

    private fun extractTransaction(e: RestApiResponse<ExternalCardDto>): ExternalCardDto {
        return e.body
    }

    private fun toTransactionResult(n: ExternalCardDto): Option<ExternalCard> {
        return ExternalCard(
            id = n.id,
            pan = n.pan,
            cardHolder = n.cardHolder,
            firstName = n.firstName,
            lastName = n.lastName,
            middleName = n.middleName,
            paymentSystem = n.paymentSystem.parsePaymentSystem(),
            status = n.status,
            owner = when (n.owner) {
                ExternalCardDto.CardOwner.SENDER -> CardOwner.SENDER
                ExternalCardDto.CardOwner.RECIPIENT -> CardOwner.RECIPIENT
            },
            expirationDate = n.expirationDate?.let {
                ExternalCardExpirationDate(
                    month = it.month,
                    year = it.year
                )
            },
            country = n.country,
        ).toOption()
    }

    private fun fallbackResult(e: Throwable): Option<ExternalCard> {
        return NoneOption
    }

    private fun extractWalletList(e: RestApiResponse<List<ReferralDto>>): List<Referral> {
        return e.body.map(ReferralDto::toDomainReferral)
    }
}
