/*
 * Reads the whole response stream as UTF-8 text and parses it with fastjson2 into the requested,
 * possibly generic, type.
 */
package shz.spring.http;

import com.alibaba.fastjson2.JSON;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import shz.core.IOHelp;

/**
 * 默认的流解析器,json解析
 *
 */
public class DefaultStreamResolver implements StreamResolver {

    @Override
    public Object resolve(InputStream is, Type type) {
        return JSON.parseObject(IOHelp.read(IOHelp.getBr(is, StandardCharsets.UTF_8)), type);
    }
}
