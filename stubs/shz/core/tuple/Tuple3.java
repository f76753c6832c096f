// 替身(stand-in)：代替作者的 shz-core 核心库（此处无法获取），按本项目的调用写成，仅含被调用的成员。
package shz.core.tuple;

/**
 * 三元组
 */
public final class Tuple3<A, B, C> {
    public final A _1;
    public final B _2;
    public final C _3;

    private Tuple3(A _1, B _2, C _3) {
        this._1 = _1;
        this._2 = _2;
        this._3 = _3;
    }

    public static <A, B, C> Tuple3<A, B, C> apply(A _1, B _2, C _3) {
        return new Tuple3<>(_1, _2, _3);
    }
}
