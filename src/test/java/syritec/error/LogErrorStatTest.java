/*
 * Checks that LogErrorStat counts messages per severity, whether they are logged singly or as a
 * list. It also checks that it tracks the highest severity and reports an error for Error or
 * Fatal.
 */
package syritec.error;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import syritec.error.MessageClass.Severity;

class LogErrorStatTest
{
  private static Message message(Severity severity)
  { return new DefaultMessage(new StringLocation("here"), new LiteralMessageClass("text", severity)); }

  @Test
  void countsPerSeverity()
  {
    LogErrorStat stat = new LogErrorStat();
    // No severity is recorded before any message arrives.
    assertNull(stat.getMaxSeverity());
    stat.log(message(Severity.Info));
    stat.log(List.of(message(Severity.Warning), message(Severity.Warning)));
    assertFalse(stat.hasError());
    assertEquals(Severity.Warning, stat.getMaxSeverity());
    assertEquals(2, stat.getCount(Severity.Warning));
    // getCountInclusive adds the lower severities: after one Info and two Warnings, Warning gives
    // 3 and Info gives 1. Later, Error gives 2+2+1=5 and Fatal gives 6.
    assertEquals(3, stat.getCountInclusive(Severity.Warning));
    assertEquals(1, stat.getCountInclusive(Severity.Info));
    stat.log(message(Severity.Error));
    assertTrue(stat.hasError());
    stat.log(List.of(message(Severity.Fatal), message(Severity.Info)));
    assertEquals(Severity.Fatal, stat.getMaxSeverity());
    assertEquals(2, stat.getCount(Severity.Info));
    assertEquals(5, stat.getCountInclusive(Severity.Error));
    assertEquals(6, stat.getCountInclusive(Severity.Fatal));

    LogErrorStat fatalOnly = new LogErrorStat();
    fatalOnly.log(message(Severity.Fatal));
    assertTrue(fatalOnly.hasError());
  }
}
