/*
 * Runs the JDK javadoc tool in-process on Java source files and hands the parsed class, method and
 * field docs to callbacks. Each run names DocHelp itself as the doclet, so javadoc calls the
 * static start method, which stores the RootDoc in a static field that execute reads back once the
 * tool returns. Per-class results are cached as DocDto objects until clearInfo is called, and
 * helpers pull @param and @return text out of raw method comments.
 */
package shz.spring.api.doc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.RootDoc;
import com.sun.tools.javadoc.Main;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shz.core.FileHelp;
import shz.core.NullHelp;
import shz.core.ToMap;

/**
 * 文档助手类
 */
public final class DocHelp {

    /**
     * Written by start during Main.execute and read right after it returns. Because this is shared
     * static state, runs must not overlap, which is why the path-based execute is synchronized.
     */
    private static RootDoc rootDoc;

    /**
     * Doclet entry point called by javadoc; returning true reports success to the tool.
     */
    public static boolean start(RootDoc root) {
        rootDoc = root;
        return true;
    }

    public static synchronized void execute(String path, Consumer<ClassDoc[]> consumer) {
        // Reset first so that a run which fails or never reaches start yields null rather than the
        // previous run's RootDoc.
        rootDoc = null;
        // -docletpath points at the classpath root from which this class was loaded, so javadoc
        // can load the doclet, and sources are read as UTF-8.
        Main.execute(
                new String[]{
                        "-doclet",
                        DocHelp.class.getName(),
                        "-docletpath",
                        Objects.requireNonNull(DocHelp.class.getResource("/")).getPath(),
                        "-encoding",
                        "utf-8",
                        path
                });
        ClassDoc[] classes = rootDoc == null ? null : rootDoc.classes();
        // The consumer is skipped when no classes were parsed.
        if (NullHelp.nonEmpty(classes)) {
            consumer.accept(classes);
        }
    }

    public static void execute(Class<?> cls, Consumer<ClassDoc[]> consumer) {
        String path = getPath(cls);
        if (path == null) return;
        execute(path, consumer);
    }

    private static String getPath(Class<?> cls) {
        File file = FileHelp.findFile("**/" + cls.getName().replace('.', '/') + ".java");
        return file == null ? null : file.getAbsolutePath();
    }

    public static void execute(String path, Consumer<ClassDoc> cConsumer, Consumer<MethodDoc> mConsumer, Consumer<FieldDoc> fConsumer) {
        execute(path, classes -> {
            for (ClassDoc classDoc : classes) {
                if (cConsumer != null) cConsumer.accept(classDoc);
                if (mConsumer != null) {
                    // false turns off javadoc's access filter, so private methods are included
                    // too.
                    MethodDoc[] methods = classDoc.methods(false);
                    if (NullHelp.nonEmpty(methods)) {
                        for (MethodDoc methodDoc : methods) {
                            mConsumer.accept(methodDoc);
                        }
                    }
                }
                if (fConsumer != null) {
                    // Also unfiltered, so private DTO fields are included, which
                    // DefaultApiDocDtoHandler.description relies on.
                    FieldDoc[] fields = classDoc.fields(false);
                    if (NullHelp.nonEmpty(fields)) {
                        for (FieldDoc fieldDoc : fields) {
                            fConsumer.accept(fieldDoc);
                        }
                    }
                }
            }
        });
    }

    public static void execute(Class<?> cls, Consumer<ClassDoc> cConsumer, Consumer<MethodDoc> mConsumer, Consumer<FieldDoc> fConsumer) {
        String path = getPath(cls);
        if (path == null) return;
        execute(path, cConsumer, mConsumer, fConsumer);
    }

    private static final Map<Class<?>, DocDto> CLS_DOC_INFO = new ConcurrentHashMap<>(128);

    public static DocDto execute(Class<?> cls) {
        // The javadoc parse runs at most once per class until clearInfo. A missing source is
        // cached as well, as DocDto.NULL.
        return CLS_DOC_INFO.computeIfAbsent(cls, k -> {
            String path = getPath(cls);
            if (path == null) return DocDto.NULL;
            DocDto docDto = new DocDto();
            execute(cls,
                    classDoc -> docDto.classDoc = classDoc,
                    methodDoc -> docDto.methodDocs.put(key(methodDoc), methodDoc),
                    fieldDoc -> docDto.fieldDocs.put(fieldDoc.name(), fieldDoc));
            return docDto;
        });
    }

    /**
     * Example: a method save(Long id, String name) yields "save:id:name", the same key the
     * reflection overload below builds from those names.
     */
    private static String key(MethodDoc methodDoc) {
        StringBuilder sb = new StringBuilder();
        sb.append(methodDoc.name());
        Parameter[] parameters = methodDoc.parameters();
        if (NullHelp.nonEmpty(parameters)) {
            for (Parameter parameter : parameters) {
                sb.append(":").append(parameter.name());
            }
        }
        return sb.toString();
    }

    /**
     * Keys match those of the MethodDoc overload only when parameterNames are the names as written
     * in source. With null or empty names, the key is just the method name.
     */
    public static String key(Method method, String[] parameterNames) {
        StringBuilder sb = new StringBuilder();
        sb.append(method.getName());
        if (NullHelp.nonEmpty(parameterNames)) {
            for (String parameterName : parameterNames) {
                sb.append(":").append(parameterName);
            }
        }
        return sb.toString();
    }

    public static void clearInfo() {
        CLS_DOC_INFO.clear();
    }

    /**
     * 获取方法参数注释列表
     */
    public static Map<String, String> getParams(MethodDoc methodDoc) {
        if (methodDoc == null) {
            return Collections.emptyMap();
        }
        String rawCommentText = methodDoc.getRawCommentText();
        if (NullHelp.isBlank(rawCommentText)) {
            return Collections.emptyMap();
        }
        Map<String, String> result = ToMap.<String, String>get().build();
        // The lookbehind anchors just after each @param. Group 1 is the parameter name and group 2
        // is all text up to the next '@'; for example, "@param id 主键 @return 结果" gives {id=主键}.
        Matcher matcher = Pattern.compile("(?<=@param)\\s*(\\w+)\\s*([^@]*)\\s*(?!@)").matcher(rawCommentText);
        while (matcher.find()) {
            String text = matcher.group(2);
            if (text != null) {
                result.put(matcher.group(1), text.trim());
            }
        }
        // An empty result is replaced by the immutable empty map.
        return result.isEmpty() ? Collections.emptyMap() : result;
    }

    /**
     * 获取方法返回注释
     */
    public static String getReturn(MethodDoc methodDoc) {
        if (methodDoc == null) {
            return null;
        }
        String rawCommentText = methodDoc.getRawCommentText();
        if (NullHelp.isBlank(rawCommentText)) {
            return null;
        }
        // Only the first @return is read, and its text runs until the next '@' or the end of the
        // comment.
        Matcher matcher = Pattern.compile("(?<=@return)\\s*([^@]*)\\s*").matcher(rawCommentText);
        if (matcher.find()) {
            String text = matcher.group(1);
            if (text != null) {
                return text.trim();
            }
        }
        return null;
    }

}
