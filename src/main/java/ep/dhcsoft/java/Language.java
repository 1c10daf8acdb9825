package ep.dhcsoft.java;

import java.util.StringTokenizer;

/**
 * 
 * A class that contains a language's ISO 639 codes and names.
 * 
 */
public class Language {

    /**
     *     The ISO 639-1 two-character code of this Language.
     */
    private final String code2;

    /**
     * The ISO 639-2 three-character primary code of this Language.
     */
    private final String primaryCode3;

    /**
     * The ISO 639-2 three-character secondary code of this Language.
     */
    private final String secondaryCode3;

    /** An array containing the English version(s) of this Language code. */
    private String[] namesEnglish;

    /** An array containing the French version(s) of this Language code. */
    private String[] namesFrench;

    /**
     * Creates a new Language object.
     * 
     * @param  code3B             The three-character ISO 639-2 primary
     *  .                        language code.
     * @param  code3T             The three-character ISO 639-2 secondary
     *  .                        language code.
     * @param  code2              The two-character ISO 639-1 language code.
     * @param  namesEnglish       Semicolon-separated English names.
     * @param  namesFrench        Semicolon-separated French names.
     */
    Language(String code3B, String code3T, String code2, String namesEnglish, String namesFrench) {
        // All three codes must be non-null. Pass an empty string for an absent code so that the
        // has methods report false. Upper-casing uses the default locale.
        this.code2          =code2.toUpperCase();
        this.primaryCode3   =code3B.toUpperCase();
        this.secondaryCode3 =code3T.toUpperCase();

         StringTokenizer tokens;

         // Names are split on semicolons and trimmed. Empty pieces are skipped, so "Spanish;
         // Castilian" and "a;;b" each give two names. An empty string yields a zero-length array.
         tokens           =new StringTokenizer(namesEnglish, ";");
        this.namesEnglish=new String[tokens.countTokens()];

         // ii advances only inside the body, so each token fills the next slot and the array is
         // filled exactly.
         for (int ii= 0; tokens.hasMoreTokens();) {
            this.namesEnglish[ii++]= tokens.nextToken().trim();
        }
        tokens        =new StringTokenizer(namesFrench, ";");
        this.namesFrench=new String[tokens.countTokens()];

         for (int ii= 0; tokens.hasMoreTokens();) {
            this.namesFrench[ii++]= tokens.nextToken().trim();
        }
    }

     /**
     * Returns if the (English) ISO 639-1 language character code defined.
     */
    public boolean hasCode2Char() {
        // Only the empty string counts as absent. The value was upper-cased at construction.
        if (code2.equals("")) return false; else return true;
    }

     /**
     * Returns if the (English) ISO 639-2 TERMINOLOGICAL character code defined.
     */
    public boolean hasCode3CharT() {
        if (secondaryCode3.equals("")) return false; else return true;
    }

     /**
     * Returns the ISO 639-1 two-character language code.
     * 
     * @return                     The ISO 639-1 two-character language code.
     */
    public String getCode2Char() {
        return code2;
    }

     /**
     * Returns the primary ISO 639-2 three-character language code.
     * 
     * @return                     The primary ISO 639-2 three-character
     *  .                          language code.
     */
    public String getCode3CharB() {
        return primaryCode3;
    }

     /**
     * Returns the secondary ISO 639-2 three-character TERMINOLOGICAL 
     * language code.
     * 
     * @return                     The secondary ISO 639-2 three-character
     *  .                          terminological language code.
     */
    public String getCode3CharT() {
        return secondaryCode3;
    }

     /**
     * Returns all English language names.
     * 
     * @return                     An array containing all English language names.
     */
    public String[] getNamesEnglish() {
        // Returns the stored array itself, so changes made by a caller alter this Language.
        return namesEnglish;
    }

     /**
     * Returns first English language names of an array.
     * 
     * @return                     The primary English language name of an array.
     */
    public String getNameEnglish() {
        // Throws ArrayIndexOutOfBoundsException when the English names string produced no tokens.
        return namesEnglish[0];
    }

     /**
     * Returns all French language names.
     * 
     * @return                     An array containing all French language names.
     */
    public String[] getNamesFrench() {
        return namesFrench;
    }

     /**
     * Returns first French language names of an array.
     * 
     * @return                     The primary French language name of an array.
     */
    public String getNameFrench() {
        // Same rule as getNameEnglish: this fails when there are no French names.
        return namesFrench[0];
    }

     /** Returns a String encoding of this object. */
    public String toString() {
        StringBuffer buf    = new StringBuffer();
        String       lineSep= System.getProperty("line.separator");

         // Only the first English name is printed, and French names are left out. A Language with
         // no English names throws here.
         buf.append(getClass().getName() + " {");
        buf.append(lineSep);
        buf.append(" Primary ISO 3-character language code: ");
        buf.append(getCode3CharB());
        buf.append(lineSep);
        buf.append(" Secondary ISO 3-character language code: ");
        buf.append(getCode3CharT());
        buf.append(lineSep);
        buf.append(" ISO 2-character language code: ");
        buf.append(getCode2Char());
        buf.append(lineSep);
        buf.append(" First English language name: ");
        buf.append(getNameEnglish());
        buf.append(lineSep);
        buf.append("}");
        return buf.toString();
    }
}
