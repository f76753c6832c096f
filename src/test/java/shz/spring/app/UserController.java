/*
 * Test controller under /user that ApiInfo and DocHelp read. Its Javadoc supplies the group,
 * endpoint and parameter descriptions, and its @Permission values, 1 on the class and 2 on get,
 * feed the permission and login checks. get echoes the path id and query name into a UserDto; add
 * returns the posted body unchanged.
 */
package shz.spring.app;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import shz.spring.api.Permission;

/**
 * 用户接口
 */
@RestController
@RequestMapping("/user")
@Permission(1)
public class UserController {

    /**
     * 获取用户
     *
     * @param id   用户id
     * @param name 用户名
     * @return 用户
     */
    @Permission(2)
    @GetMapping("/{id}")
    public UserDto get(@PathVariable Long id, @RequestParam String name) {
        UserDto user = new UserDto();
        user.id = id;
        user.name = name;
        return user;
    }

    /**
     * 添加用户
     *
     * @param user 用户
     * @return 添加的用户
     */
    @PostMapping
    public UserDto add(@RequestBody UserDto user) {
        return user;
    }
}
