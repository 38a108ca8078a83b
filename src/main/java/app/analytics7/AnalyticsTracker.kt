/*
 * Marks an EventTracker as an app-level analytics tracker, adding no members.
 */
package app.analytics7

import app.analytics2.EventTracker

interface AnalyticsTracker : EventTracker
