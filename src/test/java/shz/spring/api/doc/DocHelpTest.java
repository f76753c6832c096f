/*
 * Tests DocHelp, which reads Javadoc from source files: a class's comment text, methods keyed by
 * name plus parameter names, @param and @return texts, and field comments. The second test shows
 * that a source file with syntax errors never reaches the consumer.
 */
package shz.spring.api.doc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import shz.spring.app.UserController;
import shz.spring.app.UserDto;

class DocHelpTest {

    @Test
    void readsJavadocOfSourceFile() {
        DocDto doc = DocHelp.execute(UserController.class);
        assertEquals("用户接口", doc.classDoc.commentText());
        // The method key is the name followed by each parameter name, joined by colons: get(id,
        // name) gives get:id:name.
        MethodDoc get = doc.methodDocs.get("get:id:name");
        assertEquals("获取用户", get.commentText());
        assertEquals(Map.of("id", "用户id", "name", "用户名"), DocHelp.getParams(get));
        assertEquals("用户", DocHelp.getReturn(get));
        assertEquals("用户id", DocHelp.execute(UserDto.class).fieldDocs.get("id").commentText());
        // name carries only an annotation and no Javadoc, so its comment text is empty.
        assertEquals("", DocHelp.execute(UserDto.class).fieldDocs.get("name").commentText());
    }

    @Test
    void failedRunHandsOnNoClasses(@TempDir Path dir) throws IOException {
        Path broken = Files.writeString(dir.resolve("Broken.java"), "class Broken {");
        List<ClassDoc[]> runs = new ArrayList<>();
        DocHelp.execute("src/test/java/shz/spring/app/UserDto.java", runs::add);
        DocHelp.execute(broken.toString(), runs::add);
        // Only the UserDto run reaches the consumer; the unclosed brace in Broken.java makes that
        // run deliver nothing.
        assertEquals(1, runs.size());
    }
}
