/*
 * Holds the request side of one endpoint. ApiInfo.reqVo fills its fields directly through package
 * access rather than the setters. There every list starts empty and contentType is always set to
 * the JSON code.
 */
package shz.spring.api;

import java.util.List;

import shz.core.api.doc.ApiDocDto;

/**
 * 请求接口信息
 *
 */
public final class ReqApiInfoVo {

    /** 路径(注解原始路径) */
    String notePath;

    /** 请求方法 */
    String method;

    /** 请求数据格式 */
    String contentType;

    /** 路径变量 */
    List<ApiDocDto> pathVariables;

    /** 请求主体 */
    ApiDocDto body;

    /** 请求参数 */
    List<ApiDocDto> params;

    /** 请求文件部分 */
    List<ApiDocDto> parts;

    public String getNotePath() {
        return notePath;
    }

    public void setNotePath(String notePath) {
        this.notePath = notePath;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public List<ApiDocDto> getPathVariables() {
        return pathVariables;
    }

    public void setPathVariables(List<ApiDocDto> pathVariables) {
        this.pathVariables = pathVariables;
    }

    public ApiDocDto getBody() {
        return body;
    }

    public void setBody(ApiDocDto body) {
        this.body = body;
    }

    public List<ApiDocDto> getParams() {
        return params;
    }

    public void setParams(List<ApiDocDto> params) {
        this.params = params;
    }

    public List<ApiDocDto> getParts() {
        return parts;
    }

    public void setParts(List<ApiDocDto> parts) {
        this.parts = parts;
    }

    @Override
    public String toString() {
        // Nested values print through their own toString, and null fields print as "null".
        return "ReqApiInfoVo{" +
            "notePath='" + notePath + '\'' +
            ", method='" + method + '\'' +
            ", contentType='" + contentType + '\'' +
            ", pathVariables=" + pathVariables +
            ", body=" + body +
            ", params=" + params +
            ", parts=" + parts +
            '}';
    }
}
