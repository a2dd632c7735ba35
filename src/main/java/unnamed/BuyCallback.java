package unnamed;

/**
 * Told how a purchase ended: onBuy when the SMS was sent, onDemo when every try failed.
 */
public interface BuyCallback {
  void onBuy();

  void onDemo();
}
