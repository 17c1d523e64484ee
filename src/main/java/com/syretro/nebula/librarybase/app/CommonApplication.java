package com.syretro.nebula.librarybase.app;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$module_user;
import com.alibaba.android.arouter.routes.ARouter$$Root$$module_user;

import java.util.HashMap;
import java.util.Map;

import standin.modules.FamilyRoutes;

/**
 * Keeps the app's Application for the modules and starts ARouter.
 */
public class CommonApplication {
    public static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void initApplication(Application app) {
        application = app;
        ARouter.init(app);
        registerRouteTables();
    }

    /**
     * ARouter.init finds route tables by scanning the APK's dex files, or through the tables a
     * Gradle plugin registers; this module's tables are registered here by their group names, and
     * the family module's stand-in table beside them.
     */
    private static void registerRouteTables() {
        try {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            new ARouter$$Root$$module_user().loadInto(groups);
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
            }
            Map<String, RouteMeta> providers = new HashMap<>();
            new ARouter$$Providers$$module_user().loadInto(providers);
            for (RouteMeta meta : providers.values()) {
                LogisticsCenter.addRouteGroupDynamic(meta.getGroup(), atlas -> atlas.put(meta.getPath(), meta));
            }
            LogisticsCenter.addRouteGroupDynamic("family", new FamilyRoutes());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter route tables", e);
        }
    }
}
