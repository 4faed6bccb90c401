/*
 * Holds two public, mutable values with no equals or hashCode.
 */
package syritec.util;

/**
 * Two values.
 */
public class Pair<A, B>
{
  public A a;
  public B b;

  public Pair(A _a, B _b)
  {
    a = _a;
    b = _b;
  }
}
