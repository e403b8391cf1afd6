package de.brasatia.charting.gridchart;

import java.util.Map;

/**
 * Title:        GridChartSelectionEvent
 * Description:  This class implements an event for
 *               a raw clustered grid chart.
 * The event contains the row/column selection data
 */

public class GridChartSelectionEvent extends GridChartEvent
{
  /** The end point of the area selection */
  public final int x2, y2;
  
  /** Constructor */
  public GridChartSelectionEvent(EditableChartPanel source, int column, int row, int x2, int y2, Map contents)
  {
    // row and column describe the first corner and x2/y2 the opposite one, using the same row
    // orientation.
    super(source,column,row,contents);
    this.x2=x2;
    this.y2=y2;
  }

}
