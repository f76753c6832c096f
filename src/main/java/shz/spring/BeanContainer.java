/*
 * Gives static code access to the Spring context from the moment it is initialized, before it is
 * refreshed. initialize stores the context and adds a listener. When that same context publishes
 * its refresh event, refreshed runs and then discards every task queued through set, and any later
 * set call runs its task at once. The bean, placeholder and registry methods read the stored
 * context, so initialize must have run before they are called.
 */
package shz.spring;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import org.springframework.aop.framework.AopProxyUtils;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.DefaultParameterNameDiscoverer;
import org.springframework.core.ParameterNameDiscoverer;

/**
 * 容器静态访问，在容器刷新前取得容器
 */
public final class BeanContainer implements ApplicationContextInitializer<ConfigurableApplicationContext> {
    /**
     * Set by initialize; the bean lookup, environment and registry methods dereference it, while
     * getTargetBean and getParameterNames do not.
     */
    private static ConfigurableApplicationContext context;
    /**
     * Guarded together with TASKS by the class lock, so a task passed to set cannot be queued
     * after the list has been drained.
     */
    private static boolean refreshed;
    // 容器刷新后执行的任务
    private static final List<Runnable> TASKS = new ArrayList<>();
    private static final ParameterNameDiscoverer DISCOVERER = new DefaultParameterNameDiscoverer();

    @Override
    public void initialize(ConfigurableApplicationContext applicationContext) {
        context = applicationContext;
        applicationContext.addApplicationListener(event -> {
            // Spring also delivers events from child contexts to listeners on the parent, so the
            // source check lets only this context's own refresh release the queued tasks.
            if (event instanceof ContextRefreshedEvent && event.getSource() == applicationContext) refreshed();
        });
    }

    private static synchronized void refreshed() {
        refreshed = true;
        // Tasks run in insertion order while the lock is held. A task that calls set re-enters the
        // lock and, with refreshed already true, runs at once instead of being added to the list
        // being iterated.
        TASKS.forEach(Runnable::run);
        TASKS.clear();
    }

    /** 容器已刷新时立即执行，否则刷新后执行 */
    public static synchronized void set(Runnable runnable) {
        if (refreshed) runnable.run();
        else TASKS.add(runnable);
    }

    public static <T> T get(Class<T> cls) {
        return context.getBean(cls);
    }

    /** 容器中的bean，没有时取 supplier 提供的 */
    public static <T> T get(Class<T> cls, Supplier<T> supplier) {
        // getIfAvailable returns the supplier's value when no bean of the type exists. If several
        // candidates exist and none is primary, Spring throws instead.
        return context.getBeanProvider(cls).getIfAvailable(supplier);
    }

    public static void consumerBeanAnnotatedWith(Class<? extends Annotation> annotationType, BiConsumer<String, Object> consumer) {
        context.getBeansWithAnnotation(annotationType).forEach(consumer);
    }

    /** AOP代理背后的对象 */
    public static Object getTargetBean(Object bean) {
        Object target = AopProxyUtils.getSingletonTarget(bean);
        // Unwraps nested singleton proxies recursively until no further target is found: a proxy
        // around a proxy around X yields X, and a plain object comes back as itself.
        return target == null ? bean : getTargetBean(target);
    }

    public static String[] getParameterNames(Method method) {
        // Returns null when the names are neither compiled into the class nor readable from debug
        // information.
        return DISCOVERER.getParameterNames(method);
    }

    /** 解析 ${...} 占位符 */
    public static String getExpressionProperty(String expression) {
        return context.getEnvironment().resolvePlaceholders(expression);
    }

    /**
     * 注册bean定义，每个类型一次
     *
     * @param type      bean提供的类型
     * @param beanClass bean类
     * @param args      构造参数
     */
    public static synchronized void registerBeanDefinition(Class<?> type, Class<?> beanClass, Object[] args) {
        // The cast requires the context's bean factory to also be a BeanDefinitionRegistry.
        BeanDefinitionRegistry registry = (BeanDefinitionRegistry) context.getBeanFactory();
        // The type's fully qualified name is the bean name, so a second call for the same type
        // does nothing even if beanClass or args differ.
        if (registry.containsBeanDefinition(type.getName())) return;
        BeanDefinitionBuilder builder = BeanDefinitionBuilder.genericBeanDefinition(beanClass);
        // Each arg becomes the next constructor argument, in array order.
        for (Object arg : args) builder.addConstructorArgValue(arg);
        AbstractBeanDefinition definition = builder.getBeanDefinition();
        // When beanClass is a FactoryBean, this attribute tells Spring which object type it
        // produces, so lookups by that type can match without creating the factory first.
        definition.setAttribute(FactoryBean.OBJECT_TYPE_ATTRIBUTE, type);
        registry.registerBeanDefinition(type.getName(), definition);
    }
}
