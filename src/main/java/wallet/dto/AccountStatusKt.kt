package wallet.dto

// Maps a raw role string to its AccountStatus, or null when it is not known
fun String.toAccountStatus(): AccountStatus? {
    // Matching is exact and case-sensitive, so "closed" or a padded string gives null.
    return when (this) {
        "NOT_REGISTERED" -> AccountStatus.NOT_REGISTERED
        "REGISTERED" -> AccountStatus.REGISTERED
        "REGISTERED_AND_IDENTIFIED" -> AccountStatus.REGISTERED_AND_IDENTIFIED
        "DELETED" -> AccountStatus.DELETED
        "CLOSED" -> AccountStatus.CLOSED
        else -> null
    }
}
