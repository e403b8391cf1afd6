/*
 * Runs callbacks and external processes so that an Exception goes to ErrorLib.errorReport instead
 * of reaching the caller. Callers implement Executable, typically through SafeExecutable, and pick
 * a plain, timed or start/end-logged run. A timed run goes through MeasurementWrapper, which wraps
 * ExceptionWrapper. Processes started by simpleExec or safeExec are passed to dumpProcessOutput,
 * which drains stderr and stdout on two StreamGobbler threads while the caller blocks on waitFor
 * and then prints the exit value. SetCombinator separately maps a set through visit into a new
 * HashSet.
 */
package fi.jyu.mit.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Apuvälineitä koodin ja ulkoisten prosessien suorittamiseen niin, että
 * poikkeukset raportoidaan ErrorLibille.
 */
public class ExecLib
{
public static interface Executable<T>
{
void exec()
throws Exception;
}
public static interface Function<T>
{
T exec()
throws Exception;
}
public static interface ParametrizedFunction<PARAM,RESULT>
{
RESULT exec(PARAM param)
throws Exception;
}
/**
 * Muuntaa joukon alkiot visit-operaatiolla.
 */
public abstract static class SetCombinator<RESULT, TARGET>
{
/**
 * Suorittaa visit operaation muunnoksena Set-parametri setille.
 */
public Set<RESULT> exec(Set<TARGET> targets)
{
	// Equal visit results collapse in the HashSet, so the result can be smaller than targets:
	// visiting {1,2,3} with x%2 gives {0,1}.
	Set<RESULT> result = new HashSet<RESULT>();
	for (TARGET t : targets) 
	{
		result.add(visit(t));
	}
	return result;
}
/**
 * Visiittoperaation rajapinta.
 */
abstract public RESULT visit(TARGET o);
}
public static class ExceptionWrapper
{
public static void run(Executable e)
{
	try
	{
		e.exec();
	}
	catch (Exception ex)
	{
		ErrorLib.errorReport(ex);
	}
}
}

public static class MeasurementWrapper
{
public static void run(Executable e)
{
	long t1 = System.currentTimeMillis();
	// The measured time also covers a failing exec, which is reported here and still timed; the
	// milliseconds go to System.out.
	ExceptionWrapper.run(e);
	long t2 = System.currentTimeMillis();
	System.out.println("Running time: " + (t2-t1));
}
}
/**
 * Executable, jolla ei ole omia toteutuksia.
 */
public abstract static class MeasurementSafeExecutable implements Executable
{
}

/**
 * Executable, joka raportoi poikkeukset niitä heittämättä.
 */
public abstract static class SafeExecutable implements Executable
{
public void run()
{
	ExceptionWrapper.run(this);
}
public void runMeasured()
{
	runMeasured(true);
}
public void runMeasured(boolean useMeasures)
{
	if(useMeasures){
		MeasurementWrapper.run(this);
	}else{
		ExceptionWrapper.run(this);
	}
}

public void runReported(String startmsg, String endmsg)
{
	try
	{
		System.out.println(startmsg+"...");
		// If exec throws, endmsg is never printed, so only the start message and the error report
		// appear.
		exec();
		System.out.println(endmsg+".");
	}
	catch (Exception ex)
	{
		ErrorLib.errorReport(ex);
	}
}
}


/**
 * Säie, joka tulostaa virran rivit tyyppietuliitteen kanssa.
 */
public static class StreamGobbler extends Thread
{
    InputStream is;
    String type;

    StreamGobbler(InputStream is, String type)
    {
        this.is = is;
        this.type = type;
    }

    public void run()
    {
        try
        {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line=null;
            // Each line is echoed with the type prefix, for example "ERROR> text", until readLine
            // returns null at the end of the stream.
            while ( (line = br.readLine()) != null)
                System.out.println(type + "> " + line);
            } catch (IOException ioe)
              {
                ioe.printStackTrace();
              }
    }
}
/**
 * Tulostaa prosessin tulosteet ja paluuarvon.
 */
public static void dumpProcessOutput(Process p)
throws IOException
{
	try
	{
	StreamGobbler errorGobbler = new StreamGobbler(p.getErrorStream(),
						"ERROR");

	StreamGobbler outputGobbler = new StreamGobbler(p.getInputStream(),
						"OUTPUT");

	// Both pipes are drained concurrently before waitFor, because a child process can block once
	// an unread pipe buffer fills.
	errorGobbler.start();
	outputGobbler.start();

	int exitVal;

	exitVal = p.waitFor();
	System.out.println("ExitValue: " + exitVal);
	}
	catch (Exception t)
	{
		ErrorLib.errorReport(t);
	}
}
/**
 * Suorittaa annetun käskyn.
 */
public static void simpleExec(String command)
{
	simpleExec(command, null);
}	
/**
 * Suorittaa annetun käskyn.
 */
public static void simpleExec(String command, String execpath)
{
	try
	{
		System.out.println("Starting " + command);
		Process pr= null;
		// When StringLib.isEmpty accepts execpath, the command runs in this process's working
		// directory; the null envp inherits the current environment.
		if(StringLib.isEmpty(execpath))
			pr = Runtime.getRuntime().exec(command, null);
		else
			pr = Runtime.getRuntime().exec(command, null, new File(execpath));
		dumpProcessOutput(pr);
	}
	catch (Exception e)
	{
		ErrorLib.errorReport(e);
	}
}
/**
 * Suorittaa annetun käskyn annettuja argumentteja käyttäen.
 */
public static void safeExec(ProcessBuilder pb)
{
	try
	{
	System.out.println("Starting " + pb.command());
	// ProcessBuilder keeps the arguments separate, unlike the single command string of simpleExec,
	// which Runtime.exec splits on whitespace.
	Process pr = pb.start();
	dumpProcessOutput(pr);
	}
	catch (Exception e)
	{
		ErrorLib.errorReport(e);
	}
}
}
