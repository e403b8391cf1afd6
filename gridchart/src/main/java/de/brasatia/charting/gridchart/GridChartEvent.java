package de.brasatia.charting.gridchart;

import java.awt.AWTEvent;
import java.util.Map;

/**
 * Title:        GridChartEvent
 * Description:  This class implements an event for
 *               a raw clustered grid chart.
 * The event contains the row/column data of the click.
 * 
 * Both row and column indices begin with zero meaning that
 * slot 0/0 is at the bottom left corner.
 */
public class GridChartEvent extends AWTEvent
{
  /** The row and column related to this click */
  public final int row, column;
  
  /** This hashmap contains Integer entries which point to
   *  a set of Integer entries which in return point to the
   *  clicked items.
   */ 
  public final Map contents;

  /**
   * The same event id is used for clicks and area selections, so they are told apart by class.
   */
  final static int eventType = 2000;
  
  /** Constructor for null events */ 
  public GridChartEvent(Object source)
  {
    super(source, eventType);
    // -1 in both fields marks an event without a slot.
    this.row = this.column = -1;
    this.contents = null;
  }
  
  /** Constructor for valid events */
  public GridChartEvent(EditableChartPanel source, int column, int row, Map contents)
  {
    super(source, eventType);
    // Note that the constructor takes the column first, before the row.
    this.row=row;this.column=column;
    this.contents=contents;
  }
  
}
