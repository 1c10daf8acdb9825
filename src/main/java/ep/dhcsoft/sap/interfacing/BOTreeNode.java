package ep.dhcsoft.sap.interfacing;

/**
 * A tree node represents elements of the object tree, this means, it is an element of the tree data structure 'business object browser', that
 * visualizes the set of existing business objects in the SAP system.
 *
 */
public final class BOTreeNode {

	/**
	 * Null for a root node. It is set by the code that builds the tree.
	 */
	BOTreeNode parent;
	BOTreeNodes children;
	/**
	 * A leaf node stands for a business object type. Non-leaf nodes group other nodes.
	 */
	boolean leaf;
	BOType boType;
	String name;
	String description;

	BOTreeNode() {
		// The children collection always exists, so children() and getChildCount never return
		// null.
		children = new BOTreeNodes();
	} /* BOTreeNode() */

	/**
	 * Gets the children (only direct children) of a parent, as a collection of
	 * business object tree nodes.
	 *
	 * @return the children of the current parent as a collection of business
	 *         object tree nodes
	 */
	public final BOTreeNodes children() {
		return children;
	} /* children() */

	/**
	 * Returns <b>true</b> if the current node is an internal node that can have
	 * child nodes, <b> false </b> if it is a terminal (leaf) node.
	 *
	 * @return <b>true</b>, if the current node is an internal node, that is, not
	 *         a leaf node; <b>false</b>, if the current node is an external
	 *         node, that is, a leaf node
	 */
	public final boolean getAllowsChildren() {
		// Always the inverse of isLeaf.
		if (leaf)
			return false;

		return true;
	} /* getAllowsChildren() */

	/**
	 * Gets the business object type instance that related to the
	 * current instance of {@link BOTreeNode}.
	 *
	 * @return the business object type instance that corresponds to the current
	 *         tree node, or <b>null</b> if the node is no business object type
	 */
	public final BOType getBOType() {
		// Only leaf nodes return their type. For grouping nodes this is null even if boType was
		// assigned.
		if (!leaf)
			return null;

		return boType;
	} /* getBOType() */

	/**
	 * Gets the child node identified by its index in the collection of child
	 * nodes of the parent node.
	 *
	 * @param index
	 *            index of the business object tree item in the collection of
	 *            tree items the parent node contains
	 * @return the child node of this parent node with the given index
	 */
	public final BOTreeNode getChildAt(int index) {
		return children.getBOTreeNode(index);
	} /* getChildAt() */

	/**
	 * Gets the number of the children of a parent node.
	 *
	 * @return the number of children of the current node
	 */
	public final int getChildCount() {
		return children.getSize();
	} /* getChildCount() */

	/**
	 * Gets the description of this instance of object tree.
	 *
	 * @return the description of the current node
	 */
	public final String getDescription() {
		return description;
	} /* getDescription() */

	/**
	 * Gets the index of a child node identified by a reference.
	 *
	 * @param node
	 *            reference to the node whose index is to be found
	 * @return index of the child node identified by the given node reference or
	 *         <b>-1</b> if the given node reference does not exist in the list
	 *         of child nodes
	 */
	public final int getIndex(BOTreeNode node) {
		// Matching is by reference, not by name, so a different node object with the same content
		// gives -1.
		int size = children.getSize();

		for (int index = 0; index < size; index++) {
			BOTreeNode childNode = children.getBOTreeNode(index);

			if (childNode == node)
				return index;
		}
		return -1;
	} /* getIndex() */

	/**
	 * Gets the name of this instance of the object tree.
	 *
	 * @return the name of the current node
	 */
	public final String getName() {
		return name;
	} /* getName() */

	/**
	 * Gets the parent node of the current instance of the business object tree
	 * node. If there is no parent node this method returns <b>null</b>.
	 *
	 * @return the parent node of the current business object tree node
	 */
	public final BOTreeNode getParent() {
		return parent;
	} /* getParent() */

	/**
	 * Returns <b>true</b> if the current business object tree node is a
	 * business object type, <b>false</b> otherwise.
	 *
	 * @return <b>true</b> if the current BOTreeNode instance is a business
	 *         object type
	 */
	public final boolean isBOType() {
		return leaf;
	} /* isBOType() */

	/**
	 * Tests whether the business object tree node is a leaf node,
	 * that is a node without children.
	 *
	 * @return <b>true</b>, if the current node is a leaf node; <b>false</b>, if
	 *         the current node is no leaf node
	 */
	public final boolean isLeaf() {
		return leaf;
	} /* isLeaf() */

}
