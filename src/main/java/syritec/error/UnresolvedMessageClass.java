/*
 * A placeholder message class that carries only a registry name.
 */
package syritec.error;

import java.util.Arrays;

/**
 * A message class known only by its name in the message registry, until a {@link ResolveFilter}
 * replaces it. Until then it counts as Fatal.
 */
public class UnresolvedMessageClass extends MessageClass
{
  private final String className;

  public UnresolvedMessageClass(String _className)
  { className = _className; }

  public String getClassName()
  { return className; }

  public Severity getSeverity()
  { return Severity.Fatal; }

  public String format(Object[] arguments)
  { return className + Arrays.toString(arguments); }
}
