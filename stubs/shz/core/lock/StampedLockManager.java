// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core.lock;

import java.util.concurrent.locks.StampedLock;

/**
 * 按名称管理的 StampedLock（不可重入），名称相同即为同一把锁
 */
public class StampedLockManager extends ReadWriteLockManager {
    public StampedLockManager() {
        super(() -> new StampedLock().asReadWriteLock());
    }
}
