package app.repositories

import com.zallavo.domain.pojo.ExternalTokenMobileMoney
import io.reactivex.Completable
import io.reactivex.Single
import tokens.TokenRequest

/** The saved MobileMoney tokens: listed for a request (null: all), deleted by id. */
interface MobileMoneyRepository {
    fun getTokens(request: TokenRequest?): Single<List<ExternalTokenMobileMoney>>
    fun deleteMobileMoney(id: String): Completable
}
