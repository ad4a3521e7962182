package app.model2;

import app.common.util.strings.codec.ByteDecoder;
import app.common.util.strings.codec.StringDecoder;

public class Message2 {
    public String body;
    public String subject;
    public String channel;
    public String recipient;
    public String sender;
    public String timestamp;
    public String topic;

    public Message2() {}

    public Message2(String t) {
        this.timestamp = t;
    }

    public void setSender(String s) { this.sender = s; }

    @Override
    public String toString() {
        return ByteDecoder.decode(new byte[]{}, 138) + timestamp + '\'' + ByteDecoder.decode(new byte[]{}, 123) + recipient + '\'' + ByteDecoder.decode(new byte[]{}, 10) + subject + '\'' + ByteDecoder.decode(new byte[]{}, 111) + channel + '\'' + StringDecoder.decode(new byte[]{}, 207) + topic + '\'' + StringDecoder.decode(new byte[]{}, 99) + sender + '\'' + ByteDecoder.decode(new byte[]{}, 183) + body + '\'' + '}';
    }

    public void setRecipient(String r) { this.recipient = r; }

    public String getChannel() { return this.channel; }

    public String getSubject() { return this.subject; }

    public void setSubject(String sub) { this.subject = sub; }

    public String getBody() { return this.body; }

    public void setChannel(String c) { this.channel = c; }

    public String getTimestamp() { return this.timestamp; }

    public void setBody(String b) { this.body = b; }

    public String getSender() { return this.sender; }

    public void setTopic(String t) { this.topic = t; }

    public String getTopic() { return this.topic; }

    public void setTimestamp(String ts) { this.timestamp = ts; }

    public String getRecipient() { return this.recipient; }
}
