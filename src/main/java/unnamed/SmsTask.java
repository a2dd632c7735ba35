package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one SMS. On failure it re-queues through the sender with one fewer retry.
 */
final class SmsTask implements Runnable {

  // ------ Attributes ------

  private final String address;
  private final String text;
  private final int retries;

  private final SmsSender listener;


  // ------ Constructors ------

  SmsTask(SmsSender listener, String address, String text, int retries) {
    this.listener = listener;
    this.address = address;
    this.text = text;
    this.retries = retries;
  }


  // ------ Public Methods ------

  public final void run() {
    // Construct the SMS address.
    String address = new StringBuffer().append("sms://").append(this.address)
        .toString();

    MessageConnection con = null;
    TextMessage msg;

    // Any exception, from opening through sending, counts as a failed attempt.
    try {
      con = (MessageConnection) Connector.open(address);

      // Create a new text message object.
      msg = (TextMessage) con.newMessage(MessageConnection.TEXT_MESSAGE);
      msg.setAddress(address);
      msg.setPayloadText(text);

      // Send the SMS message.
      con.send(msg);
      con.close();
      
      // Callback. Call 'onBuy()'.
      if (listener.callback != null) {
    	  listener.callback.onBuy();
      }
      
      // Task is completed.
    } catch (Exception ex) {
      // A connection opened before the failure is closed, so no attempt leaves one open.
      try {
        if (con != null) {
          con.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Notify the callback once the last retry fails.
      // Callback. Call 'onDemo()'.
    	if (retries == 1) {
    		// onDemo is reported only when the attempt made with retries equal to 1 fails.
    		if (listener.callback != null) {
    			listener.callback.onDemo();
    		}
    	} else {
      // Otherwise re-queue the message.
      	listener.resend(text, this.address, retries - 1);
    	}
    }
  }

}
