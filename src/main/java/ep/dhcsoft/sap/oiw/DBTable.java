package ep.dhcsoft.sap.oiw;

import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;
import ep.dhcsoft.java.MultiColumnObject;
import ep.dhcsoft.java.SmartCollection;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A DBTable object holds meta information on a table in the SAP(R) system.
 * With a query object that has been created on that table, you are able to
 * perform queries on that table (using also the OpenInformationWarehouse
 * object on which it has been created).
 *
 * @see Query
 * @see Field
 */
public final class DBTable
{
    private Fields fields;
    private String name;
    private OpenInformationWarehouse openInformationWarehouse;

    /**
     * The field list starts empty. Only code in this package can fill it, because Fields.add is
     * protected.
     */
    protected DBTable(String name, OpenInformationWarehouse openInformationWarehouse)
        {
            fields = new Fields();
            this.name = null;
            this.openInformationWarehouse = null;

            this.name = name;
            this.openInformationWarehouse = openInformationWarehouse;
            return;
        }

        /**
         * Get the table name.
         *
         * @return The table name.
         */
        public final String getName()
        { return name; }

        /**
         * Get the fields of the table.
         *
         * @return The fields.
         */
        public final Fields getFields()
        { return fields; }

        /**
         * Create a query for that table.
         *
         * @return The query.
         */
        public final Query createQuery()
        { return new Query(this); }

        /**
         * Query.execute uses this warehouse to run the query.
         */
        protected final OpenInformationWarehouse getOpenInformationWarehouse()
        { return openInformationWarehouse; }



        /**
         * This class holds information on a field of a database table
         */
        public static final class Field implements MultiColumnObject
        {
            private String name;
            private int position;
            private int length;
            private String type;
            private String description;

            /**
             * Position is set here and can later be changed through setPosition, both only from
             * this package.
             */
            protected Field(String name, int position, int length, String type, String description)
                {
                    this.name = null;
                    this.length = 0;
                    this.type = null;
                    this.description = null;

                    this.name = name;
                    this.position = position;
                    this.length = length;
                    this.type = type;
                    this.description = description;
                    return;
                }

                public final String getName()
                { return name; }

                public final int getLength()
                { return length; }

                public final String getType()
                { return type; }

                public final String getDescription()
                { return description; }

                final int getPosition()
                { return position; }

                final void setPosition(int position)
                {
                    this.position = position;
                    return;
                }

                /**
                 * Two columns, name and description. Any other index in getColumn returns null.
                 */
                public final int getColumnCount()
                { return 2; }

                public final Object getColumn(int n)
                {
                    switch(n)
                    {
                        case 0: return getName();
                        case 1: return getDescription();
                    }

                    return null;
                }
        }




        /**
         * This class holds information on table fields.
         */
        public static final class Fields extends SmartCollection
        {
            protected Fields()
            { return; }

            protected final synchronized void add(Field field)
            {
                super.add(field,field.getName());
                return;
            }

            public final Iterator getIterator()
            { return getSequentialIterator(); }

            public final Field get(String s)
            { return (Field)getItem(s); }
        }


        /**
         * A query on a DBTable.<br>
         * You may add conditions on the query.<br>
         * Example:<br>
         * <pre>
         *   DBTable.Query query = table.createQuery();
         *
         *   query.addAllFields();
         *   query.addCondition("EBELN EQ 'xyz'");
         *   query.setMaxRows(5);
         *   query.execute();
         * </pre>
         *
         * @see OpenInformationWarehouse
         * @see DBTable
         * @see Field
         */
        public static final class Query
        {
            private Fields fields;
            private DBTable dbTable;
            private JCO.Table resultTable;
            private int maxRows, skipRows;
            private ArrayList conditions;

            /**
             * maxRows and skipRows start at 0, and conditions start empty. The field list also
             * starts empty, so fields must be added before execute.
             */
            protected Query(DBTable dbTable)
                {
                    fields = new Fields();
                    this.dbTable = null;
                    this.resultTable = null;
                    this.maxRows = 0;
                    this.skipRows = 0;
                    this.conditions = new ArrayList();

                    this.dbTable = dbTable;
                    return;
                }

                /**
                 * @param condition a single row containing a condition
                 */
                public final void addCondition(String condition)
                {
                    // Conditions are kept in the order added, and duplicates are kept.
                    conditions.add(condition);
                    return;
                }

                public final void clearConditions()
                {
                    // A new list is assigned rather than clearing the old one. A list obtained
                    // earlier from getConditions therefore keeps its contents.
                    conditions = new ArrayList();
                    return;
                }

                final ArrayList getConditions()
                { return conditions; }

                /**
                 * Sets the maximum number of rows to fetch.
                 *
                 * @param maxRows number of rows
                 */
                public final void setMaxRows(int maxRows)
                {
                    this.maxRows = maxRows;
                    return;
                }

                public final int getMaxRows()
                { return maxRows; }

                /**
                 * Sets the number of rows to skip.
                 *
                 * @param skipRows number of rows
                 */
                public final void setSkipRows(int skipRows)
                {
                    this.skipRows = skipRows;
                    return;
                }

                public final int getSkipRows()
                { return skipRows; }

                /**
                 * Replaces the fields of this query with all fields of the DBTable.
                 */
                public final void addAllFields()
                    {
                        Iterator iterator;

                        iterator = null;

                        // Replaces the list, so fields added earlier through addField are dropped.
                        fields = new Fields();

                        for (iterator = dbTable.getFields().getIterator(); iterator.hasNext();)
                            fields.add((Field)iterator.next());

                        return;
                    }

                /**
                 * This method allows to add a field to the query object.
                 * If you have not called addAllFields() you must add the
                 * fields you want to query by this method.
                 *
                 * @param field The field to add.
                 * @throws ARAsoftException If the field is not in this table.
                 */
                public final void addField(Field field) throws ARAsoftException
                {
                    // Membership is checked against the table's own fields. A field that is
                    // already in the query is silently not added again.
                    if (getDBTable().getFields().exists(field) == false) throw new ARAsoftException("Field is not in this table.");

                    if (fields.exists(field) == false)
                        fields.add(field);

                    return;
                }

                /**
                 * Synchronized on the query, like execute. A call from another thread waits while
                 * an execution is running, and a call made within execute re-enters the same lock.
                 */
                protected final synchronized void setTable(JCO.Table table)
                {
                    resultTable = table;
                    return;
                }

                public final Fields getFields()
                { return fields; }

                public final DBTable getDBTable()
                { return dbTable; }

                /**
                 * This method performs the query.
                 */
                public final synchronized void execute()
                {
                    dbTable.getOpenInformationWarehouse().executeTableQuery(this);
                    return;
                }

                /**
                 * Returns a JCO.Table.<br>
                 * The contents of that table depend on the settings in the
                 * query and on the execution status.
                 *
                 * @return The table.
                 */
                public final JCO.Table getResultTable()
                { return resultTable; }

        }

}
