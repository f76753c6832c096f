/*
 * Holds the parsed Javadoc of one class: its ClassDoc, method docs keyed by DocHelp.key (the name
 * plus ":"-joined parameter names), and field docs keyed by field name.
 */
package shz.spring.api.doc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;

import java.util.HashMap;
import java.util.Map;

public final class DocDto {
    /**
     * Shared empty result cached for every class whose source is not found; its maps are ordinary
     * mutable HashMaps shared by all such classes.
     */
    static final DocDto NULL = new DocDto();
    public ClassDoc classDoc;
    public Map<String, MethodDoc> methodDocs = new HashMap<>();
    public Map<String, FieldDoc> fieldDocs = new HashMap<>();

    public ClassDoc getClassDoc() {
        return classDoc;
    }

    public void setClassDoc(ClassDoc classDoc) {
        this.classDoc = classDoc;
    }

    public Map<String, MethodDoc> getMethodDocs() {
        return methodDocs;
    }

    public void setMethodDocs(Map<String, MethodDoc> methodDocs) {
        this.methodDocs = methodDocs;
    }

    public Map<String, FieldDoc> getFieldDocs() {
        return fieldDocs;
    }

    public void setFieldDocs(Map<String, FieldDoc> fieldDocs) {
        this.fieldDocs = fieldDocs;
    }
}
