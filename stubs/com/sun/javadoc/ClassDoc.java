// 替身(stand-in)：代替 JDK 8 的 doclet API（JDK 13 起已移除，无处可取），按本项目的调用写成，仅含被调用的成员。
package com.sun.javadoc;

import java.util.Arrays;

/**
 * 类文档
 */
public class ClassDoc extends Doc {
    private final MethodDoc[] methods;
    private final FieldDoc[] fields;

    public ClassDoc(String name, String rawCommentText, boolean visible, MethodDoc[] methods, FieldDoc[] fields) {
        super(name, rawCommentText, visible);
        this.methods = methods;
        this.fields = fields;
    }

    /** @param filter 为 true 时只取 public、protected 的方法 */
    public MethodDoc[] methods(boolean filter) {
        return Arrays.stream(methods).filter(m -> !filter || m.visible).toArray(MethodDoc[]::new);
    }

    /** @param filter 为 true 时只取 public、protected 的字段 */
    public FieldDoc[] fields(boolean filter) {
        // Enum constants are kept here; javadoc's fields() leaves them out.
        return Arrays.stream(fields).filter(f -> !filter || f.visible).toArray(FieldDoc[]::new);
    }
}
