package fi.jyu.mit.utils;

/**
 * Yksinkertainen suunnittelukuvio virheidenkäsittelyksi ilman try/catch-lohkojen kehittelyä.
 * 
 * <p>
 * Konstruktori suorittaa internalExecute-metodin ja raportoi sen
 * heittämät poikkeukset.
 * </p>
 */
abstract class DummyExceptionWrapper {

public DummyExceptionWrapper()
{
	// Runs from the constructor, before subclass fields are initialized, so internalExecute sees
	// their default values.
	execute();
}
/**
 * Toteutetaan varsinainen systeemikutsu yms. mitä Runnablen run hanskaisi.
 */
protected abstract void internalExecute()
throws Exception;
/**
 * Suorittaa internalExecute-metodin ja raportoi poikkeukset ErrorLibille.
 */
public void execute()
{
	try
	{
		internalExecute();
	}
	catch (Exception e)
	{
		ErrorLib.errorReport(e);
	}
}

}
