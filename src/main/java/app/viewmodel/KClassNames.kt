package app.viewmodel

import kotlin.reflect.KClass

/**
 * Simple utility for converting [KClass] to a canonical name.
 */
fun <T : Any> canonicalNameOf(kClass: KClass<T>): String? {
    // Null for local or anonymous classes, which have no qualified name.
    return kClass.qualifiedName
}
