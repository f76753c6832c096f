// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core.api.doc;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import shz.core.TypeHelp;

/**
 * 接口文档数据节点
 */
public final class ApiDocDto {

    /** 字段名 */
    String field;

    /** 数据类型 */
    ApiDocType type;

    /** 是否必填 */
    Boolean required;

    /** 描述 */
    String description;

    /** 示例值 */
    Object value;

    /** 对象(或对象数组元素)的属性 */
    List<ApiDocDto> properties;

    public static ApiDocDto of(ApiDocDtoHandler handler, Class<?> type, Type genericType, Boolean required, String description, String field, Object value) {
        return of(handler, type, genericType, required, description, field, value, new HashSet<>());
    }

    /**
     * @param describing 上层正在描述的类型，不再重复描述，自引用的实体因此终止
     */
    private static ApiDocDto of(ApiDocDtoHandler handler, Class<?> type, Type genericType, Boolean required, String description, String field, Object value, Set<Class<?>> describing) {
        ApiDocDto dto = new ApiDocDto();
        dto.field = field;
        dto.type = handler.type(type);
        dto.required = required;
        dto.description = description;
        dto.value = value;
        Class<?> cls = type;
        if (dto.type == ApiDocType.array) {
            cls = type.isArray() ? type.getComponentType()
                    : genericType instanceof ParameterizedType ? TypeHelp.toClass(((ParameterizedType) genericType).getActualTypeArguments()[0]) : null;
        }
        if (cls != null && handler.type(cls) == ApiDocType.object && describing.add(cls)) {
            dto.properties = new ArrayList<>();
            for (Field f : handler.fields(cls)) {
                dto.properties.add(of(handler, f.getType(), f.getGenericType(), handler.required(cls, f), handler.description(cls, f), f.getName(), handler.value(cls, f), describing));
            }
            describing.remove(cls);
        }
        return dto;
    }

    public String getField() {
        return field;
    }

    public ApiDocType getType() {
        return type;
    }

    public Boolean getRequired() {
        return required;
    }

    public String getDescription() {
        return description;
    }

    public Object getValue() {
        return value;
    }

    public List<ApiDocDto> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return "ApiDocDto{" +
            "field='" + field + '\'' +
            ", type=" + type +
            ", required=" + required +
            ", description='" + description + '\'' +
            ", value=" + value +
            ", properties=" + properties +
            '}';
    }
}
