/*
 * Implements the registration cache with one initially empty Cache held privately.
 */
package app.registration

class RegistrationCacheImpl() : RegistrationCache {
    private var cache = RegistrationCache.Cache()
}
