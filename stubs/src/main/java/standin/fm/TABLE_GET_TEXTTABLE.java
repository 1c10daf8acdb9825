package standin.fm;

import standin.Call;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): TABLE_GET_TEXTTABLE (CHECKTABLE) gives the text table
 * (TABNAME, blank when there is none); TABLE_NOT_FOUND for an unknown check table.
 */
public final class TABLE_GET_TEXTTABLE implements Handler {

    public void call(Call c) {
        String checkTable = c.in("CHECKTABLE");
        if (!c.dictionary.isTable(checkTable)) throw c.raise("TABLE_NOT_FOUND");
        c.out("TABNAME", c.dictionary.textTable(checkTable));
    }
}
