/*
 * The three origins a piece of data can come from.
 */
package app.datasource

enum class DataSource2 {

    NETWORK,
    DISK,
    MEMORY,
}
