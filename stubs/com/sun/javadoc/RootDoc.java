// 替身(stand-in)：代替 JDK 8 的 doclet API（JDK 13 起已移除，无处可取），按本项目的调用写成，仅含被调用的成员。
package com.sun.javadoc;

/**
 * 一次文档解析的结果
 */
public class RootDoc {
    private final ClassDoc[] classes;

    public RootDoc(ClassDoc[] classes) {
        this.classes = classes;
    }

    /** 源文件中的顶层类 */
    public ClassDoc[] classes() {
        // Javadoc also lists nested classes; this stub does not.
        return classes;
    }
}
