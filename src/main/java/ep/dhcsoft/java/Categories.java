package ep.dhcsoft.java;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Categories {

	/**
	 * A TreeMap is used so that toXML writes the categories sorted by key.
	 */
	SortedMap categoriesByKey;
	
	public Categories() {
		categoriesByKey = new TreeMap();
	}
	
	/**
	 * Saves the specified category.
	 * 
	 * @param category	The category to save.
	 */
	public void add(Category category) {
		// A category with the same key replaces the one stored before. A null key makes the
		// TreeMap throw NullPointerException.
		categoriesByKey.put(category.getKey(), category);
	}

	/**
	 * Returns the specified Category object stored under key.
	 * 
	 * @param key	The key associated with the object to return.
	 */
	public Category get(String key) {
		return (Category) categoriesByKey.get(key);
	}

	/**
	 * Removes the specified Category object stored under key.
	 * 
	 * @param category	The category to be removed.
	 */
	public void remove(Category category) {
		categoriesByKey.remove(category.getKey());
	}
	
	/**
	 * Returns a list of all sub-keys (plus their sub-keys) belonging to the given key.
	 * 
	 * @param key	The key to list all sub-keys for.
	 */
	public List getAllSubCategoryKeys(String key) {

		// Despite its name, the list holds Category objects, starting with the requested category
		// itself.
		List allKeys = new ArrayList();

		Category category = this.get(key);
		if (category == null) {
			// An unknown key gives null, not an empty list.
			return null;
		}
		allKeys.add(category);

		if (category.getSubCategoryKeys().size() > 0) {
			collectSubCategories(category, allKeys);
		}
		return allKeys;
	}
	
	/**
	 * This method is used to recursively list all Category objects belonging to 
	 * a parent Category.
	 * 
	 * @param parentCategory	The category to list all subcategories for.
	 * @param allKeys			A list containing the result.
	 */
	private void collectSubCategories(Category parentCategory, List allKeys) {

		Category category;
		SortedSet subCategories = parentCategory.getSubCategoryKeys();

		for (String subCategoryKey: (SortedSet<String>) subCategories) {
			// Subkeys that have no stored category are skipped without error.
			if (!allKeys.contains(this.get(subCategoryKey)) && categoriesByKey.containsKey(subCategoryKey)) {
				category = this.get(subCategoryKey);
				allKeys.add(category);
				SortedSet subCatKeys = category.getSubCategoryKeys();
				if (subCatKeys.size() > 0) {
					// The walk is depth-first, so the descendants of a subcategory are listed
					// before its next sibling.
					collectSubCategories(category, allKeys);
				}
			}
		}
	}
	
	/**
	 * Reads content of the category resource file from an open <code>Reader</code> and stores it in a <code>TreeMap</code>.
	 * 
	 * @param reader	The reader for the XML file containing the categories.
	 */
	public void readXML(Reader reader) {

		SAXParserFactory parserFactory = null;
		SAXParser saxParser = null;
		XMLReader xmlReader = null;
		CategoryHandler categoryHandler = null;
		InputSource xmlSource = null;
			
		try {
			
			xmlSource = new InputSource(reader);
			categoryHandler = new CategoryHandler();
			
			// Get an instance of the SAX factory.
			parserFactory = SAXParserFactory.newInstance();
			// The handler compares local names, which only a namespace-aware parser reports.
			parserFactory.setNamespaceAware(true);
			// external entities are not resolved
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// With external entities disabled, the parser does not load external resources while
			// reading.
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParser = parserFactory.newSAXParser();
			xmlReader = saxParser.getXMLReader();
			xmlReader.setContentHandler(categoryHandler);
			// The handler writes directly into this object as the document is parsed.
			xmlReader.parse(xmlSource);
		} catch (Exception e) {
			// Errors are only printed, and the caller gets no exception. The map may already have
			// been replaced, or be only partly filled.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the entire content of the categories.
	 * 
	 * @return The entire content of the <code>TreeMap</code> encoded as XML.
	 */
	public String toXML() {
		
		StringBuffer contentXML = new StringBuffer();
		
		contentXML.append("<categories>\n");
		
		// Categories are written in ascending key order.
		for (Category category: (Collection<Category>) categoriesByKey.values()) {
			contentXML.append(category.toXML());
		}
		contentXML.append("</categories>\n");
		
		return contentXML.toString();
	}
	
	/**
	 * Writes the entire content of the categories to a stream.
	 * 
	 * @param out		Stream to write to.
	 * @param includeXMLHeader	If true add an XML header to the file.
	 * @throws IOException
	 */
	public void writeXML(Writer out, boolean includeXMLHeader) throws IOException {

		if (includeXMLHeader) {
			// The header declares no encoding, so the Writer's encoding must match what the reader
			// of the file expects.
			out.write("<?xml version=\"1.0\"?>\n");
		}
		
		out.write(toXML());
	}
	
	/**
	 * Writes the entire content of the categories to a stream.
	 * 
	 * The output will be preceeded by an XML header.
	 * 
	 * @param out		Stream to write to.
	 * @throws IOException
	 */
	public void writeXML(Writer out) throws IOException {
		writeXML(out, true);
	}

	/**
	 * SAX handler that reads categories from XML into the owning <code>Categories</code> object.
	 */
	private final class CategoryHandler extends DefaultHandler implements ContentHandler {

		private Category currentCategory = null;
		private CharArrayWriter m_contents;
		private Categories owner;

		/**
		 * Creates a handler that fills the enclosing categories object.
		 */
		public CategoryHandler() {
			owner = Categories.this;
			currentCategory = null;
			m_contents = new CharArrayWriter();
		}

		/**
		 * Processes the element tags
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
		 */
		public void startElement(String namespaceURI, String localName, String rawName, Attributes atts) {
			// The text buffer is cleared at every start tag, so a subkey gets only its own text.
			m_contents.reset();

			if (localName.equalsIgnoreCase("categories")) {
				// A categories element discards every category stored before.
				owner.categoriesByKey = new TreeMap();
			} else if (localName.equalsIgnoreCase("category")) {
				currentCategory = new Category();
				// A missing key or desc attribute is stored as null.
				currentCategory.setKey(atts.getValue("key")); 
				currentCategory.setDescription(atts.getValue("desc")); 
			} else if (localName.equalsIgnoreCase("contains")) {
				// uninteresting in our case
			} else if (localName.equalsIgnoreCase("subkey")) {
				// uninteresting in our case
			}

		}

		/**
		 * processes the character data
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
		 */
		public void characters(char[] cbuf, int off, int len) {
			m_contents.write(cbuf, off, len);
		}

		/**
		 * Processes closing element tags
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
		 */
		public void endElement(String namespaceURI, String localName, String rawName) {

			if (localName.equalsIgnoreCase("category")) {
				// A category is stored only at its end tag, once all of its subkeys have been
				// collected.
				owner.add(currentCategory);
			} else if (localName.equalsIgnoreCase("subkey")) {
				// Whitespace around the subkey text is trimmed.
				currentCategory.addSubCategoryKey(m_contents.toString().trim());
			}
		}
	}
	
}
