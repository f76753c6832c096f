// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * 反射访问助手类，列出成员时不打开访问权限（JDK 17 拒绝打开 JDK 类的成员），只在读取时打开
 */
public final class AccessibleHelp {
    private AccessibleHelp() {
        throw new IllegalStateException();
    }

    public static List<Field> fields(Class<?> cls) {
        return fields(cls, field -> true);
    }

    /** 类及其父类中满足条件的字段 */
    public static List<Field> fields(Class<?> cls, Predicate<Field> predicate) {
        return members(cls, Class::getDeclaredFields, predicate);
    }

    /** 类及其父类中满足条件的方法 */
    public static List<Method> methods(Class<?> cls, Predicate<Method> predicate) {
        return members(cls, Class::getDeclaredMethods, predicate);
    }

    private static <M> List<M> members(Class<?> cls, Function<Class<?>, M[]> declared, Predicate<M> predicate) {
        List<M> result = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Arrays.stream(declared.apply(c)).filter(predicate).forEach(result::add);
        }
        return result;
    }

    /** 是否为常用类型：基本类型、包装类型、字符序列、数字、日期时间及枚举 */
    public static boolean isCommon(Class<?> cls) {
        return cls.isPrimitive() || cls.isEnum() || cls == Boolean.class || cls == Character.class
                || CharSequence.class.isAssignableFrom(cls) || Number.class.isAssignableFrom(cls)
                || Date.class.isAssignableFrom(cls) || cls.getName().startsWith("java.time.");
    }

    public static Object getField(Field field, Object obj) {
        try {
            field.setAccessible(true);
            return field.get(obj);
        } catch (IllegalAccessException | RuntimeException e) {
            throw PRException.of(e);
        }
    }
}
