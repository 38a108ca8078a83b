package app.repositories

import com.zallavo.domain.pojo.ExternalTokenWbank
import io.reactivex.Completable
import io.reactivex.Single
import tokens.TokenRequest

/** The saved Wbank tokens: listed for a request (null: all), deleted by id. */
interface WbankTokenSource {
    fun getTokens(request: TokenRequest?): Single<List<ExternalTokenWbank>>
    fun deleteWbank(id: String): Completable
}
