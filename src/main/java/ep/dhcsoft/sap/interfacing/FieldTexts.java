package ep.dhcsoft.sap.interfacing;

//------------------------------------------------------------------------------------------------
/// <summary>
///   For holding all information that can be stored as language-dependent texts for SAP fields.
/// </summary>
//------------------------------------------------------------------------------------------------

public final class FieldTexts {

  //~ Variables ----------------------------------------------------------------------------------

  String description = "";
  /**
   * The strings default to empty so that getText can call equals on an instance built by the
   * no-argument constructor. The maximum lengths then default to 0.
   */
  String columnHeading = "";
  String labelLong = "";
  String labelMedium = "";
  String labelShort = "";

  /**
   * The maximum lengths are stored separately and are never checked against the texts in this
   * class.
   */
  int columnHeadingMaxLength;
  int labelLongMaxLength;
  int labelMediumMaxLength;
  int labelShortMaxLength;

  //~ Constructors -------------------------------------------------------------------------------

  FieldTexts() {
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Constructs an object that encapsulates most commonly used textual Data Dictionary
  ///   meta data.
  /// </summary>
  ///
  /// <param name="description">
  ///   The object's description.
  /// </param>
  ///
  /// <param name="columnHeading">
  ///   The text that is used as column heading in tabular displays.
  /// </param>
  ///
  /// <param name="labelLong">
  ///   The object's long label defined in the Data Dictionary.
  /// </param>
  ///
  /// <param name="labelMedium">
  ///   The object's medium label defined in the Data Dictionary.
  /// </param>
  ///
  /// <param name="labelShort">
  ///   The object's short label defined in the Data Dictionary.
  /// </param>
  ///
  /// <param name="columnHeadingMaxLength">
  ///   The maximum length of the object's column heading.
  /// </param>
  ///
  /// <param name="labelLongMaxLength">
  ///   The maximum length of the object's long label.
  /// </param>
  ///
  /// <param name="labelMediumMaxLength">
  ///   The maximum length of the object's medium label.
  /// </param>
  ///
  /// <param name="labelShortMaxLength">
  ///   The maximum length of the object's short label.
  /// </param>
  //------------------------------------------------------------------------------------------------

  public FieldTexts(
    String description, String columnHeading,
    String labelLong, String labelMedium, String labelShort,
    int columnHeadingMaxLength, int labelLongMaxLength, int labelMediumMaxLength, int labelShortMaxLength) {
    // Arguments are stored as given. Passing null for a label or the column heading makes getText
    // throw NullPointerException when it reaches that text. A null description is simply returned.
    this.description = description;
    this.columnHeading = columnHeading;
    this.labelLong = labelLong;
    this.labelMedium = labelMedium;
    this.labelShort = labelShort;
    this.columnHeadingMaxLength = columnHeadingMaxLength;
    this.labelLongMaxLength = labelLongMaxLength;
    this.labelMediumMaxLength = labelMediumMaxLength;
    this.labelShortMaxLength = labelShortMaxLength;
  }      

  //~ Methods ------------------------------------------------------------------------------------

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the maximum length of the short label.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final int getLabelShortMaxLength() {
    return labelShortMaxLength;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the maximum length of the medium label.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final int getLabelMediumMaxLength() {
    return labelMediumMaxLength;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the maximum length of the long label.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final int getLabelLongMaxLength() {
    return labelLongMaxLength;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the maximum length of the column heading.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final int getColumnHeadingMaxLength() {
    return columnHeadingMaxLength;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the text that is used as column heading in tabular displays.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final String getColumnHeading() {
    return columnHeading;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the description.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final String getDescription() {
    return description;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the long label defined in the Data Dictionary.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final String getLabelLong() {
    return labelLong;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the medium label defined in the Data Dictionary.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final String getLabelMedium() {
    return labelMedium;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the short label defined in the Data Dictionary.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final String getLabelShort() {
    return labelShort;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the most descriptive text defined in the Data Dictionary
  ///   in the following order:
  ///   <p>
  ///   <table>
  ///     <tr><td>1</td><td>The long label.</td></tr>
  ///     <tr><td>2</td><td>If there is no long label, the medium label.</td></tr>
  ///     <tr><td>3</td><td>If there is no medium label, the short label.</td></tr>
  ///     <tr><td>4</td><td>If there is no short label, the column heading.</td></tr>
  ///     <tr><td>5</td><td>If there is no column heading, the description.</td></tr>
  ///   </table>
  /// </summary>
  ///
  /// <returns>
  ///   The best descriptive long text defined in the Data Dictionary
  /// </returns>
  //------------------------------------------------------------------------------------------------

  public final String getText() {

    // The first non-empty text wins, in this order: long, medium and short label, then column
    // heading, then description. The description is returned even when it is empty. For example,
    // with only labelShort and description set, labelShort is returned.
    if (!labelLong.equals("")) {
      return labelLong;
    }
    else if (!labelMedium.equals("")) {
      return labelMedium;
    }
    else if (!labelShort.equals("")) {
      return labelShort;
    }
    else if (!columnHeading.equals("")) {
      return columnHeading;
    }
    else {
      return description;
    }
  }
}
