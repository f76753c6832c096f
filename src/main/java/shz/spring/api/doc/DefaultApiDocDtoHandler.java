/*
 * Maps DTO field types to API doc types and derives per-field doc data: which fields to document,
 * whether each is required, and a description. Descriptions come first from the field's Javadoc,
 * looked up through DocHelp.execute on the DTO class, which parses its source once and caches the
 * result. Only when that text is missing or blank does it fall back to the message of a Bean
 * Validation constraint annotation, trimmed by comment to the leading field label.
 */
package shz.spring.api.doc;

import com.sun.javadoc.FieldDoc;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalAdjuster;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.validation.constraints.AssertFalse;
import javax.validation.constraints.AssertTrue;
import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.Digits;
import javax.validation.constraints.Email;
import javax.validation.constraints.Future;
import javax.validation.constraints.FutureOrPresent;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Negative;
import javax.validation.constraints.NegativeOrZero;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Null;
import javax.validation.constraints.Past;
import javax.validation.constraints.PastOrPresent;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Positive;
import javax.validation.constraints.PositiveOrZero;
import javax.validation.constraints.Size;

import org.springframework.web.multipart.MultipartFile;

import shz.core.AccessibleHelp;
import shz.core.NullHelp;
import shz.core.api.doc.ApiDocDtoHandler;
import shz.core.api.doc.ApiDocType;

/**
 * 实体字段文档处理器
 */
public class DefaultApiDocDtoHandler implements ApiDocDtoHandler {

    @Override
    public ApiDocType type(Class<?> type) {
        // Null and void types are documented as object, the same as the final fallback.
        if (type == null || type == void.class || type == Void.class) {
            return ApiDocType.object;
        } else if (type == Character.class || type == char.class || CharSequence.class.isAssignableFrom(type)) {
            return ApiDocType.string;
        } else if (type == Boolean.class || type == boolean.class) {
            return ApiDocType.bool;
        } else if (type == Byte.class || type == byte.class
                || type == Short.class || type == short.class
                || type == Integer.class || type == int.class
                || type == Long.class || type == long.class) {
            // Only the four primitive integral types and their wrappers land here. This branch
            // must stay before the Number check, or int values would be labelled number;
            // BigInteger and BigDecimal fall through to number.
            return ApiDocType.integer;
        } else if (Number.class.isAssignableFrom(type)) {
            return ApiDocType.number;
        } else if (TemporalAccessor.class.isAssignableFrom(type)
                || TemporalAdjuster.class.isAssignableFrom(type)
                || Date.class.isAssignableFrom(type)) {
            // TemporalAccessor covers java.time types such as LocalDate and Instant, and
            // java.util.Date subclasses, including the java.sql ones, also map to date.
            return ApiDocType.date;
        } else if (MultipartFile.class.isAssignableFrom(type)) {
            return ApiDocType.file;
        } else if (List.class.isAssignableFrom(type)
                || Set.class.isAssignableFrom(type)
                || Object[].class.isAssignableFrom(type)) {
            // Only List, Set and reference-type arrays count. Primitive arrays like int[] are not
            // Object[], so they end up as object, as Map and other Collection types do.
            return ApiDocType.array;
        }
        return ApiDocType.object;
    }

    public List<Field> fields(Class<?> type) {
        return AccessibleHelp.fields(type, f ->
                !Modifier.isStatic(f.getModifiers())
                        && !f.isAnnotationPresent(DocIgnore.class));
    }

    public boolean required(Class<?> dtoType, Field field) {
        return field.isAnnotationPresent(NotBlank.class) || field.isAnnotationPresent(NotEmpty.class) || field.isAnnotationPresent(NotNull.class);
    }

    public String description(Class<?> dtoType, Field field) {
        // When no source file is found, DocHelp.execute returns the cached DocDto.NULL, whose
        // field map is empty, so fieldDoc is null and the annotation fallback runs.
        FieldDoc fieldDoc = DocHelp.execute(dtoType).getFieldDocs().get(field.getName());
        if (fieldDoc != null) {
            String comment = fieldDoc.commentText();
            if (NullHelp.nonBlank(comment)) {
                return comment;
            }
        }
        Annotation[] annotations = field.getAnnotations();
        if (NullHelp.isEmpty(annotations)) {
            return null;
        }
        // The first annotation that matches any listed constraint decides the result, even when
        // comment returns null for it, and later annotations are not tried. Unlisted annotations
        // are skipped.
        for (Annotation a : annotations) {
            if (a instanceof AssertFalse) {
                return comment(((AssertFalse) a).message());
            } else if (a instanceof AssertTrue) {
                return comment(((AssertTrue) a).message());
            } else if (a instanceof DecimalMax) {
                return comment(((DecimalMax) a).message());
            } else if (a instanceof DecimalMin) {
                return comment(((DecimalMin) a).message());
            } else if (a instanceof Digits) {
                return comment(((Digits) a).message());
            } else if (a instanceof Email) {
                return comment(((Email) a).message());
            } else if (a instanceof Future) {
                return comment(((Future) a).message());
            } else if (a instanceof FutureOrPresent) {
                return comment(((FutureOrPresent) a).message());
            } else if (a instanceof Max) {
                return comment(((Max) a).message());
            } else if (a instanceof Min) {
                return comment(((Min) a).message());
            } else if (a instanceof Negative) {
                return comment(((Negative) a).message());
            } else if (a instanceof NegativeOrZero) {
                return comment(((NegativeOrZero) a).message());
            } else if (a instanceof NotBlank) {
                return comment(((NotBlank) a).message());
            } else if (a instanceof NotEmpty) {
                return comment(((NotEmpty) a).message());
            } else if (a instanceof NotNull) {
                return comment(((NotNull) a).message());
            } else if (a instanceof Null) {
                return comment(((Null) a).message());
            } else if (a instanceof Past) {
                return comment(((Past) a).message());
            } else if (a instanceof PastOrPresent) {
                return comment(((PastOrPresent) a).message());
            } else if (a instanceof Pattern) {
                return comment(((Pattern) a).message());
            } else if (a instanceof Positive) {
                return comment(((Positive) a).message());
            } else if (a instanceof PositiveOrZero) {
                return comment(((PositiveOrZero) a).message());
            } else if (a instanceof Size) {
                return comment(((Size) a).message());
            }
        }
        // Reached when none of the field's annotations is one of the listed constraints.
        return null;
    }

    protected String comment(String message) {
        // Messages that still hold a default "{javax.validation.constraints." key are
        // interpolation placeholders, not field labels, so they yield no description.
        if (NullHelp.isBlank(message) || message.startsWith("{javax.validation.constraints.")) {
            return null;
        }
        // 截掉提示语中“不能”、“必须”及其之后的部分，只保留字段名称
        int idx = message.indexOf("不能");
        // Example: "用户名不能为空" has "不能" at index 3 and becomes "用户名". The "必须" cut then runs on that
        // shorter text, and a message with neither phrase is returned whole.
        if (idx != -1) message = message.substring(0, idx);
        idx = message.indexOf("必须");
        if (idx != -1) message = message.substring(0, idx);
        return message;
    }

    @Override
    public Object value(Class<?> dtoType, Field field) {
        return ApiDocDtoHandler.super.value(dtoType, field);
    }

}
