/*
 * Builds a fixed in-memory table of language codes and names once, at class initialisation, and
 * answers lookups on it through static methods. The static block creates the indexes and fills
 * them through addLanguage. languages3Char is keyed by the B code, languages2Char by the
 * two-letter code and languagesByCode3CharT by the T code. A separate nativeNames map links
 * two-letter codes to native names. The code-based queries other than getNativeLanguageName
 * upper-case the caller's code before searching, and the three-letter lookups try the B-code index
 * first and the T-code index second. Only the static block calls the private add methods, so every
 * entry is registered during class initialisation.
 */
package ep.dhcsoft.java;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Validation liste des codes iso langues.
 */
 
public class Languages {

	// valeurs
	private static SmartCollection languages3Char;
	/**
	 * Maps a T code to its Language. It is filled only for entries whose T code is not empty, so
	 * it holds just the alternate codes such as sqi for alb.
	 */
	private static Hashtable languagesByCode3CharT;
	private static Hashtable nativeNames; // nom natif (autonyme)
	/**
	 * Entries whose two-letter code is empty are never added here, so this index can hold fewer
	 * languages than languages3Char.
	 */
	private static SmartCollection languages2Char;
	/**
	 * Set by each addLanguage call to the entry it has just built. addLanguage then reads it back
	 * to index that entry.
	 */
	private static Language lastLanguage;
	/**
	 * Null until the first toStringStatic call, which stores the Class it finds by name so later
	 * calls skip the lookup.
	 */
	private static Class cachedClass;


	/**
	 * Keys are stored exactly as given (lowercase in the static block). Hashtable.put replaces the
	 * earlier name if a key repeats.
	 */
	private static void addNativeName(String a_code2Char, String a_name) {
		nativeNames.put(a_code2Char, a_name);
	}

	/**
	 * Builds one Language from the five values and indexes that single object up to three times.
	 * It always goes into languages3Char under its B code, into languages2Char only when its
	 * two-letter code is not empty, and into languagesByCode3CharT only when its T code is not
	 * empty. It writes into the collections without null checks, so the static block must create
	 * them before the first call.
	 */
	private static void addLanguage(String a_code3CharB, String a_code3CharT, String a_code2Char, String a_nameEnglish, String a_nameFrench) {
		lastLanguage = new Language(a_code3CharB, a_code3CharT, a_code2Char, a_nameEnglish, a_nameFrench);
		languages3Char.add(lastLanguage, lastLanguage.getCode3CharB());
		// Example: addLanguage("ace", "", "", ...) passes an empty two-letter code, so when
		// getCode2Char reports it empty the entry is reachable only by its three-letter code.
		if (!lastLanguage.getCode2Char().equals("")) languages2Char.add(lastLanguage, lastLanguage.getCode2Char());
		// For ("fre", "fra", "fr", ...) the entry lands in all three indexes, so the B code, the
		// two-letter code and the T code all lead to the same Language object.
		if (!lastLanguage.getCode3CharT().equals("")) languagesByCode3CharT.put(lastLanguage.getCode3CharT(), lastLanguage);
	}


	/**
	 * Private so the class is never instantiated; every field and method is static.
	 */
	private Languages() {
	}

	/**
	 * Retourne vrai si le code est connu.
	 * @param a_code Code a tester
	 * @return vrai si le code est connu
	 */
	public static boolean existsCode2Char(String a_code) {
		// Upper-cases the input before the lookup, so "fr" and "FR" give the same answer. A null
		// code throws NullPointerException from toUpperCase.
		return languages2Char.exists(a_code.toUpperCase());
	}

	/**
	 * Retourne vrai si le code est connu.
	 * @param a_code Code a tester
	 * @return vrai si le code est connu
	 */
	public static boolean existsCode3Char(String a_code) {
		boolean l_found = false;
		// Both indexes below are searched with this upper-cased code. A null argument fails here
		// with NullPointerException.
		String l_code = a_code.toUpperCase();
		// The first search covers the B codes only.
		l_found = languages3Char.exists(l_code);
		if (l_found) return true;
		
		// Falls back to the T-code index, so a T code such as fra can be accepted even though
		// languages3Char holds that entry under its B code fre.
		Object l_object = languagesByCode3CharT.get(l_code);
		if (l_object != null) return true;
	
		return false;
	}

	/**
	 * Counts the entries of languages3Char only. T codes live just in languagesByCode3CharT and do
	 * not add to this size.
	 */
	public static int getSize3Char() {
		return languages3Char.getSize();
	}

	/**
	 * Covers only the entries that addLanguage put into languages2Char, those with a non-empty
	 * two-letter code.
	 */
	public static int getSize2Char() {
		return languages2Char.getSize();
	}

	/**
	 * Order comes from SmartCollection.getSortedIterator. It yields the same Language objects as
	 * getIterator3Char, minus those without a two-letter code.
	 */
	public static Iterator getIterator2Char() {
		return languages2Char.getSortedIterator();
	}

	/**
	 * toStringStatic uses this iterator to list every entry.
	 */
	public static Iterator getIterator3Char() {
		return languages3Char.getSortedIterator();
	}

	/**
	 * The index is a position in languages3Char, not in languages2Char, so the same number passed
	 * to getLanguage2Char(int) can return a different language.
	 */
	public static Language getLanguage3Char(int a_index) {
		return (Language) languages3Char.getItem(a_index);
	}

	/**
	 * Every item added to languages2Char is a Language, so the cast matches what addLanguage
	 * stored.
	 */
	public static Language getLanguage2Char(int a_index) {
		return (Language) languages2Char.getItem(a_index);
	}

	/**
	 * Retourne structure d'un code langue.
	 * @param a_code Code langue a retourner
	 * @return Code langue
	 */
	public static Language getLanguage2Char(String a_code) {
		Language l_language = null;
		// Only the two-letter index is consulted here; unlike getLanguage3Char(String), there is
		// no second search.
		l_language = (Language) languages2Char.getItem(a_code.toUpperCase());
		return l_language;
	}

	/**
	 * Retourne structure d'un code langue.
	 * @param a_code Code langue a retourner
	 * @return Code langue
	 */
	public static Language getLanguage3Char(String a_code) {
		Language l_language = null;
		// Same two-step search as existsCode3Char, but it returns the entry: the B-code index
		// first, then the T-code index.
		String l_code = a_code.toUpperCase();
		l_language = (Language) languages3Char.getItem(l_code);
		// A hit on the B code returns at once, so the T-code table is consulted only when the
		// first search misses.
		if (l_language != null) return l_language;
		
		// Hashtable.get yields null for a missing key, so when neither index knows the code the
		// caller gets null.
		l_language = (Language) languagesByCode3CharT.get(l_code);
		return l_language;
	}

	/**
	 * Retourne le nom natif (autonyme) d'un code langue iso2 donne
	 * @param a_code Code iso 2
	 * @return la chaine nom natif ou null si inconnu
	 */
	public static String getNativeLanguageName(String a_code) {
		// Unlike the other lookups, the code is not upper-cased. Keys are stored lowercase, so
		// "fr" finds a name and "FR" returns null, and a null code throws NullPointerException
		// from Hashtable.get. This table is independent of the Language entries, so a code that
		// getLanguage2Char knows, such as aa, may have no native name.
		return (String) nativeNames.get(a_code);
	}


	/**
	 * Retourne le contenu de la collection de facon statique.
	 * @return Chaine decrivant la collection.
	 */
	public static String toStringStatic() {
		// Line breaks come from StringUtilities.getLineSeparator rather than a fixed character.
		StringBuffer l_sb = new StringBuffer();
		String l_lineSep = StringUtilities.getLineSeparator();
		// The entries come from languages3Char and the size line below uses getSize3Char, so both
		// describe the same collection.
		Iterator l_iterator = Languages.getIterator3Char();
		// Reads the cache once into a local so the null check and the later getName call use the
		// same value.
		Class l_class = cachedClass;
		if (l_class == null) {
			try {
				  // Looks this class up by its own name. The result's getName is the same string
				  // that Languages.class.getName would give.
				  l_class = Class.forName("ep.dhcsoft.java.Languages");
			} catch (ClassNotFoundException e) {
				     // Wrapping the checked exception in an Error means toStringStatic needs no
				     // throws clause.
				     throw new NoClassDefFoundError(e.getMessage());
			}
			// Later calls find the cache set and skip the Class.forName lookup.
			cachedClass = l_class;
		}
		// Output shape: a header line with the class name and an opening brace, a size line, one
		// line per entry from Language.toString in iterator order, then a closing brace with no
		// trailing separator.
		l_sb.append(l_class.getName() + " {"); l_sb.append(l_lineSep);
		l_sb.append(" Collection size: "); l_sb.append(Languages.getSize3Char()); l_sb.append(l_lineSep);
		while (l_iterator.hasNext()) {
			Object l_object = l_iterator.next();
			l_sb.append(l_object.toString());
			l_sb.append(l_lineSep);
		}
		l_sb.append("}");
		return l_sb.toString();
	}

	//--------- donnees

	static {

		// The fields have no initialisers of their own, so these assignments must come before any
		// addNativeName or addLanguage call, which write into the collections without checking for
		// null.
		nativeNames = new Hashtable();

		languages3Char = new SmartCollection();
		languagesByCode3CharT = new Hashtable();
		languages2Char = new SmartCollection();

		// Keys here are lowercase two-letter codes that getNativeLanguageName matches exactly; a
		// repeated key would overwrite the earlier name.
		addNativeName("af", "Afrikaans");
		addNativeName("ar", "\u0627\u0644\u0652\u0639\u064e\u0631\u064e\u0628\u064a\u0651\u0629");
		addNativeName("be", "\u0431\u0435\u043b\u0430\u0440\u0443\u0441\u043a\u0430\u044f");
		addNativeName("bg", "\u0431\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u0438");
		addNativeName("bn", "\u09ac\u09be\u0982\u09b2\u09be");
		addNativeName("ca", "Catal\u00e0");
		addNativeName("cs", "\u010ce\u0161tina");
		addNativeName("da", "Dansk");
		addNativeName("de", "Deutsch");
		addNativeName("el", "\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac");
		addNativeName("en", "English");
		addNativeName("es", "Espa\u00f1ol");
		addNativeName("et", "Eesti");
		addNativeName("fa", "\u0641\u0627\u0631\u0633\u06cc");
		addNativeName("fi", "Suomi");
		addNativeName("fr", "Fran\u00e7ais");
		addNativeName("ga", "Gaeilge");
		addNativeName("gd", "G\u00e0idhlig");
		addNativeName("he", "\u05e2\u05b4\u05d1\u05b0\u05e8\u05b4\u05d9\u05ea");
		addNativeName("hi", "\u0939\u093f\u0928\u094d\u0926\u0940");
		addNativeName("hr", "Hrvatski");
		addNativeName("hu", "Magyar");
		addNativeName("hy", "\u0540\u0561\u0575\u0565\u0580\u0565\u0576");
		addNativeName("id", "Bahasa Indonesia");
		addNativeName("is", "\u00cdslenska");
		addNativeName("it", "Italiano");
		addNativeName("ja", "\u65e5\u672c\u8a9e");
		addNativeName("jv", "Basa Jawa");
		addNativeName("kn", "\u0c95\u0ca8\u0ccd\u0ca8\u0ca1");
		addNativeName("ko", "\ud55c\uad6d\uc5b4");
		addNativeName("lt", "Lietuvi\u0173");
		addNativeName("lv", "Latvie\u0161u");
		addNativeName("mr", "\u092e\u0930\u093e\u0920\u0940");
		addNativeName("ms", "Bahasa Melayu");
		addNativeName("mt", "Malti");
		addNativeName("nl", "Nederlands");
		addNativeName("no", "Norsk");
		addNativeName("pa", "\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40");
		addNativeName("pl", "Polszczyzna");
		addNativeName("pt", "Portugu\u00eas");
		addNativeName("ro", "Rom\u00e2n\u0103");
		addNativeName("ru", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439");
		addNativeName("sk", "Sloven\u010dina");
		addNativeName("sl", "Sloven\u0161\u010dina");
		addNativeName("sr", "\u0421\u0440\u043f\u0441\u043a\u0438");
		addNativeName("sv", "Svenska");
		addNativeName("ta", "\u0ba4\u0bae\u0bbf\u0bb4\u0bcd");
		addNativeName("te", "\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41");
		addNativeName("th", "\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22");
		addNativeName("tr", "T\u00fcrk\u00e7e");
		addNativeName("uk", "\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430");
		addNativeName("ur", "\u0627\u0631\u062f\u0648");
		addNativeName("vi", "Ti\u1ebfng Vi\u1ec7t");
		addNativeName("zh", "\u4e2d\u6587");

		// Arguments: B code, T code (empty when the entry has none), two-letter code (empty when
		// none), English name, French name. Every call adds to languages3Char; the empty fields
		// decide which of the other two indexes also get the entry.
		addLanguage("aar","", "aa", "Afar", "afar");
		addLanguage("abk","", "ab", "Abkhazian", "abkhaze");
		addLanguage("ace","", "", "Achinese", "aceh");
		addLanguage("ach","", "", "Acoli", "acoli");
		addLanguage("ada","", "", "Adangme", "adangme");
		addLanguage("afa","", "", "Afro-Asiatic (Other)", "afro-asiatiques, autres langues");
		addLanguage("afh","", "", "Afrihili", "afrihili");
		addLanguage("afr","", "af", "Afrikaans", "afrikaans");
		addLanguage("aka","", "", "Akan", "akan");
		addLanguage("akk","", "", "Akkadian", "akkadien");
		// First entry with a T code. alb goes into languages3Char and sqi into
		// languagesByCode3CharT, so getLanguage3Char accepts both and returns the same Language.
		addLanguage("alb","sqi", "sq", "Albanian", "albanais");
		addLanguage("ale","", "", "Aleut", "aléoute");
		addLanguage("alg","", "", "Algonquian languages", "algonquines, langues");
		addLanguage("amh","", "am", "Amharic", "amharique");
		addLanguage("ang","", "", "English, Old (ca.450-1100)", "anglo-saxon (ca.450-1100)");
		addLanguage("apa","", "", "Apache languages", "apache");
		addLanguage("ara","", "ar", "Arabic", "arabe");
		addLanguage("arc","", "", "Aramaic", "araméen");
		addLanguage("arm","hye", "hy", "Armenian", "arménien");
		addLanguage("arn","", "", "Araucanian", "araucan");
		addLanguage("arp","", "", "Arapaho", "arapaho");
		addLanguage("art","", "", "Artificial (Other)", "artificielles, autres langues");
		addLanguage("arw","", "", "Arawak", "arawak");
		addLanguage("asm","", "as", "Assamese", "assamais");
		addLanguage("ast","", "", "Asturian; Bable", "asturien; bable");
		addLanguage("ath","", "", "Athapascan languages", "athapascanes, langues");
		addLanguage("aus","", "", "Australian languages", "australiennes, langues");
		addLanguage("ava","", "", "Avaric", "avar");
		addLanguage("ave","", "ae", "Avestan", "avestique");
		addLanguage("awa","", "", "Awadhi", "awadhi");
		addLanguage("aym","", "ay", "Aymara", "aymara");
		addLanguage("aze","", "az", "Azerbaijani", "azéri");
		addLanguage("bad","", "", "Banda", "banda");
		addLanguage("bai","", "", "Bamileke languages", "bamilékés, langues");
		addLanguage("bak","", "ba", "Bashkir", "bachkir");
		addLanguage("bal","", "", "Baluchi", "baloutchi");
		addLanguage("bam","", "", "Bambara", "bambara");
		addLanguage("ban","", "", "Balinese", "balinais");
		addLanguage("baq","eus", "eu", "Basque", "basque");
		addLanguage("bas","", "", "Basa", "basa");
		addLanguage("bat","", "", "Baltic (Other)", "baltiques, autres langues");
		addLanguage("bej","", "", "Beja", "bedja");
		addLanguage("bel","", "be", "Belarusian", "biélorusse");
		addLanguage("bem","", "", "Bemba", "bemba");
		addLanguage("ben","", "bn", "Bengali", "bengali");
		addLanguage("ber","", "", "Berber (Other)", "berbères, autres langues");
		addLanguage("bho","", "", "Bhojpuri", "bhojpuri");
		addLanguage("bih","", "bh", "Bihari", "bihari");
		addLanguage("bik","", "", "Bikol", "bikol");
		addLanguage("bin","", "", "Bini", "bini");
		addLanguage("bis","", "bi", "Bislama", "bichlamar");
		addLanguage("bla","", "", "Siksika", "blackfoot");
		addLanguage("bnt","", "", "Bantu (Other)", "bantoues, autres langues");
		addLanguage("bos","", "bs", "Bosnian", "bosniaque");
		addLanguage("bra","", "", "Braj", "braj");
		addLanguage("bre","", "br", "Breton", "breton");
		addLanguage("btk","", "", "Batak (Indonesia)", "batak (Indonésie)");
		addLanguage("bua","", "", "Buriat", "bouriate");
		addLanguage("bug","", "", "Buginese", "bugi");
		addLanguage("bul","", "bg", "Bulgarian", "bulgare");
		addLanguage("bur","mya", "my", "Burmese", "birman");
		addLanguage("cad","", "", "Caddo", "caddo");
		addLanguage("cai","", "", "Central American Indian (Other)", "indiennes d'Amérique centrale, autres langues");
		addLanguage("car","", "", "Carib", "caribe");
		addLanguage("cat","", "ca", "Catalan", "catalan");
		addLanguage("cau","", "", "Caucasian (Other)", "caucasiennes, autres langues");
		addLanguage("ceb","", "", "Cebuano", "cebuano");
		addLanguage("cel","", "", "Celtic (Other)", "celtiques, autres langues");
		addLanguage("cha","", "ch", "Chamorro", "chamorro");
		addLanguage("chb","", "", "Chibcha", "chibcha");
		addLanguage("che","", "ce", "Chechen", "tch\u00c9tchène");
		addLanguage("chg","", "", "Chagatai", "djaghataï");
		addLanguage("chi","zho", "zh", "Chinese", "chinois");
		addLanguage("chk","", "", "Chuukese", "chuuk");
		addLanguage("chm","", "", "Mari", "mari");
		addLanguage("chn","", "", "Chinook jargon", "chinook, jargon");
		addLanguage("cho","", "", "Choctaw", "choctaw");
		addLanguage("chp","", "", "Chipewyan", "chipewyan");
		addLanguage("chr","", "", "Cherokee", "cherokee");
		addLanguage("chu","", "cu", "Church Slavic; Old Slavonic; Church Slavonic; Old Bulgarian; Old Church Slavonic", "slavon d'église; vieux slave; slavon liturgique; vieux bulgare");
		addLanguage("chv","", "cv", "Chuvash", "tchouvache");
		addLanguage("chy","", "", "Cheyenne", "cheyenne");
		addLanguage("cmc","", "", "Chamic languages", "chames, langues");
		addLanguage("cop","", "", "Coptic", "copte");
		addLanguage("cor","", "kw", "Cornish", "cornique");
		addLanguage("cos","", "co", "Corsican", "corse");
		addLanguage("cpe","", "", "Creoles and pidgins, English based (Other)", "créoles et pidgins anglais, autres");
		addLanguage("cpf","", "", "Creoles and pidgins, French-based (Other)", "créoles et pidgins français, autres");
		addLanguage("cpp","", "", "Creoles and pidgins, Portuguese-based (Other)", "créoles et pidgins portugais, autres");
		addLanguage("cre","", "", "Cree", "cree");
		addLanguage("crp","", "", "Creoles and pidgins (Other)", "créoles et pidgins divers");
		addLanguage("cus","", "", "Cushitic (Other)", "couchitiques, autres langues");
		addLanguage("cze","ces", "cs", "Czech", "tchèque");
		addLanguage("dak","", "", "Dakota", "dakota");
		addLanguage("dan","", "da", "Danish", "danois");
		addLanguage("day","", "", "Dayak", "dayak");
		addLanguage("del","", "", "Delaware", "delaware");
		addLanguage("den","", "", "Slave (Athapascan)", "esclave (athapascan)");
		addLanguage("dgr","", "", "Dogrib", "dogrib");
		addLanguage("din","", "", "Dinka", "dinka");
		addLanguage("div","", "", "Divehi", "maldivien");
		addLanguage("doi","", "", "Dogri", "dogri");
		addLanguage("dra","", "", "Dravidian (Other)", "dravidiennes, autres langues");
		addLanguage("dua","", "", "Duala", "douala");
		addLanguage("dum","", "", "Dutch, Middle (ca.1050-1350)", "néerlandais moyen (ca. 1050-1350)");
		addLanguage("dut","nld", "nl", "Dutch", "néerlandais");
		addLanguage("dyu","", "", "Dyula", "dioula");
		addLanguage("dzo","", "dz", "Dzongkha", "dzongkha");
		addLanguage("efi","", "", "Efik", "efik");
		addLanguage("egy","", "", "Egyptian (Ancient)", "égyptien");
		addLanguage("eka","", "", "Ekajuk", "ekajuk");
		addLanguage("elx","", "", "Elamite", "élamite");
		addLanguage("eng","", "en", "English", "anglais");
		addLanguage("enm","", "", "English, Middle (1100-1500)", "anglais moyen (1100-1500)");
		addLanguage("epo","", "eo", "Esperanto", "espéranto");
		addLanguage("est","", "et", "Estonian", "estonien");
		addLanguage("ewe","", "", "Ewe", "éwé");
		addLanguage("ewo","", "", "Ewondo", "éwondo");
		addLanguage("fan","", "", "Fang", "fang");
		addLanguage("fao","", "fo", "Faroese", "féroïen");
		addLanguage("fat","", "", "Fanti", "fanti");
		addLanguage("fij","", "fj", "Fijian", "fidjien");
		addLanguage("fin","", "fi", "Finnish", "finnois");
		addLanguage("fiu","", "", "Finno-Ugrian (Other)", "finno-ougriennes, autres langues");
		addLanguage("fon","", "", "Fon", "fon");
		// French: lookups such as existsCode2Char("FR") and getLanguage3Char("fre") reach this
		// entry. The native name for fr is kept separately in nativeNames and is not part of this
		// Language.
		addLanguage("fre","fra", "fr", "French", "français");
		addLanguage("frm","", "", "French, Middle (ca.1400-1800)", "français moyen (1400-1800)");
		addLanguage("fro","", "", "French, Old (842-ca.1400)", "français ancien (842-ca.1400)");
		addLanguage("fry","", "fy", "Frisian", "frison");
		addLanguage("ful","", "", "Fulah", "peul");
		addLanguage("fur","", "", "Friulian", "frioulan");
		addLanguage("gaa","", "", "Ga", "ga");
		addLanguage("gay","", "", "Gayo", "gayo");
		addLanguage("gba","", "", "Gbaya", "gbaya");
		addLanguage("gem","", "", "Germanic (Other)", "germaniques, autres langues");
		addLanguage("geo","kat", "ka", "Georgian", "géorgien");
		addLanguage("ger","deu", "de", "German", "allemand");
		addLanguage("gez","", "", "Geez", "guèze");
		addLanguage("gil","", "", "Gilbertese", "kiribati");
		addLanguage("gla","", "gd", "Gaelic; Scottish Gaelic", "gaélique; gaélique écossais");
		addLanguage("gle","", "ga", "Irish", "irlandais");
		addLanguage("glg","", "gl", "Gallegan", "galicien");
		addLanguage("glv","", "gv", "Manx", "manx; mannois");
		addLanguage("gmh","", "", "German, Middle High (ca.1050-1500)", "allemand, moyen haut (ca. 1050-1500)");
		addLanguage("goh","", "", "German, Old High (ca.750-1050)", "allemand, vieux haut (ca. 750-1050)");
		addLanguage("gon","", "", "Gondi", "gond");
		addLanguage("gor","", "", "Gorontalo", "gorontalo");
		addLanguage("got","", "", "Gothic", "gothique");
		addLanguage("grb","", "", "Grebo", "grebo");
		addLanguage("grc","", "", "Greek, Ancient (to 1453)", "grec ancien (jusqu'à 1453)");
		addLanguage("gre","ell", "el", "Greek, Modern (1453-)", "grec moderne (après 1453)");
		addLanguage("grn","", "gn", "Guarani", "guarani");
		addLanguage("guj","", "gu", "Gujarati", "goudjrati");
		addLanguage("gwi","", "", "Gwich´in", "gwich´in");
		addLanguage("hai","", "", "Haida", "haida");
		addLanguage("hau","", "ha", "Hausa", "haoussa");
		addLanguage("haw","", "", "Hawaiian", "hawaïen");
		addLanguage("heb","", "he", "Hebrew", "hébreu");
		addLanguage("her","", "hz", "Herero", "herero");
		addLanguage("hil","", "", "Hiligaynon", "hiligaynon");
		addLanguage("him","", "", "Himachali", "himachali");
		addLanguage("hin","", "hi", "Hindi", "hindi");
		addLanguage("hit","", "", "Hittite", "hittite");
		addLanguage("hmn","", "", "Hmong", "hmong");
		addLanguage("hmo","", "ho", "Hiri Motu", "hiri motu");
		addLanguage("hun","", "hu", "Hungarian", "hongrois");
		addLanguage("hup","", "", "Hupa", "hupa");
		addLanguage("iba","", "", "Iban", "iban");
		addLanguage("ibo","", "", "Igbo", "igbo");
		addLanguage("ice","isl", "is", "Icelandic", "islandais");
		addLanguage("ido","", "io", "Ido", "ido");
		addLanguage("ijo","", "", "Ijo", "ijo");
		addLanguage("iku","", "iu", "Inuktitut", "inuktitut");
		addLanguage("ile","", "ie", "Interlingue", "interlingue");
		addLanguage("ilo","", "", "Iloko", "ilocano");
		addLanguage("ina","", "ia", "Interlingua (International Auxiliary Language Association)", "interlingua (langue auxiliaire internationale)");
		addLanguage("inc","", "", "Indic (Other)", "indo-aryennes, autres langues");
		addLanguage("ind","", "id", "Indonesian", "indonésien");
		addLanguage("ine","", "", "Indo-European (Other)", "indo-européennes, autres langues");
		addLanguage("ipk","", "ik", "Inupiaq", "inupiaq");
		addLanguage("ira","", "", "Iranian (Other)", "iraniennes, autres langues");
		addLanguage("iro","", "", "Iroquoian languages", "iroquoises, langues (famille)");
		addLanguage("ita","", "it", "Italian", "italien");
		addLanguage("jav","", "jv", "Javanese", "javanais");
		addLanguage("jpn","", "ja", "Japanese", "japonais");
		addLanguage("jpr","", "", "Judeo-Persian", "judéo-persan");
		addLanguage("jrb","", "", "Judeo-Arabic", "judéo-arabe");
		addLanguage("kaa","", "", "Kara-Kalpak", "karakalpak");
		addLanguage("kab","", "", "Kabyle", "kabyle");
		addLanguage("kac","", "", "Kachin", "kachin");
		addLanguage("kal","", "kl", "Kalaallisut", "groenlandais");
		addLanguage("kam","", "", "Kamba", "kamba");
		addLanguage("kan","", "kn", "Kannada", "kannada");
		addLanguage("kar","", "", "Karen", "karen");
		addLanguage("kas","", "ks", "Kashmiri", "kashmiri");
		addLanguage("kau","", "", "Kanuri", "kanouri");
		addLanguage("kaw","", "", "Kawi", "kawi");
		addLanguage("kaz","", "kk", "Kazakh", "kazakh");
		addLanguage("kha","", "", "Khasi", "khasi");
		addLanguage("khi","", "", "Khoisan (Other)", "khoisan, autres langues");
		addLanguage("khm","", "km", "Khmer", "khmer");
		addLanguage("kho","", "", "Khotanese", "khotanais");
		addLanguage("kik","", "ki", "Kikuyu; Gikuyu", "kikuyu");
		addLanguage("kin","", "rw", "Kinyarwanda", "rwanda");
		addLanguage("kir","", "ky", "Kirghiz", "kirghize");
		addLanguage("kmb","", "", "Kimbundu", "kimbundu");
		addLanguage("kok","", "", "Konkani", "konkani");
		addLanguage("kom","", "kv", "Komi", "kom");
		addLanguage("kon","", "", "Kongo", "kongo");
		addLanguage("kor","", "ko", "Korean", "coréen");
		addLanguage("kos","", "", "Kosraean", "kosrae");
		addLanguage("kpe","", "", "Kpelle", "kpellé");
		addLanguage("kro","", "", "Kru", "krou");
		addLanguage("kru","", "", "Kurukh", "kurukh");
		addLanguage("kua","", "kj", "Kuanyama; Kwanyama", "kuanyama; kwanyama");
		addLanguage("kum","", "", "Kumyk", "koumyk");
		addLanguage("kur","", "ku", "Kurdish", "kurde");
		addLanguage("kut","", "", "Kutenai", "kutenai");
		addLanguage("lad","", "", "Ladino", "judéo-espagnol");
		addLanguage("lah","", "", "Lahnda", "lahnda");
		addLanguage("lam","", "", "Lamba", "lamba");
		addLanguage("lao","", "lo", "Lao", "lao");
		addLanguage("lat","", "la", "Latin", "latin");
		addLanguage("lav","", "lv", "Latvian", "letton");
		addLanguage("lez","", "", "Lezghian", "lezghien");
		addLanguage("lim","", "li", "Limburgan; Limburger; Limburgish", "limbourgeois");
		addLanguage("lin","", "ln", "Lingala", "lingala");
		addLanguage("lit","", "lt", "Lithuanian", "lituanien");
		addLanguage("lol","", "", "Mongo", "mongo");
		addLanguage("loz","", "", "Lozi", "lozi");
		addLanguage("ltz","", "lb", "Luxembourgish; Letzeburgesch", "luxembourgeois");
		addLanguage("lua","", "", "Luba-Lulua", "luba-lulua");
		addLanguage("lub","", "", "Luba-Katanga", "luba-katanga");
		addLanguage("lug","", "", "Ganda", "ganda");
		addLanguage("lui","", "", "Luiseno", "luiseno");
		addLanguage("lun","", "", "Lunda", "lunda");
		addLanguage("luo","", "", "Luo (Kenya and Tanzania)", "luo (Kenya et Tanzanie)");
		addLanguage("lus","", "", "lushai", "Lushai");
		addLanguage("mac","mkd", "mk", "Macedonian", "macédonien");
		addLanguage("mad","", "", "Madurese", "madourais");
		addLanguage("mag","", "", "Magahi", "magahi");
		addLanguage("mah","", "mh", "Marshallese", "marshall");
		addLanguage("mai","", "", "Maithili", "maithili");
		addLanguage("mak","", "", "Makasar", "makassar");
		addLanguage("mal","", "ml", "Malayalam", "malayalam");
		addLanguage("man","", "", "Mandingo", "mandingue");
		addLanguage("mao","mri", "mi", "Maori", "maori");
		addLanguage("map","", "", "Austronesian (Other)", "malayo-polynésiennes, autres langues");
		addLanguage("mar","", "mr", "Marathi", "marathe");
		addLanguage("mas","", "", "Masai", "massaï");
		addLanguage("may","msa", "ms", "Malay", "malais");
		addLanguage("mdr","", "", "Mandar", "mandar");
		addLanguage("men","", "", "Mende", "mendé");
		addLanguage("mga","", "", "Irish, Middle (900-1200)", "irlandais moyen (900-1200)");
		addLanguage("mic","", "", "Micmac", "micmac");
		addLanguage("min","", "", "Minangkabau", "minangkabau");
		addLanguage("mis","", "", "Miscellaneous languages", "diverses, langues");
		addLanguage("mkh","", "", "Mon-Khmer (Other)", "môn-khmer, autres langues");
		addLanguage("mlg","", "mg", "Malagasy", "malgache");
		addLanguage("mlt","", "mt", "Maltese", "maltais");
		addLanguage("mnc","", "", "Manchu", "mandchou");
		addLanguage("mni","", "", "Manipuri", "manipuri");
		addLanguage("mno","", "", "Manobo languages", "manobo, langues");
		addLanguage("moh","", "", "Mohawk", "mohawk");
		addLanguage("mol","", "mo", "Moldavian", "moldave");
		addLanguage("mon","", "mn", "Mongolian", "mongol");
		addLanguage("mos","", "", "Mossi", "moré");
		addLanguage("mul","", "", "Multiple languages", "multilingue");
		addLanguage("mun","", "", "Munda languages", "mounda, langues");
		addLanguage("mus","", "", "Creek", "muskogee");
		addLanguage("mwr","", "", "Marwari", "marvari");
		addLanguage("myn","", "", "Mayan languages", "maya, langues");
		addLanguage("nah","", "", "Nahuatl", "nahuatl");
		addLanguage("nai","", "", "North American Indian", "indiennes d'Amérique du Nord, autres langues");
		addLanguage("nap","", "", "Neapolitan", "napolitain");
		addLanguage("nau","", "na", "Nauru", "nauruan");
		addLanguage("nav","", "nv", "Navajo; Navaho", "navaho");
		addLanguage("nbl","", "nr", "Ndebele, South; South Ndebele", "ndébélé du Sud");
		addLanguage("nde","", "nd", "Ndebele, North; North Ndebele", "ndébélé du Nord");
		addLanguage("ndo","", "ng", "Ndonga", "ndonga");
		// nds has no two-letter code, so it appears in getIterator3Char but never in
		// getIterator2Char.
		addLanguage("nds","", "", "Low German; Low Saxon; German, Low; Saxon, Low", "bas allemand; bas saxon; allemand, bas; saxon, bas");
		addLanguage("nep","", "ne", "Nepali", "népalais");
		addLanguage("new","", "", "Newari", "newari");
		addLanguage("nia","", "", "Nias", "nias");
		addLanguage("nic","", "", "Niger-Kordofanian (Other)", "nigéro-congolaises, autres langues");
		addLanguage("niu","", "", "Niuean", "niué");
		addLanguage("nno","", "nn", "Norwegian Nynorsk; Nynorsk, Norwegian", "norvégien nynorsk; nynorsk, norvégien");
		addLanguage("nob","", "nb", "Norwegian Bokmål; Bokmål, Norwegian", "norvégien bokmål; bokmål, norvégien");
		addLanguage("non","", "", "Norse, Old", "norrois, vieux");
		addLanguage("nor","", "no", "Norwegian", "norvégien");
		addLanguage("nso","", "", "Sotho, Northern", "sotho du Nord");
		addLanguage("nub","", "", "Nubian languages", "nubiennes, langues");
		addLanguage("nya","", "ny", "Chichewa; Chewa; Nyanja", "chichewa; chewa; nyanja");
		addLanguage("nym","", "", "Nyamwezi", "nyamwezi");
		addLanguage("nyn","", "", "Nyankole", "nyankolé");
		addLanguage("nyo","", "", "Nyoro", "nyoro");
		addLanguage("nzi","", "", "Nzima", "nzema");
		addLanguage("oci","", "oc", "Occitan (post 1500); Provençal", "occitan (après 1500); provençal");
		addLanguage("oji","", "", "Ojibwa", "ojibwa");
		addLanguage("ori","", "or", "Oriya", "oriya");
		addLanguage("orm","", "om", "Oromo", "galla");
		addLanguage("osa","", "", "Osage", "osage");
		addLanguage("oss","", "os", "Ossetian; Ossetic", "ossète");
		addLanguage("ota","", "", "Turkish, Ottoman (1500-1928)", "turc ottoman (1500-1928)");
		addLanguage("oto","", "", "Otomian languages", "otomangue, langues");
		addLanguage("paa","", "", "Papuan (Other)", "papoues, autres langues");
		addLanguage("pag","", "", "Pangasinan", "pangasinan");
		addLanguage("pal","", "", "Pahlavi", "pahlavi");
		addLanguage("pam","", "", "Pampanga", "pampangan");
		addLanguage("pan","", "pa", "Panjabi", "pendjabi");
		addLanguage("pap","", "", "Papiamento", "papiamento");
		addLanguage("pau","", "", "Palauan", "palau");
		addLanguage("peo","", "", "Persian, Old (ca.600-400 B.C.)", "perse, vieux (ca. 600-400 av. J.-C.)");
		addLanguage("per","fas", "fa", "Persian", "persan");
		addLanguage("phi","", "", "Philippine (Other)", "philippines, autres langues");
		addLanguage("phn","", "", "Phoenician", "phénicien");
		addLanguage("pli","", "pi", "Pali", "pali");
		addLanguage("pol","", "pl", "Polish", "polonais");
		addLanguage("pon","", "", "Pohnpeian", "pohnpei");
		addLanguage("por","", "pt", "Portuguese", "portugais");
		addLanguage("pra","", "", "Prakrit languages", "prâkrit");
		addLanguage("pro","", "", "Provençal, Old (to 1500)", "provençal ancien (jusqu'à 1500)");
		addLanguage("pus","", "ps", "Pushto", "pachto");
		addLanguage("que","", "qu", "Quechua", "quechua");
		addLanguage("raj","", "", "Rajasthani", "rajasthani");
		addLanguage("rap","", "", "Rapanui", "rapanui");
		addLanguage("rar","", "", "Rarotongan", "rarotonga");
		addLanguage("roa","", "", "Romance (Other)", "romanes, autres langues");
		addLanguage("roh","", "rm", "Raeto-Romance", "rhéto-roman");
		addLanguage("rom","", "", "Romany", "tsigane");
		addLanguage("rum","ron", "ro", "Romanian", "roumain");
		addLanguage("run","", "rn", "Rundi", "rundi");
		addLanguage("rus","", "ru", "Russian", "russe");
		addLanguage("sad","", "", "Sandawe", "sandawe");
		addLanguage("sag","", "sg", "Sango", "sango");
		addLanguage("sah","", "", "Yakut", "iakoute");
		addLanguage("sai","", "", "South American Indian (Other)", "indiennes d'Amérique du Sud, autres langues");
		addLanguage("sal","", "", "Salishan languages", "salish, langues");
		addLanguage("sam","", "", "Samaritan Aramaic", "samaritain");
		addLanguage("san","", "sa", "Sanskrit", "sanskrit");
		addLanguage("sas","", "", "Sasak", "sasak");
		addLanguage("sat","", "", "Santali", "santal");
		// scc and scr each carry their own T code (srp and hrv), so each pair resolves to one
		// entry through the two-step search in getLanguage3Char.
		addLanguage("scc","srp", "sr", "Serbian", "serbe");
		addLanguage("sco","", "", "Scots", "écossais");
		addLanguage("scr","hrv", "hr", "Croatian", "croate");
		addLanguage("sel","", "", "Selkup", "selkoupe");
		addLanguage("sem","", "", "Semitic (Other)", "sémitiques, autres langues");
		addLanguage("sga","", "", "Irish, Old (to 900)", "irlandais ancien (jusqu'à 900)");
		addLanguage("sgn","", "", "Sign Languages", "langues des signes");
		addLanguage("shn","", "", "Shan", "chan");
		addLanguage("sid","", "", "Sidamo", "sidamo");
		addLanguage("sin","", "si", "Sinhalese", "singhalais");
		addLanguage("sio","", "", "Siouan languages", "sioux, langues");
		addLanguage("sit","", "", "Sino-Tibetan (Other)", "sino-tibétaines, autres langues");
		addLanguage("sla","", "", "Slavic (Other)", "slaves, autres langues");
		addLanguage("slo","slk", "sk", "Slovak", "slovaque");
		addLanguage("slv","", "sl", "Slovenian", "slovène");
		addLanguage("sma","", "", "Southern Sami", "sami du Sud");
		addLanguage("sme","", "se", "Northern Sami", "sami du Nord");
		addLanguage("smi","", "", "Sami languages (Other)", "sami, autres langues");
		addLanguage("smj","", "", "Lule Sami", "sami de Lule");
		addLanguage("smn","", "", "Inari Sami", "sami d'Inari");
		addLanguage("smo","", "sm", "Samoan", "samoan");
		addLanguage("sms","", "", "Skolt Sami", "sami skolt");
		addLanguage("sna","", "sn", "Shona", "shona");
		addLanguage("snd","", "sd", "Sindhi", "sindhi");
		addLanguage("snk","", "", "Soninke", "soninké");
		addLanguage("sog","", "", "Sogdian", "sogdien");
		addLanguage("som","", "so", "Somali", "somali");
		addLanguage("son","", "", "Songhai", "songhai");
		addLanguage("sot","", "st", "Sotho, Southern", "sotho du Sud");
		addLanguage("spa","", "es", "Spanish; Castilian", "espagnol; castillan");
		addLanguage("srd","", "sc", "Sardinian", "sarde");
		addLanguage("srr","", "", "Serer", "sérère");
		addLanguage("ssa","", "", "Nilo-Saharan (Other)", "nilo-sahariennes, autres langues");
		addLanguage("ssw","", "ss", "Swati", "swati");
		addLanguage("suk","", "", "Sukuma", "sukuma");
		addLanguage("sun","", "su", "Sundanese", "soundanais");
		addLanguage("sus","", "", "Susu", "soussou");
		addLanguage("sux","", "", "Sumerian", "sumérien");
		addLanguage("swa","", "sw", "Swahili", "swahili");
		addLanguage("swe","", "sv", "Swedish", "suédois");
		addLanguage("syr","", "", "Syriac", "syriaque");
		addLanguage("tah","", "ty", "Tahitian", "tahitien");
		addLanguage("tai","", "", "Tai (Other)", "thaïes, autres langues");
		addLanguage("tam","", "ta", "Tamil", "tamoul");
		addLanguage("tat","", "tt", "Tatar", "tatar");
		addLanguage("tel","", "te", "Telugu", "télougou");
		addLanguage("tem","", "", "Timne", "temne");
		addLanguage("ter","", "", "Tereno", "tereno");
		addLanguage("tet","", "", "Tetum", "tetum");
		addLanguage("tgk","", "tg", "Tajik", "tadjik");
		addLanguage("tgl","", "tl", "Tagalog", "tagalog");
		addLanguage("tha","", "th", "Thai", "thaï");
		addLanguage("tib","bod", "bo", "Tibetan", "tibétain");
		addLanguage("tig","", "", "Tigre", "tigré");
		addLanguage("tir","", "ti", "Tigrinya", "tigrigna");
		addLanguage("tiv","", "", "Tiv", "tiv");
		addLanguage("tkl","", "", "Tokelau", "tokelau");
		addLanguage("tli","", "", "Tlingit", "tlingit");
		addLanguage("tmh","", "", "Tamashek", "tamacheq");
		addLanguage("tog","", "", "Tonga (Nyasa)", "tonga (Nyasa)");
		addLanguage("ton","", "to", "Tonga (Tonga Islands)", "tongan (Îles Tonga)");
		addLanguage("tpi","", "", "Tok Pisin", "tok pisin");
		addLanguage("tsi","", "", "Tsimshian", "tsimshian");
		addLanguage("tsn","", "tn", "Tswana", "tswana");
		addLanguage("tso","", "ts", "Tsonga", "tsonga");
		addLanguage("tuk","", "tk", "Turkmen", "turkmène");
		addLanguage("tum","", "", "Tumbuka", "tumbuka");
		addLanguage("tup","", "", "Tupi languages", "tupi, langues");
		addLanguage("tur","", "tr", "Turkish", "turc");
		addLanguage("tut","", "", "Altaic (Other)", "altaïques, autres langues");
		addLanguage("tvl","", "", "Tuvalu", "tuvalu");
		addLanguage("twi","", "tw", "Twi", "twi");
		addLanguage("tyv","", "", "Tuvinian", "touva");
		addLanguage("uga","", "", "Ugaritic", "ougaritique");
		addLanguage("uig","", "ug", "Uighur", "ouïgour");
		addLanguage("ukr","", "uk", "Ukrainian", "ukrainien");
		addLanguage("umb","", "", "Umbundu", "umbundu");
		// und, like mul, has no two-letter code, so existsCode2Char has no code that reaches it.
		addLanguage("und","", "", "Undetermined", "indéterminée");
		addLanguage("urd","", "ur", "Urdu", "ourdou");
		addLanguage("uzb","", "uz", "Uzbek", "ouszbek");
		addLanguage("vai","", "", "Vai", "vaï");
		addLanguage("ven","", "", "Venda", "venda");
		addLanguage("vie","", "vi", "Vietnamese", "vietnamien");
		addLanguage("vol","", "vo", "Volapük", "volapük");
		addLanguage("vot","", "", "Votic", "vote");
		addLanguage("wak","", "", "Wakashan languages", "wakashennes, langues");
		addLanguage("wal","", "", "Walamo", "walamo");
		addLanguage("war","", "", "Waray", "waray");
		addLanguage("was","", "", "Washo", "washo");
		addLanguage("wel","cym", "cy", "Welsh", "gallois");
		addLanguage("wen","", "", "Sorbian languages", "sorabes, langues");
		addLanguage("wln","", "wa", "Walloon", "wallon");
		addLanguage("wol","", "wo", "Wolof", "wolof");
		addLanguage("xho","", "xh", "Xhosa", "xhosa");
		addLanguage("yao","", "", "Yao", "yao");
		addLanguage("yap","", "", "Yapese", "yapois");
		addLanguage("yid","", "yi", "Yiddish", "yiddish");
		addLanguage("yor","", "yo", "Yoruba", "yoruba");
		addLanguage("ypk","", "", "Yupik languages", "yupik, langues");
		addLanguage("zap","", "", "Zapotec", "zapotèque");
		addLanguage("zen","", "", "Zenaga", "zenaga");
		addLanguage("zha","", "za", "Zhuang; Chuang", "zhuang; chuang");
		addLanguage("znd","", "", "Zande", "zandé");
		addLanguage("zul","", "zu", "Zulu", "zoulou");
		// Last entry. The static block finishes before any static method of the class can be used
		// from other classes, so callers see the full table.
		addLanguage("zun","", "", "Zuni", "zuni");
	}
}
