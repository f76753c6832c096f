// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core.api.doc;

/**
 * 接口文档数据类型
 */
public enum ApiDocType {
    object, string, bool, integer, number, date, file, array
}
