/*
 * Root index for module_user: loadInto maps each group name to the group class whose own loadInto
 * adds that group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_user implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("ModuleMine", ARouter$$Group$$ModuleMine.class);
    routes.put("user", ARouter$$Group$$user.class);
  }
}
