package ep.dhcsoft.java;

/**
 * A template by which multi-column table rows can expose the values 
 * of their columns.
 */
public interface MultiColumnObject {
    /** 
     * Returns the number of columns.
     * 
     * @return                     The number of columns in this
     *  .                          MultiColumnObject.
     */
    public int getColumnCount();

     /** 
     * Returns the value of a specified column.
     * 
     * @param  columnIndex         The valued column index.
     * @return                     The value of the column at the specified
     *  .                          column index.
     */
    public Object getColumn(int columnIndex);
}
