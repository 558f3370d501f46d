/*
 * Singleton that holds the file server's configuration properties and turns them into CORBA
 * plumbing: ORB arguments, cached ORBs, the root POA, naming-service lookups and plain or SSL
 * sockets. Settings are read through getProperty, which checks JVM system properties before the
 * instance Properties and then retries both with an upper-cased key; setProperties fills in
 * defaults before adopting a caller's object. createORB builds an -ORBInitRef argument from the
 * name-service settings, keeps one ORB per corbaloc string and activates the root POA of each new
 * ORB. getService and listServices then resolve or enumerate file-server bindings in the naming
 * service.
 */
package com.calvato.corbafileserver;

import com.calvato.corbafileserver.generated.CORBAFileServerException;
import com.calvato.corbafileserver.generated.CORBAFileServerIF;
import com.calvato.corbafileserver.generated.CORBAFileServerIFHelper;
import com.calvato.corbafileserver.generated.ErrorCode;
import com.calvato.corbafileserver.generated.SeverityFlag;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;

public class StreamFactory
{
  /**
   * Batch size for naming-context listing: retrieveAllServices asks for this many bindings per
   * list or next_n call and pages through the rest with the binding iterator.
   */
  public final static int MAX_SERVER=100;

  public final static String DEFAULT_NAME_SERVICE_NAME           = "NameService";
  public final static String DEFAULT_NAME_SERVICE_PORT           = "2809";
  public final static String DEFAULT_CORBA_IMPLEMENTATION        = "SunORB";

  public final static String ROOT_POA_NAME                       = "RootPOA";

  public final static String FILESERVER_KIND                     = "FileServer";

  /**
   * MessageFormat pattern for the registered name; getServiceName fills {0} with the service name,
   * {1} with FILESERVER_KIND and {2} with the host name, so the default yields the bare service
   * name.
   */
  public final static String DEFAULT_REGISTRATION_FORMAT         = "{0}";

  public final static String DEFAULT_BUFFER_SIZE                 = "100000";

  public final static String DEFAULT_DEBUG_LEVEL                 = "0";

  public final static String DEFAULT_USESSL                      = "false";

  // keep the mapping between the used corbaloc and the associated ORB
  protected static HashMap CORBA_LOCATOR_MAP=new HashMap();

  /**
   * Lazily created by getInstance and cleared by destroy, so the next getInstance builds a fresh
   * object with default properties.
   */
  protected static StreamFactory instance;

  /**
   * Static; destroy() clears it so the next instance reads the security setting again.
   */
  protected static boolean securityEvaluated=false;

  /**
   * Set by setORB, which createORB calls after creating a new ORB, or lazily by getPOA; destroy
   * and finalize destroy it.
   */
  protected POA rootpoa=null;

  /**
   * Either the defaults set in the constructor or the caller's object adopted by setProperties;
   * setProperty, removeProperty and the typed getProperty overloads write straight into it.
   */
  protected Properties properties=new Properties();

  /**
   * Cached result of securityLevel, valid only while securityEvaluated is true.
   */
  protected boolean securityLevel;

  protected void finalize() throws Throwable
  {
    if (rootpoa!=null)
    {
      rootpoa.destroy(true,true);
    }
  }

  /**
   * Seeds defaults so a factory used without setProperties still yields a usable corbaloc: local
   * host, port 2809, name NameService, no SSL, registration format {0}.
   */
  protected StreamFactory()
  {
    properties.setProperty("NameServiceHost",Helper.getHostname());
    properties.setProperty("NameServicePort",DEFAULT_NAME_SERVICE_PORT);
    properties.setProperty("NameServiceName",DEFAULT_NAME_SERVICE_NAME);
    properties.setProperty("CORBAFileServer.useSSL",DEFAULT_USESSL);
    properties.setProperty("CORBAFileServer.PrintNameServiceIOR","false");
    properties.setProperty("CORBAFileServer.RegistrationFormat",DEFAULT_REGISTRATION_FORMAT);
    properties.setProperty("CORBAFileServer.BufferSize",DEFAULT_BUFFER_SIZE);
    properties.setProperty("CORBAFileServer.DebugLevel",DEFAULT_DEBUG_LEVEL);
  }

  public static StreamFactory getInstance()
  {
    if (instance==null)
    {
      instance=new StreamFactory();
    }
    return instance;
  }

  /**
   * Looks up the mixed-case key first and the all-upper-case key as its default; an absent value
   * becomes an empty string, which getOrbArguments turns into "corbaloc::1.2@…".
   */
  public String getCORBAProtocol()
  {
    String val=null;

    val=properties.getProperty("CORBAProtocol",properties.getProperty("CORBAPROTOCOL"));

    if (val==null)
    {
      val="";
    }
    return val;
  }

  /**
   * The CORBAFileServer-prefixed key wins over the plain NameServiceHost key; each is tried in
   * mixed case and then in upper case. System properties are not consulted here.
   */
  public String getNameServiceHost()
  {
    String val=properties.getProperty("CORBAFileServer.NameServiceHost",properties.getProperty("CORBAFILESERVER.NAMESERVICEHOST"));

    if (val==null)
    {
      val=properties.getProperty("NameServiceHost",properties.getProperty("NAMESERVICEHOST"));
    }
    return val;
  }

  public String getNameServicePort()
  {
    String val=properties.getProperty("CORBAFileServer.NameServicePort",properties.getProperty("CORBAFILESERVER.NAMESERVICEPORT"));

    if (val==null)
    {
      val=properties.getProperty("NameServicePort",properties.getProperty("NAMESERVICEPORT"));
    }
    return val;
  }

  public String getORBInitRef()
  {
    String val=null;

    val=properties.getProperty("ORBInitRef",properties.getProperty("ORBINITREF"));

    return val;
  }

  /**
   * Fills missing name-service keys in the given object, preferring a prefixed CORBAFileServer.*
   * value over the built-in default, then stores the object itself rather than a copy. Keys
   * already present under the plain or upper-case name are left alone; useSSL gets no default
   * here, so getUseSSL reads false until it is set. A null argument keeps the current properties.
   */
  public void setProperties(Properties properties)
  {
    if (properties!=null)
    {
      String val=properties.getProperty("CORBAFileServer.NameServiceHost",properties.getProperty("CORBAFILESERVER.NAMESERVICEHOST"));
      if (properties.getProperty("NameServiceHost",properties.getProperty("NAMESERVICEHOST"))==null)
      {
        if (val!=null)
        {
          properties.setProperty("NameServiceHost",val);
        }
        else
        {
          properties.setProperty("NameServiceHost",Helper.getHostname());
        }
      }

      val=properties.getProperty("CORBAFileServer.NameServicePort",properties.getProperty("CORBAFILESERVER.NAMESERVICEPORT"));
      if (properties.getProperty("NameServicePort",properties.getProperty("NAMESERVICEPORT"))==null)
      {
        if (val!=null)
        {
          properties.setProperty("NameServicePort",val);
        }
        else
        {
          properties.setProperty("NameServicePort",DEFAULT_NAME_SERVICE_PORT);
        }
      }

      val=properties.getProperty("CORBAFileServer.NameServiceName",properties.getProperty("CORBAFILESERVER.NAMESERVICENAME"));
      if (properties.getProperty("NameServiceName",properties.getProperty("NAMESERVICENAME"))==null)
      {
        if (val!=null)
        {
          properties.setProperty("NameServiceName",val);
        }
        else
        {
          properties.setProperty("NameServiceName",DEFAULT_NAME_SERVICE_NAME);
        }
      }

      if (properties.getProperty("CORBAFileServer.PrintNameServiceIOR",properties.getProperty("CORBAFILESERVER.PRINTNAMESERVICEIOR"))==null) properties.setProperty("CORBAFileServer.PrintNameServiceIOR","false");

      if (properties.getProperty("CORBAFileServer.RegistrationFormat",properties.getProperty("CORBAFILESERVER.REGISTRATIONFORMAT"))==null) properties.setProperty("CORBAFileServer.RegistrationFormat",DEFAULT_REGISTRATION_FORMAT);
      if (properties.getProperty("CORBAFileServer.BufferSize",properties.getProperty("CORBAFILESERVER.BUFFERSIZE"))==null) properties.setProperty("CORBAFileServer.BufferSize",DEFAULT_BUFFER_SIZE);
      if (properties.getProperty("CORBAFileServer.DebugLevel",properties.getProperty("CORBAFILESERVER.DEBUGLEVEL"))==null) properties.setProperty("CORBAFileServer.DebugLevel",DEFAULT_DEBUG_LEVEL);

      this.properties=properties;
    }
  }

  /**
   * Creates the ORB on first use; a failure to resolve or activate the root POA is only printed,
   * so callers must handle a null result.
   */
  protected POA getPOA(Logger logger)
  {
    if (rootpoa==null)
    {
      ORB orb=createORB(logger);
      try
      {
        rootpoa=org.omg.PortableServer.POAHelper.narrow(orb.resolve_initial_references(StreamFactory.ROOT_POA_NAME));
        rootpoa.the_POAManager().activate();
      }
      catch(Throwable t)
      {
        t.printStackTrace();
      }
    }
    return rootpoa;
  }

  /**
   * Each call goes through createORB, which hands back the ORB cached for the same corbaloc
   * argument instead of building a new one.
   */
  protected ORB getORB(Logger logger)
  {
    return createORB(logger);
  }

  /**
   * Also resets securityEvaluated so the next instance reads CORBAFileServer.SecurityActive again;
   * destroy(true,true) etherealizes servants and waits for pending requests.
   */
  public void destroy()
  {
    instance=null;
    securityEvaluated=false;
    if (rootpoa!=null)
    {
      rootpoa.destroy(true,true);
    }
  }

  /**
   * Called by createORB for every newly created ORB, so rootpoa follows the latest ORB; resolution
   * errors are printed and rootpoa keeps its previous value.
   */
  public void setORB(ORB orb)
  {
    if (orb!=null)
    {
      try
      {
        rootpoa=org.omg.PortableServer.POAHelper.narrow(orb.resolve_initial_references(StreamFactory.ROOT_POA_NAME));
        rootpoa.the_POAManager().activate();
      }
      catch(Throwable t)
      {
        t.printStackTrace();
      }
    }
  }

  /**
   * Returns null when the POA cannot be obtained or when the reference is not active, has the
   * wrong policy or belongs to another adapter, since those exceptions are swallowed.
   */
  public org.omg.PortableServer.Servant referenceToServant(org.omg.CORBA.Object reference)
  {
    org.omg.PortableServer.Servant servant=null;
    POA rootpoa=getPOA(null);
    if (rootpoa!=null)
    {
      try
      {
        servant=rootpoa.reference_to_servant(reference);
      }
      catch(org.omg.PortableServer.POAPackage.ObjectNotActive exona)
      {
      }
      catch(org.omg.PortableServer.POAPackage.WrongPolicy expol)
      {
      }
      catch(org.omg.PortableServer.POAPackage.WrongAdapter exadp)
      {
      }
    }
    return servant;
  }

  /**
   * Returns null when the POA is unavailable or the servant is inactive or under a wrong policy.
   */
  public org.omg.CORBA.Object servantToReference(org.omg.PortableServer.Servant servant)
  {
    org.omg.CORBA.Object refObj=null;
    POA rootpoa=getPOA(null);
    if (rootpoa!=null)
    {
      try
      {
        refObj=rootpoa.servant_to_reference(servant);
      }
      catch(org.omg.PortableServer.POAPackage.ServantNotActive exsna)
      {
      }
      catch(org.omg.PortableServer.POAPackage.WrongPolicy expol)
      {
      }
    }
    return refObj;
  }

  /**
   * Lookup order: system property with the exact key, instance property with the exact key, then
   * both again with the key upper-cased. For "NameServiceName" this tries -DNameServiceName,
   * properties, -DNAMESERVICENAME, then NAMESERVICENAME.
   */
  public String getProperty(String key)
  {
    String ret=System.getProperty(key);
    if (ret==null)
    {
      ret=properties.getProperty(key);
      if (ret==null)
      {
        key=key.toUpperCase();
        ret=System.getProperty(key);
        if (ret==null)
        {
          ret=properties.getProperty(key);
        }
      }
    }
    return ret;
  }

  /**
   * When nothing is found and the default is non-null, the default is stored under the original
   * key, so later plain getProperty calls return it.
   */
  public String getProperty(String key,String def)
  {
    String ret=getProperty(key);

    if (ret==null)
    {
      ret=def;
      // If ret is null properties.setProperty will throw an NPE
      // so be sure the given default value is not null. 
      if (def!=null) properties.setProperty(key,def);
    }
    return ret;
  }

  /**
   * A parseable value is written back in canonical form, for example "042" becomes "42";
   * unparseable text leaves the stored value as it is and returns the default.
   */
  public int getProperty(String key, int def)
  {
    int ret=def;
    String value=getProperty(key);
    if (value!=null)
    {
      try
      {
        ret=Integer.parseInt(value);
        properties.setProperty(key,""+ret);
      }
      catch(Throwable t)
      {
      }
    }
    return ret;
  }

  /**
   * Only the first character decides, after upper-casing: T, J, Y, 1 or W give true, anything else
   * false, so "no" and "0" are false. The result is stored back as "true" or "false".
   */
  public boolean getProperty(String key, boolean def)
  {
    boolean ret=def;
    String value=getProperty(key);
    if (value!=null)
    {
      int c=value.toUpperCase().charAt(0);
      ret=(c=='T' || c=='J' || c=='Y' || c=='1' || c=='W');
      properties.setProperty(key,""+ret);
    }
    return ret;
  }

  /**
   * Returns the keys of the instance properties only, sorted; system properties are not included.
   */
  public String[] listProperty()
  {
    String ret[]=new String[properties.size()];
    Iterator it=properties.keySet().iterator();
    int count=0;
    while (it.hasNext())
    {
      ret[count++]=it.next().toString();
    }
    if (ret!=null && ret.length>1)
    {
      Arrays.sort(ret);
    }
    return ret;
  }

  public void removeProperty(String key)
  {
    properties.remove(key);
  }

  public void setProperty(String key, String value)
  {
    properties.setProperty(key,value);
  }

  public ORB createORB(Logger logger)
  {
    return createORB(getOrbArguments(),logger);
  }

  /**
   * Arguments are echoed pairwise into orbMessage, for example "-ORBInitRef=NameService=corbaloc:…
   * ". The first argument with "corbaloc:" after position 0 is the cache key; without such an
   * argument nothing is created and null is returned. A creation failure is logged and rethrown as
   * RuntimeException.
   */
  public ORB createORB(String[] args,Logger logger)
  {
    StringBuffer orbMessage=new StringBuffer();
    String corbaloc=null;
    // Even indexes get "=" and odd ones a space, matching the option/value pairs from
    // getOrbArguments.
    for (int i=0;i<args.length;i++)
    {
      orbMessage.append(args[i]+(i%2==0?"=":" "));
      if (corbaloc==null && args[i].toLowerCase().indexOf("corbaloc:")>0)
      {
        corbaloc=args[i];
      }
    }
    ORB orb=null;
    if (corbaloc!=null)
    {
      // Reuses the ORB created earlier for the same corbaloc string, so repeated getORB or getPOA
      // calls share one ORB and skip setORB.
      orb=(ORB)CORBA_LOCATOR_MAP.get(corbaloc);
      if (orb==null)
      {
        try
        {
          orb=ORB.init(args,new Properties());
          if (orb!=null)
          {
            CORBA_LOCATOR_MAP.put(corbaloc,orb);
          }
          // Remember when the external JacORB library is used.
          if (orb.getClass().getName().toUpperCase().indexOf("JACORB")>=0)
          {
            setProperty("CorbaImplementation","JacORB");
          }
          
          if (logger!=null)
          {
            if (logger.isLoggable(Level.INFO))
            {
              logger.info("ORB_CREATION_SUCCESSFUL: ORB was successfully created with parameters \n<"+orbMessage.toString()+">. (map.length:"+CORBA_LOCATOR_MAP.size()+")");
            }
          }
          else
          {
            // Without a logger, the success message is printed only when
            // CORBAFileServer.DebugLevel is above 2.
            int dl=StreamFactory.getInstance().getDebugLevel();
            if (dl>2)
            {
              System.out.println("[CORBAFileServer] ORB_CREATION_SUCCESSFUL: ORB was successfully created with parameters \n<"+orbMessage.toString()+">. (map.length:"+CORBA_LOCATOR_MAP.size()+")");
            }
          }
        }
        catch(Throwable th)
        {
          if (logger!=null)
          {
            if (logger.isLoggable(Level.SEVERE))
            {
              logger.severe("ORB_CREATION_FAILED: The creation of the ORB fails using the parameters \n<"+orbMessage.toString()+">.");
            }
          }
          else
          {
            System.err.println("[CORBAFileServer] ORB_CREATION_FAILED: The creation of the ORB fails using the parameters \n<"+orbMessage.toString()+">.");
          }
          throw new RuntimeException(th.getMessage(),th);
        }
        setORB(orb);
      }
    }
    return orb;
  }

  /**
   * An explicit ORBInitRef property is passed through unchanged; otherwise the reference is
   * assembled, e.g. protocol "iiop", host "srv", port "2809", name "NameService" give
   * "NameService=corbaloc:iiop:1.2@srv:2809/NameService".
   */
  public String[] getOrbArguments()
  {
    if (getORBInitRef()==null)
    {
      return new String[]{"-ORBInitRef","NameService=corbaloc:"+getCORBAProtocol()+":1.2@"+getNameServiceHost()+":"+getNameServicePort()+"/"+getNameServiceName()};
    }
    else
    {
      return new String[]{"-ORBInitRef",getORBInitRef()};
    }
  }

  public String getNameServiceName()
  {
    return getProperty("NameServiceName");
  }

  /**
   * Makes up to five resolution attempts, sleeping one second after each failure, and returns null
   * if all fail. When CORBAFileServer.PrintNameServiceIOR is true, the narrowed context is printed
   * to standard output.
   */
  public NamingContextExt getNameService(ORB orb)
  {
    NamingContextExt nsContext=null;
    org.omg.CORBA.Object objRef=null;
    String nameServiceName=getNameServiceName();
    int retryCount=0;
    while (objRef==null && retryCount<5)
    {
      try
      {
        objRef=orb.resolve_initial_references(nameServiceName);
      }
      catch(Throwable t)
      {
        System.err.println("[CORBAFileServer] NO_ROOT_NAMING_CONTEXT: There is no root naming context <"+nameServiceName+">.");
        retryCount++;
        try
        {
          Thread.sleep(1000);
        }
        catch(Throwable interrupt)
        {
        }
      }
    }
    if (objRef!=null)
    {
      nsContext=NamingContextExtHelper.narrow(objRef);
      if (getProperty("CORBAFileServer.PrintNameServiceIOR",false)) System.out.println("CORBAFileServer: "+nsContext);
    }
    return nsContext;
  }

  public CORBAFileServerIF getService(Logger logger)
  {
    return getService(getServiceName(),logger);
  }

  /**
   * The name is split at "/" into naming contexts, and each segment is split at "." into id and
   * kind, e.g. "a.ctx/CORBAFileServer.FileServer" resolves context (a, ctx), then object
   * (CORBAFileServer, FileServer). Segments without exactly one dot use an empty kind. Every
   * failure ends in a RuntimeException tagged AO_CONNECT_FAILED.
   */
  public CORBAFileServerIF getService(String name,Logger logger)
  {
    ORB orb=getORB(logger);

    CORBAFileServerIF ret=null;
    NamingContextExt   nsContext=null;
    try
    {
      // Reads the instance properties directly, so a NameServiceName given only as a system
      // property is not used here, unlike in getNameService.
      String nameServiceName=properties.getProperty("NameServiceName",properties.getProperty("NAMESERVICENAME"));
      nsContext=NamingContextExtHelper.narrow(orb.resolve_initial_references(nameServiceName));

      if (nsContext!=null)
      {
        // Walk down the naming contexts; each level may have the form <id>.<kind>
        String arr[]=name.split("\\/");
        if (arr!=null)
        {
          for (int i=0;i<arr.length-1;i++)
          {
            String typeKind[]=arr[i].split("\\.");
            if (typeKind.length==2)
            {
              NameComponent nameComp[]={new NameComponent(typeKind[0],typeKind[1])};
              nsContext=org.omg.CosNaming.NamingContextExtHelper.narrow(nsContext.resolve(nameComp));
            }
            else
            {
              NameComponent nameComp[]={new NameComponent(arr[i],"")};
              nsContext=org.omg.CosNaming.NamingContextExtHelper.narrow(nsContext.resolve(nameComp));
            }
          }
          // From here on name holds only the last segment, which the NotFound fallbacks below
          // reuse together with whatever context was reached.
          name=arr[arr.length-1];
        }
        String typeKind[]=name.split("\\.");
        if (typeKind.length==2)
        {
          NameComponent nameComp[]={new NameComponent(typeKind[0],typeKind[1])};
          ret=CORBAFileServerIFHelper.narrow(nsContext.resolve(nameComp));
        }
        else
        {
          NameComponent nameComp[]={new NameComponent(name,"")};
          ret=CORBAFileServerIFHelper.narrow(nsContext.resolve(nameComp));
        }
      }
    }
    catch(org.omg.CORBA.SystemException re)
    {
      throw new RuntimeException("AO_CONNECT_FAILED $RCSfile: "+"StreamFactory.java,v $ $Revision: 1.31 $ QZ 2006-01-18 13:25"+"\nUnable to establish the connection to service name <"+name+">",re);
    }
    catch(NotFound tNotFound)
    {
      // We have a second try, this is reserved to objects with kind attribute
      String typeKind[]=name.split("\\.");

      try
      {
        if (typeKind.length==2)
        {
          NameComponent nameComp[]={new NameComponent(typeKind[0],typeKind[1])};
          ret=CORBAFileServerIFHelper.narrow(nsContext.resolve(nameComp));
        }
        else
        {
          NameComponent nameComp[]={new NameComponent(name,"")};
          ret=CORBAFileServerIFHelper.narrow(nsContext.resolve(nameComp));
        }
      }
      catch(org.omg.CORBA.SystemException re)
      {
        throw new RuntimeException("AO_CONNECT_FAILED $RCSfile: "+"StreamFactory.java,v $ $Revision: 1.31 $ QZ 2006-01-18 13:25"+"\nUnable to establish the connection to service name <"+name+">",re);
      }
      catch(NotFound ttNotFound)
      {
        // Last try: the whole name as id with an empty kind attribute
        NameComponent nameComp[]={new NameComponent(name,"")};
        try
        {
          ret=CORBAFileServerIFHelper.narrow(nsContext.resolve(nameComp));
        }
        catch(org.omg.CORBA.SystemException re)
        {
          throw new RuntimeException("AO_CONNECT_FAILED $RCSfile: "+"StreamFactory.java,v $ $Revision: 1.31 $ QZ 2006-01-18 13:25"+"\nUnable to establish the connection to service name <"+name+">",re);
        }
        catch(NotFound tttNotFound)
        {
          throw new RuntimeException("AO_CONNECT_FAILED $RCSfile: "+"StreamFactory.java,v $ $Revision: 1.31 $ QZ 2006-01-18 13:25"+"\n"+tttNotFound.getClass().getName()+"\nInvalid service name <"+name+">",tttNotFound);
        }
        catch(Throwable ttt)
        {
          throw new RuntimeException("AO_CONNECT_FAILED $RCSfile: "+"StreamFactory.java,v $ $Revision: 1.31 $ QZ 2006-01-18 13:25"+"\n"+ttt.getClass().getName()+"\nInvalid service name <"+name+">",ttt);
        }
      }
      catch(Throwable tt)
      {
        throw new RuntimeException("AO_CONNECT_FAILED $RCSfile: "+"StreamFactory.java,v $ $Revision: 1.31 $ QZ 2006-01-18 13:25"+"\n"+tt.getClass().getName()+"\nInvalid service name <"+name+">",tt);
      }
    }
    catch(Throwable t)
    {
      throw new RuntimeException("AO_CONNECT_FAILED $RCSfile: "+"StreamFactory.java,v $ $Revision: 1.31 $ QZ 2006-01-18 13:25"+"\n"+t.getClass().getName()+"\nInvalid service name <"+name+">",t);
    }
    return ret;
  }

  public String getServiceName()
  {
    return getServiceName(Helper.getHostname());
  }

  public String getServiceName(String hostname)
  {
    String format=getProperty("CORBAFileServer.RegistrationFormat");
    if (format==null || format.length()==0) format=StreamFactory.DEFAULT_REGISTRATION_FORMAT;
    return MessageFormat.format(format,new String[]{getProperty("CORBAFileServer.ServiceName","CORBAFileServer"),FILESERVER_KIND,hostname});
  }

  /**
   * Lists bindings in batches of MAX_SERVER, descending into each sub-context with the path so far
   * plus "/" as the new root. Single-component names become root+id, plus "."+kind when kind is
   * non-empty, e.g. "a.ctx/CORBAFileServer". Only non-context bindings whose full name matches the
   * regex pattern are added; naming and system errors become CORBAFileServerException with
   * FILESERVER_CONNECT_FAILED.
   */
  private void retrieveAllServices(NamingContextExt nsContext,Vector serviceNameVector,String root,String pattern) throws com.calvato.corbafileserver.generated.CORBAFileServerException
  {
    String serviceName=null;
    try
    {
      int how_many=StreamFactory.MAX_SERVER;
      BindingListHolder   bl=new BindingListHolder();
      BindingIteratorHolder bi=new BindingIteratorHolder();
      nsContext.list(how_many,bl,bi);
      
      boolean stop=false;
      do
      {
        for(int i=0;i<bl.value.length;i++)
        {
          if (bl.value[i].binding_name.length==1)
          {
            StringBuffer sb=new StringBuffer();
            sb.append(root);
            sb.append(bl.value[i].binding_name[0].id);
            if (bl.value[i].binding_name[0].kind.compareTo("")!=0)
            {
              sb.append(".");
              sb.append(bl.value[i].binding_name[0].kind);
            }
            serviceName=sb.toString();
          }
          else
          {
            StringBuffer sb=new StringBuffer();
            for (int j=0;j<bl.value[i].binding_name.length;j++)
            {
              if (j>0) sb.append("/");
              sb.append(bl.value[i].binding_name[j].id);
            }
            serviceName=sb.toString();
          }
          if (bl.value[i].binding_type!=BindingType.ncontext)
          {
            if (serviceName.matches(pattern))
            {
              serviceNameVector.add(serviceName);
            }
          }
          else
          {
            // Sub-contexts are resolved by their first name component only.
            NameComponent nameComp[]={new NameComponent(bl.value[i].binding_name[0].id,bl.value[i].binding_name[0].kind)};
            NamingContextExt nsContextCh=org.omg.CosNaming.NamingContextExtHelper.narrow(nsContext.resolve(nameComp));
            retrieveAllServices(nsContextCh,serviceNameVector,serviceName+"/",pattern);
          }
        }
        // Paging stops when there is no iterator or next_n reports no further bindings; the
        // iterator is destroyed afterwards to release it in the naming service.
        stop=(bi.value==null || !bi.value.next_n(how_many,bl));
      }
      while (!stop);
      if (bi.value!=null) bi.value.destroy();
    }
    catch(org.omg.CORBA.SystemException re)
    {
      throw new CORBAFileServerException(ErrorCode.from_int(ErrorCode._FILESERVER_CONNECT_FAILED),SeverityFlag.from_int(SeverityFlag._ERROR),"CORBAFileServer.readForInstance() "+re.getClass().getName()+" "+re.getMessage()+"\nUnable to establish the connection to service <"+serviceName+">");
    }
    catch(org.omg.CosNaming.NamingContextPackage.InvalidName tInvalidNameServiceHost)
    {
      throw new CORBAFileServerException(ErrorCode.from_int(ErrorCode._FILESERVER_CONNECT_FAILED),SeverityFlag.from_int(SeverityFlag._ERROR),"CORBAFileServer.readForInstance() "+tInvalidNameServiceHost.getClass().getName()+" "+tInvalidNameServiceHost.getMessage()+"\nInvalid service name <"+serviceName+">");
    }
    catch(org.omg.CosNaming.NamingContextPackage.CannotProceed tCannotProceed)
    {
      throw new CORBAFileServerException(ErrorCode.from_int(ErrorCode._FILESERVER_CONNECT_FAILED),SeverityFlag.from_int(SeverityFlag._ERROR),"CORBAFileServer.readForInstance() "+tCannotProceed.getClass().getName()+" "+tCannotProceed.getMessage()+"\nInvalid service name <"+serviceName+">");
    }
    catch(NotFound tNotFound)
    {
      throw new CORBAFileServerException(ErrorCode.from_int(ErrorCode._FILESERVER_CONNECT_FAILED),SeverityFlag.from_int(SeverityFlag._ERROR),"CORBAFileServer.readForInstance() "+tNotFound.getClass().getName()+" "+tNotFound.getMessage()+"\nInvalid service name <"+serviceName+">");
    }
  }

  /**
   * A null pattern matches every name; results are sorted, and a name service that cannot be
   * reached after getNameService's retries raises CORBAFileServerException.
   */
  public String[] listServices(String pattern,Logger logger) throws CORBAFileServerException
  {
    if (pattern==null) pattern=".*";

    Vector serviceNameVector=new Vector();
    ORB orb=getORB(logger);
    NamingContextExt nsContext=getNameService(orb);
    if (nsContext==null)
    {
      throw new CORBAFileServerException(ErrorCode.from_int(ErrorCode._FILESERVER_CONNECT_FAILED),SeverityFlag.from_int(SeverityFlag._ERROR),"CORBAFileServer.listServices() NO_ROOT_NAMING_CONTEXT\nUnable to establish the connection to the name service <"+getNameServiceName()+">");
    }
    retrieveAllServices(nsContext,serviceNameVector,"",pattern);

    String serviceNames[]=(String[])serviceNameVector.toArray(new String[serviceNameVector.size()]);
    Arrays.sort(serviceNames);
    return serviceNames;
  }

  /**
   * Turns the registration format into a regex. With the default "{0}", split with limit -1 gives
   * ["", ""], so the pattern becomes the service name itself, e.g. "CORBAFileServer". With
   * "{0}.{1}" the pieces are "" and ".{1}", giving "CORBAFileServer..*". The initial sName+".*" is
   * overwritten in both branches.
   */
  public String[] listServices(Logger logger) throws CORBAFileServerException
  {
    //The pattern is derived from the registration format so that it mimics
    //the registration treatment.
    String sName=getProperty("CORBAFileServer.ServiceName","CORBAFileServer");
    String pattern=sName+".*";
    String format=getProperty("CORBAFileServer.RegistrationFormat");
    // Split the format at {0} and rejoin the pieces with the ServiceName
    String arr[]=format.split("\\{0\\}",-1);
    // if we have more than 1 pieces then the format contains {0}
    if (arr.length>1)
    {
      // Every other placeholder \{\d\} in the pieces becomes .*
      for (int i=0;i<arr.length;i++) arr[i]=arr[i].replaceAll("\\{\\d\\}",".*");
      StringBuffer buf=new StringBuffer(arr[0]);
      for (int i=1;i<arr.length;i++)
      {
        buf.append(sName).append(arr[i]);
      }
      pattern=buf.toString();
    }
    // otherwise every placeholder \{\d\} of the single piece becomes .*
    else
    {
      pattern=arr[0].replaceAll("\\{\\d\\}",".*");
    }
    return listServices(pattern,logger);
  }

  /**
   * Falls back to 100000 when the property is missing or not an integer, since parseInt throws on
   * null and on bad text.
   */
  public int getBufferSize()
  {
    try
    {
      return Integer.parseInt(getProperty("CORBAFileServer.BufferSize"));
    }
    catch(Throwable t)
    {
    }
    return Integer.parseInt(DEFAULT_BUFFER_SIZE);
  }

  /**
   * Falls back to 0 on a missing or non-numeric value; createORB uses a level above 2 to print ORB
   * creation messages.
   */
  public int getDebugLevel()
  {
    try
    {
      return Integer.parseInt(getProperty("CORBAFileServer.DebugLevel"));
    }
    catch(Throwable t)
    {
    }
    return Integer.parseInt(DEFAULT_DEBUG_LEVEL);
  }

  public static boolean isSecurityActive()
  {
    return getInstance().securityLevel();
  }

  /**
   * Evaluated once and cached until destroy resets securityEvaluated. A missing or empty setting
   * means active; otherwise the first character must be Y, W, 1 or T, so unlike getProperty(key,
   * boolean) a leading J counts as inactive.
   */
  protected boolean securityLevel()
  {
    if (!securityEvaluated)
    {
      String s=getProperty("CORBAFileServer.SecurityActive");
      if (s==null || s.length()==0)
      {
        // Security is active by default
        securityLevel=true;
      }
      else
      {
        char c=s.toUpperCase().charAt(0);
        securityLevel=(c=='Y' || c=='W' || c=='1' || c=='T');
      }
      securityEvaluated=true;
    }
    return securityLevel;
  }
  
  /**
   * Reads only the exact mixed-case key from the instance properties; a missing value parses as
   * false.
   */
  public boolean getUseSSL()
  {
    return Boolean.valueOf(properties.getProperty("CORBAFileServer.useSSL")).booleanValue();
  }
  
  /**
   * With SSL, the default SSLSocketFactory is used and endpoint identification is set to HTTPS, so
   * the handshake checks the server certificate against the given host name.
   */
  public Socket getSocket(String host,int port)
    throws UnknownHostException,IOException
  {
    if (!getUseSSL())
    {
      return new Socket(host,port);
    }
    else
    {
      javax.net.SocketFactory fac=javax.net.ssl.SSLSocketFactory.getDefault();
      javax.net.ssl.SSLSocket sslSocket=(javax.net.ssl.SSLSocket)fac.createSocket(host,port);
      javax.net.ssl.SSLParameters sslParams=sslSocket.getSSLParameters();
      sslParams.setEndpointIdentificationAlgorithm("HTTPS");
      sslSocket.setSSLParameters(sslParams);
      return sslSocket;
    }
  }
  
  /**
   * With SSL, the default SSLServerSocketFactory supplies the listening socket, so key material
   * comes from the JVM's default SSL configuration.
   */
  public java.net.ServerSocket getServerSocket(int port)
    throws IOException
  {
    if (!getUseSSL())
    {
      return new ServerSocket(port);
    }
    else
    {
      javax.net.ServerSocketFactory fac=javax.net.ssl.SSLServerSocketFactory.getDefault();
      return fac.createServerSocket(port);
    } 
  }
}
