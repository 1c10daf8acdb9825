package ep.dhcsoft.sap.oiw;

import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.SmartCollection;

import java.util.Iterator;

/**
 * A query on a DataSource, executed through the OpenInformationWarehouse on
 * which the DataSource has been created.<br>
 * Example:<br>
 * <pre>
 *   Query query = dataSource.createQuery();
 *
 *   query.addQueryInfoObject(new QueryInfoObject(infoObject, false, true));
 *   query.addParameter(new Parameter(parameterLink, "1000"));
 *   query.addSelectionCriterion(new SelectionCriterion(link, true, ConditionOperator.EQUAL, "A", null));
 *   query.execute();
 * </pre>
 *
 * @see OpenInformationWarehouse
 * @see DataSource
 */
public final class Query
{
    private DataSource dataSource;
    private Items queryInfoObjects, selectionCriteria, resultColumns;
    private Parameters parameters;
    private JCO.Table resultTable;

    /**
     * Columns, parameters and selection criteria start empty.
     */
    protected Query(DataSource dataSource)
        {
            queryInfoObjects = new Items();
            selectionCriteria = new Items();
            resultColumns = new Items();
            parameters = new Parameters();
            this.resultTable = null;

            this.dataSource = dataSource;
            return;
        }

        public final DataSource getDataSource()
        { return dataSource; }

        /**
         * Adds a column to read; columns are read in the order added.
         */
        public final void addQueryInfoObject(QueryInfoObject queryInfoObject)
        {
            queryInfoObjects.add(queryInfoObject);
            return;
        }

        public final Items getQueryInfoObjects()
        { return queryInfoObjects; }

        /**
         * Parameters.add keeps only parameters whose link is a parameter link.
         */
        public final void addParameter(Parameter parameter)
        {
            parameters.add(parameter);
            return;
        }

        public final Parameters getParameters()
        { return parameters; }

        public final void addSelectionCriterion(SelectionCriterion selectionCriterion)
        {
            selectionCriteria.add(selectionCriterion);
            return;
        }

        public final Items getSelectionCriteria()
        { return selectionCriteria; }

        /**
         * The columns of the result table, filled by execute.
         */
        public final Items getResultColumns()
        { return resultColumns; }

        protected final synchronized void setTable(JCO.Table table)
        {
            resultTable = table;
            return;
        }

        /**
         * This method performs the query. The result columns of an earlier execution are dropped.
         */
        public final synchronized void execute()
        {
            resultColumns = new Items();
            dataSource.getOpenInformationWarehouse().executeQuery(this);
            return;
        }

        public final JCO.Table getResultTable()
        { return resultTable; }

        /**
         * The columns, selection criteria or result columns of a query in the order added; each
         * is stored under its position, so none is dropped.
         */
        public static final class Items extends SmartCollection
        {
            protected Items()
            { return; }

            protected final synchronized void add(Object item)
            {
                super.add(item, String.valueOf(getSize()));
                return;
            }

            public final Iterator getIterator()
            { return getSequentialIterator(); }
        }
}
