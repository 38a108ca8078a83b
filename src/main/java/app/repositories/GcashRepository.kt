package app.repositories

import com.zallavo.domain.pojo.ExternalTokenGcash
import io.reactivex.Completable
import io.reactivex.Single
import tokens.TokenRequest

/** The saved Gcash tokens: listed for a request (null: all), deleted by id. */
interface GcashRepository {
    fun getTokens(request: TokenRequest?): Single<List<ExternalTokenGcash>>
    fun deleteGcash(id: String): Completable
}
