package callbacks;

/**
 * Receives one v-account's paid amount and outstanding balance.
 */
public interface BalanceListener {
    void onBalanceUpdate(Double amount, Double defaultAmount);
}
