package dashboard.data

import app.identification.Wallet
import app.inbox.InboxState
import app.payments3.AccountMetaData
import app.payments3.NavSection
import io.reactivex.Observable
import io.reactivex.Single
import verification.VerificationStatus

/**
 * The dashboard's data streams, as its effects read them.
 */
interface DashboardRepository {

    /** Tabs the user is sent to from elsewhere in the app. */
    fun tabEvents(): Observable<NavSection>

    /** Each wallet update with the verification status known at that time. */
    fun walletUpdates(): Observable<Pair<Wallet, VerificationStatus?>>

    /** Emits each time an account is selected elsewhere. */
    fun accountSelections(): Observable<AccountMetaData>

    fun inboxStates(): Observable<InboxState>

    fun isKycRequired(): Single<Boolean>

    /** The verification status, and whether the inbox feature is on. */
    fun verificationStatus(): Single<Pair<VerificationStatus, Boolean>>

    /** Emits each time a KYC check is asked for. */
    fun kycCheckRequests(): Observable<Unit>
}
