package shz.spring.http;

/**
 * body解析器
 *
 */
@FunctionalInterface
public interface BodyResolver {

    /**
     * 解析
     *
     * @param body body
     * @return 内容
     */
    byte[] resolve(Object body);
}
