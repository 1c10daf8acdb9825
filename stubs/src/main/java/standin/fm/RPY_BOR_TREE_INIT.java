package standin.fm;

import java.util.HashSet;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): RPY_BOR_TREE_INIT gives the tree of the business object
 * repository (table BOR_TREE) in BOR_TREE, the root first. Object types (TYPE 0) are those of
 * OBJECT_TYPE_ID_SET when it has rows; with FILTER_MISCELLANEOUS-COMPHIER X they hang in the
 * folders of the component hierarchy, else directly below the root.
 */
public final class RPY_BOR_TREE_INIT implements Handler {

    public void call(Call c) {
        HashSet ids = new HashSet();
        JCO.Table set = c.table("OBJECT_TYPE_ID_SET");
        for (int i = 0; i < set.getNumRows(); i++) {
            set.setRow(i);
            ids.add(set.getString("OBJTYPE_ID"));
        }
        boolean hierarchy = c.function.getImportParameterList().getStructure("FILTER_MISCELLANEOUS").getString("COMPHIER").equals("X");
        Data.Table nodes = c.data.table("BOR_TREE");
        JCO.Table tree = c.result("BOR_TREE");
        for (int i = 0; i < nodes.size(); i++) {
            Data.Row n = nodes.row(i);
            boolean type = n.get("TYPE").equals("0");
            if (type ? !ids.isEmpty() && !ids.contains(n.get("INT_ID")) : i > 0 && !hierarchy) continue;
            tree.appendRow();
            Call.fill(tree, n);
            if (type && !hierarchy) tree.setValue(nodes.row(0).get("ID"), "PARENT");
        }
    }
}
