/*
 * Builds the menu bar from a menu.properties resource found next to this class. It prunes entries
 * for the current environment, then passes the properties, the object type names and a
 * MainActionViewFactory to MenuManager.create. menu.5.1 is removed on Linux clusters, menu.1.6
 * outside development builds, and menu.1.4 unless continental cluster software is installed or
 * configured.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.MenuIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.utils.SoftwareState;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.MenuBarG;
import com.hp.vse.ui.glib.MenuManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MenuModule implements MenuIF
{
  private Session session;
  
  /**
   * String forms of the five model object types that MenuManager receives with the menu
   * definition.
   */
  private static final String OBJECT_TYPES[] = {
    ModelObjectTypes.CLUSTER.toString(),
    ModelObjectTypes.NODE.toString(),
    ModelObjectTypes.FAILOVER_PACKAGE.toString(),
    ModelObjectTypes.MULTINODE_PACKAGE.toString(),
    ModelObjectTypes.SYSTEM_MULTINODE_PACKAGE.toString()
  };
    
  public MenuModule(Session session)
  {
     this.session = session;
  }

  
  public MenuBarG createMenuBar(PageHelper helper)
  {
    Properties properties = new Properties();
    try {
      // The resource is resolved relative to this class's package. The stream is closed in the
      // finally block even when load fails.
      InputStream in = getClass().getResourceAsStream("menu.properties");
      try {
        properties.load(in);
      }
      finally {
        if (in != null)
        {
          in.close();
        }
      }
    }
    catch (IOException e)
    {
      // A read failure is rethrown unchecked, so building the menu bar fails instead of returning
      // a menu built from partial properties.
      throw new RuntimeException(e);
    }
    
    LocalSystem localSystem = session.getModuleRepository().getDatamodel().getLocalSystemAsIs();
    if(localSystem.getCluster().isLinux())
    {
        properties.remove("menu.5.1");
    }
    
    if (!helper.getSession().getModuleRepository().build().isDevelopmentBuild())
    {
        properties.remove("menu.1.6");
    }
    
    // remove the option of "view continental cluster : menu.1.4 if cc is not configured" 
    ContinentalCluster   ccluster = 
        localSystem.getCluster().getContinentalCluster(true);
    
    if (!(ccluster.getSoftwareState() == SoftwareState.INSTALLED ||
        ccluster.getSoftwareState() == SoftwareState.CONFIGURED)) {
        properties.remove("menu.1.4");
    }        
    // The factory gets the same localSystem that drove the pruning above, so both the privilege
    // and the OS type come from that snapshot.
    return MenuManager.create(helper.getContext(), "menubar", properties, helper.getBundle(), OBJECT_TYPES,
        new MainActionViewFactory(helper, helper.getContext(), localSystem, session));        
  }
}
