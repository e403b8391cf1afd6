package fi.jyu.mit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Tarjoaa automatisoituja keinoja käsitellä tiedostoparametreja.
 * Tällä hetkellä lähdeksi otetaan komentoriviparametrit.
 */
public class FileArgumentScheme 
{
InputStream in = System.in;
PrintStream out = System.out;
String[] args;

String[] helpStrings = new String[] {"-h", "-?"};


/**
 * Palauttaa, onko argumenteissa jokin ohjepyynnöistä.
 */
public boolean helpWanted()
{
	int i = StringLib.arrayIndexOf(args, helpStrings, true);
	return i != -1;
}

/**
 * Ottaa argumentin jälkeisen argumentin hakemistonimeksi.
 * Jos argumenttia ei ole, käytetään työhakemistoa.
 * Nimeen liitetään hakemistoerotin StringLib.catOnce-metodilla.
 */
public String determineDir(String argname)
{
	String ret = determineFilename(argname);
	// A missing flag falls back to the working directory.
	if (ret == null)
		ret = System.getProperty("user.dir");

	ret = StringLib.catOnce(ret, File.separator);

	return ret;
}

/**
 * Ottaa argumentin jälkeisen argumentin tiedostonimeksi.
 * Jos kysyttyä parametria ei ole, palautetaan null.
 */
public String determineFilename(String argname)
{
	int i = StringLib.arrayIndexOf(args, argname, true);
	// A flag given as the last argument has no value, so it counts as absent. With args {"-i",
	// "in.txt"}, "-i" yields "in.txt".
	if (i == -1 || i == args.length-1)
	{
		return null;
	}
	else
	{
		return args[i+1];
	}
}

public FileArgumentScheme(String[] args)
{
	this.args = args;
}
/**
 * Palauttaa annetun tiedostonimen kanonisen tiedoston.
 */
public File getAbsoluteFile(String s)
throws FileNotFoundException, IOException
{
	File f = new File(s);
	// Canonicalizing resolves a relative name against the working directory and removes "." and
	// ".." parts.
	return f.getCanonicalFile();
}
/**
 * Koettaa avata input- ja outputstreamit annetuille parametreille.
 */
public void openStreams()
throws FileNotFoundException, IOException
{
	String s = determineFilename("-i");
	if (s != null) 
	{
		in = new FileInputStream(getAbsoluteFile(s));
	}
	// If opening the output fails, the input opened above stays open.
	s = determineFilename("-o");
	if (s != null)
	{
		out = new PrintStream(new FileOutputStream(getAbsoluteFile(s)));
	}
}
/**
 * Palauttaa syötevirran.
 */
public InputStream getInput()
{
	return in;
}
/**
 * Palauttaa tulostevirran.
 */
public PrintStream getOutput()
{
	return out;
}
/**
 * Sulkee syötevirran, jos se ei ole System.in.
 */
public void closeInput()
throws IOException
{
	// Only streams opened here are closed; the standard streams are left open.
	if (in != System.in) 
	{
		in.close();
	}
}
/**
 * Sulkee tulostevirran, jos se ei ole System.out.
 */
public void closeOutput()
throws IOException
{
	if (out != System.out) 
	{
		out.close();
	}
}

}
