/*
 * Stand-in for the sms:// connection of the Wireless Messaging API (JSR 120), found by
 * MicroEmulator's Connector.open as org.microemu.cldc.<scheme>.Connection. The game's SMS buys an
 * item by premium message, which is billing: this stand-in answers unpaid. Messages are built and
 * addressed for real, and send is refused. See README.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    private String address;

    public javax.microedition.io.Connection open(String name) {
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    public Message newMessage(String type) {
        TextMessage message = new Text();
        message.setAddress(address);
        return message;
    }

    public void send(Message message) throws IOException {
        throw new IOException("purchase refused, not paid: " + message.getAddress());
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        private String address;
        private String payload;

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setPayloadText(String text) {
            payload = text;
        }

        public String getPayloadText() {
            return payload;
        }
    }
}
