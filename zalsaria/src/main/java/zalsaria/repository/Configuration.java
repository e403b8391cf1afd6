/*
 * Holds repository settings as string properties and turns them into paths, flags, URLs and lazily
 * created collaborators. The constructor fills the defaults and loads the file, then hands the
 * finished configuration to MatrixFactory. Input, index and matrix directories are all built under
 * "repository/". The former, viewer and view-extension list are created on first request and
 * cached. The NameResolver and DocumentSelector callback types are nested here.
 */
package zalsaria.repository;

import zalsaria.models.SetModel;
import zalsaria.ui.DocumentViewer;

import fi.jyu.mit.utils.ErrorLib;
import fi.jyu.mit.utils.FileLib;
import fi.jyu.mit.utils.GeneralizedConfiguration;
import fi.jyu.mit.utils.StringLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Configuration extends GeneralizedConfiguration {
  private Configuration() {
    this(null);
  }

  private Configuration(String filename) {
    // Properties are loaded before MatrixFactory.createFactory receives this object, so the
    // factory sees the loaded values rather than the bare defaults.
    super(filename);
    doLoadProperties();
    MatrixFactory.createFactory(this);
  }

  public static Configuration buildConfiguration(String filename) {
    return new Configuration(filename);
  }

  /**
   * Fallback values. "viewExtensions" is a '|'-separated list, and the boolean flags are read as
   * true only when their text is exactly "true".
   */
  protected void createDefaultProperties() {
    properties.setProperty("inputdir", "default");
    properties.setProperty("indexdir", "default");
    properties.setProperty("extension", "xml");
    properties.setProperty("localfiles", "false");
    properties.setProperty("basehref", "");
    properties.setProperty("viewerClass", "zalsaria.ui.BrowserWrapper");
    properties.setProperty("showAsLocal", "false");
    properties.setProperty("viewExtensions", "html|pdf");
    properties.setProperty("overrideDTD", "false");
    properties.setProperty("entityMapFile", "");
    properties.setProperty("ignoreSimilarity", "false");
  }

  /**
   * With the default "inputdir" value "default", this passes "repository/default" to
   * catDirSeparator and then appends "local_files/".
   */
  public String INPUTDIR() {
    return StringLib.catDirSeparator("repository/"
        + properties.getProperty("inputdir"))
        + "local_files/";
  }

  public String INDEXDIR() {
    return StringLib.catDirSeparator("repository/"
        + properties.getProperty("indexdir"))
        + "indices/";
  }

  /**
   * Sits beside the index directory, under the same "indexdir" setting, in a "matrices/"
   * subfolder.
   */
  private String MATRIXDIR() {
    return StringLib.catDirSeparator("repository/"
        + properties.getProperty("indexdir"))
        + "matrices/";
  }

  public String EXTENSION() {
    return properties.getProperty("extension");
  }

  public boolean LOCALFILES() {
    // Any text other than exactly "true", such as "TRUE" or "yes", counts as false. The three flag
    // methods below follow the same rule.
    if (properties.getProperty("localfiles").equals("true")) {
      return true;
    } else {
      return false;
    }
  }

  public boolean showAsLocal() {
    if (properties.getProperty("showAsLocal").equals("true")) {
      return true;
    } else {
      return false;
    }
  }

  public boolean overrideDTD() {
    if (properties.getProperty("overrideDTD").equals("true")) {
      return true;
    } else {
      return false;
    }
  }

  public boolean ignoreSimilarityMatrix() {
    if (properties.getProperty("ignoreSimilarity").equals("true")) {
      return true;
    } else {
      return false;
    }
  }

  private Map entityMap = null;

  /**
   * Reads a key-to-file-name properties file. An empty "entityMapFile" gives an empty map, and a
   * load failure is reported and gives whatever was read so far.
   */
  public Map getEntityMap() {
    if (entityMap != null) {
      return entityMap;
    }

    String filename = properties.getProperty("entityMapFile");
    Properties p = new Properties();
    
    if (filename.length() > 0) {
      InputStream is = null;
      try {
        is = new FileInputStream(filename);
        p.load(is);
      } catch (Exception e) {
        ErrorLib.errorReport(e);
      }
      FileLib.safeClose(is);
    }

    return p;
  }

  public String BASEHREF() {
    return properties.getProperty("basehref");
  }

  String appendIndexDir(String suffix) {
    return INDEXDIR() + suffix;
  }

  String appendMatrixDir(String suffix) {
    return MATRIXDIR() + suffix;
  }

  /**
   * Returns true when the matrix directory already exists. Otherwise it returns the result of
   * creating it together with any missing parents.
   */
  public boolean recreateMatrixDir() {
    File f = new File(MATRIXDIR());
    if (f.exists()) {
      return true;
    } else {
      return f.mkdirs();
    }
  }

  private String getAbsoluteUrlFromFile(File f) {
    String path = f.getAbsolutePath();
    path = path.replace('\\', '/');
    String result = "";
    try {
      result = new URL("file:///" + path).toString();
    } catch (Exception e) {
      ErrorLib.errorReport(e);
    }

    return result;
  }

  String getAbsoluteInputDirUrl(String name) {
    File f = new File(INPUTDIR() + name);
    return getAbsoluteUrlFromFile(f);
  }

  /**
   * Looks for the entity first in the input directory and otherwise under "entities/" relative to
   * the working directory. The fallback is used without checking that it exists.
   */
  String getLocalEntityUrl(String name) {
    File f = new File(INPUTDIR() + name);

    if (!f.exists()) {
      f = new File("entities/" + name);
    }

    return getAbsoluteUrlFromFile(f);
  }

  NameResolver resolver = null;

  private LuceneIndexFormer former = null;

  public LuceneIndexFormer getFormer() throws ClassNotFoundException,
      InstantiationException, IllegalAccessException {
    if (former != null) {
      return former;
    }

    // createDefaultProperties sets no "formerClass" value. The class must have a public
    // no-argument constructor and is given this configuration before it is cached.
    Class cls = Class.forName(properties.getProperty("formerClass"));
    former = (LuceneIndexFormer)cls.newInstance();
    former.assignConfiguration(this);
    return former;
  }

  private DocumentViewer viewer = null;

  public DocumentViewer getViewer() throws ClassNotFoundException,
      InstantiationException, IllegalAccessException {
    if (viewer != null) {
      return viewer;
    }

    Class cls = Class.forName(properties.getProperty("viewerClass"));
    viewer = (DocumentViewer)cls.newInstance();
    return viewer;
  }

  List viewExtensions = null;

  public List getViewExtensions() {
    if (viewExtensions == null) {
      viewExtensions = new ArrayList();
      // The pattern is escaped because '|' is regex alternation, so the default "html|pdf" gives
      // the list [html, pdf]. The list is built once and later property changes are not seen.
      String[] parts = properties.getProperty("viewExtensions").split("\\|");
      for (int idx = 0; idx < parts.length; idx++) {
        viewExtensions.add(parts[idx]);
      }
    }

    return viewExtensions;
  }

  public void dispose() {
    if (viewer != null) {
      viewer.dispose();
    }
  }

  /**
   * Copies only those parameters the model declares and this configuration also defines, so model
   * defaults stay for anything not configured.
   */
  public void applyCustomProperties(SetModel model) {
    for (Iterator it = model.getPossibleParameters().iterator(); it.hasNext();) {
      String id = (String)it.next();
      if (properties.containsKey(id)) {
        model.setParameter(id, properties.getProperty(id));
      }
    }
  }

  public interface NameResolver {
    public String resolveActualName(Configuration config, File file);
  }

  public interface DocumentSelector {
    public void selectDocument(String actualName, DocumentRepresentation rep);
    public void assignConfiguration(Configuration config);
  }
}
