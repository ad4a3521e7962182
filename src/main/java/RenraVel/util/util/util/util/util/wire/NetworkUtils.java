/*
 * Sends a gzip-compressed form POST over HTTPS and returns only the HTTP status code, without
 * reading the response body. The connection is configured first, then the body is compressed and
 * written, and asking for the status code performs the exchange. A finally block closes the
 * response stream and disconnects.
 */
package RenraVel.util.util.util.util.util.wire;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public class NetworkUtils {
    public static int postWithoutResbody(String url, String data) {
        // Stays 0 when data is empty or when any step throws, so a 0 result does not say which of
        // these happened.
        int responseCode = 0;
        HttpsURLConnection connection = null;
        try {
            try {
                // The cast fails for a non-https URL; the catch below logs that and 0 is returned.
                connection = (HttpsURLConnection) new URL(url).openConnection();
                // 添加header 支持gzip格式传参
                connection.setRequestProperty("Accept-Encoding", "gzip");
                connection.setRequestProperty("Content-Encoding", "gzip");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setRequestProperty("Connection", "close");
                // 禁用http缓存
                connection.setUseCaches(false);
                connection.setReadTimeout(60000);
                connection.setConnectTimeout(60000);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                if (TextUtils.isEmpty(data)) {
                    // With no body, nothing is sent, and clearing the reference makes the finally
                    // block skip closing and disconnecting.
                    connection = null;
                    return responseCode;
                }
                String dataEncoded = data;
                // 把参数格式化成utf-8的byte数组
                byte[] dataBytes = dataEncoded.getBytes("utf-8");
                // 把连接的输出流变成一个gzip格式的输出流
                OutputStream outputStream = new GZIPOutputStream(connection.getOutputStream());
                // 把参数写到输出流里面
                outputStream.write(dataBytes);
                outputStream.flush();
                // Closing the gzip stream writes its trailer, so the body is complete only after
                // this call.
                outputStream.close();
                // 执行连接
                responseCode = connection.getResponseCode();
            } catch (Exception ex) {
                Log.w("NetworkUtils", "postWithoutResbody: ", ex);
            }
            return responseCode;
        } finally {
            if (connection != null) {
                try {
                    // Can throw on an error status; that is caught and printed so that disconnect
                    // still runs.
                    connection.getInputStream().close();
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                }
                connection.disconnect();
            }
        }
    }
}
