// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core.model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 按键值组合去重
 */
public final class Uniquer<T> {
    private final Function<T, ?>[] keys;
    private final Set<List<Object>> exist = new HashSet<>();

    private Uniquer(Function<T, ?>[] keys) {
        this.keys = keys;
    }

    @SafeVarargs
    public static <T> Uniquer<T> normal(Function<T, ?>... keys) {
        return new Uniquer<>(keys);
    }

    /** 首次出现该键值组合时返回 true */
    public boolean putIfAbsent(T t) {
        return exist.add(Arrays.stream(keys).map(key -> key.apply(t)).collect(Collectors.toList()));
    }
}
