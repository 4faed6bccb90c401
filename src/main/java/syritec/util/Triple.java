/*
 * Holds three public, mutable values with no equals or hashCode.
 */
package syritec.util;

/**
 * Three values.
 */
public class Triple<A, B, C>
{
  public A a;
  public B b;
  public C c;

  public Triple(A _a, B _b, C _c)
  {
    a = _a;
    b = _b;
    c = _c;
  }
}
