// Stand-in replacement of the app's backend (the real one can't be had): the wbank form's bank accounts in Russia and Nigeria
// (C2WBANK), beside India's by IFSC (AccountRoutes.IFSC_BANKS). A Russian account is reached by its bank's BIC (nine digits),
// which names the bank (RU_BANKS), so the form takes the BIC typed and lists no banks; its number is twenty digits whose control
// key holds with the BIC's last three (weights 7 1 3, the sum a multiple of ten). A Nigerian account is reached by its bank's
// code (BANK CODE): the form lists NG_BANKS, each with its one routing number, the code; its number is a NUBAN, ten digits whose
// last is the check digit of the bank code (padded to six) and the first nine (weights 3 7 3).
package backend

import backend.AccountRoutes.WbankBankInfo
import backend.AccountRoutes.WbankBranch

object WbankCountries {
    /** Russia's banks with their head office's BIC (held as the branch's routing number). */
    private val RU_BANKS = listOf(
        WbankBankInfo("SBER", "Sberbank", emptyList(), listOf(WbankBranch("044525225", "Moscow", "Head Office", "117312"))),
        WbankBankInfo("VTBR", "VTB Bank", emptyList(), listOf(WbankBranch("044525187", "Moscow", "Head Office", "123112"))),
        WbankBankInfo("ALFA", "Alfa-Bank", emptyList(), listOf(WbankBranch("044525593", "Moscow", "Head Office", "107078"))),
    )

    /** Nigeria's banks by their CBN code, each reached by that code as its one routing number. */
    val NG_BANKS = listOf("044" to "Access Bank", "011" to "First Bank of Nigeria", "058" to "Guaranty Trust Bank", "033" to "United Bank for Africa", "057" to "Zenith Bank")
        .map { (code, name) -> WbankBankInfo(code, name, emptyList(), listOf(WbankBranch(code, "Lagos", "Head Office", "101241"))) }

    /** The bank and branch a routing number of the routing type reaches (an IFSC's, a BIC's, a bank code's); else a 400. */
    fun bank(routingType: String?, raw: String?): Pair<WbankBankInfo, WbankBranch> {
        if (routingType == "IFSC") return AccountRoutes.ifscBank(raw)
        val number = raw?.trim() ?: ""
        val (banks, form) = when (routingType) {
            "BIC" -> RU_BANKS to Regex("[0-9]{9}")
            "BANK CODE" -> NG_BANKS to Regex("[0-9]{3}")
            else -> throw ApiError(400, "ROUTING_TYPE_NOT_AVAILABLE", "The routing type is not available")
        }
        if (!number.matches(form)) throw ApiError(400, "INVALID_ROUTING_NUMBER", "The $routingType is not valid")
        return banks.firstNotNullOfOrNull { b -> b.branches.firstOrNull { it.ifsc == number }?.let { b to it } }
            ?: throw ApiError(400, "BANK_NOT_FOUND", "No bank has the $routingType $number")
    }

    /** Whether the account number fits its routing type at the branch: an Indian one nine to eighteen digits, a Russian one's control key, a NUBAN's check digit. */
    fun validAccount(routingType: String?, number: String?, branch: WbankBranch): Boolean {
        val n = number ?: return false
        fun sum(digits: String, weights: List<Int>) = digits.mapIndexed { i, d -> (d - '0') * weights[i % weights.size] }.sum()
        return when (routingType) {
            "IFSC" -> n.matches(Regex("[0-9]{9,18}"))
            "BIC" -> n.matches(Regex("[0-9]{20}")) && sum(branch.ifsc.takeLast(3) + n, listOf(7, 1, 3)) % 10 == 0
            "BANK CODE" -> n.matches(Regex("[0-9]{10}")) && (10 - sum(branch.ifsc.padStart(6, '0') + n.take(9), listOf(3, 7, 3)) % 10) % 10 == n[9] - '0'
            else -> false
        }
    }
}
