/*
 * Test-only SMS handler: MicroEmulator's Connector opens "sms://..." through a class of this
 * name. While a test sets deliver it answers delivered; otherwise its send fails, as on a phone
 * with no network. It records each address tried and counts the connections left open, and while
 * held it keeps each try waiting.
 * It must never be in main code.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection, TextMessage {
    public static volatile boolean deliver;
    /** "sms://..." of each try, in order. */
    public static final Vector tries = new Vector();
    /** The text of each message delivered. */
    public static final Vector sent = new Vector();
    /** Connections opened and not yet closed. */
    public static volatile int open;

    private static boolean held;

    private String text;

    public static synchronized void hold(boolean on) {
        held = on;
        Connection.class.notifyAll();
    }

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        tries.addElement(name);
        synchronized (Connection.class) {
            while (held) {
                try {
                    Connection.class.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        open++;
        return new Connection();
    }

    public Message newMessage(String type) {
        return this;
    }

    public void send(Message msg) throws IOException {
        if (!deliver) {
            throw new IOException("no network");
        }
        sent.addElement(((Connection) msg).text);
    }

    public void setAddress(String addr) {
    }

    public void setPayloadText(String data) {
        text = data;
    }

    public void close() {
        open--;
    }
}
