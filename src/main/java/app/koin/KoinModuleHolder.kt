/*
 * Re-exports MainModule's Koin module through one holder object.
 */
package app.koin

import app.main.MainModule

object KoinModuleHolder {

    val module = MainModule.module
}
