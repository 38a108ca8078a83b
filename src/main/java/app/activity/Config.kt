/*
 * Groups the app, base URL, integration and retry policy into one configuration value.
 */
package app.activity

data class Config(
    val app: App,
    val baseUrl: String,
    val integration: Integration,
    private val restRetryPolicy: RestRetryPolicy
)
