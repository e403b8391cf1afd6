package zalsaria.repository;

import zalsaria.matrices.LinkMatrix;
import zalsaria.matrices.PropertyMatrix;
import zalsaria.matrices.SimilarityMatrix;
import zalsaria.matrices.TfIdfMatrix;
import zalsaria.search.LuceneRank;
import zalsaria.search.RankingPolicy;
import zalsaria.similarity.CosineSimilarity;
import zalsaria.similarity.DataSimilarity;

import fi.jyu.mit.matrices.SparseMatrix;
import fi.jyu.mit.utils.ErrorLib;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.IndexReader;

/**
 * A repository kept in a Lucene index, which the configured former builds,
 * with the term, property, link and similarity matrices formed from it.
 */
public class LuceneMetadataRepository extends MetadataRepository {

	private Configuration conf;

	private Analyzer analyzer = new StandardAnalyzer();

	private IndexReader reader = null;

	/** Read by ControllerFacade to describe clusters. */
	SparseMatrix termMatrix = null;

	private SparseMatrix propertyMatrix = null;

	private SparseMatrix linkMatrix = null;

	private DataSimilarity similarity = null;

	/** A repository on default.props. */
	public LuceneMetadataRepository() {
		this(null);
	}

	/** A repository on the named configuration (NAME or NAME.props). */
	public LuceneMetadataRepository(String configuration) {
		conf = Configuration.buildConfiguration(configuration);
	}

	public Configuration getConfiguration() {
		return conf;
	}

	/** Indexes the input with the configured former, then builds and saves the matrices. */
	public void formRepository() throws Exception {
		conf.getFormer().indexDocuments(analyzer);
		MatrixFactory.clear();
		openMatrices();
		MatrixFactory.saveFactory();
		reader.close();
		reader = null;
	}

	/** Opens the index and loads, or recreates, the matrices. */
	public void openRepository() throws Exception {
		openMatrices();
		super.openRepository();
	}

	private void openMatrices() throws Exception {
		if (reader != null) reader.close();
		reader = IndexReader.open(conf.INDEXDIR());
		termMatrix = MatrixFactory.recreateMatrix(MatrixFactory.TERMMATRIX,
				new TfIdfMatrix.Setup(reader));
		propertyMatrix = MatrixFactory.recreateMatrix(MatrixFactory.PROPERTYMATRIX,
				new PropertyMatrix.Setup(reader, conf.getFormer().getSearchableFields()));
		linkMatrix = MatrixFactory.recreateMatrix(MatrixFactory.LINKMATRIX,
				new LinkMatrix.Setup(reader, conf.INPUTDIR(), conf.BASEHREF(), conf.LOCALFILES()));
		DataSimilarity cosine = new CosineSimilarity(MatrixFactory.TERMMATRIX);
		if (conf.ignoreSimilarityMatrix()) {
			similarity = cosine;
		} else {
			similarity = (SimilarityMatrix)MatrixFactory.recreateMatrix(MatrixFactory.TERMSIMILARITY,
					new SimilarityMatrix.Setup(cosine, false));
		}
	}

	public void closeRepository() {
		try {
			if (reader != null) reader.close();
		} catch (Exception e) {
			ErrorLib.errorReport(e);
		}
		reader = null;
		super.closeRepository();
	}

	public DocumentRepresentation getDocumentRep(Integer id) {
		try {
			return conf.getFormer().getDocumentRep(termMatrix, linkMatrix, propertyMatrix, id, reader);
		} catch (Exception e) {
			ErrorLib.errorReport(e);
			return null;
		}
	}

	/** The similarity of documents; its domain is the set of document ids. */
	public DataSimilarity getDefaultSimilarity() {
		return similarity;
	}

	public RankingPolicy getDefaultRanking() {
		try {
			return new LuceneRank(analyzer, conf.getFormer());
		} catch (Exception e) {
			ErrorLib.errorReport(e);
			return null;
		}
	}

	public ArrayList supportedClusteringModels() {
		return new ArrayList(Arrays.asList(new String[] {"DBSCAN", "hierarchical, group average", "trivial"}));
	}

	/** The number of terms in the term matrix. */
	public int getSearchTermCount() {
		return termMatrix.columnCount();
	}
}
