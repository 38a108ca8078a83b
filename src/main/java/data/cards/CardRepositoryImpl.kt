/*
 * Implements the card cache's remote fetches and the card commands over the wallet API. The
 * single-card and wallet-list fetches map response bodies to domain cards. PIN change, statement
 * request and status update run as Completables that report only success or failure, dropping
 * response bodies.
 */
package data.cards

import app.cardstatus.dto.UpdateCardStatusRequestDto
import app.network2.WalletDataApi
import app.payments3.Card
import card.SetCardPinRequestDto
import app.cards.CardsRepository
import io.reactivex.Completable
import io.reactivex.Single
import repository.StatementRepository
import statement.dto.SubmitStatementRequestDto
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Обработка операций с картами
 */
class CardRepositoryImpl(
    private val terminalV1Api: WalletDataApi
) : CardsCache() {

    override fun changePin(walletId: String, cardId: String, pin: String): Completable {
        return terminalV1Api
            .setCardPin(
                walletId = walletId,
                cardId = cardId,
                request = SetCardPinRequestDto(
                    pin = pin
                )
            )
            .ignoreElement()
    }

    override fun setCardLimits(
        walletId: String,
        request: StatementRepository.CardRequest
    ): Completable {
        // Sends a statement request for the card's date range. The formatter is created inside
        // fromCallable, so each subscription gets its own SimpleDateFormat instance. The request
        // dates are epoch-millisecond values formatted in the device's default time zone, so a
        // value near midnight UTC can land on a different calendar day.
        return Single.fromCallable {
            SimpleDateFormat("yyyy-MM-dd", Locale.US)
        }.flatMap { sdf ->
            terminalV1Api.createCardStatement(
                walletId,
                request.cardId,
                SubmitStatementRequestDto(
                    dateFrom = sdf.format(Date(request.dateFrom)),
                    dateTo = sdf.format(Date(request.dateTo)),
                    comment = request.comment
                )
            )
        }.ignoreElement()
    }

    override fun changeCardSettings(
        walletId: String,
        request: CardsRepository.CardSettingsRequest
    ): Completable {
        // The current and expected statuses are sent as their toString() text. The parameters are
        // converted to a map by toParameterMap.
        return terminalV1Api.updateCardStatus(
            walletId = walletId,
            cardId = request.cardId,
            request = UpdateCardStatusRequestDto(
                currentStatus = request.currentStatus.toString(),
                expectedStatus = request.expectedStatus.toString(),
                parameters = UpdateCardStatusRequestDto.toParameterMap(request.parameters)
            )
        ).ignoreElement()
    }

    /**
     * The cache key is the card id; the wallet id comes from the args.
     */
    override fun fetchSingle(key: String, args: GetCardArgs): Single<Card> {
        return terminalV1Api
            .getCard(
                walletId = args.walletId,
                cardId = key
            )
            .map { response ->
                response.body.toDomain()
            }
    }

    override fun fetchAllSingle(args: GetCardsArgs): Single<List<Card>> {
        return terminalV1Api
            .getWalletCards(
                walletId = args.walletId
            )
            .map { response ->
                response.body.map {
                    it.toDomain()
                }
            }
    }

}
