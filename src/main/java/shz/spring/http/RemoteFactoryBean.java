/*
 * Creates a proxy for a Remote-annotated interface that turns each method call into an HTTP
 * request. The constructor resolves the base url, proxy settings, timeouts and the pluggable
 * suppliers and resolvers once. On each call, getRequestInfo reads the method's mapping into a
 * static cache that all factory beans share. joinPath and fill then turn the arguments into the
 * final url, the body resolver serializes the body argument, and the stream resolver converts the
 * response.
 */
package shz.spring.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestAttribute;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;

import shz.core.AccessibleCacheHelp;
import shz.core.AccessibleHelp;
import shz.core.Help;
import shz.core.HttpHelp;
import shz.core.InterfaceProxy;
import shz.core.NullHelp;
import shz.core.RegexHelp;
import shz.core.msg.ServerFailureMsg;
import shz.spring.BeanContainer;
import shz.spring.http.annotation.Delete;
import shz.spring.http.annotation.Get;
import shz.spring.http.annotation.Post;
import shz.spring.http.annotation.Put;

/**
 * 远程服务工厂
 *
 */
public class RemoteFactoryBean<T> implements FactoryBean<T> {
    /**
     * 远程服务类型
     */
    private final Class<T> cls;
    /**
     * 远程url
     */
    private final String url;
    /**
     * SSL提供者
     */
    private final SSLContextSupplier sslContextSupplier;
    /**
     * 请求头部提供者
     */
    private final HeadersSupplier headersSupplier;
    /**
     * 请求体解析
     */
    private final BodyResolver bodyResolver;
    /**
     * 响应体解析
     */
    private final StreamResolver streamResolver;
    /**
     * 代理服务器
     */
    private final String proxyHost;
    /**
     * 代理端口
     */
    private final int proxyPort;
    /**
     * 连接超时,单位毫秒
     */
    private final int connectTimeout;
    /**
     * 读超时,单位毫秒
     */
    private final int readTimeout;

    /**
     * 构造
     *
     * @param cls    远程服务类型
     * @param remote 远程服务定义
     */
    public RemoteFactoryBean(Class<T> cls, Remote remote) {
        this.cls = cls;

        // The value attribute wins when it is not blank, otherwise url is used; the chosen text is
        // resolved by BeanContainer.getExpressionProperty before the blank check.
        String tempUrl = BeanContainer.getExpressionProperty(NullHelp.nonBlank(remote.value()) ? remote.value() : remote.url());
        ServerFailureMsg.requireNonBlank(tempUrl, "Remote注解缺少url,类:%s", cls.getTypeName());
        tempUrl = HttpHelp.formatUrl(tempUrl);
        // One trailing slash is dropped because RequestInfo gives every non-empty path a leading
        // '/', so "…/api/" plus "/users" would otherwise yield "…/api//users".
        if (tempUrl.charAt(tempUrl.length() - 1) == '/') {
            tempUrl = tempUrl.substring(0, tempUrl.length() - 1);
        }
        this.url = tempUrl;

        // Each supplier and resolver instance is looked up in BeanContainer by the class the
        // annotation names.
        this.sslContextSupplier = BeanContainer.get(remote.sslContext());
        this.headersSupplier = BeanContainer.get(remote.headers());
        this.bodyResolver = BeanContainer.get(remote.bodyResolver());
        this.streamResolver = BeanContainer.get(remote.streamResolver());
        this.proxyHost = BeanContainer.getExpressionProperty(remote.proxyHost());
        // Port and timeouts are strings, defaulting to "0" and "10000" ms, so expressions can
        // supply them; a resolved non-integer makes Integer.parseInt throw NumberFormatException
        // and construction fails.
        this.proxyPort = Integer.parseInt(BeanContainer.getExpressionProperty(remote.proxyPort()));
        this.connectTimeout = Integer.parseInt(BeanContainer.getExpressionProperty(remote.connectTimeout()));
        this.readTimeout = Integer.parseInt(BeanContainer.getExpressionProperty(remote.readTimeout()));

    }

    /**
     * 请求信息缓存
     */
    private final static Map<Method, RequestInfo> REQUEST_INFO_CACHE = new ConcurrentHashMap<>(128);

    @Override
    public final T getObject() {
        return InterfaceProxy.getProxy(cls, invocation -> {
            // A method's mapping is built on its first call and then reused from the cache. A
            // method without a mapping annotation is cached as the RequestInfo.NULL marker, which
            // the next line checks by identity.
            RequestInfo requestInfo = REQUEST_INFO_CACHE.computeIfAbsent(invocation.method, this::getRequestInfo);
            ServerFailureMsg.requireNon(requestInfo == RequestInfo.NULL, "Remote请求方法缺少注解,类:%s,方法:%s", cls.getTypeName(), invocation.method.getName());
            // Headers are fetched on every call, and the SSL supplier is passed as a method
            // reference for HttpHelp to invoke. A body is serialized only when bodyIdx is not -1,
            // and the response is parsed into the method's generic return type, so a List<User>
            // method gets the full parameterized type.
            return streamResolver.resolve(HttpHelp.requestIs(
                    joinPath(invocation.args, requestInfo.path, requestInfo.pathVariables, requestInfo.params),
                    sslContextSupplier::get,
                    headersSupplier.get(),
                    requestInfo.methodName,
                    requestInfo.bodyIdx == -1 ? null : bodyResolver.resolve(invocation.args[requestInfo.bodyIdx]),
                    proxyHost,
                    proxyPort,
                    connectTimeout,
                    readTimeout), invocation.method.getGenericReturnType());
        });
    }

    /**
     * 获取请求信息
     *
     * @param method 请求方法
     * @return 请求信息
     */
    private RequestInfo getRequestInfo(Method method) {
        Annotation[] annotations = method.getAnnotations();
        if (NullHelp.isEmpty(annotations)) {
            return RequestInfo.NULL;
        }
        // Each map pairs a request name with the index of the argument that supplies it.
        Map<String, Integer> pathVariables = new HashMap<>();
        Map<String, Integer> params = new HashMap<>();
        int bodyIdx = -1;
        // 获取请求参数
        String[] parameterNames = BeanContainer.getParameterNames(method);
        // When BeanContainer finds no parameter names, nothing is recorded and no argument is
        // sent.
        if (NullHelp.nonEmpty(parameterNames)) {
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();
            for (int i = 0; i < parameterNames.length; i++) {
                // Every branch breaks, so the first recognized annotation on a parameter decides
                // its role, and mark records that it was claimed.
                boolean mark = false;
                if (NullHelp.nonEmpty(parameterAnnotations[i])) {
                    for (Annotation a : parameterAnnotations[i]) {
                        // The name comes from value, then name, then the parameter's own name; if
                        // two parameters share a name, the later index replaces the earlier one.
                        if (a instanceof PathVariable) {
                            PathVariable pathVariable = (PathVariable) a;
                            if (NullHelp.nonBlank(pathVariable.value())) {
                                pathVariables.put(pathVariable.value(), i);
                            } else if (NullHelp.nonBlank(pathVariable.name())) {
                                pathVariables.put(pathVariable.name(), i);
                            } else {
                                pathVariables.put(parameterNames[i], i);
                            }
                            mark = true;
                            break;
                        }
                        // Only one index is kept, so with several RequestBody parameters the last
                        // one is sent.
                        if (a instanceof RequestBody) {
                            bodyIdx = i;
                            mark = true;
                            break;
                        }
                        if (a instanceof RequestParam) {
                            RequestParam requestParam = (RequestParam) a;
                            if (NullHelp.nonBlank(requestParam.value())) {
                                params.put(requestParam.value(), i);
                            } else if (NullHelp.nonBlank(requestParam.name())) {
                                params.put(requestParam.name(), i);
                            } else {
                                params.put(parameterNames[i], i);
                            }
                            mark = true;
                            break;
                        }
                        if (a instanceof RequestAttribute) {
                            RequestAttribute requestAttribute = (RequestAttribute) a;
                            if (NullHelp.nonBlank(requestAttribute.value())) {
                                params.put(requestAttribute.value(), i);
                            } else if (NullHelp.nonBlank(requestAttribute.name())) {
                                params.put(requestAttribute.name(), i);
                            } else {
                                params.put(parameterNames[i], i);
                            }
                            mark = true;
                            break;
                        }
                        // RequestPart parameters are claimed but recorded nowhere, so their
                        // arguments are not sent.
                        if (a instanceof RequestPart) {
                            mark = true;
                            break;
                        }
                    }
                }
                // Unclaimed parameters become query parameters under their own name.
                if (!mark) {
                    params.put(parameterNames[i], i);
                }
            }
        }


        // 获取请求方法与请求路径
        for (Annotation annotation : annotations) {
            // The first Get, Post, Put or Delete annotation in annotation order sets the verb and
            // path; @Get("users/{id}") gives GET with "users/{id}", which RequestInfo prefixes to
            // "/users/{id}".
            if (annotation instanceof Get) {
                Get mapping = (Get) annotation;
                return new RequestInfo("GET", mapping.value(), pathVariables, params, bodyIdx);
            }
            if (annotation instanceof Post) {
                Post mapping = (Post) annotation;
                return new RequestInfo("POST", mapping.value(), pathVariables, params, bodyIdx);
            }
            if (annotation instanceof Put) {
                Put mapping = (Put) annotation;
                return new RequestInfo("PUT", mapping.value(), pathVariables, params, bodyIdx);
            }
            if (annotation instanceof Delete) {
                Delete mapping = (Delete) annotation;
                return new RequestInfo("DELETE", mapping.value(), pathVariables, params, bodyIdx);
            }
        }

        // A method whose annotations include no mapping also gets the marker, and the marker is
        // cached too.
        return RequestInfo.NULL;
    }

    /**
     * 将参数加入到url路径
     *
     * @param args          方法形参
     * @param path          路径
     * @param pathVariables 路径参数名称及索引
     * @param params        查询参数名称及索引
     * @return 远程url
     */
    private String joinPath(Object[] args, String path, Map<String, Integer> pathVariables, Map<String, Integer> params) {
        if (pathVariables != null) {
            // Each {name} placeholder is replaced by its argument via Help.toString; with
            // pathVariables {id=0} and argument 7, "/users/{id}" becomes "/users/7".
            path = RegexHelp.replace(path, "\\{[^{}]+?\\}",
                    matcher -> {
                        String group = matcher.group();
                        return Help.toString(args[pathVariables.get(group.substring(1, group.length() - 1))]);
                    });
        }
        if (params != null) {
            // existParamName is shared by all parameters and nested fields, so a name is filled
            // once and later values are dropped; which parameter comes first follows the HashMap
            // order of params.
            Map<String, Object> map = new HashMap<>();
            Set<String> existParamName = new HashSet<>();
            params.forEach((name, idx) -> fill(map, existParamName, name, args[idx]));
            path = HttpHelp.jointUrl(path, map);
        }
        // The base has no trailing slash and path is empty or starts with '/', so concatenation
        // yields exactly one separator.
        return url + path;
    }

    /**
     * 填充参数
     *
     * @param map            参数Map
     * @param existParamName 已存在的key
     * @param name           名称
     * @param obj            参数
     */
    private void fill(Map<String, Object> map, Set<String> existParamName, String name, Object obj) {
        // A null argument is left out of the query rather than sent empty.
        if (obj == null) {
            return;
        }
        // A Map ignores its parameter name and adds each entry under the string form of its key.
        if (obj instanceof Map) {
            Map<?, ?> arg = (Map<?, ?>) obj;
            arg.forEach((k, v) -> {
                String s = Help.toString(k);
                if (existParamName.contains(s)) {
                    return;
                }
                existParamName.add(s);
                map.put(s, v);
            });
        } else if (obj.getClass().isArray()) {
            if (existParamName.contains(name)) {
                return;
            }
            existParamName.add(name);
            map.put(name, StringUtils.arrayToCommaDelimitedString(ObjectUtils.toObjectArray(obj)));
        } else if (obj instanceof Collection) {
            if (existParamName.contains(name)) {
                return;
            }
            existParamName.add(name);
            map.put(name, StringUtils.collectionToCommaDelimitedString((Collection<?>) obj));
        } else if (AccessibleHelp.isCommon(obj.getClass())) {
            if (existParamName.contains(name)) {
                return;
            }
            existParamName.add(name);
            map.put(name, obj);
        } else {
            // Any other object is flattened recursively, with each field filled under its own
            // name; an argument with fields page=1 and size=10 adds page and size entries at the
            // top level.
            AccessibleCacheHelp.fields(obj.getClass())
                    .forEach(field -> fill(map, existParamName, field.getName(), AccessibleHelp.getField(field, obj)));
        }
    }

    @Override
    public final Class<?> getObjectType() {
        return cls;
    }

    /**
     * Spring therefore creates the proxy once and reuses it for every injection.
     */
    @Override
    public final boolean isSingleton() {
        return true;
    }
}
