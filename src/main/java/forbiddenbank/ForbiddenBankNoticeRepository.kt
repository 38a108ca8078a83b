package forbiddenbank

import io.reactivex.Completable
import io.reactivex.Single

/** What app.wallet3.ForbiddenBankNoticeStore serves (its members as it overrides them). */
interface ForbiddenBankNoticeRepository {
    fun getArticleUrl(): Single<String>
    fun shouldShowNotice(): Single<Boolean>
    fun markSeen(): Completable
}
