/*
 * Test body type; the id Javadoc and name's @NotBlank feed the doc assertions.
 */
package shz.spring.app;

import javax.validation.constraints.NotBlank;

public class UserDto {
    /** 用户id */
    public Long id;

    @NotBlank(message = "用户名不能为空")
    public String name;
}
