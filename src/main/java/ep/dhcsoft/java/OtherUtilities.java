package ep.dhcsoft.java;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;

/**
 * Some other generic utilities.
 * 
 */
public final class OtherUtilities {

    private OtherUtilities() {
    }

     /**
     * Returns a boolean indicating whether a given String is contained in a given
     * String array.
     * 
     * @param  compString         A String to compare to the elements of a String
     *                           array.
     * @param  refArray           A String array to compare against.
     * @return                    Returns true if compString is contained in refArray,
     *                           false otherwise.
     */
    public static boolean foundStringinArray(String compString, String[] refArray) {

        // Null arguments give false rather than an exception. A null element inside the array
        // still throws at the equals call.
        if ((compString == null) || (refArray == null)) return false;
        for (int ii= 0; ii < refArray.length; ii++) {
            // Exact, case-sensitive match.
            if (refArray[ii].equals(compString)) {
                return true;
            }
        }
        return false;
    }

    /**
    * Calls Runtime.gc() repeatedly as long as each call increases the
    * amount of free memory.
    */
    public static void gcAll() {
        Runtime  runtime= Runtime.getRuntime();
        long     beforeFree;
        long     afterFree= runtime.freeMemory();

         // Always calls gc at least once, and stops at the first call that does not raise free
         // memory.
         do {
            beforeFree= afterFree;
            runtime.gc();
        } while ((afterFree= runtime.freeMemory()) > beforeFree);
    }

     /**
     * Returns the location from which the specified class was loaded: the
     * base directory of its package tree, or the directory containing its
     * JAR file. Existing directories are returned in canonical form.
     * 
     * @param  cl                 The specified load class.
     * @return                    The load path of the specified class, or
     *                           null if it was not loaded from a file or JAR.
     * @throws IOException
     */
    public static String getLoadPath(Class cl) throws IOException {

        // For ep.dhcsoft.java.Country this gives ep/dhcsoft/java/Country.class, the resource path
        // inside a directory tree or a JAR.
        String qualifiedClassName= cl.getName().replace('.', '/');
        String fileName          = qualifiedClassName + ".class";
        String loadPath          = null;
        // Classes from the bootstrap loader have a null class loader and give null.
        URL    url               = (cl.getClassLoader() != null) ? cl.getClassLoader().getResource(fileName) : null;
        String protocol          = (url != null) ? url.getProtocol() : null;

         if ("jar".equals(protocol) || "file".equals(protocol)) {
            // The URL's path is decoded, so %20 becomes a space again, and loses any file: prefix.
            loadPath= URI.create(url.getFile()).getPath();
            // Removes the slash and the resource path. For a JAR,
            // file:/lib/a.jar!/ep/dhcsoft/java/Country.class becomes /lib/a.jar! once the prefix
            // is stripped, and then /lib below.
            loadPath= loadPath.substring(0, loadPath.length() - fileName.length() - 1);
            if (loadPath.startsWith("jar:")) loadPath= loadPath.substring(4);
            if (loadPath.startsWith("file:")) loadPath= loadPath.substring(5);
            if ("jar".equals(protocol)) {
                loadPath= loadPath.substring(0, loadPath.lastIndexOf('/'));
            }
            File directory= new File(loadPath);
            // Only an existing directory is canonicalized. Any other path is returned unchanged.
            if (directory.isDirectory()) {
                loadPath= directory.getCanonicalPath();
            }
        }
        return loadPath;
    }
}
