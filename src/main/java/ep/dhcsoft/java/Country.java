package ep.dhcsoft.java;

/**
 * A class that contains a country's:
 * 
 * <ol>
 * <br>&nbsp;ISO 3166-1 Alpha-2 country code.</br>
 * <br>&nbsp;English country name.</br>
 * </ol>
 */
public class Country {
    
    /** The ISO 3166 two-character country code. */
    private final String code;
    
    /** The English name of this country. */
    private final String englishName;

    /**
     * Creates a new Country object.
     * 
     * @param  code               The two-character ISO 3166 country code.
     * @param  englishName        The English name of this country.
     */
    Country(String code, String englishName) {
        // Stored as given, with no check and no case change. Only code in this package can
        // construct a Country.
        this.code=code;
        this.englishName=englishName;
    }

    /**
     * Returns the ISO 3166 two-character country code.
     * 
     * @return                    The ISO 3166 two-character country code.
     */
    public String getCode() {
        return code;
    }

    /**
     * Returns the English country name.
     * 
     * @return                    The English country name.
     */
    public String getEnglishName() {
        return englishName;
    }
    
    /** Returns a String encoding of this object. */
    public String toString() {
        StringBuffer buf    = new StringBuffer();
        // Uses the platform line separator, so the text differs between systems.
        String       lineSep= System.getProperty("line.separator");

        // getClass() reports the runtime class, so a subclass prints its own name here.
        buf.append(getClass().getName() + " {");
        buf.append(lineSep);
        buf.append(" ISO 3166-1 country code: ");
        buf.append(getCode());
        buf.append(lineSep);
        buf.append(" English country name: ");
        buf.append(getEnglishName());
        buf.append(lineSep);
        buf.append("}");
        return buf.toString();
    }
}
