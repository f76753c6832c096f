/*
 * Builds and queries a path tree of endpoint data, and turns mapped Spring controller methods into
 * ApiInfoDto records. put and get walk the tree from a root whose map is keyed by HTTP method,
 * then by one node per path segment; every exact "{}" segment at a level shares a single wildcard
 * child. filter and filterOne search the whole tree depth first. consumerDto scans controller
 * beans and reads their doc comments through DocHelp. For each mapped method it resolves the path,
 * HTTP method, permission, request shape and response shape, and hands the record to a consumer.
 * generate runs that scan with no path permission function and keeps one mapped value per group
 * name, path and method.
 */
package shz.spring.api;

import com.sun.javadoc.MethodDoc;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestAttribute;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.bind.annotation.ValueConstants;

import shz.core.AccessibleHelp;
import shz.core.FileHelp;
import shz.core.NullHelp;
import shz.core.RegexHelp;
import shz.core.api.doc.ApiDocDto;
import shz.core.api.doc.ApiDocDtoHandler;
import shz.core.api.doc.ApiDocType;
import shz.core.model.Uniquer;
import shz.core.msg.ServerFailureMsg;
import shz.core.tuple.Tuple3;
import shz.spring.BeanContainer;
import shz.spring.api.doc.DocDto;
import shz.spring.api.doc.DocHelp;

/**
 * 接口信息
 *
 */
public final class ApiInfo<T> {
    /**
     * Value stored at the node where a put path ends; null means no endpoint ends here. put never
     * sets it on the root, whose map holds HTTP method names rather than path segments.
     */
    private T data;
    // 匹配 {} 路径段的子节点
    private ApiInfo<T> child;
    // 匹配静态路径段的子节点
    private Map<String, ApiInfo<T>> childes;

    /**
     * Inner nodes start with a null child and a null map and get them only when put needs them,
     * while of() gives the root an empty map because put and get read it without a null check.
     */
    private ApiInfo() {
    }

    /** 实例 */
    public static <T> ApiInfo<T> of() {
        ApiInfo<T> apiInfo = new ApiInfo<>();
        apiInfo.childes = new HashMap<>();
        return apiInfo;
    }

    /** 添加数据 */
    public void put(String method, String path, T data) {
        // Example: put("GET", "/user/{}/info", x) formats the path to "user/{}/info" and splits it
        // into three segments. x is then stored at the GET node, then "user", then the wildcard
        // child, then "info". Only the exact two-character "{}" is a wildcard, so "{id}" would be
        // stored as a literal segment.
        ApiInfo<T> apiInfo = childes.computeIfAbsent(method, k -> new ApiInfo<>());
        // Path "/" stays "/" after format and splits to an empty array, so its data lands on the
        // method node itself.
        String[] array = format(path).split("/");
        for (int i = 0; i < array.length; i++) {
            String key = array[i];
            if (key.length() == 2 && key.charAt(0) == '{' && key.charAt(1) == '}') {
                if (apiInfo.child == null) apiInfo.child = new ApiInfo<>();
                apiInfo = apiInfo.child;
            } else {
                if (apiInfo.childes == null) apiInfo.childes = new HashMap<>();
                apiInfo = apiInfo.childes.computeIfAbsent(key, k -> new ApiInfo<>());
            }
        }
        apiInfo.data = data;
    }

    /** 路径格式化 */
    private String format(String path) {
        // Strips one leading and one trailing slash so split yields no empty edge segments:
        // "/a/b/" becomes "a/b". The second length check stops "//" from being cut down to an
        // empty string.
        if (path.length() == 1) return path;
        if (path.charAt(0) == '/') path = path.substring(1);
        if (path.length() == 1) return path;
        if (path.charAt(path.length() - 1) == '/') path = path.substring(0, path.length() - 1);
        return path;
    }

    // ************************************************************************************************************* \\

    /** 获取 */
    public T get(String method, String path) {
        // Walks the same tree as put, one segment per level. A static entry equal to the segment
        // wins over the wildcard, and the wildcard is taken only when no static entry matches. The
        // other branch is never retried: get("GET", "/user/5/info") finds the value put under
        // "/user/{}/info", but returns null if a static "5" node exists with neither an "info"
        // entry nor a wildcard below it.
        ApiInfo<T> apiInfo = childes.get(method);
        if (apiInfo == null) return null;
        String[] array = format(path).split("/");
        for (int i = 0; i < array.length; i++) {
            if (apiInfo.child != null && (apiInfo.childes == null || !apiInfo.childes.containsKey(array[i]))) {
                apiInfo = apiInfo.child;
            } else {
                if (apiInfo.childes == null) return null;
                apiInfo = apiInfo.childes.get(array[i]);
                if (apiInfo == null) return null;
            }
        }
        // May be null even after a full walk when the path is only a prefix of a stored one.
        return apiInfo.data;
    }

    /** 筛选数据 */
    public T filterOne(Predicate<T> predicate) {
        // Depth-first pre-order: this node, then the wildcard subtree, then each static subtree in
        // HashMap iteration order, so the first match among static siblings is not fixed. Null
        // data is never passed to the predicate.
        if (data != null && predicate.test(data)) return data;
        if (child != null) {
            T t = child.filterOne(predicate);
            if (t != null) return t;
        }
        if (NullHelp.isEmpty(childes)) return null;
        for (ApiInfo<T> info : childes.values()) {
            T t = info.filterOne(predicate);
            if (t != null) return t;
        }
        return null;
    }

    /** 筛选数据 */
    public List<T> filter(Predicate<T> predicate) {
        // Collects every accepted value in the same visit order as filterOne into a LinkedList. It
        // then returns a fresh ArrayList, or the immutable Collections.emptyList() when nothing
        // matched.
        List<T> result = new LinkedList<>();
        if (data != null && predicate.test(data)) result.add(data);
        if (child != null) {
            child.filter0(predicate, result);
        }
        if (NullHelp.nonEmpty(childes)) {
            for (ApiInfo<T> info : childes.values()) {
                info.filter0(predicate, result);
            }
        }
        return result.isEmpty() ? Collections.emptyList() : new ArrayList<>(result);
    }

    /** 筛选数据 */
    private void filter0(Predicate<T> predicate, List<T> result) {
        // Same visit as filter, but appends to the caller's shared list instead of allocating one
        // per node.
        if (data != null && predicate.test(data)) result.add(data);
        if (child != null) {
            child.filter0(predicate, result);
        }
        if (NullHelp.nonEmpty(childes)) {
            for (ApiInfo<T> info : childes.values()) {
                info.filter0(predicate, result);
            }
        }
    }

    // ************************************************************************************************************* \\

    /**
     * 转接口信息
     *
     * @param handler 转换器
     * @param consumer 接口信息
     * @param pathFun 路径权限(获取权限值) : {url} : 当权限大于0时,校验用户是否已登录
     */
    public static void consumerDto(ApiDocDtoHandler handler, Consumer<ApiInfoDto> consumer, BiFunction<String, String, Integer> pathFun) {
        // A null handler skips both scans, and DocHelp.clearInfo is then not called.
        if (handler == null) return;
        // Shared across both scans, so a bean returned by both the @RestController and the
        // @Controller lookup is described once.
        Set<String> beanNames = new HashSet<>();
        BeanContainer.consumerBeanAnnotatedWith(RestController.class,
            (name, bean) -> consumerDto0(handler, consumer, pathFun, beanNames, name, bean));
        BeanContainer.consumerBeanAnnotatedWith(Controller.class,
            (name, bean) -> consumerDto0(handler, consumer, pathFun, beanNames, name, bean));
        // Clears DocHelp's info only after both scans have finished.
        DocHelp.clearInfo();
    }

    /** 转接口信息 */
    private static void consumerDto0(ApiDocDtoHandler handler, Consumer<ApiInfoDto> consumer, BiFunction<String, String, Integer> pathFun, Set<String> beanNames, String beanName, Object bean) {
        if (beanNames.contains(beanName)) return;
        beanNames.add(beanName);
        // Annotations, docs and methods are read from the class of the bean that
        // BeanContainer.getTargetBean returns, not from the bean passed in.
        Object targetBean = BeanContainer.getTargetBean(bean);
        Class<?> cls = targetBean.getClass();
        String typeName = cls.getTypeName();
        // 类权限
        Permission cPermission = cls.getAnnotation(Permission.class);
        // Class permission defaults to 0 without @Permission, and a negative value is rejected
        // through ServerFailureMsg.requireNon. It is only ever added to a method's own value.
        int cPer;
        if (cPermission == null) {
            cPer = 0;
        } else {
            cPer = cPermission.value();
            // 权限不合法
            ServerFailureMsg.requireNon(cPer < 0, "类:%s,权限值不能小于0", typeName);
        }
        // 获取类的文档注释
        DocDto doc = DocHelp.execute(cls);
        // A class without a doc comment, or with no method docs, yields no records at all.
        if (doc.classDoc == null || NullHelp.isEmpty(doc.methodDocs)) return;
        // 类描述
        String groupName = NullHelp.isBlank(doc.classDoc.commentText()) ? cls.getName() : doc.classDoc.commentText();
        // 类路径
        ApiInfoDto cDto = apiInfoDto(cls.getAnnotation(RequestMapping.class), a -> Tuple3.apply(a.path(), a.value(), null));
        String basePath = cDto == null ? "" : cDto.path;
        AccessibleHelp.methods(cls, (Method m) -> {
            String[] parameterNames = BeanContainer.getParameterNames(m);
            // 方法的文档注释
            MethodDoc methodDoc = doc.methodDocs.get(DocHelp.key(m, parameterNames));
            if (methodDoc == null) return false;
            // 方法描述
            String name = NullHelp.isBlank(methodDoc.commentText()) ? m.getName() : methodDoc.commentText();
            // 方法路径
            ApiInfoDto dto = apiInfoDto(m.getAnnotation(RequestMapping.class), a -> Tuple3.apply(a.path(), a.value(), a.method().length == 0 ? "GET" : a.method()[0].name()));
            if (dto == null) dto = apiInfoDto(m.getAnnotation(GetMapping.class), a -> Tuple3.apply(a.path(), a.value(), "GET"));
            if (dto == null) dto = apiInfoDto(m.getAnnotation(PostMapping.class), a -> Tuple3.apply(a.path(), a.value(), "POST"));
            if (dto == null) dto = apiInfoDto(m.getAnnotation(PutMapping.class), a -> Tuple3.apply(a.path(), a.value(), "PUT"));
            if (dto == null) dto = apiInfoDto(m.getAnnotation(PatchMapping.class), a -> Tuple3.apply(a.path(), a.value(), "PATCH"));
            if (dto == null) dto = apiInfoDto(m.getAnnotation(DeleteMapping.class), a -> Tuple3.apply(a.path(), a.value(), "DELETE"));
            if (dto == null) return false;
            dto.groupName = groupName;
            dto.name = name;
            // notePath keeps the raw annotation text such as "{id}" and is what pathFun and
            // ReqApiInfoVo see. path resolves expressions and rewrites placeholders to "{}", the
            // form put treats as a wildcard: class "/user" with method "{id}/info" gives the
            // segments user, {}, info.
            dto.notePath = FileHelp.jointPath(basePath, dto.path);
            dto.path = FileHelp.jointPath(formatPath(basePath), formatPath(dto.path));
            // A blank joined path becomes "/", and any other path is given a leading slash.
            if (NullHelp.isBlank(dto.path)) {
                dto.path = "/";
            } else {
                if (dto.path.charAt(0) != '/') dto.path = '/' + dto.path;
            }
            String methodName = m.getName();
            boolean login;
            // 方法权限
            Permission permission = m.getAnnotation(Permission.class);
            int per;
            // Without @Permission the value comes from pathFun(notePath, path). A positive result
            // becomes the permission and requires login; null, zero, a negative value or a missing
            // pathFun gives permission 0 and no login.
            if (permission == null) {
                Integer per0;
                if (pathFun != null && (per0 = pathFun.apply(dto.notePath, dto.path)) != null && per0 > 0) {
                    login = true;
                    per = per0;
                } else {
                    login = false;
                    per = 0;
                }
            } else {
                // With @Permission, login is always required. A method value of 0 keeps permission
                // 0; otherwise the class value is added, so class 10 and method 3 give 13.
                ServerFailureMsg.requireNon(permission.value() < 0, "类:%s,方法:%s,权限值不能小于0", typeName, methodName);
                login = true;
                per = permission.value() == 0 ? 0 : cPer + permission.value();
            }
            dto.permission = per;
            dto.login = login;
            dto.reqVo = reqVo(handler, methodDoc, parameterNames, m, dto);
            // The response description is built from the raw and generic return types and the
            // doc's return text.
            dto.resVo = ApiDocDto.of(handler, m.getReturnType(), m.getGenericReturnType(), Boolean.TRUE, DocHelp.getReturn(methodDoc), null, null);
            consumer.accept(dto);
            return false;
        });
    }

    /** 获取注解信息 */
    private static <A extends Annotation> ApiInfoDto apiInfoDto(A a, Function<A, Tuple3<String[], String[], String>> func) {
        // Returns null when the annotation is absent, which lets the caller chain its fallbacks.
        // Only the first path or value entry is used, so a mapping with several paths is described
        // by its first one.
        if (a == null) return null;
        Tuple3<String[], String[], String> tuple3 = func.apply(a);
        ApiInfoDto dto = new ApiInfoDto();
        dto.path = tuple3._1.length != 0 ? tuple3._1[0] : (tuple3._2.length != 0 ? tuple3._2[0] : "");
        dto.method = tuple3._3;
        return dto;
    }

    /** 处理路径 */
    private static String formatPath(String path) {
        // Blank input becomes "". Otherwise the path goes through
        // BeanContainer.getExpressionProperty, then each brace pair with non-empty, brace-free
        // content is replaced: "/user/{id}" becomes "/user/{}".
        if (NullHelp.isBlank(path)) return "";
        return RegexHelp.replace(BeanContainer.getExpressionProperty(path), "\\{[^{}]+?\\}", matcher -> "{}");
    }

    /** 请求信息 */
    private static ReqApiInfoVo reqVo(ApiDocDtoHandler handler, MethodDoc methodDoc, String[] parameterNames, Method m, ApiInfoDto dto) {
        // The content type is always the JSON code and every list starts empty, so callers get
        // non-null lists even for methods without parameters.
        ReqApiInfoVo reqVo = new ReqApiInfoVo();
        reqVo.notePath = dto.notePath;
        reqVo.method = dto.method;
        reqVo.contentType = ApiContentType.JSON.getCode();
        reqVo.pathVariables = new ArrayList<>();
        reqVo.params = new ArrayList<>();
        reqVo.parts = new ArrayList<>();
        // Doc comment text per parameter name, used as the description of each emitted entry.
        Map<String, String> paramComment = DocHelp.getParams(methodDoc);
        // With no parameter names, the empty request is returned before any reflection.
        if (!NullHelp.nonEmpty(parameterNames)) return reqVo;
        Annotation[][] parameterAnnotations = m.getParameterAnnotations();
        Class<?>[] parameterTypes = m.getParameterTypes();
        Type[] genericParameterTypes = m.getGenericParameterTypes();
        // Names already emitted as params, whether a parameter or a flattened property; the first
        // one wins and later ones with the same name are skipped.
        Set<String> existParamName = new HashSet<>();
        // Taken only when the annotation array is empty. Every parameter is then a query param:
        // Map and simple types give one entry, object types are flattened into their properties,
        // and other types are dropped.
        if (NullHelp.isEmpty(parameterAnnotations)) {
            // 无注解，全以 get 实体参数处理
            for (int i = 0; i < parameterNames.length; i++) {
                if (existParamName.contains(parameterNames[i])) continue;
                existParamName.add(parameterNames[i]);
                ApiDocType type = handler.type(parameterTypes[i]);
                if (Map.class.isAssignableFrom(parameterTypes[i]) || simpleParam(type)) {
                    reqVo.params.add(ApiDocDto.of(handler, parameterTypes[i], genericParameterTypes[i], Boolean.FALSE, paramComment.get(parameterNames[i]), parameterNames[i], null));
                } else if (objectParam(type)) {
                    ApiDocDto apiDocDto = ApiDocDto.of(handler, parameterTypes[i], genericParameterTypes[i], Boolean.FALSE, paramComment.get(parameterNames[i]), parameterNames[i], null);
                    List<ApiDocDto> properties = apiDocDto.getProperties();
                    if (NullHelp.nonEmpty(properties)) {
                        for (ApiDocDto p : properties) {
                            if (existParamName.contains(p.getField())) continue;
                            existParamName.add(p.getField());
                            reqVo.params.add(p);
                        }
                    }
                }
            }
        } else {
            // 有注解
            Map<Integer, Boolean> requires = new HashMap<>();
            Map<Integer, String> values = new HashMap<>();
            Map<Integer, String> pathVariables = new HashMap<>();
            int bodyIdx = -1;
            Map<Integer, String> params = new HashMap<>();
            Map<Integer, String> parts = new HashMap<>();
            for (int i = 0; i < parameterNames.length; i++) {
                boolean mark = false;
                if (NullHelp.nonEmpty(parameterAnnotations[i])) {
                    for (Annotation a : parameterAnnotations[i]) {
                        if (a instanceof PathVariable) {
                            PathVariable pathVariable = (PathVariable) a;
                            requires.put(i, pathVariable.required());
                            if (NullHelp.nonBlank(pathVariable.value())) {
                                pathVariables.put(i, pathVariable.value());
                            } else if (NullHelp.nonBlank(pathVariable.name())) {
                                pathVariables.put(i, pathVariable.name());
                            } else {
                                pathVariables.put(i, parameterNames[i]);
                            }
                            mark = true;
                            break;
                        } else if (a instanceof RequestBody) {
                            RequestBody requestBody = (RequestBody) a;
                            requires.put(i, requestBody.required());
                            // If several parameters carry @RequestBody, the last one becomes the
                            // body.
                            bodyIdx = i;
                            mark = true;
                            break;
                        } else if (a instanceof RequestParam) {
                            RequestParam requestParam = (RequestParam) a;
                            requires.put(i, requestParam.required());
                            // A default is recorded only when it is neither empty nor Spring's
                            // DEFAULT_NONE marker.
                            if (!"".equals(requestParam.defaultValue()) && !ValueConstants.DEFAULT_NONE.equals(requestParam.defaultValue())) {
                                values.put(i, requestParam.defaultValue());
                            }
                            if (NullHelp.nonBlank(requestParam.value())) {
                                params.put(i, requestParam.value());
                            } else if (NullHelp.nonBlank(requestParam.name())) {
                                params.put(i, requestParam.name());
                            } else {
                                params.put(i, parameterNames[i]);
                            }
                            mark = true;
                            break;
                        } else if (a instanceof RequestAttribute) {
                            // Request attributes are listed with the ordinary params.
                            RequestAttribute requestAttribute = (RequestAttribute) a;
                            requires.put(i, requestAttribute.required());
                            if (NullHelp.nonBlank(requestAttribute.value())) {
                                params.put(i, requestAttribute.value());
                            } else if (NullHelp.nonBlank(requestAttribute.name())) {
                                params.put(i, requestAttribute.name());
                            } else {
                                params.put(i, parameterNames[i]);
                            }
                            mark = true;
                            break;
                        } else if (a instanceof RequestPart) {
                            RequestPart requestPart = (RequestPart) a;
                            requires.put(i, requestPart.required());
                            if (NullHelp.nonBlank(requestPart.value())) {
                                parts.put(i, requestPart.value());
                            } else if (NullHelp.nonBlank(requestPart.name())) {
                                parts.put(i, requestPart.name());
                            } else {
                                parts.put(i, parameterNames[i]);
                            }
                            mark = true;
                            break;
                        }
                    }
                }
                // Unannotated parameters become optional query params under their reflected name.
                if (!mark) {
                    // 无注解的参数使用 url 参数传递
                    requires.put(i, Boolean.FALSE);
                    params.put(i, parameterNames[i]);
                }
            }
            // When a body exists, only path variables and the body are described. For example,
            // @PathVariable id plus @RequestBody dto plus @RequestParam page yields one path
            // variable and a body, and no params.
            if (bodyIdx != -1) {
                // 注解参数中存在完整请求体
                for (int i = 0; i < parameterNames.length; i++) {
                    if (pathVariables.containsKey(i)) {
                        if (pathVariable(handler.type(parameterTypes[i]))) {
                            // Path variables are always marked TRUE whatever the annotation's
                            // required flag, and are dropped unless their type passes
                            // pathVariable.
                            reqVo.pathVariables.add(ApiDocDto.of(handler, parameterTypes[i], genericParameterTypes[i], Boolean.TRUE, paramComment.get(parameterNames[i]), pathVariables.get(i), null));
                        }
                    } else if (i == bodyIdx) {
                        reqVo.body = ApiDocDto.of(handler, parameterTypes[i], genericParameterTypes[i], requires.get(i), paramComment.get(parameterNames[i]), null, null);
                    }
                }
            } else {
                // 注解参数中不存在完整请求体
                for (int i = 0; i < parameterNames.length; i++) {
                    // Without a body, each parameter goes to one list at most, tested in the order
                    // path variable, part, param.
                    if (pathVariables.containsKey(i)) {
                        if (pathVariable(handler.type(parameterTypes[i]))) {
                            reqVo.pathVariables.add(ApiDocDto.of(handler, parameterTypes[i], genericParameterTypes[i], Boolean.TRUE, paramComment.get(parameterNames[i]), pathVariables.get(i), null));
                        }
                    } else if (parts.containsKey(i)) {
                        if (part(handler.type(parameterTypes[i]))) {
                            reqVo.parts.add(ApiDocDto.of(handler, parameterTypes[i], genericParameterTypes[i], requires.get(i), paramComment.get(parameterNames[i]), parts.get(i), null));
                        }
                    } else if (params.containsKey(i)) {
                        // A later parameter reusing a param name already emitted is skipped.
                        if (existParamName.contains(params.get(i))) continue;
                        existParamName.add(params.get(i));
                        ApiDocType type = handler.type(parameterTypes[i]);
                        if (Map.class.isAssignableFrom(parameterTypes[i]) || simpleParam(type)) {
                            reqVo.params.add(ApiDocDto.of(handler, parameterTypes[i], genericParameterTypes[i], requires.get(i), paramComment.get(parameterNames[i]), params.get(i), values.get(i)));
                        } else if (objectParam(type)) {
                            // Flattened like the unannotated case, but the parameter's own name is
                            // already recorded, so a property with that same name is skipped.
                            ApiDocDto apiDocDto = ApiDocDto.of(handler, parameterTypes[i], genericParameterTypes[i], requires.get(i), paramComment.get(parameterNames[i]), params.get(i), values.get(i));
                            List<ApiDocDto> properties = apiDocDto.getProperties();
                            if (NullHelp.nonEmpty(properties)) {
                                for (ApiDocDto p : properties) {
                                    if (existParamName.contains(p.getField())) continue;
                                    existParamName.add(p.getField());
                                    reqVo.params.add(p);
                                }
                            }
                        }
                    }
                }
            }
        }
        return reqVo;
    }

    /** 支持的路径变量类型 */
    private static boolean pathVariable(ApiDocType type) {
        // Types allowed in a path: string, bool, integer, number, date and array; object and file
        // are excluded.
        return type == ApiDocType.string
            || type == ApiDocType.bool
            || type == ApiDocType.integer
            || type == ApiDocType.number
            || type == ApiDocType.date
            || type == ApiDocType.array
            ;
    }

    /** 支持文件传参 */
    private static boolean part(ApiDocType type) {
        // Only file and array types are emitted as multipart parts.
        return type == ApiDocType.file
            || type == ApiDocType.array
            ;
    }

    /** 支持的基础数据传参 */
    private static boolean simpleParam(ApiDocType type) {
        // The pathVariable set plus file.
        return type == ApiDocType.string
            || type == ApiDocType.bool
            || type == ApiDocType.integer
            || type == ApiDocType.number
            || type == ApiDocType.date
            || type == ApiDocType.file
            || type == ApiDocType.array
            ;
    }

    /** 支持的实体传参 */
    private static boolean objectParam(ApiDocType type) {
        // Only object types are flattened into their properties.
        return type == ApiDocType.object;
    }

    // ************************************************************************************************************* \\

    /**
     * 转接口信息
     *
     * @param consumer 接口信息
     * @param pathFun 路径权限(获取权限值) : {url} : 当权限大于0时,校验用户是否已登录
     */
    public static void consumerDto(Consumer<ApiInfoDto> consumer, BiFunction<String, String, Integer> pathFun) {
        // Uses the ApiDocDtoHandler from BeanContainer; if that lookup yields null, the other
        // overload returns without scanning.
        consumerDto(BeanContainer.get(ApiDocDtoHandler.class), consumer, pathFun);
    }

    /** 解析转换 */
    public static <T> List<T> generate(Function<ApiInfoDto, T> mapper) {
        // Passes a null pathFun, so permissions come only from @Permission. Uniquer keeps the
        // first record per group name, path and method, and null mapper results are dropped.
        // Returns a new ArrayList, or the immutable empty list.
        List<T> result = new LinkedList<>();
        Uniquer<ApiInfoDto> uniquer = Uniquer.normal(ApiInfoDto::getGroupName, ApiInfoDto::getPath, ApiInfoDto::getMethod);
        ApiInfo.consumerDto(dto -> {
            if (uniquer.putIfAbsent(dto)) {
                T t = mapper.apply(dto);
                if (t != null) result.add(t);
            }
        }, null);
        return result.isEmpty() ? Collections.emptyList() : new ArrayList<>(result);
    }

}
