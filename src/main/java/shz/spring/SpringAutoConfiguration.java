/*
 * Registers default beans unless the application defines its own, and wires annotation-driven
 * interception. When an AspectAnnotationHandler bean exists and handler.aspect is true or absent,
 * an advice builds a chain for each call from the handler's interceptors whose annotations sit on
 * the invoked method. An advisor then applies that advice to methods carrying any of those
 * annotations. It also installs the JVM-wide default uncaught-exception handler.
 */
package shz.spring;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.aopalliance.aop.Advice;
import org.aopalliance.intercept.MethodInterceptor;
import org.springframework.aop.Advisor;
import org.springframework.aop.aspectj.AspectJExpressionPointcut;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import shz.core.PRException;
import shz.core.api.doc.ApiDocDtoHandler;
import shz.core.msg.ServerFailureMsg;
import shz.spring.api.doc.DefaultApiDocDtoHandler;
import shz.spring.http.DefaultBodyResolver;
import shz.spring.http.DefaultHeadersSupplier;
import shz.spring.http.DefaultSSLContextSupplier;
import shz.spring.http.DefaultStreamResolver;
import shz.spring.translate.AbstractSchemeHandler;
import shz.spring.translate.DefaultSchemeHandler;
import shz.spring.translate.TranslateHandler;

@Configuration(proxyBeanMethods = false)
class SpringAutoConfiguration {

    /**
     * Besides registering the bean, this sets it as the default handler for threads without their
     * own, but only when no such bean is defined elsewhere.
     */
    @Bean
    @ConditionalOnMissingBean(DefaultUncaughtExceptionHandler.class)
    DefaultUncaughtExceptionHandler defaultUncaughtExceptionHandler() {
        DefaultUncaughtExceptionHandler eh = new DefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(eh);
        return eh;
    }

    @Bean("aspectAnnotationAdvice")
    @ConditionalOnProperty(name = "handler.aspect", havingValue = "true", matchIfMissing = true)
    @ConditionalOnBean(AspectAnnotationHandler.class)
    Advice aspectAnnotationAdvice(AspectAnnotationHandler aspectAnnotationHandler) {
        // For each invocation, start from a supplier that proceeds to the target, then wrap it
        // once for every listed interceptor whose annotation is present on the method.
        return (MethodInterceptor) invocation -> {
            List<AspectAnnotationHandler.InterceptorInfo<?>> interceptorInfoList = aspectAnnotationHandler.interceptorInfoList();
            // The interceptor list is checked for emptiness on every call, before any wrapping.
            ServerFailureMsg.requireNonEmpty(interceptorInfoList, "注解切面列表为空");
            Method method = invocation.getMethod();
            Object[] args = invocation.getArguments();
            // AtomicReference is a holder the loop can reassign from inside lambdas; checked
            // Throwables from proceed are rewrapped by PRException.of so the Supplier signature
            // holds.
            AtomicReference<Supplier<Object>> supplier = new AtomicReference<>(() -> {
                try {
                    return invocation.proceed();
                } catch (Throwable t) {
                    throw PRException.of(t);
                }
            });
            for (AspectAnnotationHandler.InterceptorInfo<?> interceptorInfo : interceptorInfoList) {
                // Only annotations declared on the resolved Method itself count, because Method
                // annotations are not inherited from overridden or interface declarations.
                Annotation annotation = method.getAnnotation(interceptorInfo.cls);
                if (annotation == null) continue;
                // 包装当前调用链,使每个拦截器委托给前一个调用者
                Supplier<Object> next = supplier.get();
                // Later list entries wrap earlier ones, so with interceptors [X, Y] both present
                // the call enters Y, which may call X, which may call the target; next is captured
                // so each wrapper keeps its own predecessor.
                supplier.set(() -> interceptorInfo.invoke(method, args, next));
            }
            // With no matching annotation, the original supplier runs, which is plain proceed.
            return supplier.get().get();
        };
    }

    @Bean("aspectAnnotationAdvisor")
    @ConditionalOnBean(name = "aspectAnnotationAdvice")
    Advisor aspectAnnotationAdvisor(AspectAnnotationHandler aspectAnnotationHandler, @Qualifier("aspectAnnotationAdvice") Advice aspectAnnotationAdvice) {
        AspectJExpressionPointcut pointcut = new AspectJExpressionPointcut();
        // Builds e.g. "@annotation(p.Lock) || @annotation(p.Log)" from each interceptor's type;
        // the list is read once here at startup, but the advice re-reads it on every call.
        String expression = aspectAnnotationHandler.interceptorInfoList().stream()
                .map(interceptorInfo -> "@annotation(" + interceptorInfo.cls.getTypeName() + ")")
                .collect(Collectors.joining(" || "));
        pointcut.setExpression(expression);
        return new DefaultPointcutAdvisor(pointcut, aspectAnnotationAdvice);
    }

    /**
     * Skipped when the application defines any AbstractSchemeHandler, which then feeds
     * translateHandler below.
     */
    @Bean
    @ConditionalOnMissingBean(AbstractSchemeHandler.class)
    DefaultSchemeHandler defaultSchemeHandler() {
        return new DefaultSchemeHandler();
    }

    /**
     * Created only when some AbstractSchemeHandler bean exists, whether the default above or the
     * application's, and no TranslateHandler is defined.
     */
    @Bean
    @ConditionalOnBean(AbstractSchemeHandler.class)
    @ConditionalOnMissingBean(TranslateHandler.class)
    <A extends Annotation> TranslateHandler<A> translateHandler(AbstractSchemeHandler<A> schemeHandler) {
        return new TranslateHandler<>(schemeHandler);
    }

    /**
     * Each remaining bean registers a default implementation unless a bean of that type is already
     * defined.
     */
    @Bean
    @ConditionalOnMissingBean(ApiDocDtoHandler.class)
    ApiDocDtoHandler apiDocDtoHandler() {
        return new DefaultApiDocDtoHandler();
    }

    @Bean
    @ConditionalOnMissingBean(DefaultSSLContextSupplier.class)
    DefaultSSLContextSupplier defaultSSLContextSupplier() {
        return new DefaultSSLContextSupplier();
    }

    @Bean
    @ConditionalOnMissingBean(DefaultHeadersSupplier.class)
    DefaultHeadersSupplier defaultHeadersSupplier() {
        return new DefaultHeadersSupplier();
    }

    @Bean
    @ConditionalOnMissingBean(DefaultBodyResolver.class)
    DefaultBodyResolver defaultBodyResolver() {
        return new DefaultBodyResolver();
    }

    @Bean
    @ConditionalOnMissingBean(DefaultStreamResolver.class)
    DefaultStreamResolver defaultStreamResolver() {
        return new DefaultStreamResolver();
    }
}
