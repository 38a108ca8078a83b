/*
 * Stores and loads payments by hand through RoomDatabase, with every nested embedded object
 * flattened into prefixed columns. Each insert method builds ContentValues and calls insert, which
 * writes one row per transaction. Reads go through queryPaymentsNow. It first reads all payment
 * rows and closes the cursor, then runs separate queries for each payment's two providers with
 * their images, its receipts and its finance category. toValues and readPayment must use the same
 * column names, and putTexts and texts must use the same LANGUAGES order; otherwise values land in
 * the wrong columns or a read throws.
 */
package app.payments.cache

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import app.model3.AccountEmbedded
import app.model3.AcsUrlEmbedded
import app.model3.ChainEmbedded
import app.model3.ClarificationFieldsEmbedded
import app.model3.ConsentTextPsuEmbedded
import app.model3.CustomerFieldsEmbedded
import app.model3.CustomerPropertyFieldsEmbedded
import app.model3.FinanceCategoryEntity
import app.model3.ImageResourceEntity
import app.model3.PaymentEntity
import app.model3.PaymentWithRelations
import app.model3.ProviderEmbedded
import app.model3.ProviderInfoEntity
import app.model3.ProviderInfoWithImages
import app.model3.ReceiptEntity
import app.model3.RedirectDataEmbedded
import app.model3.RedirectPayloadEmbedded
import app.model3.RequestedFieldsEmbedded
import app.model3.StateEmbedded
import app.model3.StateExtrasEmbedded
import app.model3.TextTranslationEmbedded
import app.model3.TypedAccountEmbedded
import app.model3.ValueEmbedded
import app.model3.AccountTypeConverter
import app.model3.PaymentStatusConverter
import app.model3.PaymentSystemConverter
import app.model3.TransactionTypeConverter
import app.model3.TransferDirectionConverter
import io.reactivex.Single

/**
 * PaymentCache over AppDatabase's tables (payment, provider_info, image_resource, finance_category,
 * receipt), with the column names of the schema in AppDatabase_Impl. Rows are written with
 * INSERT OR REPLACE; a payment is read back with its two providers (and their images), its
 * category and its receipts; enum columns are read through model3's @TypeConverter classes (an
 * unknown payment status reads as UNKNOWN).
 */
class PaymentDaoImpl(private val database: RoomDatabase) : PaymentCache() {

    /**
     * The work runs inside fromCallable, on whatever thread subscribes. A missing row becomes a
     * NoSuchElementException error, so the nullable result never actually carries null.
     */
    override fun getPayment(id: String): Single<PaymentWithRelations?> = Single.fromCallable {
        queryPaymentsNow(SimpleSQLiteQuery("SELECT * FROM payment WHERE id = ?", arrayOf<Any>(id)))
            .firstOrNull() ?: throw NoSuchElementException("No payment $id in the cache")
    }

    /**
     * The caller's query must return whole payment rows: readPayment looks up every column by name
     * and throws when one is missing.
     */
    override fun queryPayments(query: SupportSQLiteQuery): Single<List<PaymentWithRelations>> =
        Single.fromCallable { queryPaymentsNow(query) }

    /**
     * Runs synchronously, unlike the other reads, and reads column 0 of the first row. An empty
     * result gives 0.
     */
    override fun countPayments(query: SupportSQLiteQuery): Int =
        database.query(query).use { if (it.moveToFirst()) it.getInt(0) else 0 }

    override fun insertPayment(payment: PaymentEntity) = insert("payment", payment.toValues())

    /**
     * Only the id and its payment link are stored; receipts are read back through payment_id.
     */
    override fun insertReceipt(receipt: ReceiptEntity) = insert("receipt", ContentValues().apply {
        put("id", receipt.id)
        put("payment_id", receipt.paymentId)
    })

    /**
     * The code is stored by enum name, and a null code stays null. The name is spread over the
     * fourteen name_ language columns.
     */
    override fun insertProviderInfo(providerInfo: ProviderInfoEntity) = insert("provider_info", ContentValues().apply {
        put("id", providerInfo.id)
        put("code", providerInfo.code?.name)
        putTexts("name_", providerInfo.name)
    })

    override fun insertCategory(category: FinanceCategoryEntity) = insert("finance_category", ContentValues().apply {
        put("id", category.id)
        put("code", category.code)
        putTexts("names_", category.names)
        putTexts("descriptions_", category.descriptions)
    })

    override fun insertImage(image: ImageResourceEntity) = insert("image_resource", ContentValues().apply {
        put("url", image.url)
        put("provider_info_id", image.providerInfoId)
        put("density", image.density)
    })

    /**
     * CONFLICT_REPLACE makes a second row with the same key replace the first. Each call is its
     * own transaction, so inserting a payment and its relations is not atomic as a whole.
     */
    private fun insert(table: String, values: ContentValues) {
        database.runInTransaction {
            database.openHelper.writableDatabase.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values)
        }
    }

    /**
     * For each payment this runs six more queries: two per provider, one for receipts and one for
     * the category. Ten payments cost 61 queries. A missing provider or category throws
     * IllegalStateException, which fails the whole read.
     */
    private fun queryPaymentsNow(query: SupportSQLiteQuery): List<PaymentWithRelations> {
        val payments = database.query(query).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.readPayment() else null }.toList()
        }
        return payments.map { payment ->
            PaymentWithRelations(
                payment = payment,
                fromInfo = providerInfo(payment.from.providerInfo),
                toInfo = providerInfo(payment.to.providerInfo),
                receipts = select("SELECT * FROM receipt WHERE payment_id = ?", payment.id) {
                    // Both columns are required; a null in either throws.
                    ReceiptEntity(it.str("id")!!, it.str("payment_id")!!)
                },
                financeCategory = select("SELECT * FROM finance_category WHERE id = ?", payment.financeCategoryId) {
                    // The category must exist. Its names and descriptions are read as full
                    // translation sets even when every column is null.
                    FinanceCategoryEntity(it.str("id")!!, it.str("code")!!, it.texts("names_"), it.texts("descriptions_"))
                }.firstOrNull() ?: throw IllegalStateException("No finance_category ${payment.financeCategoryId}")
            )
        }
    }

    /**
     * A null code stays null; otherwise PaymentSystemConverter turns the name into the enum. A
     * provider may have no images, which gives an empty list.
     */
    private fun providerInfo(id: String): ProviderInfoWithImages {
        val info = select("SELECT * FROM provider_info WHERE id = ?", id) {
            ProviderInfoEntity(it.str("id")!!, it.str("code")?.let(PaymentSystemConverter()::fromName), it.texts("name_"))
        }.firstOrNull() ?: throw IllegalStateException("No provider_info $id")
        val images = select("SELECT * FROM image_resource WHERE provider_info_id = ?", id) {
            ImageResourceEntity(it.str("url")!!, it.str("provider_info_id")!!, it.str("density")!!)
        }
        return ProviderInfoWithImages(info, images)
    }

    /**
     * Binds the single string argument, reads the rows in cursor order and closes the cursor
     * through use.
     */
    private fun <T> select(sql: String, arg: String, read: (Cursor) -> T): List<T> =
        database.query(SimpleSQLiteQuery(sql, arrayOf<Any>(arg))).use { cursor ->
            generateSequence { if (cursor.moveToNext()) read(cursor) else null }.toList()
        }

    /**
     * Each optional group is built only when its marker column is non-null, for example
     * acs_url_base_url or redirect_data_type. The group's other columns are then required with !!,
     * so a base URL stored without md throws a NullPointerException.
     */
    private fun Cursor.readPayment(): PaymentEntity {
        val extra = "state_extra_"
        val customer = "${extra}clarification_required_requestedFields_customer_"
        val psu = "${customer}properties_psu_consent_text_"
        val stateExtras = StateExtrasEmbedded(
            confirmationId = str("${extra}confirmation_id"),
            externalUrl = str("${extra}external_url"),
            reasonText = textsOrNull("${extra}reason_text_"),
            acsUrl = str("${extra}acs_url_base_url")?.let {
                AcsUrlEmbedded(it, str("${extra}acs_url_pa_req")!!, str("${extra}acs_url_md")!!, str("${extra}acs_url_term_url")!!)
            },
            nextPaymentId = str("${extra}next_payment_id"),
            redirectData = str("${extra}redirect_data_type")?.let {
                RedirectDataEmbedded(it, RedirectPayloadEmbedded(
                    str("${extra}redirect_data_payload_url")!!, str("${extra}redirect_data_payload_method")!!))
            },
            clarificationData = str("${customer}type")?.let {
                ClarificationFieldsEmbedded(RequestedFieldsEmbedded(CustomerFieldsEmbedded(
                    it, str("${customer}description")!!,
                    CustomerPropertyFieldsEmbedded(ConsentTextPsuEmbedded(
                        str("${psu}type")!!, str("${psu}description")!!, str("${psu}default")!!))
                )))
            }
        )
        // When all seven extras are null, stateExtras is stored as null rather than as an empty
        // object. This matches toValues, which writes nulls for absent extras.
        val hasExtras = stateExtras.confirmationId != null || stateExtras.externalUrl != null ||
            stateExtras.reasonText != null || stateExtras.acsUrl != null || stateExtras.nextPaymentId != null ||
            stateExtras.redirectData != null || stateExtras.clarificationData != null
        // id, transaction_number, type, state_code, finance_category_id and the sum columns are
        // required. chain is kept only when its link id or its position is set.
        return PaymentEntity(
            id = str("id")!!,
            transactionNumber = str("transaction_number")!!,
            datetime = getLong(getColumnIndexOrThrow("datetime")),
            type = TransactionTypeConverter().fromName(str("type")!!),
            state = StateEmbedded(
                code = PaymentStatusConverter().fromName(str("state_code")!!),
                isFinal = getInt(getColumnIndexOrThrow("state_is_final")) != 0,
                text = texts("state_text_"),
                stateExtras = stateExtras.takeIf { hasExtras }
            ),
            direction = str("wallet_operation_raw_direction")?.let(TransferDirectionConverter()::fromName),
            fromSum = value("from_sum_"),
            toSum = value("to_sum_"),
            feeSum = value("fee_sum_"),
            from = provider("from_"),
            to = provider("to_"),
            chain = ChainEmbedded(str("chain_link_id"), int("chain_position"))
                .takeIf { it.linkId != null || it.position != null },
            comment = str("comment"),
            financeCategoryId = str("finance_category_id")!!,
            prevPaymentId = str("prev_payment_id"),
            nextPaymentId = str("next_payment_id"),
            fromCountry = int("from_country"),
            toCountry = int("to_country"),
            methodType = str("method_type")
        )
    }

    /**
     * Both amount and currency are required.
     */
    private fun Cursor.value(prefix: String) = ValueEmbedded(str("${prefix}amount")!!, str("${prefix}currency")!!)

    /**
     * account is kept only when its number or name is set. typedAccount exists only when its type
     * column is non-null, and every other typed field may be null.
     */
    private fun Cursor.provider(prefix: String): ProviderEmbedded {
        val typed = "${prefix}typed_account_"
        return ProviderEmbedded(
            providerInfo = str("${prefix}provider_info")!!,
            account = AccountEmbedded(str("${prefix}account_number"), str("${prefix}account_name"))
                .takeIf { it.number != null || it.name != null },
            typedAccount = str("${typed}type")?.let {
                TypedAccountEmbedded(
                    type = AccountTypeConverter().fromName(it),
                    pan = str("${typed}pan"),
                    cardholder = str("${typed}cardholder"),
                    token = str("${typed}token"),
                    walletId = str("${typed}wallet_id"),
                    userName = str("${typed}user_name"),
                    phone = str("${typed}phone"),
                    goalId = str("${typed}goal_id"),
                    firstName = str("${typed}firstName"),
                    lastName = str("${typed}lastName"),
                    middleName = str("${typed}middleName"),
                    number = str("${typed}number"),
                    serviceProvider = str("${typed}service_provider"),
                )
            }
        )
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for an absent column. An SQL NULL
     * becomes Kotlin null.
     */
    private fun Cursor.str(column: String): String? =
        getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

    private fun Cursor.int(column: String): Int? =
        getColumnIndexOrThrow(column).let { if (isNull(it)) null else getInt(it) }

    /**
     * Reads the fourteen columns in LANGUAGES order and passes them by position, so
     * translations[13] is the pt_br column. The result is never null, even when every column is
     * null.
     */
    private fun Cursor.texts(prefix: String): TextTranslationEmbedded {
        val translations = LANGUAGES.map { str(prefix + it) }
        return TextTranslationEmbedded(translations[0], translations[1], translations[2], translations[3], translations[4], translations[5], translations[6], translations[7], translations[8], translations[9], translations[10], translations[11], translations[12], translations[13])
    }

    /**
     * Gives null only when all fourteen columns are null. all stops at the first non-null column,
     * and texts then reads every column again.
     */
    private fun Cursor.textsOrNull(prefix: String): TextTranslationEmbedded? =
        if (LANGUAGES.all { str(prefix + it) == null }) null else texts(prefix)

    /**
     * Writes every column, nulls included, so replacing a row also clears extras and accounts that
     * an earlier write had stored.
     */
    private fun PaymentEntity.toValues() = ContentValues().apply {
        put("id", id)
        put("transaction_number", transactionNumber)
        put("datetime", datetime)
        put("type", type.name)
        put("wallet_operation_raw_direction", direction?.name)
        put("comment", comment)
        put("finance_category_id", financeCategoryId)
        put("prev_payment_id", prevPaymentId)
        put("next_payment_id", nextPaymentId)
        put("from_country", fromCountry)
        put("to_country", toCountry)
        put("method_type", methodType)
        put("state_code", state.code.name)
        // Stored as 1 or 0; readPayment treats any non-zero value as true.
        put("state_is_final", if (state.isFinal) 1 else 0)
        putTexts("state_text_", state.text)
        val extra = "state_extra_"
        val extras = state.stateExtras
        put("${extra}confirmation_id", extras?.confirmationId)
        put("${extra}external_url", extras?.externalUrl)
        put("${extra}next_payment_id", extras?.nextPaymentId)
        // With null extras, putTexts writes fourteen null columns.
        putTexts("${extra}reason_text_", extras?.reasonText)
        put("${extra}acs_url_base_url", extras?.acsUrl?.baseUrl)
        put("${extra}acs_url_pa_req", extras?.acsUrl?.paReq)
        put("${extra}acs_url_md", extras?.acsUrl?.md)
        put("${extra}acs_url_term_url", extras?.acsUrl?.termUrl)
        put("${extra}redirect_data_type", extras?.redirectData?.type)
        put("${extra}redirect_data_payload_url", extras?.redirectData?.payload?.url)
        put("${extra}redirect_data_payload_method", extras?.redirectData?.payload?.method)
        val customer = "${extra}clarification_required_requestedFields_customer_"
        // A null anywhere on this path leaves all five customer columns null. readPayment then
        // skips the clarification group because the type column is null.
        val customerFields = extras?.clarificationData?.fields?.customer
        put("${customer}type", customerFields?.type)
        put("${customer}description", customerFields?.description)
        put("${customer}properties_psu_consent_text_type", customerFields?.properties?.psu?.type)
        put("${customer}properties_psu_consent_text_description", customerFields?.properties?.psu?.description)
        put("${customer}properties_psu_consent_text_default", customerFields?.properties?.psu?.default)
        putValue("from_sum_", fromSum)
        putValue("to_sum_", toSum)
        putValue("fee_sum_", feeSum)
        putProvider("from_", from)
        putProvider("to_", to)
        put("chain_link_id", chain?.linkId)
        put("chain_position", chain?.position)
    }

    private fun ContentValues.putValue(prefix: String, value: ValueEmbedded) {
        put("${prefix}amount", value.amount)
        put("${prefix}currency", value.currency)
    }

    /**
     * The same prefix is used for the from_ and to_ sides. A null account or typedAccount writes
     * nulls, which read back as absent.
     */
    private fun ContentValues.putProvider(prefix: String, provider: ProviderEmbedded) {
        put("${prefix}provider_info", provider.providerInfo)
        put("${prefix}account_number", provider.account?.number)
        put("${prefix}account_name", provider.account?.name)
        val typed = "${prefix}typed_account_"
        val account = provider.typedAccount
        put("${typed}type", account?.type?.name)
        put("${typed}pan", account?.pan)
        put("${typed}cardholder", account?.cardholder)
        put("${typed}token", account?.token)
        put("${typed}wallet_id", account?.walletId)
        put("${typed}user_name", account?.userName)
        put("${typed}phone", account?.phone)
        put("${typed}goal_id", account?.goalId)
        put("${typed}firstName", account?.firstName)
        put("${typed}lastName", account?.lastName)
        put("${typed}middleName", account?.middleName)
        put("${typed}number", account?.number)
        put("${typed}service_provider", account?.serviceProvider)
    }

    /**
     * The list has to follow the LANGUAGES order, because index i pairs each value with its
     * suffix; changing either order swaps the languages.
     */
    private fun ContentValues.putTexts(prefix: String, text: TextTranslationEmbedded?) {
        val values = listOf(text?.en, text?.ru, text?.ro, text?.uk, text?.es, text?.it, text?.fr, text?.de,
            text?.pl, text?.pt, text?.vi, text?.cs, text?.uz, text?.ptBr)
        LANGUAGES.forEachIndexed { i, language -> put(prefix + language, values[i]) }
    }

    /**
     * getRequiredConverters returns an empty list, since enums are stored by name and converted
     * here in code.
     */
    companion object {
        /** Column suffixes of every TextTranslationEmbedded, in its constructor's order. */
        private val LANGUAGES = listOf("en", "ru", "ro", "uk", "es", "it", "fr", "de", "pl", "pt", "vi", "cs", "uz", "pt_br")

        /** No @ProvidedTypeConverter is needed: enums are stored by name. */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
