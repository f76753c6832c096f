/*
 * Boots a web server on a chosen free port and checks the library end to end. It covers the
 * @Remote HTTP client calling the test UserController, remote failures, generated API docs,
 * annotation interceptors around bean methods, named read/write locks, and the default uncaught
 * exception handler. Caller and Greeter are imported as beans, so the remote client is injected
 * into Caller and the interceptors wrap Greeter's methods. App supplies the
 * AspectAnnotationHandler with the two interceptors.
 */
package shz.spring.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import shz.core.PRException;
import shz.core.api.doc.ApiDocDto;
import shz.spring.AspectAnnotationHandler;
import shz.spring.DefaultUncaughtExceptionHandler;
import shz.spring.LockHelp;
import shz.spring.api.ApiInfo;
import shz.spring.api.ApiInfoDto;
import shz.spring.http.Remote;
import shz.spring.http.annotation.Get;
import shz.spring.http.annotation.Post;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
class SpringJobsTest {

    // Remote 的 url 在 bean 创建时解析，此时随机端口尚未可知，故事先选好空闲端口
    @DynamicPropertySource
    static void serverPort(DynamicPropertyRegistry registry) throws IOException {
        // Binding port 0 makes the OS pick a free port; the socket closes when the block ends, so
        // the server can then bind that number.
        try (ServerSocket socket = new ServerSocket(0)) {
            int port = socket.getLocalPort();
            // DEFINED_PORT makes the server listen on server.port, the same value the
            // ${server.port} placeholder in @Remote resolves to.
            registry.add("server.port", () -> port);
        }
    }

    /**
     * Marker annotations that the interceptors select on; RUNTIME retention lets reflection see
     * them.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface First {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface Second {
    }

    @Remote("http://localhost:${server.port}")
    interface UserRemote {
        @Get("/user/{id}")
        UserDto get(@PathVariable Long id, @RequestParam String name);

        /**
         * The list and array variants both send their values under the query name "name", which
         * the controller reads as one String.
         */
        @Get("/user/{id}")
        UserDto getByNames(@PathVariable Long id, @RequestParam("name") List<String> names);

        @Get("/user/{id}")
        UserDto getByCodes(@PathVariable Long id, @RequestParam("name") int[] codes);

        @Post("/user")
        UserDto add(@RequestBody UserDto user);

        @Get("/none")
        UserDto none();

        /**
         * Has no request-method annotation; remoteFailures expects a call to throw PRException.
         */
        UserDto unmapped();
    }

    @SpringBootApplication
    @Import({Caller.class, Greeter.class})
    static class App {
        @Bean
        AspectAnnotationHandler aspectAnnotationHandler() {
            return new AspectAnnotationHandler() {
                @Override
                protected List<InterceptorInfo<?>> interceptorInfoList() {
                    // Each entry's type argument names the annotation it handles, and invoke wraps
                    // whatever supplier returns.
                    return List.of(new InterceptorInfo<First>() {
                        @Override
                        public Object invoke(Method method, Object[] args, Supplier<Object> supplier) {
                            return "first(" + supplier.get() + ")";
                        }
                    }, new InterceptorInfo<Second>() {
                        @Override
                        public Object invoke(Method method, Object[] args, Supplier<Object> supplier) {
                            return "second(" + supplier.get() + ")";
                        }
                    });
                }
            };
        }
    }

    /**
     * Gives the test a bean into which the UserRemote client is autowired.
     */
    static class Caller {
        @Autowired
        UserRemote remote;
    }

    /**
     * Its methods carry two, one or none of the marker annotations.
     */
    static class Greeter {
        @First
        @Second
        public String both() {
            return "both";
        }

        @Second
        public String second() {
            return "second";
        }

        public String plain() {
            return "plain";
        }
    }

    @Autowired
    Caller caller;

    @Autowired
    Greeter greeter;

    @Test
    void remoteCallsOverHttp() {
        // Sends GET /user/5?name=tom to the running server; the controller echoes the id and name
        // back.
        UserDto got = caller.remote.get(5L, "tom");
        assertEquals(5L, got.id);
        assertEquals("tom", got.name);
        UserDto user = new UserDto();
        user.id = 6L;
        user.name = "jerry";
        UserDto added = caller.remote.add(user);
        assertEquals(6L, added.id);
        assertEquals("jerry", added.name);
        // 数组与集合作为查询参数以逗号分隔发送
        assertEquals("tom,jerry", caller.remote.getByNames(5L, List.of("tom", "jerry")).name);
        // int[]{1, 2} arrives as name=1,2, which the controller returns as the name string.
        assertEquals("1,2", caller.remote.getByCodes(5L, new int[]{1, 2}).name);
    }

    @Test
    void remoteFailures() {
        // /none has no handler, so the server answers 404, and the client throws a PRException
        // whose message contains that status.
        assertTrue(assertThrows(PRException.class, caller.remote::none).getMessage().contains("404"));
        assertThrows(PRException.class, caller.remote::unmapped);
    }

    @Test
    void apiDocs() {
        // Keyed by HTTP method, which assumes one endpoint per method; toMap throws on a duplicate
        // key.
        Map<String, ApiInfoDto> docs = ApiInfo.generate(dto -> dto).stream().collect(Collectors.toMap(ApiInfoDto::getMethod, dto -> dto));
        ApiInfoDto get = docs.get("GET");
        assertEquals("用户接口", get.getGroupName());
        assertEquals("获取用户", get.getName());
        assertEquals("/user/{id}", get.getNotePath());
        assertEquals("/user/{}", get.getPath());
        // Class @Permission(1) plus method @Permission(2) gives 3, and the method-level annotation
        // also marks the endpoint as needing login.
        assertEquals(3, get.getPermission());
        assertTrue(get.isLogin());
        assertEquals("id", get.getReqVo().getPathVariables().get(0).getField());
        assertEquals("用户id", get.getReqVo().getPathVariables().get(0).getDescription());
        assertEquals("用户名", get.getReqVo().getParams().get(0).getDescription());
        assertEquals("用户", get.getResVo().getDescription());
        ApiInfoDto add = docs.get("POST");
        assertEquals("添加用户", add.getName());
        // add has no method-level @Permission, so the permission is 0 and login is false despite
        // the class annotation.
        assertEquals(0, add.getPermission());
        assertFalse(add.isLogin());
        List<ApiDocDto> body = add.getReqVo().getBody().getProperties();
        assertEquals("用户id", body.get(0).getDescription());
        assertEquals("用户名", body.get(1).getDescription());
        // required comes from the @NotBlank on UserDto.name.
        assertTrue(body.get(1).getRequired());
    }

    @Test
    void interceptorsRunAroundAnnotatedMethods() {
        // Both interceptors wrap both(), with Second outermost: second(first(both)).
        assertEquals("second(first(both))", greeter.both());
        assertEquals("second(second)", greeter.second());
        // No marker annotation, so the call reaches the method unwrapped.
        assertEquals("plain", greeter.plain());
    }

    @Test
    void lockHelp() {
        // The lock helpers take a name and an id and return the supplier's result unchanged.
        assertEquals(1, LockHelp.applyRead(() -> 1, "user", 1));
        assertEquals(2, LockHelp.stampedApplyWrite(() -> 2, "user", 1));
        AtomicInteger count = new AtomicInteger();
        LockHelp.stampedAcceptRead(count::incrementAndGet, "user", 1);
        LockHelp.acceptWrite(() -> {
            // 同名的锁须等待，不同名的不受影响
            CompletableFuture<Integer> same = CompletableFuture.supplyAsync(() -> LockHelp.applyRead(() -> 3, "user", 1));
            // The read lock for ("user", 1) waits while this write lock is held, so the future
            // does not finish within 200 ms.
            assertThrows(TimeoutException.class, () -> same.get(200, TimeUnit.MILLISECONDS));
            // Id 2 is a different lock, so this read completes while the write lock is held.
            assertEquals(4, CompletableFuture.supplyAsync(() -> LockHelp.applyRead(() -> 4, "user", 2)).join());
            count.incrementAndGet();
        }, "user", 1);
        // One increment comes from stampedAcceptRead and one from inside acceptWrite.
        assertEquals(2, count.get());
    }

    @Test
    void defaultUncaughtExceptionHandler() {
        // Startup installs DefaultUncaughtExceptionHandler as the JVM-wide default handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof DefaultUncaughtExceptionHandler);
    }
}
