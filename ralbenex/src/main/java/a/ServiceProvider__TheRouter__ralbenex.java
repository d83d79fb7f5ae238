package a;

import android.content.Context;

import com.ralbenex.corgi.module.basic.FlowTaskKtKt;
import com.ralbenex.corgi.module.basic.FlowTaskName;
import com.ralbenex.corgi.module.basic.provider.IDynamicProvider;
import com.ralbenex.corgi.module.basic.provider.IIMProvider;
import com.ralbenex.corgi.module.basic.provider.IPublicPageProvider;
import com.ralbenex.corgi.module.basic.provider.IUserPageProvider;
import com.ralbenex.corgi.module.im.ModuleImFlowTaskKt;
import com.ralbenex.corgi.provider.ImplKt;
import com.therouter.flow.Digraph;
import com.therouter.flow.Task;
import com.therouter.inject.DebugOnlyKt;
import com.therouter.inject.Interceptor;

/**
 * The app's @ServiceProvider functions and @FlowTask functions, in the form TheRouter's apt writes them.
 * Without its Gradle plugin TheRouter finds this class, RouterMap__TheRouter__ralbenex and the
 * *__TheRouter__Autowired classes by their names when it scans the APK's dex (DebugOnlyKt.getAllDI).
 * Where there is no dex to scan (the JVM), register() puts the same classes into the same indexes.
 */
public class ServiceProvider__TheRouter__ralbenex implements Interceptor {

    /** The pages with @Autowired fields; each has its NAME__TheRouter__Autowired class. */
    private static final String[] AUTOWIRED_TARGETS = {
            "com.ralbenex.corgi.ui.activity.WebActivity",
            "com.ralbenex.corgi.ui.activity.UserIndexActivity",
            "com.ralbenex.corgi.ui.activity.DynamicDetailActivity",
            "com.ralbenex.corgi.module.map.DisplayMapActivity",
            "com.ralbenex.corgi.module.map.SelectPoiActivity",
            "com.ralbenex.corgi.module.im.ChatActivity",
            "com.ralbenex.corgi.module.im.MessageFlashActivity",
            "com.ralbenex.corgi.module.im.MessageImageActivity",
    };

    @Override
    @SuppressWarnings("unchecked")
    public <T> T interception(Class<T> clazz, Object... params) {
        Object obj = null;
        if (IUserPageProvider.class.equals(clazz) && params.length == 0) {
            obj = ImplKt.userPageProvider();
        } else if (IDynamicProvider.class.equals(clazz) && params.length == 0) {
            obj = ImplKt.dynamicProvider();
        } else if (IPublicPageProvider.class.equals(clazz) && params.length == 0) {
            obj = ImplKt.publicPageProvider();
        } else if (IIMProvider.class.equals(clazz) && params.length == 1 && params[0] instanceof String) {
            obj = com.ralbenex.corgi.module.im.provider.ImplKt.login((String) params[0]);
        }
        return (T) obj;
    }

    @Override
    public void initFlowTask(Context context, Digraph digraph) {
        addFlowTask(context, digraph);
    }

    public static void addFlowTask(Context context, Digraph digraph) {
        digraph.addTask(new Task(false, FlowTaskName.MODULE_BASIC_HTTP_INIT, "TheRouter_activity_splash", () -> FlowTaskKtKt.initHttp(context)));
        digraph.addTask(new Task(false, FlowTaskName.MODULE_IM_INIT, "TheRouter_activity_splash", () -> ModuleImFlowTaskKt.initIm(context)));
    }

    /**
     * Puts these classes into TheRouter's indexes as its dex scan would. Call it before TheRouter.init
     * (which the library's content provider runs). Where the scan works too, the entries come twice;
     * TheRouter keeps one of each flow task, route and Autowired class.
     */
    public static void register() {
        DebugOnlyKt.getServiceProviderIndex().add(new ServiceProvider__TheRouter__ralbenex());
        DebugOnlyKt.getRouterMapIndex().add(new RouterMap__TheRouter__ralbenex());
        for (String target : AUTOWIRED_TARGETS) {
            try {
                DebugOnlyKt.getAutowiredIndex().put(Class.forName(target),
                        Class.forName(target + "__TheRouter__Autowired").getDeclaredMethod("autowiredInject", Object.class));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
