// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * 类型助手类
 */
public final class TypeHelp {
    private TypeHelp() {
        throw new IllegalStateException();
    }

    /**
     * 从 cls 看去，父类 superCls 的类型变量 name 所绑定的类
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getParameterizedType(Class<?> cls, Class<?> superCls, String name) {
        Map<TypeVariable<?>, Type> variables = new HashMap<>();
        for (Type type = cls; toClass(type) != null && toClass(type) != superCls; ) {
            type = toClass(type).getGenericSuperclass();
            bind(variables, type);
        }
        for (TypeVariable<?> variable : superCls.getTypeParameters()) {
            if (variable.getName().equals(name)) return (Class<T>) toClass(variables.get(variable));
        }
        return null;
    }

    /**
     * 类型及其父类的字段与其类型（类型变量已解析）
     *
     * @param includeStatic 是否包含静态字段
     */
    public static Map<Field, Type> fieldType(Type type, boolean includeStatic) {
        Map<Field, Type> result = new HashMap<>();
        Map<TypeVariable<?>, Type> variables = new HashMap<>();
        for (; toClass(type) != null; type = toClass(type).getGenericSuperclass()) {
            bind(variables, type);
            for (Field field : toClass(type).getDeclaredFields()) {
                if (!includeStatic && Modifier.isStatic(field.getModifiers())) continue;
                result.put(field, variables.getOrDefault(field.getGenericType(), field.getGenericType()));
            }
        }
        return result;
    }

    /** 记下参数化类型的实参，实参为已绑定的类型变量时取其绑定 */
    private static void bind(Map<TypeVariable<?>, Type> variables, Type type) {
        if (!(type instanceof ParameterizedType)) return;
        TypeVariable<?>[] parameters = toClass(type).getTypeParameters();
        Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
        for (int i = 0; i < parameters.length; i++) {
            variables.put(parameters[i], variables.getOrDefault(arguments[i], arguments[i]));
        }
    }

    /** 类型对应的类，参数化类型取其原始类 */
    public static Class<?> toClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return null;
    }
}
