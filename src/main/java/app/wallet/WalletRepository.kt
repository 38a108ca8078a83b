/*
 * Implements WalletApi over two network clients: referrals and the referrer card come from
 * PaymentsApi, keyed by wallet id, and reward values come from FinanceApi. Each call unwraps the
 * RestApiResponse body and maps the DTO to a domain model inside the Single chain. That mapping
 * therefore runs on whichever scheduler the upstream emits on. Only the referrer-card lookup
 * swallows failures, turning them into an empty Option.
 */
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
     * Unlike getReferrerCard, errors here and in getRewardValues reach the subscriber.
     */
    override fun getReferrals(walletId: String): Single<List<Referral>> {
        return terminalV2Api.getWalletReferrals(walletId)
            .map(::toReferrals)
    }

    override fun getReferrerCard(walletId: String): Single<Option<ExternalCard>> {
        // onErrorReturn comes after both map steps. A failed request and an exception thrown while
        // mapping the card therefore both end as NoneOption, whatever the error type, and
        // subscribers cannot tell "no referrer" from "request failed".
        return terminalV2Api.getReferrerCard(walletId)
            .map(::extractCard)
            .map(::toReferrerCard)
            .onErrorReturn(::fallbackResult)
    }

    override fun getRewardValues(): Single<RewardValues> {
        return bffApi.getReferralValues()
            .map(::toRewardValues)
    }

    private fun toRewardValues(response: RestApiResponse<RewardValuesDto>): RewardValues {
        return response.body.toDomainRewardValues()
    }

    private fun extractCard(response: RestApiResponse<ExternalCardDto>): ExternalCardDto {
        return response.body
    }

    private fun toReferrerCard(card: ExternalCardDto): Option<ExternalCard> {
        return ExternalCard(
            id = card.id,
            pan = card.pan,
            cardHolder = card.cardHolder,
            firstName = card.firstName,
            lastName = card.lastName,
            middleName = card.middleName,
            paymentSystem = card.paymentSystem.parsePaymentSystem(),
            status = card.status,
            owner = when (card.owner) {
                // The when has no else branch, so adding a new owner constant to the DTO type
                // stops compilation until it is mapped here.
                ExternalCardDto.CardOwner.SENDER -> CardOwner.SENDER
                ExternalCardDto.CardOwner.RECIPIENT -> CardOwner.RECIPIENT
            },
            expirationDate = card.expirationDate?.let {
                ExternalCardExpirationDate(
                    month = it.month,
                    year = it.year
                )
            },
            country = card.country,
        ).toOption()
    }

    private fun fallbackResult(e: Throwable): Option<ExternalCard> {
        return NoneOption
    }

    private fun toReferrals(response: RestApiResponse<List<ReferralDto>>): List<Referral> {
        // Converts each ReferralDto in response order, and an empty body gives an empty list.
        return response.body.map(ReferralDto::toDomainReferral)
    }
}
