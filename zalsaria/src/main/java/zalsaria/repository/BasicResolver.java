/*
 * Maps an indexed file to the file a viewer should open: the file itself if its extension is a
 * view extension, otherwise the first existing sibling with a view extension, otherwise the file
 * if it exists, otherwise an empty string.
 */
package zalsaria.repository;

import fi.jyu.mit.utils.FileLib;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class BasicResolver implements Configuration.NameResolver {
  public String resolveActualName(Configuration config, File file) {
    try {
      List exts = config.getViewExtensions();
      if (exts.contains(FileLib.getExtension(file))) {
        return file.getPath();
      }

      for (Iterator it = exts.iterator(); it.hasNext();) {
        String ext = (String)it.next();
        File alt = FileLib.getFileWithAlternateExtension(file, ext);
        if (alt.exists()) {
          return alt.getPath();
        }
      }

      if (file.exists()) {
        return file.getPath();
      } else {
        return "";
      }
    } catch (Exception e) {
      return "";
    }
  }
}
