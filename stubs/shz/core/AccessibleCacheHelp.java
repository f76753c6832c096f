// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 带缓存的反射访问助手类
 */
public final class AccessibleCacheHelp {
    private AccessibleCacheHelp() {
        throw new IllegalStateException();
    }

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    /** 类及其父类的非静态字段 */
    public static List<Field> fields(Class<?> cls) {
        return FIELDS.computeIfAbsent(cls, c -> AccessibleHelp.fields(c, field -> !Modifier.isStatic(field.getModifiers())));
    }
}
