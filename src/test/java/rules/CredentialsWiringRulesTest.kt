package rules

import apptest.AppTestRunner
import app.sms.SmsRepository
import app.wallet3.WalletVerificationService
import app.wallet6.WalletRepository
import app.wallet6.WalletRepositoryImpl
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/** The password change's server calls go through the first commit's app.wallet6.WalletRepositoryImpl. */
@RunWith(AppTestRunner::class)
class CredentialsWiringRulesTest {
    @Test
    fun thePasswordChangeRunsOnTheFirstCommitsRepository() {
        val koin = GlobalContext.get()
        assertTrue(koin.get<WalletRepository>() is WalletRepositoryImpl)
        assertTrue(koin.get<SmsRepository>() is WalletVerificationService)
    }
}
