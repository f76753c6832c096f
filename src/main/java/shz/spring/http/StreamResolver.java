package shz.spring.http;

import java.io.InputStream;
import java.lang.reflect.Type;

/**
 * 流解析器
 *
 */
@FunctionalInterface
public interface StreamResolver {

    /**
     * 解析
     *
     * @param is   流
     * @param type 类型
     * @return 对象
     */
    Object resolve(InputStream is, Type type);
}
