package app.payments3

/** Тип лимита на платежные операции. */
enum class PaymentLimitType {
    /** Годовой прием по стране. */
    PAY_YEARLY_TO_SPECIFIC_COUNTRIES,
    /** Годовой прием. */
    PAY_YEARLY_TO,
    /** Годовой расход. */
    PAY_YEARLY_FROM,
    /** Дневной прием. */
    PAY_DAILY_TO,
    /** Дневной расход. */
    PAY_DAILY_FROM,
    /** Месячный прием. */
    PAY_MONTHLY_TO,
    /** Месячный расход. */
    PAY_MONTHLY_FROM,
    /** Суммарная сумма платежей. */
    PAY_TOTAL_AMT_TO,
    /** Суммарное кол-во платежей. */
    PAY_TOTAL_CNT_TO,
    /** Значение не определено. */
    UNKNOWN;
}
