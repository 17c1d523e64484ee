/*
 * Adds the single ModuleMine group route to the atlas map passed to loadInto, keyed by its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.syretro.mine.ui.fragment.ContainerFragment;

import java.util.Map;

public class ARouter$$Group$$ModuleMine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its capitals, while the path and group stored in the RouteMeta are
    // lower-cased.
    atlas.put("/ModuleMine/MineFragment", RouteMeta.build(RouteType.FRAGMENT, ContainerFragment.class, "/modulemine/minefragment", "modulemine", null, -1, -2147483648));
  }
}
