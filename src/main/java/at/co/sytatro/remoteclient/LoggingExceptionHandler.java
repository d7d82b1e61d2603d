/*
 * Wraps the previous uncaught-exception handler. It writes the exception's stack trace to the
 * LogCommandHandler from AppConfig, when one is registered, and then passes the exception on to
 * the wrapped handler.
 */
package at.co.sytatro.remoteclient;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;

import at.co.sytatro.protocols.LogCommandHandler;

public class LoggingExceptionHandler implements UncaughtExceptionHandler {
	
	private final UncaughtExceptionHandler defaultHandler;

	public LoggingExceptionHandler(UncaughtExceptionHandler defaultHandler)
	{
		this.defaultHandler = defaultHandler;
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		LogCommandHandler logger;
		
		// Any failure while logging is swallowed, so the wrapped handler is still reached.
		try
		{
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			
			pw.write("Exception caught:\n");
			ex.printStackTrace(pw);
			
			logger = (LogCommandHandler)AppConfig.getInstance().getInstance(LogCommandHandler.class);
		
			if (logger != null)
				logger.log(sw.toString());
		}
		catch (Throwable t)
		{
			/* ignore... */
		}
		
		if (this.defaultHandler != null)
			this.defaultHandler.uncaughtException(thread, ex);		
	}

}
