/*
 * Stand-in for the JSR-120 (Wireless Messaging API) interface of the same name: microemu-midp
 * lacks it and no package serves it. API only, with just the members SmsTask uses.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

  public static final String TEXT_MESSAGE = "text";

  public Message newMessage(String type);

  public void send(Message msg) throws IOException;
}
