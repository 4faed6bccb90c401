/*
 * A line range in a resource that can grow by merging and prints compactly.
 */
package syritec.error;

import syritec.io.Resource;

/**
 * A range of lines in a resource.
 */
public class FileRange implements Location
{
  private int first, last;
  private final Resource resource;

  /**
   * @param _first The first line.
   * @param _last The last line.
   * @param _resource The resource the lines are in.
   */
  public FileRange(int _first, int _last, Resource _resource)
  {
    first = _first;
    last = _last;
    resource = _resource;
  }

  /**
   * Widens this range to cover the other one as well.
   */
  public void merge(FileRange range)
  {
    // The result also covers any lines in between: merging 3-5 with 8-9 gives 3-9.
    first = Math.min(first, range.first);
    last = Math.max(last, range.last);
  }

  public String toString()
  { return resource + ":" + (first == last ? "" + first : first + "-" + last); }
}
