/*
 * Exposes integer min, max, clamp and range helpers as static methods that each pass their
 * arguments straight to the same-named MathBase method.
 */
package app.math;

public final class MathHelper extends MathBase {
    public static int min(int a, int b)
    {
        return MathBase.min(a, b);
    }

    public static int max(int a, int b)
    {
        return MathBase.max(a, b);
    }

    public static int clamp(int x, int min, int max)
    {
        return MathBase.clamp(x, min, max);
    }

    public static Range range(int a, int b)
    {
        return MathBase.range(a, b);
    }
}
