// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core.enums;

/**
 * 简单枚举
 */
public interface SimpleEnum {
    /** 编码，默认为枚举常量名 */
    default String getCode() {
        return ((Enum<?>) this).name();
    }
}
