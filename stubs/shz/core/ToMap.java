// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Map 构建
 */
public final class ToMap<K, V> {
    private ToMap() {
    }

    public static <K, V> ToMap<K, V> get() {
        return new ToMap<>();
    }

    /** 新的可变 Map */
    public Map<K, V> build() {
        return new HashMap<>();
    }
}
