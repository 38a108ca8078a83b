/*
 * Callback contract with two hooks, one for confirming and one for dismissing.
 */
package galtalia.di

interface GaltaLiaListener {

    fun onConfirm()
    fun onDismiss()
}
