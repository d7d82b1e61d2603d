package at.co.sytatro.remoteclient;

import at.co.sytatro.protocols.LogCommandHandler;
import at.co.sytatro.protocols.internal.NativeITapLog;

import b.a.c;

import java.io.File;

class ITapLogProvider implements c {
    @b.a.a_2
    @b.a.b_2(a = "iTapLogFile")
    private File logFile;
    final AppModule module;
    private NativeITapLog instance;

    ITapLogProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Object b() {
        return getLog();
    }

    public LogCommandHandler getLog() {
        if (instance == null) {
            // The parent directory is created before the log opens. A failed mkdirs is ignored,
            // and the log is still created with the same path.
            File logsDirectory = logFile.getParentFile();
            if (logsDirectory != null && !logsDirectory.isDirectory()) {
                logsDirectory.mkdirs();
            }
            instance = new NativeITapLog(logFile.getAbsolutePath(), 2);
        }
        return instance;
    }
}
