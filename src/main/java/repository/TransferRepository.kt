package repository

import io.reactivex.Single

/** The user's name as the wallet holds it (profile.name.ProfileNameRepository). */
interface TransferRepository {
    fun getPrivateName(): Single<String>
    fun getNamePair(): Single<Pair<String, String>>
}
