// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.Function;

/**
 * 接口代理
 */
public final class InterfaceProxy {
    private InterfaceProxy() {
        throw new IllegalStateException();
    }

    /** 一次调用 */
    public static final class Invocation {
        public final Method method;
        public final Object[] args;

        Invocation(Method method, Object[] args) {
            this.method = method;
            this.args = args;
        }
    }

    /** 接口的 JDK 代理，每次调用交给 handler */
    public static <T> T getProxy(Class<T> cls, Function<Invocation, Object> handler) {
        return cls.cast(Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls},
                (proxy, method, args) -> handler.apply(new Invocation(method, args))));
    }
}
