// 替身(stand-in)：代替 JDK 8 的 doclet API（JDK 13 起已移除，无处可取），按本项目的调用写成，仅含被调用的成员。
package com.sun.javadoc;

/**
 * 方法文档
 */
public class MethodDoc extends Doc {
    private final Parameter[] parameters;

    /**
     * JDK 8 declares MethodDoc as an interface; here it is a class.
     */
    public MethodDoc(String name, String rawCommentText, boolean visible, Parameter[] parameters) {
        super(name, rawCommentText, visible);
        this.parameters = parameters;
    }

    public Parameter[] parameters() {
        return parameters;
    }
}
