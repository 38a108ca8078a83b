// Stand-in replacement of the app's backend (the real one can't be had): sign-up, sign-in, session,
// and the wallet, profile and account reads they lead to (WalletApi, WalletDataApi, PaymentsApi.whoami).
// Field names follow the app's DTOs (WalletDto, SignInResponseBodyDto, ProfileDto, AccountResponseDto, ...).
// A code sent at sign-up, sign-in, password reset or password change takes CODE_TRIES wrong ones, the last answered MAX_ATTEMPTS_REACHED: the app names no limit, so 3 is the stand-in's choice.
package backend

import backend.BackendServer.REST_V1
import backend.BackendServer.TERMINAL_V1
import backend.BackendServer.TERMINAL_V2
import backend.BackendServer.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.util.UUID

object WalletRoutes {
    private const val TOKEN = "JWT_ACCESS_TOKEN"
    private const val DEFAULT_CURRENCY = "EUR"
    const val CODE_TRIES = 3

    /** The countries dictionary: code, name, isoA2, isoA3, languageId. */
    val COUNTRIES = listOf(
        arrayOf("276", "Germany", "DE", "DEU", "de"), arrayOf("250", "France", "FR", "FRA", "fr"),
        arrayOf("380", "Italy", "IT", "ITA", "it"), arrayOf("724", "Spain", "ES", "ESP", "es"),
        arrayOf("826", "United Kingdom", "GB", "GBR", "en"), arrayOf("840", "United States", "US", "USA", "en"),
        arrayOf("404", "Kenya", "KE", "KEN", "en"), // paid out to mobile-money wallets (PaymentRoutes.methods)
        arrayOf("608", "Philippines", "PH", "PHL", "en"), // paid out to GCash and PayMaya wallets
        arrayOf("76", "Brazil", "BR", "BRA", "pt"), // paid out to Pix keys
        arrayOf("356", "India", "IN", "IND", "en"), // paid out to bank accounts by their branches' IFSC (the wbank form)
        arrayOf("643", "Russia", "RU", "RUS", "ru"), // paid out to cards in US dollars, not to the banks the service refuses (BackendState.forbiddenBins), and to bank accounts by their banks' BIC
        arrayOf("566", "Nigeria", "NG", "NGA", "en"), // paid out to bank accounts by their banks' codes (the wbank form)
    )
    /** The served countries outside the EEA. */
    val OUTSIDE_EEA = setOf("US", "KE", "PH", "BR", "IN", "RU", "NG")

    /** Residence is allowed within the EEA only (not in the United States, Kenya, the Philippines, Brazil, India or Russia). */
    fun residenceAllowed(code: String?) = COUNTRIES.any { it[0] == code && it[2] !in OUTSIDE_EEA }

    val routes = listOf(
        // WalletApi.createWallet: a new, unconfirmed wallet, a temp token and a confirmation code.
        Route("POST", REST_V1, "wallets") { c ->
            val o = c.json()
            val phone = c.state.normalizePhone(c.str(o, "phone") ?: "")
            val email = c.str(o, "email") ?: ""
            val password = c.str(o, "password") ?: ""
            if (phone.length < 7) throw ApiError(400, "WRONG_PHONE", "Phone is not valid")
            if (!email.contains("@")) throw ApiError(400, "WRONG_EMAIL", "Email is not valid")
            if (password.length < 6) throw ApiError(400, "WRONG_PASSWORD_FORMAT", "Password is too short")
            if (c.str(o, "fingerprint").isNullOrBlank()) throw ApiError(400, "BAD_REQUEST", "Fingerprint is required")
            if (c.state.wallets.values.any { it.phone != phone && it.email.equals(email, ignoreCase = true) }) { // another wallet's address: the password screen's own message (CreatePasswordMiddleware)
                throw ApiError(400, "EMAIL_ALREADY_EXISTS", "Email already exists")
            }
            c.state.walletByPhone(phone)?.let { w -> // the sign-up sent again (its code's resend) while not yet confirmed: a new code and temp token
                if (w.registrationConfirmed) throw ApiError(400, "WALLET_ALREADY_EXISTS", "Wallet already exists")
                c.state.newCode(w)
                return@Route ok(walletJson(w)).cookie(TOKEN, c.state.newSession(w, full = false).token)
            }
            val wallet = c.state.createWallet(phone, email, password)
            wallet.accounts[DEFAULT_CURRENCY] = Account(DEFAULT_CURRENCY)
            c.str(o, "refWalletId")?.let { c.state.wallet(it) }?.referrals?.add(JsonObject().apply {
                addProperty("walletId", wallet.id)
                addProperty("maskedUserName", maskedName(wallet))
                addProperty("referralStatus", "REFERRAL_REGISTERED")
                addProperty("referralRegistrationDate", LocalDate.now().toString())
            })
            c.state.newCode(wallet)
            ok(walletJson(wallet)).cookie(TOKEN, c.state.newSession(wallet, full = false).token)
        },
        // WalletApi.confirmRegistrationCode: the code sent at sign-up confirms the wallet; a full token.
        Route("PUT", REST_V1, "wallets/{id}/registrationConfirmations") { c ->
            val wallet = c.ownWallet(temp = true)
            checkCode(c, wallet)
            wallet.registrationConfirmed = true
            PaymentRoutes.payInvited(c, wallet) // what was sent to the phone before it had a wallet
            ok(null).cookie(TOKEN, c.state.newSession(wallet, full = true).token)
        },
        // WalletApi.signIn: only the phone and password of a wallet made by sign-up; a code confirms it.
        Route("POST", REST_V1, "login") { c ->
            val o = c.json()
            val wallet = c.state.walletByPhone(c.str(o, "phone") ?: "")
            if (wallet == null || wallet.password != c.str(o, "password")) {
                throw ApiError(400, "LOGIN_WRONG_CREDENTIALS", "Wrong phone number or password")
            }
            if (wallet.locked) throw ApiError(403, "WALLET_IS_LOCKED", "Wallet is locked")
            wallet.documentRefresh?.let { throw ApiError(400, it, "Document refresh required") } // 400 like the other sign-in answers: a 401/403 with such a code is taken for an expired token (PrivateDataInterceptor)
            if (wallet.passwordExpired) { // the right password, expired: a reset request for it (PasswordExpiredBodyDto) under a temp token
                val reset = ResetRequest(UUID.randomUUID().toString(), wallet.id).also { c.state.resetRequests[it.id] = it }
                val body = JsonObject().apply { addProperty("requestId", reset.id); addProperty("confirmationId", PasswordResetRoutes.newConfirmation(c, reset).id) }
                return@Route Reply(BackendServer.wrap("LOGIN_CREDENTIALS_EXPIRED", "Password expired", body), 400).cookie(TOKEN, c.state.newSession(wallet, full = false).token)
            }
            val confirm = true // the app confirms every sign-in by the code sent (a temp token till then)
            c.state.newCode(wallet)
            ok(JsonObject().apply {
                addProperty("walId", wallet.id)
                addProperty("isConfirmationRequired", confirm)
            }).cookie(TOKEN, c.state.newSession(wallet, full = !confirm).token)
        },
        // WalletApi.confirmAuthorizationCode: the code sent at sign-in turns the temp token into a full one.
        Route("PUT", REST_V1, "login/confirmations") { c ->
            val session = c.session() ?: throw ApiError(401, "JWT_NOT_FOUND", "Not authorized")
            val wallet = c.state.wallets.getValue(session.walletId)
            checkCode(c, wallet)
            wallet.registrationConfirmed = true
            ok(null).cookie(TOKEN, c.state.newSession(wallet, full = true).token)
        },
        // WalletApi.getWalletWithExplicitToken, WalletDataApi.getWallet
        Route("GET", null, "wallets/{id}") { c -> ok(walletJson(c.ownWallet())) },
        // WalletApi.changeLanguage, changeLanguageWithExplicitToken
        Route("PUT", REST_V1, "wallets/{walletId}/language") { c ->
            val wallet = c.ownWallet("walletId")
            wallet.language = c.header("Accept-Language")?.takeIf { it.isNotBlank() }
                ?: throw ApiError(400, "BAD_REQUEST", "Accept-Language is required")
            ok(null)
        },
        // WalletApi.getProfile
        Route("GET", REST_V1, "wallets/{id}/profile") { c -> ok(c.ownWallet().profile ?: JsonObject()) },
        // WalletApi.updateProfile, updateProfileOnRegistration (the latter right after the sign-up's
        // code, with citizenship and residence and blank name and birth date: the wallet's first profile;
        // an invited wallet's address follows, still nameless): a name once given is required
        Route("PUT", REST_V1, "wallets/{id}/profile") { c ->
            val wallet = c.ownWallet(temp = true)
            val o = c.json()
            for (name in listOf("firstName", "lastName", "dateOfBirth").takeIf { wallet.profile?.let { p -> c.str(p, "firstName") }?.isNotBlank() == true }.orEmpty()) {
                if (c.str(o, name).isNullOrBlank()) throw ApiError(400, "BAD_REQUEST", "$name is required")
            }
            val profile = JsonObject()
            for (name in listOf("firstName", "middleName", "lastName", "sex", "dateOfBirth", "nationality", "citizenship", "address")) {
                o.get(name)?.let { profile.add(name, it) }
            }
            wallet.profile = profile
            ok(profile)
        },
        // WalletDataApi.findWalletsByPhone, findWalletsByPhoneWithCaptcha
        Route("GET", TERMINAL_V1, "wallets") { c ->
            val phone = c.query("phone") ?: throw ApiError(400, "BAD_REQUEST", "phone is required")
            if (!c.state.normalizePhone(phone).matches(Regex("\\+[1-9]\\d{5,14}"))) throw ApiError(400, "BAD_REQUEST", "Phone is not valid") // a country code never starts with 0
            if (c.header("X-CAPTCHA")?.isBlank() == true) throw ApiError(400, "WRONG_CAPTCHA", "Captcha is required")
            val list = JsonArray()
            c.state.walletByPhone(phone)?.let { w ->
                list.add(JsonObject().apply {
                    addProperty("walletIdHash", w.idHash)
                    addProperty("role", accountStatus(w))
                    addProperty("maskedUserName", maskedName(w))
                    addProperty("customerType", "WALLET")
                })
            }
            ok(list)
        },
        // WalletDataApi.getWalletAccounts
        Route("GET", TERMINAL_V1, "wallets/{walletId}/accounts") { c ->
            ok(JsonArray().apply { c.ownWallet("walletId").accounts.values.forEach { add(accountJson(it)) } })
        },
        // WalletDataApi.createAccount: one account per currency.
        Route("POST", TERMINAL_V1, "wallets/{walletId}/accounts") { c ->
            val wallet = c.ownWallet("walletId")
            val currency = c.str(c.json(), "currency")?.uppercase()?.takeIf { it.matches(Regex("[A-Z]{3}")) }
                ?: throw ApiError(400, "WRONG_CURRENCY", "Currency is not valid")
            if (wallet.accounts.containsKey(currency)) throw ApiError(400, "ACCOUNT_ALREADY_EXISTS", "Account already exists")
            ok(accountJson(Account(currency).also { wallet.accounts[currency] = it }))
        },
        // WalletDataApi.getCountries
        Route("GET", TERMINAL_V1, "dictionaries/countries") { _ ->
            ok(JsonArray().apply {
                COUNTRIES.forEach { (code, name, a2, a3, lang) ->
                    add(JsonObject().apply {
                        addProperty("code", code.toInt()); addProperty("name", name)
                        addProperty("isoA2", a2); addProperty("isoA3", a3)
                        addProperty("registrationEnabled", true); addProperty("languageId", lang)
                        addProperty("smsEnabled", true); addProperty("personDocEnabled", true)
                        addProperty("payEnabled", true); addProperty("isResidenceAllowed", residenceAllowed(code))
                        addProperty("isEea", a2 !in OUTSIDE_EEA); addProperty("isEu", a2 !in OUTSIDE_EEA && a2 != "GB")
                    })
                }
            })
        },
        // PaymentsApi.getWalletReferrals: the wallets whose sign-up named this one as refWalletId.
        Route("GET", TERMINAL_V2, "wallets/{walletId}/referrals") { c ->
            ok(JsonArray().apply { c.ownWallet("walletId").referrals.forEach { add(it) } })
        },
        // PaymentsApi.getCurrentUser
        Route("GET", TERMINAL_V2, "whoami") { c ->
            val w = c.sessionWallet()
            ok(JsonObject().apply {
                addProperty("walletIdHash", w.idHash); addProperty("id", w.id)
                addProperty("phone", w.phone); addProperty("email", w.email)
                addProperty("owner", ownerName(w) ?: ""); addProperty("accountStatus", accountStatus(w))
                addProperty("isEmailValidated", w.emailValidated)
                addProperty("identificationStatus", w.identificationStatus)
                add("permissions", JsonArray().apply { if (w.identificationStatus != "NO_IDENT" && w.newCardPayouts) add("TOKENIZE_CARD_FOR_WITHDRAWAL") }) // an identified wallet may withdraw to a new card, unless the bank takes that away
                add("restrictions", JsonArray().apply { // an unidentified wallet that has used up one of its limits must identify to go on
                    if (w.identificationStatus == "NO_IDENT" && Ledger.limits(w).any { it.asJsonObject.get("progress").asInt >= 100 }) add("VERIFICATION_REQUIRED")
                })
            })
        },
    )

    fun checkCode(c: Call, wallet: Wallet, field: String = "code") {
        val code = c.str(c.json(), field)
        if (wallet.pendingCode == null || code != wallet.pendingCode || wallet.wrongCodes >= CODE_TRIES) {
            if (++wallet.wrongCodes >= CODE_TRIES) throw ApiError(400, "MAX_ATTEMPTS_REACHED", "Maximum attempts reached")
            throw ApiError(400, "WRONG_CONFIRMATION_CODE", "Wrong confirmation code")
        }
        wallet.pendingCode = null
    }

    private fun accountStatus(w: Wallet) = when {
        !w.registrationConfirmed -> "NOT_REGISTERED"
        w.identificationStatus != "NO_IDENT" -> "REGISTERED_AND_IDENTIFIED"
        else -> "REGISTERED"
    }

    fun ownerName(w: Wallet): String? = w.profile?.let { p ->
        listOf("firstName", "lastName").mapNotNull { p.get(it)?.takeIf { e -> !e.isJsonNull }?.asString }
            .joinToString(" ").takeIf { it.isNotBlank() }
    }

    private fun maskedName(w: Wallet): String = ownerName(w)?.let { n -> n.split(" ").joinToString(" ") { it.take(1) + "***" } }
        ?: (w.email.take(1) + "***@" + w.email.substringAfter("@"))

    private fun money(v: BigDecimal) = v.setScale(2, RoundingMode.HALF_UP)

    private fun accountJson(a: Account) = JsonObject().apply {
        addProperty("amount", money(a.amount).toFloat())
        addProperty("currency", a.currency)
        addProperty("type", "WALLET")
        addProperty("gamblingAmount", money(a.gamblingAmount).toFloat())
    }

    private fun amountJson(v: BigDecimal, currency: String) = JsonObject().apply {
        addProperty("amount", money(v).toPlainString())
        addProperty("text", "${money(v).toPlainString()} $currency")
        addProperty("currency", currency)
    }

    /** WalletDto: balances from the accounts, status from the confirmation and identification. */
    fun walletJson(w: Wallet) = JsonObject().apply {
        addProperty("id", w.id)
        addProperty("phone", w.phone)
        addProperty("owner", ownerName(w))
        addProperty("email", w.email)
        addProperty("paymentLink", "https://www.payments.example/send/${w.idHash}")
        add("shortPaymentLink", null)
        addProperty("referralLink", "https://www.payments.example/?ref_id=${w.id}") // the ref_id a sign-up through it sends as refWalletId
        add("basicLimits", Ledger.limits(w))
        add("paymentLimits", JsonArray())
        add("balances", JsonArray().apply {
            w.accounts.values.forEach { a -> add(JsonObject().apply { add("balance", amountJson(a.amount, a.currency)) }) }
        })
        add("gamblingBalances", JsonArray().apply { w.accounts.values.forEach { add(amountJson(it.gamblingAmount, it.currency)) } })
        addProperty("isEmailValidated", w.emailValidated)
        addProperty("accountStatus", accountStatus(w))
        addProperty("identificationStatus", w.identificationStatus)
    }
}
