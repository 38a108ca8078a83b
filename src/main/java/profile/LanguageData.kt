package profile

/**
 * The languages the app offers, and the one in use.
 */
data class LanguageData(
    val languages: List<String>,
    val currentLanguage: String
)
