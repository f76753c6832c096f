/*
 * Describes one HTTP endpoint: its normalized and annotation paths, request method, group and
 * endpoint names, permission value, login requirement, and request and response descriptions. The
 * fields are package-private, so code in shz.spring.api can fill them directly, while the getters
 * and setters serve other packages and bean-style serialization.
 */
package shz.spring.api;

import shz.core.api.doc.ApiDocDto;

/**
 * 接口信息
 *
 */
public final class ApiInfoDto {

    /** 路径(变量替换为{}) */
    String path;

    /** 请求方法 */
    String method;

    /** 分组名称(类描述) */
    String groupName;

    /** 接口名称(方法描述) */
    String name;

    /** 路径(注解原始路径) */
    String notePath;

    /** 权限值 */
    int permission;

    /** 是否需要登录 */
    boolean login;

    /** 请求信息 */
    ReqApiInfoVo reqVo;

    /** 响应信息 */
    ApiDocDto resVo;

    /**
     * Path variables are blanked. As the tests show, a mapping of /user/{id} is stored here as
     * /user/{}, while getNotePath keeps /user/{id}.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotePath() {
        return notePath;
    }

    public void setNotePath(String notePath) {
        this.notePath = notePath;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public ReqApiInfoVo getReqVo() {
        return reqVo;
    }

    public void setReqVo(ReqApiInfoVo reqVo) {
        this.reqVo = reqVo;
    }

    public ApiDocDto getResVo() {
        return resVo;
    }

    public void setResVo(ApiDocDto resVo) {
        this.resVo = resVo;
    }

    @Override
    public String toString() {
        // reqVo and resVo are printed through their own toString.
        return "ApiInfoDto{" +
            "path='" + path + '\'' +
            ", method='" + method + '\'' +
            ", groupName='" + groupName + '\'' +
            ", name='" + name + '\'' +
            ", notePath='" + notePath + '\'' +
            ", permission=" + permission +
            ", login=" + login +
            ", reqVo=" + reqVo +
            ", resVo=" + resVo +
            '}';
    }
}
