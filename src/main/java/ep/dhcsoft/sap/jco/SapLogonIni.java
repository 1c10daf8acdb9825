/*
 * Reads the SAP Logon configuration file from a fixed path once, in the constructor, and serves
 * its entries per alias. The constructor walks the non-blank lines and tracks the current
 * bracketed section. It hands each entry line to parseEntry, which stores it in that section's
 * Properties object, keyed by the text after the four-character prefix. After the file is closed,
 * the description entries are copied into a SmartCollection. Each getter then looks up one alias
 * in one section and returns an empty string when the alias has no entry there.
 */
package ep.dhcsoft.sap.jco;

import ep.dhcsoft.java.ARAsoftException;
import ep.dhcsoft.java.SmartCollection;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Properties;

public class SapLogonIni
{
    /**
     * Filled only after all lines are parsed, with one add call per [Description] entry; the alias
     * is passed first and the description text second.
     */
    private SmartCollection descriptions;
    private Properties  appServers;
    private Properties  sapRouters;
    private Properties  systemNumbers;
    private Properties  descriptionProperties;
    private Properties  addresses;
    private Properties  systemIds;
    private Properties  messageServers;
    private Properties  origins;
    /**
     * Section header last seen while parsing. An empty string means entry lines are ignored, as
     * they are before the first header and after any unrecognised header.
     */
    private String currentSection;

    public SmartCollection getDescriptions()
        { return descriptions; }

    /**
     * True only when the [MSSysName] section has a non-empty value for the alias. An alias missing
     * there, or stored with an empty value, reads as not load balanced.
     */
    public boolean usesLoadBalancing(String alias)
        {
            String sysId = systemIds.getProperty(alias,"");

            return(!sysId.equals(""));
        }

    public String getSapRouter(String alias)
        { return sapRouters.getProperty(alias,""); }

    public String getAppServer(String alias)
        { return appServers.getProperty(alias,""); }

    public String getSystemNo(String alias)
        { return systemNumbers.getProperty(alias,""); }

    public String getMsgServer(String alias)
        { return messageServers.getProperty(alias,""); }

    public String getSystemId(String alias)
        { return systemIds.getProperty(alias,""); }

    /**
     * Returns the same [Server] value as getAppServer; no separate section is read for group
     * names.
     */
    public String getGroupName(String alias)
        { return getAppServer(alias); }

    /**
     * Reads the next line that is not blank.
     *
     * @return The trimmed line, or null at the end of the input.
     */
    private static String readNonBlankLine(LineNumberReader reader) throws IOException
        {
            String trimmed;

            while (true)
                {
                    // Lines are trimmed before testing, so an indented header such as "  [Router]"
                    // is still recognised and entry values lose surrounding spaces.
                    if ((trimmed = reader.readLine()) == null) return(null);

                    if ((trimmed = trimmed.trim()).equals("") == false)
                        break;
                }

            return(trimmed);
        }

    /**
     * Stores an entry of the form "ItemN=value" (the first four characters
     * are skipped) as key "N" and value "value". A shorter line stores nothing.
     */
    private static void parseEntry(Properties properties, String line)
        {
            String key, entry;

            int n;

            // The first four characters are dropped whatever they are. For example, "Item3=ABC"
            // becomes "3=ABC", which gives key "3" and value "ABC".
            entry = line.substring(Math.min(4,line.length()));

            // Requiring an index above zero rejects an empty key. For example, "Item=X" becomes
            // "=X", where "=" sits at index 0, so nothing is stored.
            if ((n = entry.indexOf("=")) > 0)
                {
                    key = entry.substring(0,n);

                    // The value may be empty, as in "Item3=". A repeated key replaces the earlier
                    // value, because Properties.put overwrites.
                    if (entry.length() > n)
                        properties.put(key,entry.substring(n+1));
                }

            return;
        }

    public SapLogonIni() throws ARAsoftException, IOException
        {
            File file;
            FileReader reader;

            LineNumberReader iniReader;

            String line, description;

            appServers = new Properties();
            sapRouters = new Properties();
            systemNumbers = new Properties();
            addresses = new Properties();
            systemIds = new Properties();
            messageServers = new Properties();
            origins = new Properties();
            descriptionProperties = new Properties();

            descriptions = new SmartCollection();

            currentSection = "";

            file = new File("c:\\winnt\\saplogon.ini");

            // The constructor fails before opening anything if the file is absent. Read errors
            // surface as IOException.
            if (!file.exists() )
                throw new ARAsoftException("SAPLOGON.INI NOT FOUND.");

            reader = new FileReader(file);
            iniReader = new LineNumberReader(reader);

            line = readNonBlankLine(iniReader);

            while (line != null)
                {
                    // Headers are matched by prefix, so "[Server]x" still selects the [Server]
                    // section. Any other bracketed line resets the section, and the entries under
                    // it are skipped.
                    if (line.startsWith("["))
                        {
                            if (line.startsWith("[Server]") == true)
                                currentSection = "[Server]";
                            else if (line.startsWith("[Router]") == true)
                                currentSection = "[Router]";
                            else if (line.startsWith("[Database]") == true)
                                currentSection = "[Database]";
                            else if (line.startsWith("[Description]") == true)
                                currentSection = "[Description]";
                            else if (line.startsWith("[Address]") == true)
                                currentSection = "[Address]";
                            else if (line.startsWith("[MSSysName]") == true)
                                currentSection = "[MSSysName]";
                            else if (line.startsWith("[MSSrvName]") == true)
                                currentSection = "[MSSrvName]";
                            else if (line.startsWith("[Origin]") == true)
                                currentSection = "[Origin]";
                            else
                                currentSection = "";
                        }
                    else if (currentSection.equals("[Server]") == true)
                        parseEntry(appServers,line);
                    else if (currentSection.equals("[Router]") == true)
                        parseEntry(sapRouters,line);
                    else if (currentSection.equals("[Database]") == true)
                        parseEntry(systemNumbers,line);
                    else if (currentSection.equals("[Description]") == true)
                        parseEntry(descriptionProperties,line);
                    else if (currentSection.equals("[Address]") == true)
                        parseEntry(addresses,line);
                    else if (currentSection.equals("[MSSysName]") == true)
                        parseEntry(systemIds,line);
                    else if (currentSection.equals("[MSSrvName]") == true)
                        parseEntry(messageServers,line);
                    else if (currentSection.equals("[Origin]") == true)
                        parseEntry(origins,line);

                    if ((line = readNonBlankLine(iniReader)) == null)
                        break;
                }

            reader.close();

            // Properties enumerates in hash order, not file order, so descriptions are added in no
            // particular alias order.
            Enumeration keys = descriptionProperties.propertyNames();

            while (keys.hasMoreElements())
                {
                    String key = (String) keys.nextElement();

                    description = descriptionProperties.getProperty(key);
                    descriptions.add(key,description);
                }

            return;
        }
}
