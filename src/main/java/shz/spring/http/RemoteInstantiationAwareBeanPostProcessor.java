/*
 * Scans each bean's fields while its properties are processed. For every field type whose class
 * carries Remote, it registers a RemoteFactoryBean definition with that interface and annotation
 * as constructor arguments. A Remote type that is not an interface aborts with a PRException.
 */
package shz.spring.http;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.PropertyValues;
import org.springframework.beans.factory.config.InstantiationAwareBeanPostProcessor;
import org.springframework.core.Ordered;

import shz.core.AccessibleHelp;
import shz.core.PRException;
import shz.core.TypeHelp;
import shz.core.msg.ServerFailureMsg;
import shz.spring.BeanContainer;

/**
 * 找出远程接口
 *
 */
class RemoteInstantiationAwareBeanPostProcessor implements InstantiationAwareBeanPostProcessor, Ordered {

    @Override
    public Object postProcessBeforeInstantiation(Class<?> beanClass, String beanName) throws BeansException {
        return InstantiationAwareBeanPostProcessor.super.postProcessBeforeInstantiation(beanClass, beanName);
    }

    @Override
    public boolean postProcessAfterInstantiation(Object bean, String beanName) throws BeansException {
        return InstantiationAwareBeanPostProcessor.super.postProcessAfterInstantiation(bean, beanName);
    }

    @Override
    public PropertyValues postProcessProperties(PropertyValues pvs, Object bean, String beanName) throws BeansException {
        // Fields are read from the unwrapped target, so proxied beans expose their real class.
        Object targetBean = BeanContainer.getTargetBean(bean);
        Class<?> beanCls = targetBean.getClass();
        List<Field> fields = AccessibleHelp.fields(beanCls);
        if (!fields.isEmpty()) {
            // Field types are first resolved against the superclass's generic arguments, so a
            // field declared as a type variable in a generic parent maps to its concrete
            // interface.
            Map<Field, Type> fieldTypeMap = TypeHelp.fieldType(beanCls.getGenericSuperclass(), false);
            for (Field field : fields) {
                Class<?> fCls = TypeHelp.toClass(fieldTypeMap.get(field));
                if (fCls == null) {
                    fCls = field.getType();
                }
                Remote remote = fCls.getAnnotation(Remote.class);
                if (remote == null) {
                    continue;
                }
                if (!fCls.isInterface()) {
                    throw PRException.of(ServerFailureMsg.fail("Remote注解应在接口上,类:%s 不是接口", field.getType().getTypeName()));
                }

                // The interface's definition is created through RemoteFactoryBean, and Remote's
                // settings reach its constructor.
                BeanContainer.registerBeanDefinition(fCls, RemoteFactoryBean.class, new Object[]{fCls, remote});
            }
        }
        return InstantiationAwareBeanPostProcessor.super.postProcessProperties(pvs, bean, beanName);
    }

    @Override
    public int getOrder() {
        // The processor asks to come first among Ordered processors.
        return Ordered.HIGHEST_PRECEDENCE;
    }
}
