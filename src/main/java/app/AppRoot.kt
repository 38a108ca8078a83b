/*
 * Defines an open root class whose members all come from EventProperties.
 */
package app

import events.EventProperties

open class AppRoot : EventProperties()
