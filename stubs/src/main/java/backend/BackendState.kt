// Stand-in replacement of the app's backend (the real one can't be had): the in-memory state that
// the served endpoints read and change. It lives as long as the process; every answer is computed
// from it and from the request.
package backend

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.security.SecureRandom
import java.util.UUID

class Account(val currency: String) {
    var amount: BigDecimal = BigDecimal.ZERO
    var gamblingAmount: BigDecimal = BigDecimal.ZERO
}

class Wallet(val id: String, val idHash: String, val phone: String, var email: String, var password: String) {
    var registrationConfirmed = false
    val createdOn: java.time.LocalDate = java.time.LocalDate.now()
    var emailValidated = false
    var identificationStatus = "NO_IDENT"
    var language = "en"
    var profile: JsonObject? = null
    /** The last confirmation code sent to this wallet (by SMS in the real backend); null once used. */
    var pendingCode: String? = null
    /** Wrong codes typed against pendingCode, counted anew for each code sent (WalletRoutes.checkCode). */
    var wrongCodes = 0
    /** The password has expired (the server's password policy): sign-in asks for a new one, which clears this. */
    var passwordExpired = false
    /** The wallet is locked (by the bank): its sign-in and its sessions' calls answer WALLET_IS_LOCKED. */
    var locked = false
    /** The wallet is locked for a while (by the bank) until this time (epoch milliseconds): its sessions' calls answer WALLET_TMP_LOCKED till then; null when not. */
    var lockedUntil: Long? = null
    fun tmpLocked() = lockedUntil?.let { System.currentTimeMillis() < it } == true
    /** The wallet's document must be refreshed (DOCUMENT_REFRESH_REQUIRED_BASIC or _PLUS): its sign-in answers that code; null when not. */
    var documentRefresh: String? = null
    /** Who acquires the wallet's top-ups from new cards: the card page (CARD_IN), or JCC (JCC_CARD_IN) where a test sets it. */
    var acquirer = "CARD_IN"
    /** The bank lets this identified wallet pay out to a card it has not topped up from (TOKENIZE_CARD_FOR_WITHDRAWAL); false where a test takes that away. */
    var newCardPayouts = true
    val accounts = LinkedHashMap<String, Account>()
    val cards = ArrayList<Card>()
    /** The history, newest last, each in the shape of PaymentDto (Ledger.operation). */
    val operations = ArrayList<JsonObject>()
    val goals = ArrayList<JsonObject>()
    val referrals = ArrayList<JsonObject>()
    val documents = ArrayList<JsonObject>()
    /** Notes on operations (PaymentsApi notes): id, type COMMENT or GEO_POSITION, value, objectId. */
    val notes = ArrayList<JsonObject>()
    val fcmTokens = LinkedHashSet<String>()
    /** Saved recipient and sender accounts by kind (bank, wbank, pix, gcash, paymaya, mobile), each in its DTO's shape plus its country. */
    val savedAccounts = HashMap<String, ArrayList<JsonObject>>()
    /** Saved cards (PaymentsApi card-tokens, ExternalCardDto) and the one chosen for referral rewards. */
    val cardTokens = ArrayList<JsonObject>()
    var referrerCardId: String? = null
    /** The secure store (XmlApi sec_store_add_token): entries by token id. */
    val secureStore = LinkedHashMap<String, SecureEntry>()
}

/** Private data kept in the secure store under a store id, guarded by the passcode. */
class SecureEntry(val storeId: String, val passCode: String, val privateData: String)

/** A token handed out in the JWT_ACCESS_TOKEN cookie; a temp one only allows the confirmation calls. */
class Session(val token: String, val walletId: String, val full: Boolean)

class BackendState {
    private val random = SecureRandom()
    val wallets = LinkedHashMap<String, Wallet>()
    val sessions = HashMap<String, Session>()
    val resetRequests = HashMap<String, ResetRequest>()
    /** Password changes waiting for their code (Wallet.pendingCode), by confirmation id. */
    val passwordChanges = HashMap<String, PasswordChange>()
    val emailConfirmations = HashMap<String, EmailConfirmation>()
    val precalcs = HashMap<String, Precalc>()
    /** Payments waiting for their confirmation code, by operation id. */
    val pending = HashMap<String, Pending>()
    /** Short codes of the links shortened, by original link. */
    val shortLinks = HashMap<String, String>()
    /** The precalc behind each payment made through WalletDataApi.createPayment, by operation id. */
    val cardPayments = HashMap<String, Precalc>()
    val quotes = HashMap<String, Quote>()
    /** In-app messages (NotificationsApi); nothing on this machine publishes one yet. */
    val messages = ArrayList<JsonObject>()
    /** Invitations to phones with no wallet yet (PaymentsApi.createInvite): phone to the wallet id hash kept for it. */
    val invites = HashMap<String, String>()
    /** Payments to an invited phone (its sender and operation), held until the phone confirms a wallet of its own. */
    val invitePayments = HashMap<String, MutableList<Pair<Wallet, JsonObject>>>()
    /** The persons a transfer's receiver is screened against (firstName, middleName or null, lastName); none on this machine unless put here. */
    val watchList = ArrayList<JsonObject>()
    /** Name screenings (PaymentsApi screenings) by id: the person asked about, the status and the result. */
    val screenings = HashMap<String, JsonObject>()
    /** Payments waiting for their questionnaire's answers (QuestionnaireRoutes), by operation id. */
    val questionnaires = HashMap<String, Precalc>()
    /** Requests to save a card (PaymentsApi.addCardToken) by id: the wallet's id and CardTokenRequestState. */
    val cardTokenRequests = HashMap<String, Pair<String, JsonObject>>()
    /** Services down (a base URL and the start of a path, e.g. MOBILE_BACKEND + "v1/android/calculation"): their calls answer 503, as in an outage. */
    val outages = HashSet<String>()
    /** The BINs (a card number's first six digits) of banks the service refuses to pay out to; a card of one is checked as FORBIDDEN_BANK. None unless put here. */
    val forbiddenBins = HashSet<String>()

    fun normalizePhone(phone: String): String = "+" + phone.filter { it.isDigit() }

    fun walletByPhone(phone: String): Wallet? = normalizePhone(phone).let { p -> wallets.values.firstOrNull { it.phone == p } }

    /** By id (also in its JWT subject's form WL-<id>, which the app reads from the token) or by id hash. */
    fun wallet(idOrHash: String): Wallet? = wallets[idOrHash.removePrefix("WL-")] ?: wallets.values.firstOrNull { it.idHash == idOrHash }

    fun createWallet(phone: String, email: String, password: String): Wallet {
        val id = (100000001L + wallets.size).toString()
        val wallet = Wallet(id, UUID.randomUUID().toString().replace("-", ""), normalizePhone(phone), email, password)
        wallets[id] = wallet
        return wallet
    }

    /** A code of [digits] digits: five, as the app's code screens (SquareInput of five) take it; eight for a card's issue payment. */
    fun newCode(wallet: Wallet, digits: Int = 5): String = (1..digits).joinToString("") { random.nextInt(10).toString() }.also { wallet.pendingCode = it; wallet.wrongCodes = 0 }

    fun newSession(wallet: Wallet, full: Boolean): Session =
        Session(UUID.randomUUID().toString(), wallet.id, full).also { sessions[it.token] = it }
}

/** A password-reset request (PaymentsApi password-reset-requests) and its confirmations. */
class ResetRequest(val id: String, val walletId: String) {
    var status = "CREATED"
    var usedResends = 0
    val maxResends = 3
    var resetToken: String? = null
    val confirmations = ArrayList<ResetConfirmation>()
}

class ResetConfirmation(val id: String, val destination: String) {
    var status = "UNCONFIRMED"
}

/** An e-mail change or validation waiting for the code the real backend mails. */
/** A signed-in wallet's new password, set once the code of its confirmation comes back. */
class PasswordChange(val walletId: String, val password: String)

class EmailConfirmation(val idHash: String, val walletId: String, val email: String, val code: String) {
    var used = false
}

/** A card issued to a wallet (WalletDataApi cards); it spends the wallet's account in its currency. */
class Card(val id: String, val productHashId: String, val type: String, val currency: String, val holder: String, val pan: String, val expirationDate: String) {
    var status = if (type == "PLASTIC_CARD") "DELIVERY" else "ISSUED"
    var pin: String? = null
    /** Who issued it: HOST, or CSC (a partner's virtual card, whose details offer the card support's contacts). */
    var issuer = "HOST"
    val issueDate = java.util.Date()
    /** The six-digit code that comes with a plastic card (in its envelope), which activates it. */
    val activationCode: String = String.format("%06d", SecureRandom().nextInt(1000000))
    /** The three-digit code printed on the card's back (its CVV). */
    val cvv: String = String.format("%03d", SecureRandom().nextInt(1000))
    /** What the ordered card's issue costs while it is unpaid (CardRoutes: a plastic card's); its issue payment (PaymentRoutes) clears it. */
    var price: BigDecimal? = null
}

/** A calculated payment (precalc): what leaves [from], what reaches [to], and the fee. */
class Precalc(val id: String, val walletId: String, val type: String, val from: String, val to: String, var account: String,
              val amount: BigDecimal, val fee: BigDecimal, val currency: String) {
    var used = false
    /** The bank account (RestAccountDto: number, fullName) a transfer to an IBAN pays out to. */
    var toAccount: JsonObject? = null
    /** The app asked to keep that bank account (isIbanVisible) as a saved one of the wallet. */
    var keepAccount = false
    /** The sender's own bank account (RestAccountDto: number, fullName) a transfer from an IBAN is paid from, kept if the app asked (isFromIbanVisible). */
    var fromAccount: JsonObject? = null
    var keepFromAccount = false
    /** The countries of a v2 precalc's legs (codes of WalletRoutes.COUNTRIES), which its operation names (PaymentDto fromCountry, toCountry). */
    var countries: Pair<String?, String?> = null to null
    /** The method a v2 precalc names (its methodId, one of PaymentRoutes.methods), which its operation names (PaymentDto methodId). */
    var methodId: String? = null
}

class Pending(val precalc: Precalc, var confirmationId: String) {
    /** The wrong codes typed for the current confirmation. */
    var wrongCodes = 0
}

/** An exchange rate quote (exchange/rates) that a precalc or payment names by requestId. */
class Quote(val id: String, val from: String, val to: String, val operation: String, val rate: BigDecimal, val until: Long)
