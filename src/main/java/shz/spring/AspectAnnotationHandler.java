/*
 * Defines the contract for supplying an ordered list of annotation interceptors, each receiving
 * the intercepted method, its arguments and a supplier for the rest of the call chain.
 */
package shz.spring;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Supplier;

import shz.core.TypeHelp;

/**
 * 注解切面处理
 */
public abstract class AspectAnnotationHandler {
    /**
     * 此方法定义可处理的注解拦截器及其顺序
     *
     * @return 注解拦截器
     */
    protected abstract List<InterceptorInfo<?>> interceptorInfoList();

    protected abstract static class InterceptorInfo<A extends Annotation> {
        final Class<A> cls;

        protected InterceptorInfo() {
            // Reads the type argument bound to A by the runtime subclass; the pointcut and the
            // per-method annotation lookup both key on this cls.
            cls = TypeHelp.getParameterizedType(getClass(), InterceptorInfo.class, "A");
        }

        /**
         * 拦截处理
         *
         * @param method   拦截方法
         * @param args     调用参数
         * @param supplier 调用链中的下一个调用者
         * @return 拦截器返回结果
         */
        public abstract Object invoke(Method method, Object[] args, Supplier<Object> supplier);
    }
}
