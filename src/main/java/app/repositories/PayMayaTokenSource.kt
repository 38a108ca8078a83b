package app.repositories

import com.zallavo.domain.pojo.ExternalTokenPayMaya
import io.reactivex.Completable
import io.reactivex.Single
import tokens.TokenRequest

/** The saved PayMaya tokens: listed for a request (null: all), deleted by id. */
interface PayMayaTokenSource {
    fun getTokens(request: TokenRequest?): Single<List<ExternalTokenPayMaya>>
    fun deletePayMaya(id: String): Completable
}
