// 替身(stand-in)：代替 JDK 8 的 doclet API（JDK 13 起已移除，无处可取），按本项目的调用写成，仅含被调用的成员。
package com.sun.javadoc;

/**
 * 带文档注释的程序元素
 */
public class Doc {
    private final String name;
    private final String rawCommentText;
    /** public 或 protected */
    final boolean visible;

    /**
     * In JDK 8 com.sun.javadoc.Doc is an interface; here it is a constructible class.
     */
    public Doc(String name, String rawCommentText, boolean visible) {
        this.name = name;
        this.rawCommentText = rawCommentText;
        this.visible = visible;
    }

    public String name() {
        return name;
    }

    /** 第一个块标签(@param 等)之前的注释 */
    public String commentText() {
        return rawCommentText.split("(?m)^\\s*@", 2)[0].trim();
    }

    /** 整段注释，含标签，没有时为 "" */
    public String getRawCommentText() {
        return rawCommentText;
    }
}
