package app.cache.store.disk.client;

/** An HTTP response as the client hands it on: status code, message and body. */
public class AdEvent {
    public int code;
    public String message;
    public String body;
    public byte[] bodyBytes;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public void setBodyBytes(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }
}
