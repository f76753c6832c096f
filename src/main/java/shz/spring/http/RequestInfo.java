/*
 * Holds the cached mapping of one remote method: HTTP verb, normalized path and where path
 * variables, query parameters and the body come from in the argument array. NULL, built with no
 * arguments, serves only as an identity marker for unmapped methods.
 */
package shz.spring.http;

import java.util.Map;

import shz.core.NullHelp;
import shz.spring.BeanContainer;

/**
 * 请求信息
 */
class RequestInfo {
    /**
     * 默认
     */
    final static RequestInfo NULL = new RequestInfo();
    /**
     * 请求方法
     */
    String methodName;
    /**
     * 路径
     */
    String path;
    /**
     * 路径参数名称及索引
     */
    Map<String, Integer> pathVariables;
    /**
     * 查询参数名称及索引
     */
    Map<String, Integer> params;
    /**
     * body索引
     */
    int bodyIdx;

    /**
     * 默认
     */
    RequestInfo() {
    }

    /**
     * 构造
     *
     * @param methodName    请求方法
     * @param path          路径
     * @param pathVariables 路径变量
     * @param params        查询参数
     * @param bodyIdx       body索引
     */
    RequestInfo(String methodName, String path, Map<String, Integer> pathVariables, Map<String, Integer> params, int bodyIdx) {
        this.methodName = methodName;
        if (NullHelp.isBlank(path)) {
            this.path = "";
        } else {
            // A leading slash is ensured before expression resolution: "users" becomes "/users".
            if (path.charAt(0) == '/') {
                this.path = path;
            } else {
                this.path = '/' + path;
            }
            this.path = BeanContainer.getExpressionProperty(this.path);
        }
        // Empty maps stay null, so joinPath skips placeholder replacement and query building.
        if (NullHelp.nonEmpty(pathVariables)) {
            this.pathVariables = pathVariables;
        }
        if (NullHelp.nonEmpty(params)) {
            this.params = params;
        }
        this.bodyIdx = bodyIdx;
    }
}
