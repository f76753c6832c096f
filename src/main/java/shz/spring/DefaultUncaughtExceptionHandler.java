/*
 * Logs, at error level, the name of a thread that ended with an uncaught exception, together with
 * the exception and its stack trace.
 */
package shz.spring;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认的未捕获异常处理，记录线程及异常
 */
public class DefaultUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final Logger log = LoggerFactory.getLogger(DefaultUncaughtExceptionHandler.class);

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        log.error("线程:{}出现未捕获异常", t.getName(), e);
    }
}
