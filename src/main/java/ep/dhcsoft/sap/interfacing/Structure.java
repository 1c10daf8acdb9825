/*
 * Metadata for one SAP structure or table: its name, length and fields, plus attributes such as
 * table class, delivery class and text table. Attributes that need a round trip are filled lazily
 * by the owner's factory, and a "?" in tableClass or textTable marks them as not yet loaded. Name,
 * length and fields are available at once. Descriptions in other languages are read per language
 * and cached, and toString and toXML may trigger these loads.
 */
package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.StringUtilities;

import java.util.HashMap;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import lombok.SneakyThrows;

public final class Structure {
    private final String name;
    Fields fields;
    boolean databaseTable;
    String category;
    String tableClass;
    String description;
    /**
     * Keyed by upper-case ISO language code; it only holds languages other than the application
     * and user language, because those two return getDescription without caching.
     */
    private HashMap descriptionCache;
    String baseTable;
    boolean bufferingAllowed;
    String deliveryClass;
    String textTable;         // Tabelle mit Textfeldern für die Struktur
    int length;
    private final Structures owner;

    Structure(String name, int length, Structures owner) {
        this.name = name;
        this.length = length;
        this.owner = owner;
        fields = new Fields(0, owner.factory, this);
        // The "?" values mark tableClass and textTable as unloaded; ensureLoaded and getTextTable
        // test for exactly this string.
        tableClass = "?";
        textTable = "?";
    }

    public final String getBaseTable() {
        ensureLoaded();
        return(baseTable);
    }

    public final String getDeliveryClass() {
        ensureLoaded();
        return(deliveryClass);
    }

    public final String getDescription() {
        ensureLoaded();
        return(description);
    }

    /**
     * Retrieves description of the structure for an special language.
     */
    @SneakyThrows
    public final synchronized String getDescription(String language) {
        // Upper-casing first makes "de" and "DE" share one cache entry; a null language throws
        // NullPointerException here, outside the try, so it is not wrapped.
        language = language.toUpperCase();
        try {
            // Installierte Applikationssprache im SAP
            String usedForSAPLanguage = owner.factory.getConnector().getAttributes().getISOLanguage();
            // A missing, empty or blank-leading ISO language falls back to the connector's user
            // language mapped to its external code; any failure in that mapping leaves the value
            // null, which skips the check below.
            if((usedForSAPLanguage == null) || (usedForSAPLanguage.equals("")) || usedForSAPLanguage.startsWith(" ")) {
                String rfcLanguage = owner.factory.getConnector().getUserLanguage();
                try {
                    usedForSAPLanguage = owner.factory.getSapData().getLanguages().getInternalItem(rfcLanguage).getExternalCode();
                }
                catch (Exception e) {
                    usedForSAPLanguage = null;
                }
            }
            if((usedForSAPLanguage != null) && language.equals(usedForSAPLanguage)) {
                return(getDescription());
            }
            // The lookup is skipped on the call that creates the cache, since the cache is empty
            // then; a stored null reads back as a miss and is fetched again.
            if(descriptionCache == null) {
                descriptionCache = new HashMap();
            }
            else {
                String longFromCache = (String)descriptionCache.get(language);
                if(longFromCache != null) {
                    return(longFromCache);
                }
                // else go to SAP...
            }
            // Abblocken, falls Applikationssprache angefordert wurde...
            Languages languages = owner.factory.getSapData().getLanguages();
            Language rfcLanguage = languages.getLanguage(owner.factory.getConnector().getUserLanguage());
            // A request for the user's own language also returns the default description, with no
            // text read.
            if(language.equals(rfcLanguage.getExternalCode())) {
                return(getDescription());
            }
            // Checks run in order: a 2-character ISO code, then defined in SAP, then installed;
            // each failure throws MetaDataAccessException naming the code.
            if(!ep.dhcsoft.java.Languages.existsCode2Char(language)) {
                throw(new MetaDataAccessException(language + " is not a 2-byte ISO language code."));
            }
            Language sapLanguage = (Language)languages.getExternalItem(language);
            if(sapLanguage == null) {
                throw(new MetaDataAccessException(language + " is not defined in SAP."));
            }
            else if(!sapLanguage.installed) {
                throw(new MetaDataAccessException(language + " is not installed in SAP."));
            }
            // Laden
            String description = owner.factory.readShortText(this, sapLanguage.getInternalCode());
            descriptionCache.put(language, description);
            return(description);
        }
        catch (MetaDataAccessException e) {
            throw(e);
        }
        catch (Exception e) {
            throw(new MetaDataAccessException("Exception when retrieving texts.", e));
        }
    }

    /**
     * Retrieves a field by its position within the structure.
     */
    public final Field getField(int pos) {
        return(getFields().getField(pos));
    }

    /**
     * Retrieves a field by its name, like MAKTX.
     */
    public final Field getField(String fieldName) {
        return(getFields().getField(fieldName));
    }

    /**
     * Retrieves all fields of the structure.
     */
    public final Fields getFields() {
        return(fields);
    }

    /**
     * Retrieves the length of the structure.
     */
    public final int getLength() {
        return(length);
    }

    /**
     * Retrieves name of the structure.
     */
    public final String getName() {
        return(name);
    }

    /**
     * Retrieves table class.
     */
    public final String getTableClass() {
        ensureLoaded();
        return(tableClass);
    }

    public final String getTextTable() {
        synchronized(this) {
            // Resolution runs under the lock only while textTable is still "?"; if the factory
            // leaves it that way, every call tries again.
            if(textTable.equals("?")) {
                owner.factory.resolveCheckTable(this);
            }
        }
        return(textTable);
    }

    /**
     * Gibt an, ob die Daten gepuffert werden dürfen.
     */
    public final boolean isBufferingAllowed() {
        ensureLoaded();
        return(bufferingAllowed);
    }

    /**
     * Gibt an, ob die Struktur in SAP als Tabelle existiert.
     */
    public final boolean isDatabaseTable() {
        // Unlike the other attributes, this does not call ensureLoaded, so it returns whatever has
        // been set so far.
        return(databaseTable);
    }

    public final String toString() {
        StringBuffer s = new StringBuffer();
        String lineSep = StringUtilities.getLineSeparator();
        s.append(getClass().getName() + " {");
        s.append(lineSep);
        s.append(" Structure name: ");
        s.append(getName());
        s.append(lineSep);
        s.append(" Description: ");
        // A failing description load prints "<Error>", so toString itself does not throw because
        // of it.
        try {
            s.append(getDescription());
        }
        catch (Exception e) {
            s.append("<Error>");
        }
        s.append(lineSep);
        s.append(" Number of fields: ");
        s.append(getFields().getSize());
        s.append(lineSep);
        s.append("}");
        return(s.toString());
    }

    /**
     * Writes NAME, DESCRIPTION as CDATA, TEXTTABLE, DELIVERYCLASS and ISTABLE, then the fields,
     * all inside one STRUCTURE element; the getters may first trigger loadStructureInfo or
     * resolveCheckTable.
     */
    public final void toXML(XMLStreamWriter x) throws MetaDataAccessNotScalarException, XMLStreamException {
        x.writeStartElement("STRUCTURE");
        x.writeStartElement("NAME");
        x.writeCharacters(getName());
        x.writeEndElement();        // NAME
        x.writeStartElement("DESCRIPTION");
        x.writeCData(getDescription());
        x.writeEndElement();        // DESCRIPTION
        x.writeStartElement("TEXTTABLE");
        x.writeCharacters(getTextTable());
        x.writeEndElement();        // TEXTTABLE
        x.writeStartElement("DELIVERYCLASS");
        x.writeCharacters(getDeliveryClass());
        x.writeEndElement();        // DELIVERYCLASS
        x.writeStartElement("ISTABLE");
        x.writeCharacters(isDatabaseTable() ? "true" : "false");
        x.writeEndElement();        // ISTABLE
        getFields().toXML(x);
        x.writeEndElement();        // STRUCTURE
    }

    private void ensureLoaded() {
        synchronized(this) {
            // The "?" in tableClass stands for all lazily loaded attributes, so one load serves
            // getBaseTable, getDeliveryClass, getDescription, getTableClass and
            // isBufferingAllowed.
            if(tableClass.equals("?")) {
                // Genauen Typ aus SAP lesen
                owner.factory.loadStructureInfo(this);
            }
        }
    }
}
