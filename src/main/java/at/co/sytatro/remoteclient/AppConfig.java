package at.co.sytatro.remoteclient;

import java.util.List;

import org.bravitra.android.commons.module.Injector;
import org.bravitra.android.commons.inject.InjectorFactory;

public class AppConfig {

    private static Injector instance;

    private static List sourceList;

    /**
     * Created once on first use. Call setSourceList before that, because a later call does not
     * rebuild the injector.
     */
    public static Injector getInstance() {
        if (instance == null) {
            instance = InjectorFactory.create(sourceList);
        }
        return instance;
    }

    public static void setSourceList(List sourceList) {
        AppConfig.sourceList = sourceList;
    }

    public static void register(Object object) {
        getInstance().inject(object);
    }

    // the build flavor is fixed at compile time
    public static boolean isAndroidBuild() {
        return "android".equals("android");
    }

    public static boolean isAmazonBuild() {
        return "amazon".equals("android");
    }
}
