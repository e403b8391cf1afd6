/* Stand-in for the chart library de.brasatia.charting, which no registry serves: a plain
 * renderer with only the members this project calls. */
package de.brasatia.charting.model;

/** One row of a chart: values (y) over column values (x), with a title. */
public interface DataSet {

    int getDataSetLength();

    Object getValueAt(int index);

    Object getColumnValueAt(int index);

    String getTitle();
}
