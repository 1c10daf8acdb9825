package ep.dhcsoft.java;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Entries for defining structured categories of keys used for structured search activities.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = -7642730931882744657L;
	private String key = null;
	private String description = null;
	/**
	 * A TreeSet keeps the subkeys sorted and free of duplicates.
	 */
	private TreeSet subCategoryKeys = null;

	/**
	 * Standard constructor
	 */
	public Category() {
		this(null, null);
	}

	/**
	 * @param key			The category key.
	 * @param description	A description for this category.
	 */
	public Category(String key, String description) {
		setKey(key);
		setDescription(description);
		subCategoryKeys = new TreeSet();
	}
	
	/**
	 * Returns the specified key.
	 * 
	 * @return Returns the key.
	 */
	public String getKey() {
		return key;
	}
	
	/**
	 * Defines key.
	 * 
	 * @param key The key to set.
	 */
	public void setKey(String key) {
		this.key = key;
	}
	
	/**
	 * Returns the description.
	 * 
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Defines description.
	 * 
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return	Returns the list of subCategoryKeys.
	 */
	public SortedSet getSubCategoryKeys() {
		// Callers get a read-only view that still reflects later adds and removes. Changes must go
		// through this class's methods.
		return Collections.unmodifiableSortedSet(subCategoryKeys);
	}
	
	/**
	 * Adds a subkey to this category
	 * 
	 * @param subCategoryKey	The key to add as subKey
	 */
	public void addSubCategoryKey(String subCategoryKey) {
		// A null key makes the TreeSet throw NullPointerException.
		if (!subCategoryKeys.contains(subCategoryKey)) {
			subCategoryKeys.add(subCategoryKey);
		}
	}
	
	/**
	 * Removes a subkey from this category
	 * 
	 * @param subCategoryKey	The key to remove. 
	 */
	public void removeSubCategoryKey(String subCategoryKey) {
		subCategoryKeys.remove(subCategoryKey);
	}
	
	/**
	 * Removes all subkeys from this category.
	 */
	public void removeAllSubCategoryKeys() {
		subCategoryKeys.clear();
	}

	/**
	 * Returns the entire content of the category.
	 * 
	 * @return The entire content of the category encoded as XML.
	 */
	public String toXML() {

		StringBuffer xmlContent = new StringBuffer();

		xmlContent.append("<category key=");
		xmlContent.append("\"");
		// A null key is written as the text "null". The same applies to the description.
		xmlContent.append(StringUtilities.escapeXml(key));
		xmlContent.append("\"");
		xmlContent.append(" desc=");
		xmlContent.append("\"");
		xmlContent.append(StringUtilities.escapeXml(description));
		xmlContent.append("\"");

		// A category without subkeys is written as a self-closing element. Otherwise the subkeys
		// go inside a contains element, which the reader passes over.
		if (subCategoryKeys.size() != 0) {
			xmlContent.append(">\n<contains>\n");
			for (Iterator iter = subCategoryKeys.iterator(); iter.hasNext();) {
				xmlContent.append("<subkey>");
				xmlContent.append(StringUtilities.escapeXml((String) iter.next()));
				xmlContent.append("</subkey>\n");
			}
			xmlContent.append("</contains>\n");
			xmlContent.append("</category>\n");
		} else {
			xmlContent.append(" />\n");
		}
		
		return xmlContent.toString();
	}

}
