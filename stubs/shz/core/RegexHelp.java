// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则助手类
 */
public final class RegexHelp {
    private RegexHelp() {
        throw new IllegalStateException();
    }

    /** 每个匹配替换为函数的结果 */
    public static String replace(String input, String regex, Function<Matcher, String> func) {
        Matcher matcher = Pattern.compile(regex).matcher(input);
        StringBuilder sb = new StringBuilder();
        while (matcher.find()) matcher.appendReplacement(sb, Matcher.quoteReplacement(func.apply(matcher)));
        matcher.appendTail(sb);
        return sb.toString();
    }
}
