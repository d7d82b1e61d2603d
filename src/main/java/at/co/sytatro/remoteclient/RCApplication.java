/*
 * Sets up the process at start-up: a LoggingExceptionHandler wraps and replaces the previous
 * default handler for uncaught exceptions, then ACRA crash reports are configured with
 * notification and dialog texts and the application log. After that it loads the RDP runtime,
 * hands AppConfig the modules from createModules, runs AppMigrator and registers itself, and
 * finally points ACRA at the injected log file. Three feature flags, true by default, are exposed
 * through getters and can be changed by subclasses.
 */
package at.co.sytatro.remoteclient;

import android.app.Application;
import android.util.Log;

import at.co.sytatro.protocols.rdp.RdpLibraryLoader;
import at.co.sytatro.remoteclient.resources.StringResources;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ACRAConstants;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.bravitra.android.commons.module.ProviderModule;

@ReportsCrashes(formKey="YOUR_ACRA_FORM_KEY", mode=ReportingInteractionMode.NOTIFICATION)
public class RCApplication extends Application {

	protected boolean primaryFeatureEnabled = true;
	protected boolean secondaryFeatureEnabled = true;
	protected boolean tertiaryFeatureEnabled = true;
	@Inject @Named("iTapLogFile") private File logFile;
	
	public boolean isPrimaryFeatureEnabled() {
		return primaryFeatureEnabled;
	}
	
	public boolean isSecondaryFeatureEnabled() {
		return secondaryFeatureEnabled;
	}
	
	public boolean isTertiaryFeatureEnabled() {
		return tertiaryFeatureEnabled;
	}
	
	
	
	/**
	 * Kept in a static field; it chains to the handler that was the default before it.
	 */
	private static 	LoggingExceptionHandler crashHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		
		crashHandler = new LoggingExceptionHandler( Thread.getDefaultUncaughtExceptionHandler() );
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		
		// Any failure while setting up ACRA is only logged, so start-up continues without crash
		// reporting.
		try {
			ACRAConfiguration config = ACRA.getNewDefaultConfig(this);

			// Formatierung des Notifications:
			config.setResNotifTickerText(StringResources.crash_notif_ticker_text);
			config.setResNotifTitle(StringResources.crash_notif_title);
			config.setResNotifText(StringResources.crash_notif_text);
			config.setResNotifIcon(android.R.drawable.stat_notify_error);

			// Formatierung des Dialogs
			config.setResDialogText(StringResources.crash_dialog_text);

			config.setResDialogIcon(android.R.drawable.ic_dialog_info);
			config.setResDialogTitle(StringResources.crash_dialog_title);

			config.setResDialogCommentPrompt(StringResources.crash_dialog_comment_prompt);
			
			config.setResDialogOkToast(StringResources.crash_dialog_ok_toast);
			
			
			
			// default report fields plus the application log
			ReportField[] reports = new ReportField[ACRAConstants.DEFAULT_REPORT_FIELDS.length + 1];
			{
				
				// All default fields are copied and APPLICATION_LOG takes the extra last slot:
				// with n defaults the array holds n+1 fields.
				for ( int i = 0; i < reports.length-1; i++ ) {
					reports[i] = ACRAConstants.DEFAULT_REPORT_FIELDS[i];
				}
				
				reports[reports.length-1] = ReportField.APPLICATION_LOG;
			}
			config.setCustomReportContent(reports);
			
			ACRA.setConfig(config);
			ACRA.init(this);
		}
		catch ( Throwable e ) {
			Log.w("rcapp", "acra init failed");
			Log.w("rcapp", String.valueOf(e.getLocalizedMessage()));
			e.printStackTrace();
		}
		
		// Migration runs after the modules are set and before the application registers
		// itself.
		RdpLibraryLoader.loadRdpRuntime(this);
		
		// Modules must be set before register is called on the migrator or on this application.
		AppConfig.setModules(createModules());
		
		AppMigrator appMigrator = new AppMigrator();
		AppConfig.register(appMigrator);
		appMigrator.migrate();
		
		AppConfig.register(this);
		
		// The log file is attached to reports only if it exists as a regular file, limited to its
		// last 150 lines.
		if ( logFile.isFile() ) {
			ACRA.getConfig().setApplicationLogFile(logFile.getAbsolutePath());
			ACRA.getConfig().setApplicationLogFileLines(150);
		}
	}
	
	/**
	 * A subclass can override this to supply different modules.
	 */
	public List<ProviderModule> createModules() {
		return Lists.newArrayList(new ProviderModule[]{new AppModule(this)});
	}
	
}
