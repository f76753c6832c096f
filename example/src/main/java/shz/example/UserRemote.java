/*
 * Declares an HTTP client for this application's own user endpoints; each method's annotation
 * gives a path appended to the @Remote base url, whose ${server.port} placeholder comes from the
 * environment.
 */
package shz.example;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import shz.spring.http.Remote;
import shz.spring.http.annotation.Get;
import shz.spring.http.annotation.Post;

/**
 * 通过 HTTP 调用本应用的用户接口
 */
@Remote("http://localhost:${server.port}")
public interface UserRemote {

    @Get("/user/{id}")
    User get(@PathVariable Long id, @RequestParam String name);

    @Post("/user")
    User add(@RequestBody User user);
}
