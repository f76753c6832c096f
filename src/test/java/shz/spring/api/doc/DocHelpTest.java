package shz.spring.api.doc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.javadoc.MethodDoc;

import java.util.Map;

import org.junit.jupiter.api.Test;

import shz.spring.app.UserController;
import shz.spring.app.UserDto;

class DocHelpTest {

    @Test
    void readsJavadocOfSourceFile() {
        DocDto doc = DocHelp.execute(UserController.class);
        assertEquals("用户接口", doc.classDoc.commentText());
        MethodDoc get = doc.methodDocs.get("get:id:name");
        assertEquals("获取用户", get.commentText());
        assertEquals(Map.of("id", "用户id", "name", "用户名"), DocHelp.getParams(get));
        assertEquals("用户", DocHelp.getReturn(get));
        assertEquals("用户id", DocHelp.execute(UserDto.class).fieldDocs.get("id").commentText());
        assertEquals("", DocHelp.execute(UserDto.class).fieldDocs.get("name").commentText());
    }
}
