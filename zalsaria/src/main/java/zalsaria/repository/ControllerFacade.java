/*
 * Gives the user interface one entry point to a MetadataRepository and the models built on it.
 * openRepository must be called first: it opens the repository and takes the global document
 * domain from its default similarity. The cluster models, the FastMap visual model and the search
 * model all start from that domain. The last search query is kept so that shown documents can
 * receive it.
 */
package zalsaria.repository;

import zalsaria.matrices.TfIdfMatrix;
import zalsaria.models.ClusterModel;
import zalsaria.models.DbScanClusterModel;
import zalsaria.models.FastMapModel;
import zalsaria.models.HierarchicalClusterModel;
import zalsaria.models.SearchModel;
import zalsaria.models.TrivialClusterModel;
import zalsaria.models.VisualModel;

import fi.jyu.mit.utils.ErrorLib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

public class ControllerFacade {
  private MetadataRepository rep = null;

  private Set<Integer> globalDomain = null;

  public ControllerFacade(MetadataRepository rep) {
    assert rep != null;
    this.rep = rep;
  }

  public void openRepository() throws Exception {
    rep.openRepository();
    // The domain read here is the set that every model below is initialised with, until
    // resetGlobalDomain replaces it.
    globalDomain = rep.getDefaultSimilarity().getDomain();
  }

  public void closeRepository() {
    rep.closeRepository();
  }

  public DocumentRepresentation getDocumentRep(Integer id) {
    assert rep.isOpened();

    return rep.getDocumentRep(id);
  }

  public void showDocument(Integer id) {
    assert rep.isOpened();

    try {
      if (id == null) {
        return;
      }

      rep.getDocumentRep(id).show(lastQuery,
          rep.getConfiguration().getViewer(),
          rep.getConfiguration().showAsLocal());
    } catch (Exception e) {
      ErrorLib.errorReport(e);
    }
  }

  private ArrayList internalClusterModels = null;

  /**
   * Built once: index 0 is DBSCAN (the only model given configured parameters), 1 is hierarchical
   * and 2 is trivial. These indexes are the ones resetClusterModel expects.
   */
  public ArrayList supportedClusteringModels() {
    if (internalClusterModels == null) {
      internalClusterModels = new ArrayList();

      ClusterModel dbscan = new DbScanClusterModel();
      rep.getConfiguration().applyCustomProperties(dbscan);
      internalClusterModels.add(dbscan);

      internalClusterModels.add(new HierarchicalClusterModel());
      internalClusterModels.add(new TrivialClusterModel());
    }

    return internalClusterModels;
  }

  private ClusterModel getModelByIndex(int index) {
    return (ClusterModel)supportedClusteringModels().get(index);
  }

  public ClusterModel getActiveClusterModel() {
    return getModelByIndex(currentIndex);
  }

  /**
   * Starts at 0, so before any reset the active model is the DBSCAN one.
   */
  int currentIndex = 0;

  /**
   * The index is stored before the model is initialised, so getActiveClusterModel and
   * reclusterData then act on the same model.
   */
  public void resetClusterModel(int index) {
    currentIndex = index;
    initClusterModel(getModelByIndex(index));
  }

  public void resetActiveClusterModel() {
    resetClusterModel(currentIndex);
  }

  public void reclusterData() {
    reclusterData(getModelByIndex(currentIndex));
  }

  /**
   * The model is cleared before it receives the domain and similarity, so no state from an earlier
   * run is kept. Clustering itself waits for reclusterData.
   */
  private void initClusterModel(ClusterModel model) {
    assert rep.isOpened();

    model.clear();
    model.initDomain(globalDomain);
    model.setSimilarity(rep.getDefaultSimilarity());
  }

  private void reclusterData(ClusterModel model) {
    assert rep.isOpened();

    model.performAction();
  }

  public Collection getSearchableFields() {
    assert rep.isOpened();

    return rep.getDefaultRanking().getSearchableFields();
  }

  private FastMapModel fastMap = new FastMapModel();

  private ClusterModel dbs = null;

  private SearchModel sm = new SearchModel();

  /**
   * FastMap is computed at once from the default similarity, while the search model only gets the
   * domain and ranking policy and does no work until search is called.
   */
  public void reconstructModel() {
    assert rep.isOpened();

    fastMap.initDomain(globalDomain);
    fastMap.setSimilarity(rep.getDefaultSimilarity());
    fastMap.performAction();

    sm.initDomain(globalDomain);
    sm.setRankingPolicy(rep.getDefaultRanking());
  }

  public MetadataRepository getRep() {
    return rep;
  }

  public VisualModel getVisualModel() {
    return fastMap;
  }

  public void resetGlobalDomain(Set domain) {
    // The argument must be a TreeSet. It is cloned so that later changes to the caller's set do
    // not change the domain used by the models.
    globalDomain = (TreeSet)((TreeSet)domain).clone();
  }

  public void resetGlobalDomain() {
    resetGlobalDomain(rep.getDefaultSimilarity().getDomain());
  }

  /**
   * Works only when the repository is a LuceneMetadataRepository whose term matrix is a
   * TfIdfMatrix. Any other combination fails with a ClassCastException.
   */
  public String describeClusterFromRepository(Set<Integer> cluster) {
    return ((TfIdfMatrix)((LuceneMetadataRepository)rep).termMatrix)
        .describeCluster(cluster);
  }

  String lastQuery = "";

  public void search(String query) {
    sm.search(query);
    // The query is recorded after the search, and showDocument passes it on to the viewer.
    lastQuery = query;
  }

  public SearchModel getSearchModel() {
    return sm;
  }

  public String describeIndex() {
    return Integer
        .toString(((LuceneMetadataRepository)rep).getSearchTermCount());
  }
}
