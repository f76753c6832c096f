package shz.spring.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * 远程服务
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Remote {

    /**
     * 远程url
     *
     * @return 远程url
     */
    @AliasFor("url")
    String value() default "";

    /**
     * 远程url
     *
     * @return 远程url
     */
    @AliasFor("value")
    String url() default "";

    /**
     * SSL提供者
     *
     * @return SSL提供者
     * @see shz.spring.http.DefaultSSLContextSupplier
     */
    Class<? extends SSLContextSupplier> sslContext() default DefaultSSLContextSupplier.class;

    /**
     * 请求头部提供者
     *
     * @return 请求头部提供者
     * @see shz.spring.http.DefaultHeadersSupplier
     */
    Class<? extends HeadersSupplier> headers() default DefaultHeadersSupplier.class;

    /**
     * 请求体解析
     *
     * @return 请求体解析
     * @see shz.spring.http.DefaultBodyResolver
     */
    Class<? extends BodyResolver> bodyResolver() default DefaultBodyResolver.class;

    /**
     * 响应体解析
     *
     * @return 响应体解析
     * @see shz.spring.http.DefaultStreamResolver
     */
    Class<? extends StreamResolver> streamResolver() default DefaultStreamResolver.class;

    /**
     * 代理服务器
     *
     * @return 代理服务器
     */
    String proxyHost() default "";

    /**
     * 代理端口
     *
     * @return 代理端口
     */
    String proxyPort() default "0";

    /**
     * 连接超时,单位毫秒
     *
     * @return 连接超时
     */
    String connectTimeout() default "10000";

    /**
     * 读超时,单位毫秒
     *
     * @return 读超时
     */
    String readTimeout() default "10000";
}
