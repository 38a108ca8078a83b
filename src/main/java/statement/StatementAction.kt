/*
 * Groups statement Actions into three sealed families: load outcomes, period selection and comment
 * visibility. Because each family is sealed, a when over one family can be exhaustive without an
 * else branch.
 */
package statement

import app.model2.PaymentAccount.CardAccount
import app.error.ErrorMessage
import app.mvi.Action

sealed class StatementAction : Action {

    /**
     * Load lifecycle cases, from idle and loading to empty, failure or a loaded CardAccount.
     */
    sealed class StatementFailAction : StatementAction() {
        data class Fail(val uiError: ErrorMessage) : StatementFailAction()
        object StatementLoading : StatementFailAction()
        object StatementIdle : StatementFailAction()
        object StatementEmpty : StatementFailAction()
        data class Success(val cardAccount: CardAccount) : StatementFailAction()
    }

    sealed class StatementPeriodAction : StatementAction() {

        object StatementPeriodNone : StatementPeriodAction()
        /**
         * Start and end are raw Long values, and nothing here checks their order.
         */
        data class OnSelected(val start: Long, val end: Long) : StatementPeriodAction()
        /**
         * Takes only a Current period, so NoPeriod cannot travel through this case.
         */
        data class Translated(val period: StatementPeriod.Current) : StatementPeriodAction()
    }

    sealed class StatementCommentAction : StatementAction() {
        object StatementCommentNone : StatementCommentAction()
        object StatementCommentHide : StatementCommentAction()
        data class OnClick(val comment: String) : StatementCommentAction()
        object StatementCommentShow : StatementCommentAction()
    }
}
