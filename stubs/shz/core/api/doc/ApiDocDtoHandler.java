// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core.api.doc;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 实体字段文档处理器
 */
public interface ApiDocDtoHandler {
    /** 类型对应的文档数据类型 */
    ApiDocType type(Class<?> type);

    /** 实体要写入文档的字段 */
    List<Field> fields(Class<?> type);

    /** 字段是否必填 */
    boolean required(Class<?> dtoType, Field field);

    /** 字段描述 */
    String description(Class<?> dtoType, Field field);

    /** 字段示例值 */
    default Object value(Class<?> dtoType, Field field) {
        return null;
    }
}
