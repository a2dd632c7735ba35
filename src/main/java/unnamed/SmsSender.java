package unnamed;

/**
 * Sends a purchase SMS on its own thread; each try that fails comes back through resend.
 */
public final class SmsSender {
  public BuyCallback callback;

  public final void send(String text, String address, int retries) {
    Thread t = new Thread(new SmsTask(this, address, text, retries));
    t.start();
  }

  /**
   * Starts the next try of a message whose last try failed.
   */
  public final void resend(String text, String address, int retries) {
    send(text, address, retries);
  }
}
