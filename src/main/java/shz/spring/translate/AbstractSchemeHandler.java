package shz.spring.translate;

import java.lang.annotation.Annotation;

/**
 * 翻译方案处理器
 *
 * @param <A> 翻译注解
 */
public abstract class AbstractSchemeHandler<A extends Annotation> {
}
