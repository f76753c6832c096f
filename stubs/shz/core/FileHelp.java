// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * 文件助手类
 */
public final class FileHelp {
    private FileHelp() {
        throw new IllegalStateException();
    }

    /** 以一个 / 连接两段路径，空的一段略去 */
    public static String jointPath(String path1, String path2) {
        if (NullHelp.isBlank(path1)) return path2;
        if (NullHelp.isBlank(path2)) return path1;
        boolean end = path1.endsWith("/"), start = path2.startsWith("/");
        if (end && start) return path1 + path2.substring(1);
        return end || start ? path1 + path2 : path1 + '/' + path2;
    }

    /** 工作目录下第一个与 glob 匹配的文件，没有时为 null */
    public static File findFile(String glob) {
        PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + glob);
        try (Stream<Path> paths = Files.walk(Paths.get(""))) {
            return paths.filter(matcher::matches).findFirst().map(Path::toFile).orElse(null);
        } catch (IOException e) {
            throw PRException.of(e);
        }
    }
}
