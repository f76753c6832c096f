// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core.lock;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Supplier;

/**
 * 按名称管理的读写锁，名称相同即为同一把锁
 */
public class ReadWriteLockManager {
    private final Map<String, ReadWriteLock> locks = new ConcurrentHashMap<>();
    private final Supplier<ReadWriteLock> lockSupplier;

    public ReadWriteLockManager() {
        this(ReentrantReadWriteLock::new);
    }

    protected ReadWriteLockManager(Supplier<ReadWriteLock> lockSupplier) {
        this.lockSupplier = lockSupplier;
    }

    private ReadWriteLock lock(String key, Object... keys) {
        return locks.computeIfAbsent(key + Arrays.deepToString(keys), k -> lockSupplier.get());
    }

    private static <R> R apply(Lock lock, Supplier<R> supplier) {
        lock.lock();
        try {
            return supplier.get();
        } finally {
            lock.unlock();
        }
    }

    public <R> R applyRead(Supplier<R> supplier, String key, Object... keys) {
        return apply(lock(key, keys).readLock(), supplier);
    }

    public void acceptRead(Runnable runnable, String key, Object... keys) {
        applyRead(() -> {
            runnable.run();
            return null;
        }, key, keys);
    }

    public <R> R applyWrite(Supplier<R> supplier, String key, Object... keys) {
        return apply(lock(key, keys).writeLock(), supplier);
    }

    public void acceptWrite(Runnable runnable, String key, Object... keys) {
        applyWrite(() -> {
            runnable.run();
            return null;
        }, key, keys);
    }
}
