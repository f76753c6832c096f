/*
 * Header supplier whose get always returns null rather than a map.
 */
package shz.spring.http;

import java.util.Map;

/**
 * 默认的头部提供者
 *
 */
public class DefaultHeadersSupplier implements HeadersSupplier {

    @Override
    public Map<String, String> get() {
        return null;
    }
}
