/*
 * Serializes a request body to JSON bytes with fastjson2, and turns a null body into an empty byte
 * array.
 */
package shz.spring.http;

import com.alibaba.fastjson2.JSON;

import shz.core.constant.ArrayConstant;

/**
 * 默认的body解析器,json解析
 *
 */
public class DefaultBodyResolver implements BodyResolver {

    @Override
    public byte[] resolve(Object body) {
        if(body == null) {
            return ArrayConstant.EMPTY_BYTE_ARRAY;
        }
        return JSON.toJSONBytes(body);
    }
}
