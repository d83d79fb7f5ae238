/*
 * Registers eleven page routes with TheRouter. Each route pairs a RouterPath constant with an
 * activity's fully qualified class name and a description. init() simply calls the static
 * addRoute(), which the add() helper turns into one RouteItem per page. Classes are named as
 * strings, so a renamed or moved activity is not flagged when this compiles.
 */
package a;

import com.ralbenex.corgi.module.basic.router.RouterPath;
import com.therouter.router.IRouterMapAPT;
import com.therouter.router.RouteItem;
import com.therouter.router.RouteMapKt;

/**
 * The app's route table, in the form TheRouter's apt writes it for the pages' @Route(path, description).
 * TheRouter runs init() when it builds its route map (see ServiceProvider__TheRouter__ralbenex for how it finds this class).
 */
public class RouterMap__TheRouter__ralbenex implements IRouterMapAPT {

    @Override
    public void init() {
        addRoute();
    }

    /**
     * Public and static, so routes can be registered without an instance. Each call adds again
     * what it added before.
     */
    public static void addRoute() {
        add(RouterPath.WEB.Load, "com.ralbenex.corgi.ui.activity.WebActivity", RouterPath.WEB.LoadDesc);
        add(RouterPath.MAP.DisplayMap, "com.ralbenex.corgi.module.map.DisplayMapActivity", RouterPath.MAP.DisplayMapDesc);
        add(RouterPath.MAP.SelectPoi, "com.ralbenex.corgi.module.map.SelectPoiActivity", RouterPath.MAP.SelectPoiDesc);
        add(RouterPath.IM.Chat, "com.ralbenex.corgi.module.im.ChatActivity", RouterPath.IM.ChatDesc);
        add(RouterPath.IM.MessageFlash, "com.ralbenex.corgi.module.im.MessageFlashActivity", RouterPath.IM.MessageFlashDesc);
        add(RouterPath.IM.MessageImage, "com.ralbenex.corgi.module.im.MessageImageActivity", RouterPath.IM.MessageImageDesc);
        add(RouterPath.USER.Index, "com.ralbenex.corgi.ui.activity.UserIndexActivity", RouterPath.USER.IndexDesc);
        add(RouterPath.USER.VipBuy, "com.ralbenex.corgi.ui.activity.VipActivateActivity", RouterPath.USER.VipBuyDesc);
        add(RouterPath.USER.Wallet, "com.ralbenex.corgi.ui.activity.MyWalletActivity", RouterPath.USER.WalletDesc);
        add(RouterPath.DYNAMIC.Detail, "com.ralbenex.corgi.ui.activity.DynamicDetailActivity", RouterPath.DYNAMIC.DetailDesc);
        add(RouterPath.DYNAMIC.Publish, "com.ralbenex.corgi.ui.activity.DynamicPublishActivity", RouterPath.DYNAMIC.PublishDesc);
    }

    /**
     * Builds the RouteItem with an empty third argument and passes it straight to
     * RouteMapKt.addRouteItem.
     */
    private static void add(String path, String className, String description) {
        RouteMapKt.addRouteItem(new RouteItem(path, className, "", description));
    }
}
