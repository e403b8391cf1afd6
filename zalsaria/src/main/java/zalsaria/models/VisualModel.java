/*
 * Set model whose given items can be read as x and y coordinate lists.
 */
package zalsaria.models;

import java.util.ArrayList;
import java.util.Set;

public interface VisualModel extends SetModel {

  public ArrayList array_x(Set target);

  public ArrayList array_y(Set target);

}
