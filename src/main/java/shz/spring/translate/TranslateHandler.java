/*
 * Binds a translate handler to the scheme handler for the same annotation type A; the scheme
 * handler is fixed at construction.
 */
package shz.spring.translate;

import java.lang.annotation.Annotation;

/**
 * 翻译处理器
 *
 * @param <A> 翻译注解
 */
public class TranslateHandler<A extends Annotation> {
    private final AbstractSchemeHandler<A> schemeHandler;

    public TranslateHandler(AbstractSchemeHandler<A> schemeHandler) {
        this.schemeHandler = schemeHandler;
    }
}
