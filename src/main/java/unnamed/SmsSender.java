package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender {
  
        public static void send(String message, String address) throws Exception {
            MessageConnection connection = null;
            StringBuffer buffer = new StringBuffer();
            buffer.append("sms://");
            buffer.append(address);
            try {

                connection =
                    (MessageConnection) Connector.open(buffer.toString());

                TextMessage textMessage =
                    (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);

                textMessage.setAddress(buffer.toString());
                textMessage.setPayloadText(message);

                System.out.println(textMessage.getAddress() + " " + textMessage.getPayloadText());
                //Send a message to the specified address
                connection.send(textMessage);

            } finally {
                // The connection is null when Connector.open itself failed, leaving nothing to
                // close.
                if (connection != null) {
                    connection.close();
                }
            }
        }
    }
