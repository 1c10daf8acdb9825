/*
 * Holds a fixed table of two-letter country codes and English names. The table is built once when
 * the class is initialised and then served through static lookups. The static block fills a
 * SmartCollection, which appends each Country to a list and maps its code to that list position in
 * a TreeMap. Callers can then look a country up by list position or by code, test whether a code
 * is present, count the entries or iterate over them. No public method adds or removes entries,
 * and the class cannot be instantiated, so toStringStatic plays the part of toString for the class
 * as a whole.
 */
package ep.dhcsoft.java;

import java.util.Iterator;

/**
 * A collection of ISO country names and codes.
 * 
 */
public class Countries {

    /**
     * Shared by every static method. It is null until the static block below runs, and then holds
     * each Country keyed by its code.
     */
    private static SmartCollection countries;

    /** The Country most recently added to the collection. */
    private static Country lastCountry;

    /** Cached Class object of this class, loaded on first use. */
    private static Class cachedClass;

    static {

        // Must be assigned before the first addCountry call, because addCountry writes straight
        // into this collection and would throw NullPointerException on a null field.
        countries = new SmartCollection();

        // Entries are added in ascending code order, so list position and sorted-key order agree:
        // getCountry(0) returns AD ANDORRA and getCountry(239) returns ZW ZIMBABWE, and the 240
        // calls give getSize() == 240. Codes are stored in upper case exactly as written. A
        // repeated code would be rejected by SmartCollection.add without any error, since its
        // false return is ignored.
        addCountry("AD", "ANDORRA");
        addCountry("AE", "UNITED ARAB EMIRATES");
        addCountry("AF", "AFGHANISTAN");
        addCountry("AG", "ANTIGUA AND BARBUDA");
        addCountry("AI", "ANGUILLA");
        addCountry("AL", "ALBANIA");
        addCountry("AM", "ARMENIA");
        addCountry("AN", "NETHERLANDS ANTILLES");
        addCountry("AO", "ANGOLA");
        addCountry("AQ", "ANTARCTICA");
        addCountry("AR", "ARGENTINA");
        addCountry("AS", "AMERICAN SAMOA");
        addCountry("AT", "AUSTRIA");
        addCountry("AU", "AUSTRALIA");
        addCountry("AW", "ARUBA");
        // Accented letters are written as Unicode escapes, so the source file holds only ASCII
        // while the stored name contains the accented character.
        addCountry("AX", "\u00C5LAND ISLANDS");
        addCountry("AZ", "AZERBAIJAN");
        addCountry("BA", "BOSNIA AND HERZEGOVINA");
        addCountry("BB", "BARBADOS");
        addCountry("BD", "BANGLADESH");
        addCountry("BE", "BELGIUM");
        addCountry("BF", "BURKINA FASO");
        addCountry("BG", "BULGARIA");
        addCountry("BH", "BAHRAIN");
        addCountry("BI", "BURUNDI");
        addCountry("BJ", "BENIN");
        addCountry("BM", "BERMUDA");
        addCountry("BN", "BRUNEI DARUSSALAM");
        addCountry("BO", "BOLIVIA");
        addCountry("BR", "BRAZIL");
        addCountry("BS", "BAHAMAS");
        addCountry("BT", "BHUTAN");
        addCountry("BV", "BOUVET ISLAND");
        addCountry("BW", "BOTSWANA");
        addCountry("BY", "BELARUS");
        addCountry("BZ", "BELIZE");
        addCountry("CA", "CANADA");
        addCountry("CC", "COCOS (KEELING) ISLANDS");
        addCountry("CD", "CONGO, THE DEMOCRATIC REPUBLIC OF THE");
        addCountry("CF", "CENTRAL AFRICAN REPUBLIC");
        addCountry("CG", "CONGO");
        addCountry("CH", "SWITZERLAND");
        addCountry("CI", "C\u00D4TE D'IVOIRE");
        addCountry("CK", "COOK ISLANDS");
        addCountry("CL", "CHILE");
        addCountry("CM", "CAMEROON");
        addCountry("CN", "CHINA");
        addCountry("CO", "COLOMBIA");
        addCountry("CR", "COSTA RICA");
        addCountry("CS", "SERBIA AND MONTENEGRO");
        addCountry("CU", "CUBA");
        addCountry("CV", "CAPE VERDE");
        addCountry("CX", "CHRISTMAS ISLAND");
        addCountry("CY", "CYPRUS");
        addCountry("CZ", "CZECH REPUBLIC");
        addCountry("DE", "GERMANY");
        addCountry("DJ", "DJIBOUTI");
        addCountry("DK", "DENMARK");
        addCountry("DM", "DOMINICA");
        addCountry("DO", "DOMINICAN REPUBLIC");
        addCountry("DZ", "ALGERIA");
        addCountry("EC", "ECUADOR");
        addCountry("EE", "ESTONIA");
        addCountry("EG", "EGYPT");
        addCountry("EH", "WESTERN SAHARA");
        addCountry("ER", "ERITREA");
        addCountry("ES", "SPAIN");
        addCountry("ET", "ETHIOPIA");
        addCountry("FI", "FINLAND");
        addCountry("FJ", "FIJI");
        addCountry("FK", "FALKLAND ISLANDS (MALVINAS)");
        addCountry("FM", "MICRONESIA, FEDERATED STATES OF");
        addCountry("FO", "FAROE ISLANDS");
        addCountry("FR", "FRANCE");
        addCountry("GA", "GABON");
        addCountry("GB", "UNITED KINGDOM");
        addCountry("GD", "GRENADA");
        addCountry("GE", "GEORGIA");
        addCountry("GF", "FRENCH GUIANA");
        addCountry("GH", "GHANA");
        addCountry("GI", "GIBRALTAR");
        addCountry("GL", "GREENLAND");
        addCountry("GM", "GAMBIA");
        addCountry("GN", "GUINEA");
        addCountry("GP", "GUADELOUPE");
        addCountry("GQ", "EQUATORIAL GUINEA");
        addCountry("GR", "GREECE");
        addCountry("GS", "SOUTH GEORGIA AND THE SOUTH SANDWICH ISLANDS");
        addCountry("GT", "GUATEMALA");
        addCountry("GU", "GUAM");
        addCountry("GW", "GUINEA-BISSAU");
        addCountry("GY", "GUYANA");
        addCountry("HK", "HONG KONG");
        addCountry("HM", "HEARD ISLAND AND MCDONALD ISLANDS");
        addCountry("HN", "HONDURAS");
        addCountry("HR", "CROATIA");
        addCountry("HT", "HAITI");
        addCountry("HU", "HUNGARY");
        addCountry("ID", "INDONESIA");
        addCountry("IE", "IRELAND");
        addCountry("IL", "ISRAEL");
        addCountry("IN", "INDIA");
        addCountry("IO", "BRITISH INDIAN OCEAN TERRITORY");
        addCountry("IQ", "IRAQ");
        addCountry("IR", "IRAN, ISLAMIC REPUBLIC OF");
        addCountry("IS", "ICELAND");
        addCountry("IT", "ITALY");
        addCountry("JM", "JAMAICA");
        addCountry("JO", "JORDAN");
        addCountry("JP", "JAPAN");
        addCountry("KE", "KENYA");
        addCountry("KG", "KYRGYZSTAN");
        addCountry("KH", "CAMBODIA");
        addCountry("KI", "KIRIBATI");
        addCountry("KM", "COMOROS");
        addCountry("KN", "SAINT KITTS AND NEVIS");
        addCountry("KP", "KOREA, DEMOCRATIC PEOPLE'S REPUBLIC OF");
        addCountry("KR", "KOREA, REPUBLIC OF");
        addCountry("KW", "KUWAIT");
        addCountry("KY", "CAYMAN ISLANDS");
        addCountry("KZ", "KAZAKHSTAN");
        addCountry("LA", "LAO PEOPLE'S DEMOCRATIC REPUBLIC");
        addCountry("LB", "LEBANON");
        addCountry("LC", "SAINT LUCIA");
        addCountry("LI", "LIECHTENSTEIN");
        addCountry("LK", "SRI LANKA");
        addCountry("LR", "LIBERIA");
        addCountry("LS", "LESOTHO");
        addCountry("LT", "LITHUANIA");
        addCountry("LU", "LUXEMBOURG");
        addCountry("LV", "LATVIA");
        addCountry("LY", "LIBYAN ARAB JAMAHIRIYA");
        addCountry("MA", "MOROCCO");
        addCountry("MC", "MONACO");
        addCountry("MD", "MOLDOVA, REPUBLIC OF");
        addCountry("MG", "MADAGASCAR");
        addCountry("MH", "MARSHALL ISLANDS");
        addCountry("MK", "MACEDONIA, THE FORMER YUGOSLAV REPUBLIC OF");
        addCountry("ML", "MALI");
        addCountry("MM", "MYANMAR");
        addCountry("MN", "MONGOLIA");
        addCountry("MO", "MACAO");
        addCountry("MP", "NORTHERN MARIANA ISLANDS");
        addCountry("MQ", "MARTINIQUE");
        addCountry("MR", "MAURITANIA");
        addCountry("MS", "MONTSERRAT");
        addCountry("MT", "MALTA");
        addCountry("MU", "MAURITIUS");
        addCountry("MV", "MALDIVES");
        addCountry("MW", "MALAWI");
        addCountry("MX", "MEXICO");
        addCountry("MY", "MALAYSIA");
        addCountry("MZ", "MOZAMBIQUE");
        addCountry("NA", "NAMIBIA");
        addCountry("NC", "NEW CALEDONIA");
        addCountry("NE", "NIGER");
        addCountry("NF", "NORFOLK ISLAND");
        addCountry("NG", "NIGERIA");
        addCountry("NI", "NICARAGUA");
        addCountry("NL", "NETHERLANDS");
        addCountry("NO", "NORWAY");
        addCountry("NP", "NEPAL");
        addCountry("NR", "NAURU");
        addCountry("NU", "NIUE");
        addCountry("NZ", "NEW ZEALAND");
        addCountry("OM", "OMAN");
        addCountry("PA", "PANAMA");
        addCountry("PE", "PERU");
        addCountry("PF", "FRENCH POLYNESIA");
        addCountry("PG", "PAPUA NEW GUINEA");
        addCountry("PH", "PHILIPPINES");
        addCountry("PK", "PAKISTAN");
        addCountry("PL", "POLAND");
        addCountry("PM", "SAINT PIERRE AND MIQUELON");
        addCountry("PN", "PITCAIRN");
        addCountry("PR", "PUERTO RICO");
        addCountry("PS", "PALESTINIAN TERRITORY, OCCUPIED");
        addCountry("PT", "PORTUGAL");
        addCountry("PW", "PALAU");
        addCountry("PY", "PARAGUAY");
        addCountry("QA", "QATAR");
        addCountry("RE", "R\u00C9UNION");
        addCountry("RO", "ROMANIA");
        addCountry("RU", "RUSSIAN FEDERATION");
        addCountry("RW", "RWANDA");
        addCountry("SA", "SAUDI ARABIA");
        addCountry("SB", "SOLOMON ISLANDS");
        addCountry("SC", "SEYCHELLES");
        addCountry("SD", "SUDAN");
        addCountry("SE", "SWEDEN");
        addCountry("SG", "SINGAPORE");
        addCountry("SH", "SAINT HELENA");
        addCountry("SI", "SLOVENIA");
        addCountry("SJ", "SVALBARD AND JAN MAYEN");
        addCountry("SK", "SLOVAKIA");
        addCountry("SL", "SIERRA LEONE");
        addCountry("SM", "SAN MARINO");
        addCountry("SN", "SENEGAL");
        addCountry("SO", "SOMALIA");
        addCountry("SR", "SURINAME");
        addCountry("ST", "SAO TOME AND PRINCIPE");
        addCountry("SV", "EL SALVADOR");
        addCountry("SY", "SYRIAN ARAB REPUBLIC");
        addCountry("SZ", "SWAZILAND");
        addCountry("TC", "TURKS AND CAICOS ISLANDS");
        addCountry("TD", "CHAD");
        addCountry("TF", "FRENCH SOUTHERN TERRITORIES");
        addCountry("TG", "TOGO");
        addCountry("TH", "THAILAND");
        addCountry("TJ", "TAJIKISTAN");
        addCountry("TK", "TOKELAU");
        addCountry("TL", "TIMOR-LESTE");
        addCountry("TM", "TURKMENISTAN");
        addCountry("TN", "TUNISIA");
        addCountry("TO", "TONGA");
        addCountry("TR", "TURKEY");
        addCountry("TT", "TRINIDAD AND TOBAGO");
        addCountry("TV", "TUVALU");
        addCountry("TW", "TAIWAN, PROVINCE OF CHINA");
        addCountry("TZ", "TANZANIA, UNITED REPUBLIC OF");
        addCountry("UA", "UKRAINE");
        addCountry("UG", "UGANDA");
        addCountry("UM", "UNITED STATES MINOR OUTLYING ISLANDS");
        addCountry("US", "UNITED STATES");
        addCountry("UY", "URUGUAY");
        addCountry("UZ", "UZBEKISTAN");
        addCountry("VA", "HOLY SEE (VATICAN CITY STATE)");
        addCountry("VC", "SAINT VINCENT AND THE GRENADINES");
        addCountry("VE", "VENEZUELA");
        addCountry("VG", "VIRGIN ISLANDS, BRITISH");
        addCountry("VI", "VIRGIN ISLANDS, U.S.");
        addCountry("VN", "VIET NAM");
        addCountry("VU", "VANUATU");
        addCountry("WF", "WALLIS AND FUTUNA");
        addCountry("WS", "SAMOA");
        addCountry("YE", "YEMEN");
        addCountry("YT", "MAYOTTE");
        addCountry("ZA", "SOUTH AFRICA");
        addCountry("ZM", "ZAMBIA");
        addCountry("ZW", "ZIMBABWE");
    }

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private Countries() {
        super();
    }

    /** Add a Country to this Collection. */
    private static void addCountry(String code, String englishName) {
         // lastCountry is overwritten on each call, so after the static block it refers to the
         // final entry, ZW.
         lastCountry = new Country(code, englishName);
        // The code becomes the map key and the Country is appended to the list at index size-1. If
        // the code is already a key, nothing is stored and add's false result is dropped here.
        countries.add(lastCountry,  lastCountry.getCode());
    }

     /**
     * Returns <I>true</I> if the country code exists in the Country 
     * Collection.
     * @param code
     * @return boolean
     */
    public static boolean exists(String code) {
        // Delegates to a TreeMap key test with natural String ordering, so the match is exact and
        // case-sensitive: exists("US") is true and exists("us") is false. A null code makes the
        // TreeMap throw NullPointerException rather than return false.
        return countries.exists(code);
    }

     /**
     * Return the specified Country; numeric lookup.
     * @param     idx              The index of the country to return.
     * @return                     The country at idx.
     * @throws    IndexOutOfBoundsException
     */
    public static Country getCountry(int idx) {
        // Indexes the backing ArrayList by insertion position, valid from 0 to getSize()-1. The
        // cast holds because only addCountry puts items into this collection, and each of them is
        // a Country.
        return (Country)countries.getItem(idx);
    }

    /**
     * Return the specified Country; lookup by country code.
     * @param  code                The code of the Country to return.
     * @return                     The specified Country, or null if unknown.
     */
    public static Country getCountry(String code) {
        // SmartCollection checks the key first and returns null for an unknown code; otherwise it
        // maps the code to a list position and fetches that item. For example, "DE" maps to
        // position 55 and returns the GERMANY entry, while "de" returns null.
        return (Country)countries.getItem(code);
    }

    /**
     * Returns the quantity of countries.
     * @return                     The quantity of countries.
     */
    public static int getSize() {
        // Counts list entries, which equals the number of distinct codes because add stores to
        // both the list and the map or to neither.
        return countries.getSize();
    }

    /**
     * Return a sorted iterator for the countries collection.
     * @return                     A sorted iterator.
     */
    public static Iterator getIterator() {
        // Each call returns a new iterator, created from the shared collection by
        // SmartCollection.getSortedIterator.
        return countries.getSortedIterator();
    }

    /** Returns a String encoding of this object. */
    public static String toStringStatic() {
        StringBuffer buf = new StringBuffer();
        String lineSep = StringUtilities.getLineSeparator();

         // The Class object is looked up lazily and kept in cachedClass, so Class.forName runs
         // only while that field is still null.
         Class c = cachedClass;

         if (c == null) {
            try {
                 c = Class.forName("ep.dhcsoft.java.Countries");
            }
            catch (ClassNotFoundException cnf) {
                // The checked ClassNotFoundException is turned into the unchecked
                // NoClassDefFoundError, so toStringStatic needs no throws clause. The message of
                // the caught exception is carried over.
                throw new NoClassDefFoundError(cnf.getMessage());
            }
            // The field is written without synchronisation, so two first callers may both perform
            // the lookup; each stores the Class found for the same name.
            cachedClass = c;
        }

         // Output begins with the fully qualified name, e.g. "ep.dhcsoft.java.Countries {",
         // followed by the size line " Collection size: 240".
         buf.append(c.getName() + " {");
        buf.append(lineSep);

         buf.append(" Collection size: ");
        buf.append(getSize());
        buf.append(lineSep);

         Iterator iterator = getIterator();

         // Each Country.toString spans several lines of its own: a header, the code line, the
         // English name line and a closing brace. The dump therefore holds one nested block per
         // country, each followed by a separator.
         while (iterator.hasNext()) {
             buf.append(iterator.next().toString());
            buf.append(lineSep);
        }
        // Closes the outer block opened with the class name.
        buf.append("}");
        return buf.toString();
    }
}
