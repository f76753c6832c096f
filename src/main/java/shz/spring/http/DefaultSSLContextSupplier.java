/*
 * SSL context supplier whose get always returns null.
 */
package shz.spring.http;

import javax.net.ssl.SSLContext;

/**
 * 默认的SSL提供者
 *
 */
public class DefaultSSLContextSupplier implements SSLContextSupplier {

    @Override
    public SSLContext get() {
        return null;
    }
}
