// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core.msg;

import java.util.Collection;

import shz.core.NullHelp;
import shz.core.PRException;

/**
 * 服务端失败信息
 */
public final class ServerFailureMsg {
    private final String msg;

    private ServerFailureMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public static ServerFailureMsg fail(String format, Object... args) {
        return new ServerFailureMsg(String.format(format, args));
    }

    /** 条件为真时抛出异常 */
    public static void requireNon(boolean condition, String format, Object... args) {
        if (condition) throw PRException.of(fail(format, args));
    }

    public static void requireNonBlank(String s, String format, Object... args) {
        requireNon(NullHelp.isBlank(s), format, args);
    }

    public static void requireNonEmpty(Collection<?> collection, String format, Object... args) {
        requireNon(NullHelp.isEmpty(collection), format, args);
    }
}
