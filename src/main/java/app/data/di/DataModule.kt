package app.data.di

import android.content.Context
import androidx.room.Room
import app.payments.cache.PaymentCache
import com.zallavo.data.db.AppDatabase
import goals.GoalRepository
import goals.TerminalGoalRepository
import org.koin.core.module.Module
import org.koin.dsl.module

internal object DataModule {

    val module: Module = module {
        single { createDatabase(get()) }

        single { createOperationDao(get()) }

        single<GoalRepository> { TerminalGoalRepository(terminalV2Api = get()) }
    }

    /**
     * Registered as a single, so every consumer shares one Room instance backed by the database
     * file named "zallavo".
     */
    private fun createDatabase(context: Context): AppDatabase {
        return Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "zallavo"
        )
            .build()
    }

    private fun createOperationDao(database: AppDatabase): PaymentCache {
        return database.getPaymentDao()
    }
}
