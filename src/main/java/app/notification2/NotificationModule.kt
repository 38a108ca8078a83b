/*
 * Koin module that provides a NotificationHelper built from the injected Context, StringProvider
 * and PermissionChecker.
 */
package app.notification2

import org.koin.dsl.module

import android.content.Context

import strings.StringProvider

import notifypermission.PermissionChecker

object NotificationModule {

    private val notificationModule = module {
        // Declared as factory, so each injection gets a new helper instance.
        factory {
            NotificationHelper(
                context = get<Context>(),
                stringProvider = get<StringProvider>(),
                permissionsSource = get<PermissionChecker>()
            )
        }
    }

    /**
     * Exposes the module so it can be loaded at Koin startup.
     */
    fun getModule() = notificationModule

}
