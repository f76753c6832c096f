/*
 * Checks ApiInfo used as a route table keyed by request method and path. {} matches any single
 * segment, and a static segment wins over {}. Leading and trailing slashes do not change a match.
 * filter and filterOne search the stored values.
 */
package shz.spring.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ApiInfoTest {

    @Test
    void routeTable() {
        ApiInfo<String> routes = ApiInfo.of();
        routes.put("GET", "/user/{}", "get");
        routes.put("POST", "/user/", "add");
        routes.put("GET", "/", "root");
        // 静态路径段优先于 {}
        routes.put("GET", "/user/info", "info");
        assertEquals("info", routes.get("GET", "/user/info"));
        assertEquals("get", routes.get("GET", "/user/5"));
        // Registered as "/user/" but looked up as "user", so slashes at either end are ignored.
        assertEquals("add", routes.get("POST", "user"));
        assertEquals("root", routes.get("GET", "/"));
        assertNull(routes.get("PUT", "/user/5"));
        assertNull(routes.get("POST", "/order"));
        // filter returns each stored value that passes the predicate; the order is not asserted,
        // hence the comparison as a set.
        assertEquals(Set.of("get", "add", "info"), new HashSet<>(routes.filter(s -> !s.equals("root"))));
        // Only "add" starts with "a", so filterOne has a single candidate here.
        assertEquals("add", routes.filterOne(s -> s.startsWith("a")));
        assertNull(routes.filterOne(s -> false));
    }
}
