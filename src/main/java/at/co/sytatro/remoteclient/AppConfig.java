package at.co.sytatro.remoteclient;

import java.util.List;

import org.bravitra.android.commons.module.Injector;
import org.bravitra.android.commons.inject.InjectorFactory;

public class AppConfig {

    private static Injector instance;

    private static List modules;

    /**
     * Created once on first use. Call setModules before that, because a later call does not
     * rebuild the injector.
     */
    public static Injector getInstance() {
        if (instance == null) {
            instance = InjectorFactory.create(modules);
        }
        return instance;
    }

    public static void setModules(List modules) {
        AppConfig.modules = modules;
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
