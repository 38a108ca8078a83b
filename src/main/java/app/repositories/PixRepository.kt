package app.repositories

import com.zallavo.domain.pojo.ExternalTokenPix
import io.reactivex.Completable
import io.reactivex.Single
import tokens.TokenRequest

/** The saved Pix tokens: listed for a request (null: all), deleted by id. */
interface PixRepository {
    fun getTokens(request: TokenRequest?): Single<List<ExternalTokenPix>>
    fun deletePix(id: String): Completable
}
