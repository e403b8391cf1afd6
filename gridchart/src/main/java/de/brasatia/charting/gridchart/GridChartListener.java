package de.brasatia.charting.gridchart;

import java.util.EventListener;

/**
 * Title:        GridChartListener
 * Description:  A Listener for GridChartEvents, which are thrown by the gridchartpanel and rawcharts
 */

public interface GridChartListener extends EventListener    
{
  /** A single slot of a chart has been clicked
   */
  public void ChartClicked(GridChartEvent event);
  
  /** An area has been selected by dragging on a chart
      which contains a collection of clusters
   */
  public void ChartAreaSelected(GridChartSelectionEvent event);
}
