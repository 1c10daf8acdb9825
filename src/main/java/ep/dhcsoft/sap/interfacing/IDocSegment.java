/*
 * Describes one segment of an IDoc structure: its identity, a parent link by name and number, its
 * length, the occurrence limits for the segment and for its group, its hierarchy level and its
 * reference segment. All values are stored exactly as passed, and the getters only read them.
 * Child segments and segment fields live in their own collections, which start empty; this class
 * never adds to them.
 */
package ep.dhcsoft.sap.interfacing;

public final class IDocSegment {
  private String number;
  private String name;
  private String definition;
  private boolean qualified;
  /**
   * Package-visible and left at 0 here; getIndex returns whatever package code assigns.
   */
  int index;
  private int length;
  private String parentSegmentName;
  private String parentNumber;
  private boolean startOfSegmentGroup;
  private boolean mandatory;
  /**
   * Held as long rather than int, so a limit above Integer.MAX_VALUE is kept as passed.
   */
  private long occurrenceMinimum;
  private long occurrenceMaximum;
  private int hierarchyLevel;
  private String description;
  private boolean groupMandatory;
  private long groupOccurrenceMinimum;
  private long groupOccurrenceMaximum;
  private String referenceSegmentName;
  /**
   * Returned by reference from the getter, so changes made through it show on this segment.
   */
  private IDocSegments children;
  private IDocSegmentFields iDocSegmentFields;

  IDocSegment(String number,
          String name,
          String definition,
          boolean qualified,
          int length,
          String parentSegmentName,
          String parentNumber,
          boolean startOfSegmentGroup,
          boolean mandatory,
          long occurrenceMinimum,
          long occurrenceMaximum,
          int hierarchyLevel,
          String description,
          boolean groupMandatory,
          long groupOccurrenceMinimum,
          long groupOccurrenceMaximum,
          String referenceSegmentName) {
    // The collections are created before the values are copied, so getChildren and
    // getIDocSegmentFields never return null.
    children = new IDocSegments();
    iDocSegmentFields = new IDocSegmentFields();
    this.number = number;
    this.name = name;
    this.definition = definition;
    this.qualified = qualified;
    this.length = length;
    this.parentSegmentName = parentSegmentName;
    this.parentNumber = parentNumber;
    this.startOfSegmentGroup = startOfSegmentGroup;
    this.mandatory = mandatory;
    this.occurrenceMaximum = occurrenceMaximum;
    this.occurrenceMinimum = occurrenceMinimum;
    this.hierarchyLevel = hierarchyLevel;
    this.description = description;
    this.groupMandatory = groupMandatory;
    this.groupOccurrenceMaximum = groupOccurrenceMaximum;
    this.groupOccurrenceMinimum = groupOccurrenceMinimum;
    this.referenceSegmentName = referenceSegmentName;
  }

  public final IDocSegments getChildren() {
    return children;
  }

  public final String getDefinition() {
    return definition;
  }

  public final String getDescription() {
    return description;
  }

  public final long getGroupOccurrenceMaximum() {
    return groupOccurrenceMaximum;
  }

  public final long getGroupOccurrenceMinimum() {
    return groupOccurrenceMinimum;
  }

  public final int getHierarchyLevel() {
    return hierarchyLevel;
  }

  public final IDocSegmentFields getIDocSegmentFields() {
    return iDocSegmentFields;
  }

  public final int getIndex() {
    return index;
  }

  public final int getLength() {
    return length;
  }

  public final String getName() {
    return name;
  }

  public final String getNumber() {
    return number;
  }

  public final long getOccurrenceMaximum() {
    return occurrenceMaximum;
  }

  public final long getOccurrenceMinimum() {
    return occurrenceMinimum;
  }

  public final String getParentNumber() {
    return parentNumber;
  }

  public final String getParentSegmentName() {
    return parentSegmentName;
  }

  public final String getReferenceSegmentName() {
    return referenceSegmentName;
  }

  public final boolean isGroupMandatory() {
    return groupMandatory;
  }

  public final boolean isMandatory() {
    return mandatory;
  }

  public final boolean isQualified() {
    return qualified;
  }

  public final boolean isStartOfSegmentGroup() {
    return startOfSegmentGroup;
  }
}
