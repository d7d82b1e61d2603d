/*
 * Creates the native log once, on the first request, at the injected log file's path, and returns
 * the same instance afterward.
 */
package at.co.sytatro.remoteclient;

import at.co.sytatro.protocols.LogCommandHandler;
import at.co.sytatro.protocols.internal.NativeITapLog;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

class ITapLogProvider implements Provider {
    @Inject
    @Named("iTapLogFile")
    private File logFile;
    final AppModule module;
    private NativeITapLog instance;

    ITapLogProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return getLog();
    }

    public LogCommandHandler getLog() {
        if (instance == null) {
            File logsDirectory = logFile.getParentFile();
            // A path with no parent, or a parent folder that already exists, skips mkdirs.
            if (logsDirectory != null && !logsDirectory.isDirectory()) {
                logsDirectory.mkdirs();
            }
            instance = new NativeITapLog(logFile.getAbsolutePath(), 2);
        }
        return instance;
    }
}
