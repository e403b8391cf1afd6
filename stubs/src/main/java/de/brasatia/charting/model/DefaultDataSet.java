/* Stand-in for the chart library de.brasatia.charting, which no registry serves: a plain
 * renderer with only the members this project calls. */
package de.brasatia.charting.model;

/** A data set that holds its values, columns and title. */
public class DefaultDataSet implements DataSet {

    protected final Object[] data;
    protected final Object[] columns;
    protected final int axis;
    protected String title;

    public DefaultDataSet(Object[] data, Object[] columns, int axis, String title) {
        this.data = data;
        this.columns = columns;
        this.axis = axis;
        this.title = title;
    }

    public int getDataSetLength() {
        return data.length;
    }

    public Object getValueAt(int index) {
        return data[index];
    }

    public Object getColumnValueAt(int index) {
        return columns[index];
    }

    public String getTitle() {
        return title;
    }
}
