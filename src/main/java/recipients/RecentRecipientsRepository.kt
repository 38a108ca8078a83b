package recipients

import app.payments3.ExternalUser
import io.reactivex.Single

/**
 * The users the wallet sent money to lately, listed first on the transfers screen.
 */
interface RecentRecipientsRepository {
    fun load(): Single<Set<ExternalUser>>
}
