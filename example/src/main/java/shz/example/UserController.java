/*
 * Serves the example user endpoints over HTTP. get builds a user from the path id and query name,
 * and add echoes the posted body. remoteGet goes out through the injected UserRemote client to
 * this same application's get endpoint. docs returns the interface descriptions that ApiInfo
 * builds.
 */
package shz.example;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import shz.spring.api.ApiInfo;
import shz.spring.api.ApiInfoDto;

/**
 * 用户管理
 */
@RestController
public class UserController {
    @Autowired
    private UserRemote userRemote;

    /**
     * 查询用户
     *
     * @param id   用户id
     * @param name 用户名
     * @return 用户
     */
    @GetMapping("/user/{id}")
    public User get(@PathVariable Long id, @RequestParam String name) {
        User user = new User();
        user.id = id;
        user.name = name;
        return user;
    }

    /**
     * 新增用户
     *
     * @param user 用户
     * @return 新增的用户
     */
    @PostMapping("/user")
    public User add(@RequestBody User user) {
        return user;
    }

    /**
     * 经远程接口查询用户（本应用调用自己）
     *
     * @param id   用户id
     * @param name 用户名
     * @return 用户
     */
    @GetMapping("/remote/user/{id}")
    public User remoteGet(@PathVariable Long id, @RequestParam String name) {
        // The HTTP round trip comes back with the same id and name that get would build, provided
        // server.port resolves to this running server.
        return userRemote.get(id, name);
    }

    /**
     * 接口文档
     *
     * @return 接口信息列表
     */
    @GetMapping("/docs")
    public List<ApiInfoDto> docs() {
        // The identity mapper hands each ApiInfoDto back unchanged, so the list is exactly what
        // ApiInfo generates.
        return ApiInfo.generate(dto -> dto);
    }
}
