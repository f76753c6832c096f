/*
 * Static facade that runs a supplier or runnable under a read or write lock chosen by a key plus
 * optional extra keys, backed either by a read-write lock manager or by a stamped lock manager.
 * Both fields are assigned only inside a callback handed to BeanContainer.set, so every method
 * here depends on that callback having run first.
 */
package shz.spring;

import java.util.function.Supplier;

import shz.core.lock.ReadWriteLockManager;
import shz.core.lock.StampedLockManager;

/**
 * 锁管理工具
 */
public final class LockHelp {
    private static ReadWriteLockManager readWriteLockManager;
    private static StampedLockManager stampedLockManager;

    static {
        // Each manager comes from BeanContainer.get, with the no-arg constructor passed as the
        // supplier alternative.
        BeanContainer.set(() -> {
            readWriteLockManager = BeanContainer.get(ReadWriteLockManager.class, ReadWriteLockManager::new);
            stampedLockManager = BeanContainer.get(StampedLockManager.class, StampedLockManager::new);
        });
    }

    /**
     * Throws even when reached by reflection, so no instance is ever created.
     */
    private LockHelp() {
        throw new IllegalStateException();
    }

    /**
     * Apply variants return the supplier's result, while accept variants run a runnable and return
     * nothing.
     */
    public static <R> R applyRead(Supplier<R> supplier, String key, Object... keys) {
        return readWriteLockManager.applyRead(supplier, key, keys);
    }

    public static void acceptRead(Runnable runnable, String key, Object... keys) {
        readWriteLockManager.acceptRead(runnable, key, keys);
    }

    public static <R> R applyWrite(Supplier<R> supplier, String key, Object... keys) {
        return readWriteLockManager.applyWrite(supplier, key, keys);
    }

    public static void acceptWrite(Runnable runnable, String key, Object... keys) {
        readWriteLockManager.acceptWrite(runnable, key, keys);
    }

    /**
     * The same four operations, backed by the stamped lock manager instead of the read-write one.
     */
    public static <R> R stampedApplyRead(Supplier<R> supplier, String key, Object... keys) {
        return stampedLockManager.applyRead(supplier, key, keys);
    }

    public static void stampedAcceptRead(Runnable runnable, String key, Object... keys) {
        stampedLockManager.acceptRead(runnable, key, keys);
    }

    public static <R> R stampedApplyWrite(Supplier<R> supplier, String key, Object... keys) {
        return stampedLockManager.applyWrite(supplier, key, keys);
    }

    public static void stampedAcceptWrite(Runnable runnable, String key, Object... keys) {
        stampedLockManager.acceptWrite(runnable, key, keys);
    }
}
