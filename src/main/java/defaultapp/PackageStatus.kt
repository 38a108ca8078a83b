package defaultapp

/** Where the wallet app stands as the phone's contactless payment app. */
enum class PackageStatus { IS_DEFAULT, OTHER_APP, NOT_FOUND, UNKNOWN }
