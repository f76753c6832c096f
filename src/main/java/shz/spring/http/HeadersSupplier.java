package shz.spring.http;

import java.util.Map;

/**
 * 头部提供者
 *
 */
@FunctionalInterface
public interface HeadersSupplier {

    /**
     * 获取头部
     *
     * @return 头部
     */
    Map<String, String> get();
}
