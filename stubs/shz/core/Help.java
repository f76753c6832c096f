// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core;

/**
 * 通用助手类
 */
public final class Help {
    private Help() {
        throw new IllegalStateException();
    }

    public static String toString(Object obj) {
        return String.valueOf(obj);
    }
}
