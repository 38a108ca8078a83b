/*
 * Three values whose ordinals follow declaration order; reordering them changes ordinal().
 */
package app.di2

enum class UpdateStatus {
    UPDATE,
    NOT_UPDATE,
    REFRESH_TOKEN_EXPIRED
}
