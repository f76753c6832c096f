package shz.spring.translate;

import java.lang.annotation.Annotation;

/**
 * 默认的翻译方案处理器
 */
public class DefaultSchemeHandler extends AbstractSchemeHandler<Annotation> {
}
