/*
 * Stand-in for the JSR-120 (Wireless Messaging API) interface of the same name: microemu-midp
 * lacks it and no package serves it. API only, with just the members SmsTask uses.
 */
package javax.wireless.messaging;

public interface Message {

  public void setAddress(String addr);
}
