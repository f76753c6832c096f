/*
 * Carries a user's id, name and email; name and email must not be blank when the object is
 * validated.
 */
package shz.example;

import javax.validation.constraints.NotBlank;

/**
 * 用户
 */
public class User {
    /** 用户id */
    public Long id;

    /** 用户名 */
    @NotBlank(message = "用户名不能为空")
    public String name;

    @NotBlank(message = "邮箱不能为空")
    public String email;
}
