// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import shz.core.msg.ServerFailureMsg;

/**
 * HTTP 助手类
 */
public final class HttpHelp {
    private HttpHelp() {
        throw new IllegalStateException();
    }

    /** 没有协议时补上 http:// */
    public static String formatUrl(String url) {
        return url.contains("://") ? url : "http://" + url;
    }

    /** 在路径后拼接 URL 编码的查询参数 */
    public static String jointUrl(String path, Map<String, ?> params) {
        if (NullHelp.isEmpty(params)) return path;
        String query = params.entrySet().stream().filter(e -> e.getValue() != null)
                .map(e -> encode(e.getKey()) + '=' + encode(e.getValue().toString()))
                .collect(Collectors.joining("&"));
        return query.isEmpty() ? path : path + (path.contains("?") ? '&' : '?') + query;
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * 发送请求，返回响应体的流
     */
    public static InputStream requestIs(String url, Supplier<SSLContext> sslContext, Map<String, String> headers, String method, byte[] body,
                                        String proxyHost, int proxyPort, int connectTimeout, int readTimeout) {
        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) (NullHelp.isBlank(proxyHost) ? u.openConnection()
                    : u.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort))));
            SSLContext ssl = sslContext == null ? null : sslContext.get();
            if (ssl != null && conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(ssl.getSocketFactory());
            }
            conn.setRequestMethod(method);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            if (headers != null) headers.forEach(conn::setRequestProperty);
            if (body != null && body.length > 0) {
                if (conn.getRequestProperty("Content-Type") == null) conn.setRequestProperty("Content-Type", "application/json");
                conn.setDoOutput(true);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body);
                }
            }
            int status = conn.getResponseCode();
            ServerFailureMsg.requireNon(status < 200 || status >= 300, "请求失败,状态码:%d,url:%s", status, url);
            return conn.getInputStream();
        } catch (IOException e) {
            throw PRException.of(e);
        }
    }
}
