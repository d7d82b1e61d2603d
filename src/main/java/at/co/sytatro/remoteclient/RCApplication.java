package at.co.sytatro.remoteclient;

import android.app.Application;
import android.util.Log;

import at.co.sytatro.protocols.rdp.RdpLibraryLoader;
import at.co.sytatro.remoteclient.resources.StringResources;

import java.io.File;
import java.util.List;

import org.acra.ReportingInteractionMode;
import org.acra.d_2;
import org.bravitra.android.commons.module.Module;

@org.acra.a.a_2(i="YOUR_ACRA_FORM_KEY", q=ReportingInteractionMode.NOTIFICATION)
public class RCApplication extends Application {

	protected boolean primaryFeatureEnabled = true;
	protected boolean secondaryFeatureEnabled = true;
	protected boolean tertiaryFeatureEnabled = true;
	@b.a.a_2 @b.a.b_2(a="iTapLogFile") private File logFile;
	
	public boolean isPrimaryFeatureEnabled() {
		return primaryFeatureEnabled;
	}
	
	public boolean isSecondaryFeatureEnabled() {
		return secondaryFeatureEnabled;
	}
	
	public boolean isTertiaryFeatureEnabled() {
		return tertiaryFeatureEnabled;
	}
	
	
	
	private static 	LoggingExceptionHandler crashHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Wraps the handler already installed and then becomes the default handler itself.
		crashHandler = new LoggingExceptionHandler( Thread.getDefaultUncaughtExceptionHandler() );
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		
		// If crash reporting setup fails, the failure is logged and startup continues.
		try {
			d_2 config = org.acra.a_2.b(this);

			// Formatierung des Notifications:
			config.h(StringResources.crash_notif_ticker_text);
			config.i(StringResources.crash_notif_title);
			config.g(StringResources.crash_notif_text);
			config.f(android.R.drawable.stat_notify_error);

			// Formatierung des Dialogs
			config.d(StringResources.crash_dialog_text);

			config.b(android.R.drawable.ic_dialog_info);
			config.e(StringResources.crash_dialog_title);

			config.a(StringResources.crash_dialog_comment_prompt);
			
			config.c(StringResources.crash_dialog_ok_toast);
			
			
			
			// default report fields plus the application log
			org.acra.r[] reports = new org.acra.r[org.acra.a_2.d.length + 1];
			{
				
				for ( int i = 0; i < reports.length-1; i++ ) {
					reports[i] = org.acra.a_2.d[i];
				}
				
				reports[reports.length-1] = org.acra.r.APPLICATION_LOG;
			}
			config.a(reports);
			
			org.acra.a_2.a(config);
			org.acra.a_2.a(this);
		}
		catch ( Throwable e ) {
			Log.w("rcapp", "acra init failed");
			Log.w("rcapp", e.getLocalizedMessage());
			e.printStackTrace();
		}
		
		// Migration runs after the plugin sources are set and before the application registers
		// itself.
		RdpLibraryLoader.loadRdpRuntime(this);
		
		AppConfig.setSourceList(createPlugins());
		
		AppMigrator appMigrator = new AppMigrator();
		AppConfig.register(appMigrator);
		appMigrator.migrate();
		
		AppConfig.register(this);
		
		// The log file is attached to crash reports only if it exists as a regular file.
		if ( logFile.isFile() ) {
			org.acra.a_2.d().a(logFile.getAbsolutePath());
			org.acra.a_2.d().j(150);
		}
	}
	
	public List<Module> createPlugins() {
		return com.a.a.b.ax.a(new Module[]{new AppModule(this)});
	}
	
}
