package shz.spring.http;

import javax.net.ssl.SSLContext;

/**
 * SSL提供者
 *
 */
@FunctionalInterface
public interface SSLContextSupplier {

    /**
     * 获取SSL
     *
     * @return SSL
     */
    SSLContext get();
}
