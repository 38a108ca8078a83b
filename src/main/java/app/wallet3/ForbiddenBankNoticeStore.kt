/*
 * Backs the forbidden-bank notice with SharedPreferences and the app language. getArticleUrl
 * builds a language-dependent article address. shouldShowNotice and markSeen share one boolean
 * flag: the notice is shown until markSeen stores true. All three calls run their work on the io
 * scheduler.
 */
package app.wallet3

import android.annotation.SuppressLint
import android.content.SharedPreferences
import forbiddenbank.ForbiddenBankNoticeRepository
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Locale
import language.AppLanguageProvider
import schedulers.SchedulersProvider

class ForbiddenBankNoticeStore(
    private val schedulersProvider: SchedulersProvider,
    private val sharedPreferences: SharedPreferences,
    private val appLanguageProvider: AppLanguageProvider
) : ForbiddenBankNoticeRepository {

    private companion object {
        private const val keyDoNotShowAgain = "do_not_show_forbidden_bank_again"
        private const val articlesRoot = "https://www.transfers.example"
        private const val russiaUpdatePath = "articles/money-transfers-to-russia-update"
    }

    override fun getArticleUrl(): Single<String> {
        // The language is compared case-insensitively. For example, "RU" lowercases to "ru", so
        // the "/ru/" segment is inserted before the article path, while "en" or any other value
        // gets the root plus path with no language segment.
        return appLanguageProvider.fetchLanguage()
            .map { language ->
                if (language.lowercase(Locale.ROOT) == "ru") {
                    "$articlesRoot/${language.lowercase(Locale.ROOT)}/$russiaUpdatePath"
                } else {
                    "$articlesRoot/$russiaUpdatePath"
                }
            }
            .subscribeOn(schedulersProvider.io())
    }

    override fun shouldShowNotice(): Single<Boolean> {
        // A missing key reads as false, so the notice is shown until markSeen has run at least
        // once.
        return Single.fromCallable {
            !sharedPreferences.getBoolean(keyDoNotShowAgain, false)
        }.subscribeOn(schedulersProvider.io())
    }

    @SuppressLint("ApplySharedPref")
    override fun markSeen(): Completable {
        return Completable.fromAction {
            // commit writes synchronously and blocks until the value is stored, which is
            // acceptable here because the action is subscribed on the io scheduler.
            sharedPreferences.edit()
                .putBoolean(keyDoNotShowAgain, true)
                .commit()
        }.subscribeOn(schedulersProvider.io())
    }
}
