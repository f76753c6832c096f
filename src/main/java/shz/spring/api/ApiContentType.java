/*
 * Enumerates API content types, with JSON as the only constant.
 */
package shz.spring.api;

import shz.core.enums.SimpleEnum;

public enum ApiContentType implements SimpleEnum {
    JSON;
}
