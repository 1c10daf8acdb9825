package ep.dhcsoft.sap.interfacing;

/**
 *
 * Represents a collection of business object tree nodes.
 *
 */
public final class BOTreeNodes extends BOCollection {


  /**
   * Nodes are read only by index here. No typed lookup by key is offered.
   */
  BOTreeNodes() {
    super();
  } /* BOTreeNodes() */


  /**
   * Gets a business object tree node identified by its index in the collection of business object tree nodes.
   *
   * @param index
   *          the index of a business object tree node item within this collection of items.
   * @return the business object tree node with the given index, or <b>null</b> if there is no such business object tree node
   */
  public final BOTreeNode getBOTreeNode(int index) {
    return (BOTreeNode)getItem(index);
  } /* getBOTreeNode() */


} /* class BOTreeNodes */
