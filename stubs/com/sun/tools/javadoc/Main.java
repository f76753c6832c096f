// 替身(stand-in)：代替 JDK 8 的 doclet API（JDK 13 起已移除，无处可取），按本项目的调用写成，仅含被调用的成员。
package com.sun.tools.javadoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.RootDoc;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.ModifiersTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.TreePath;
import com.sun.source.util.Trees;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.lang.model.element.Modifier;
import javax.tools.Diagnostic;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * 以 JDK 自带的编译器 API 解析源文件，交给 doclet 的 start(RootDoc)
 */
public final class Main {
    private Main() {
        throw new IllegalStateException();
    }

    /**
     * @param args -doclet 类名、-encoding 字符集(-docletpath 忽略)及源文件路径
     * @return 0；源文件有错误时为 1，且不调用 doclet
     */
    public static int execute(String[] args) {
        // Only the last plain argument is kept as the source path, and -docletpath is skipped,
        // whereas the JDK 8 javadoc tool documents every listed file and loads the doclet from
        // that path.
        String doclet = null, encoding = null, path = null;
        for (int i = 0; i < args.length; i++) {
            if ("-doclet".equals(args[i])) doclet = args[++i];
            else if ("-encoding".equals(args[i])) encoding = args[++i];
            else if ("-docletpath".equals(args[i])) i++;
            else path = args[i];
        }
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, encoding == null ? null : Charset.forName(encoding))) {
            List<Diagnostic<?>> errors = new ArrayList<>();
            JavacTask task = (JavacTask) compiler.getTask(null, fileManager, d -> {
                System.err.println(d);
                if (d.getKind() == Diagnostic.Kind.ERROR) errors.add(d);
            }, null, null, fileManager.getJavaFileObjects(path));
            Trees trees = Trees.instance(task);
            List<ClassDoc> classes = new ArrayList<>();
            for (CompilationUnitTree unit : task.parse()) {
                // Only top-level type declarations become ClassDocs, while javadoc's
                // RootDoc.classes() also includes nested classes.
                for (Tree type : unit.getTypeDecls()) {
                    if (!(type instanceof ClassTree)) continue;
                    ClassTree classTree = (ClassTree) type;
                    List<MethodDoc> methods = new ArrayList<>();
                    List<FieldDoc> fields = new ArrayList<>();
                    for (Tree member : classTree.getMembers()) {
                        if (member instanceof MethodTree && !((MethodTree) member).getName().contentEquals("<init>")) {
                            MethodTree m = (MethodTree) member;
                            methods.add(new MethodDoc(m.getName().toString(), comment(trees, unit, m), visible(m.getModifiers()),
                                    m.getParameters().stream().map(p -> new Parameter(p.getName().toString())).toArray(Parameter[]::new)));
                        } else if (member instanceof VariableTree) {
                            VariableTree f = (VariableTree) member;
                            fields.add(new FieldDoc(f.getName().toString(), comment(trees, unit, f), visible(f.getModifiers())));
                        }
                    }
                    classes.add(new ClassDoc(classTree.getSimpleName().toString(), comment(trees, unit, classTree), visible(classTree.getModifiers()),
                            methods.toArray(new MethodDoc[0]), fields.toArray(new FieldDoc[0])));
                }
            }
            if (!errors.isEmpty()) return 1;
            Class.forName(doclet).getMethod("start", RootDoc.class).invoke(null, new RootDoc(classes.toArray(new ClassDoc[0])));
            return 0;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String comment(Trees trees, CompilationUnitTree unit, Tree tree) {
        String comment = trees.getDocComment(new TreePath(new TreePath(unit), tree));
        return comment == null ? "" : comment;
    }

    private static boolean visible(ModifiersTree modifiers) {
        // Only explicit modifiers count, so interface methods without public count as hidden here,
        // while javadoc treats them as public.
        return modifiers.getFlags().contains(Modifier.PUBLIC) || modifiers.getFlags().contains(Modifier.PROTECTED);
    }
}
