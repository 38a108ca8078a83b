package com.zallavo.data.db

import androidx.room.RoomDatabase
import app.payments.cache.PaymentCache

/**
 * The app's Room database (schema version 17, file "zallavo"). AppDatabase_Impl holds the schema
 * and hands out the one PaymentCache.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun getPaymentDao(): PaymentCache

    /** Empties the five tables in one transaction, children (receipt, image_resource) first. */
    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            listOf("receipt", "image_resource", "payment", "provider_info", "finance_category")
                .forEach { db.execSQL("DELETE FROM `$it`") }
            setTransactionSuccessful()
        } finally {
            endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) db.execSQL("VACUUM")
        }
    }
}
