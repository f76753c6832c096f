// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core;

import shz.core.msg.ServerFailureMsg;

/**
 * 运行时异常
 */
public class PRException extends RuntimeException {
    private PRException(String message, Throwable cause) {
        super(message, cause);
    }

    public static PRException of(Throwable cause) {
        return cause instanceof PRException ? (PRException) cause : new PRException(cause.getMessage(), cause);
    }

    public static PRException of(ServerFailureMsg msg) {
        return new PRException(msg.getMsg(), null);
    }
}
