/*
 * Manages a set of plugin agents, each a PluginBase subclass, that are found through XML assets,
 * created by reflection and then addressed by their platform id. init runs once: loadConfig fills
 * agentClassNames from XML files under a configured asset folder, loadAgent creates each class and
 * adds it to agents only when its initSdk completion runnable runs, and a second asset XML picks
 * the default agent type. Activity lifecycle calls are passed on to every registered agent. Login,
 * share, invite and user-info requests look up one agent by id, mostly on the main handler, and
 * report results to SdkBridge as string maps. Callbacks asking for an app id are queued until
 * setWxAppid supplies one.
 */
package com.lanlavio.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsalix.SdkBridge;
import com.p.m.PluginBase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.core.ClassLookup;
import app.core.api.ConfigCallback;
import app.core.api.ConfigStore;
import app.core.api.StringCallback;
import app.core.config.ConfigProvider;
import app.core.tools.AssetLoader;
import app.core.tools.Logger2;
import app.core.tools.MainHandler;
import app.util.Placeholder;
import app.util.StringDecoder;

public class AgentManager
{
    /**
     * Agent class names read from the XML assets. loadConfig clears and refills this list, and
     * init reads it right afterwards to create the agents. It is static, so it is not tied to any
     * one instance.
     */
    private static final List<String> agentClassNames = new ArrayList<String>()
    {
        {

        }
    };

    /**
     * Singleton, created lazily on the first getInstance call.
     */
    private static AgentManager instance = null;
    /**
     * Agents whose initSdk completion has run, in the order they finished. getAgent scans in this
     * order, so if two agents share a platform id, the earlier one wins.
     */
    private List<PluginBase> agents = new ArrayList<>();
    /**
     * Set to true before any loading starts. A later init call therefore returns at once even if
     * loadConfig rethrew an error during the first call.
     */
    private boolean inited = false;
    /**
     * Platform id used by getDefaultAgent. It is 0 until init sets it to 1 or to a value taken
     * from the login-type asset.
     */
    private int defaultAgentType = 0;
    /**
     * volatile, so a value set by setWxAppid on one thread is seen by registerWxConfigCallback on
     * another.
     */
    private volatile String wxAppid;
    /**
     * Callbacks waiting for the app id. The list is null until the first registerWxConfigCallback
     * call creates it.
     */
    private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;

    /**
     * Hands the current wxAppid, whatever it is, to each queued callback and then drops that
     * callback. setWxAppid calls this method. With nothing queued, it logs a warning and returns.
     */
    private void flushWxConfigCallbacks()
    {
        synchronized (AgentManager.class) {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                Logger2.warn(
                    Placeholder.decode(new byte[]{}, 33),
                    Placeholder.decode(new byte[]{}, 88)
                );
                return;
            }
            Iterator<StringCallback> iterator = wxConfigCallbacks.iterator();
            while (iterator.hasNext()) {
                StringCallback configCallback = iterator.next();
                configCallback.onResult(wxAppid);
                // The CopyOnWriteArrayList iterator walks a snapshot, so removing entries inside
                // the loop does not throw ConcurrentModificationException. Each callback still
                // runs once per flush.
                this.wxConfigCallbacks.remove(configCallback);
            }
        }
    }


    /**
     * Reads an asset folder name from ConfigProvider and loads that folder's XML documents as
     * strings through AssetLoader. From each document it takes the text of the first element with
     * a given tag and appends it to agentClassNames. A null context returns before the list is
     * cleared, so earlier names stay in place.
     */
    private void loadConfig(Context context)
    {
        Logger2.log(Placeholder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 3));
        if (context == null) {
            return;
        }

        // Clearing first stops a repeated call from adding the same class names twice.
        agentClassNames.clear();
        try {
            try {
                String agentFolder = ConfigProvider.getInstance().getString(Placeholder.decode(new byte[]{}, 91));

                Logger2.log(StringDecoder.decode(new byte[]{}, 7), Placeholder.decode(new byte[]{}, 130) + agentFolder);

                List<String> xmls = AssetLoader.load(context, agentFolder);
                Logger2.log(Placeholder.decode(new byte[]{}, 7), Placeholder.decode(new byte[]{}, 122) + xmls);
                // When no XML is found, the method returns with an empty list, so init goes on to
                // load no agents.
                if (xmls == null || xmls.size() == 0) {
                    Logger2.log(Placeholder.decode(new byte[]{}, 114), Placeholder.decode(new byte[]{}, 36));
                    return;
                }
                for (String xmlStr : xmls) {
                    // String.getBytes uses the platform default charset to turn the stored XML
                    // text back into bytes for the parser.
                    InputStream xmlInputStream = new ByteArrayInputStream(xmlStr.getBytes());
                    // A parse failure in one document jumps to the catch blocks below, which skips
                    // the documents after it. Names already added stay in the list.
                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xmlInputStream);
                    Element rootElement = document.getDocumentElement();
                    if (rootElement != null) {
                        Logger2.log(StringDecoder.decode(new byte[]{}, 224), Placeholder.decode(new byte[]{}, 211));
                        NodeList nodeList = rootElement.getElementsByTagName(Placeholder.decode(new byte[]{}, 77));
                        // NodeList.item(0) returns null when no element has the tag, so such a
                        // document adds nothing.
                        Element node = (Element) nodeList.item(0);
                        if (node != null) {
                            agentClassNames.add(node.getTextContent());
                            Logger2.log(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 52) + node.getTextContent());
                        }
                    }
                }
            } catch (ParserConfigurationException err) {
                err.printStackTrace();
            } catch (SAXException err) {
                err.printStackTrace();
            } catch (IOException err) {
                err.printStackTrace();
            }
        } catch (Throwable err) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 108));
            throw err;
        }
        Logger2.log(StringDecoder.decode(new byte[]{}, 227), Placeholder.decode(new byte[]{}, 26));
    }

    /**
     * Loads className with this class's own loader and keeps it only if it extends PluginBase. It
     * then creates the object through its no-argument constructor and starts initSdk with the
     * shared context. The agent becomes reachable through getAgent only once initSdk runs the
     * completion runnable. A null name returns at once. A class that does not extend PluginBase is
     * ignored, and any Exception from loading or creating it is swallowed.
     */
    private void loadAgent(String className)
    {
        String logMsg = Placeholder.decode(new byte[]{}, 17) + className;
        Logger2.log(StringDecoder.decode(new byte[]{}, 185), logMsg);
        if (className == null) {
            return;
        }
        try {
            ClassLoader classLoader = getClass().getClassLoader();
            Class<?> clazz = classLoader.loadClass(className);
            if (PluginBase.class.isAssignableFrom(clazz)) {
                final PluginBase agent = (PluginBase) clazz.newInstance();
                Logger2.log(Placeholder.decode(new byte[]{}, 105), Placeholder.decode(new byte[]{}, 137));
                agent.initSdk(ClassLookup.getInstance().getContext(), new Runnable()
                {
                    public void run()
                    {
                        String logMsg = Placeholder.decode(new byte[]{}, 102) + className;
                        Logger2.log(StringDecoder.decode(new byte[]{}, 181), logMsg);
                        // The agent is added here, not after initSdk returns, so lifecycle calls
                        // and getAgent do not see it until its SDK reports that it is ready.
                        AgentManager.this.agents.add(agent);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the single instance, creating it on the first call.
     */
    public static AgentManager getInstance()
    {
        if (instance == null) {
            instance = new AgentManager();
        }
        return instance;
    }

    /**
     * Passes the call to each registered agent in list order. The other activity* methods below
     * follow the same pattern and do nothing when no agents are loaded.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent)
    {
        for (PluginBase agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration configuration)
    {
        for (PluginBase agent : agents) {
            agent.onConfigurationChanged(activity, configuration);
        }
    }

    public void activityOnCreate(Activity activity)
    {
        // init runs first, so the first created activity triggers agent loading. Agents whose
        // initSdk completes after this loop has run miss this onActivityCreate call.
        this.init();
        for (PluginBase agent : agents) {
            agent.onActivityCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity)
    {
        for (PluginBase agent : agents) {
            agent.onActivityDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent)
    {
        for (PluginBase agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity)
    {
        for (PluginBase agent : agents) {
            agent.onActivityPause(activity);
        }
    }

    public void activityOnRestart(Activity activity)
    {
        for (PluginBase agent : agents) {
            agent.onActivityRestart(activity);
        }
    }

    public void activityOnResume(Activity activity)
    {
        for (PluginBase agent : agents) {
            agent.onActivityResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle bundle)
    {
        for (PluginBase agent : agents) {
            agent.onSaveInstanceState(activity, bundle);
        }
    }

    public void activityOnStop(Activity activity)
    {
        for (PluginBase agent : agents) {
            agent.onActivityStop(activity);
        }
    }

    public void activityonStart(Activity activity)
    {
        for (PluginBase agent : agents) {
            agent.onActivityStart(activity);
        }
    }

    /**
     * Asks the agent for agentType to request permissions. On completion, the store fills a fresh
     * map, which is passed with agentType to SdkBridge.feoPzH. If no agent has that id, nothing is
     * requested and nothing is reported.
     */
    public void askPeopleForSomething(int requestCode, String[] permissions, String title, String message, int agentType)
    {
        PluginBase agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.requestPermission(requestCode, permissions, title, message, new ConfigCallback()
            {

                @Override
                public void onComplete(ConfigStore configStore)
                {
                    HashMap<String, String> result = new HashMap<>();
                    configStore.setData(result);
                    SdkBridge.feoPzH(agentType, result);
                }
            });
        }
    }

    /**
     * Linear search by getPlatformId that returns the first match. It returns null when no agent
     * matches, which includes any call before init has loaded agents.
     */
    public PluginBase getAgent(int type)
    {
        for (PluginBase agent : this.agents) {
            if (agent.getPlatformId() == type) {
                return agent;
            }
        }
        return null;
    }

    /**
     * Before init runs, defaultAgentType is still 0, so this looks up platform id 0.
     */
    public PluginBase getDefaultAgent()
    {
        return this.getAgent(defaultAgentType);
    }

    /**
     * Runs on the caller's thread. It returns null when the agent is unknown or its getSession
     * store is null. Otherwise it returns a new map filled by that store.
     */
    public HashMap<String, String> getLoginResult(int agentType)
    {
        AgentManager agentManager = AgentManager.getInstance();
        PluginBase agent = agentManager.getAgent(agentType);
        if (agent != null) {
            ConfigStore configStore = agent.getSession();
            if (configStore != null) {
                HashMap<String, String> result = new HashMap<>();
                configStore.setData(result);
                return result;
            }
        }
        return null;
    }

    /**
     * Same pattern as getLoginResult, but it reads the agent's getAccount store.
     */
    public HashMap<String, String> getUserInfo(int agentType)
    {
        AgentManager agentManager = AgentManager.getInstance();
        PluginBase agent = agentManager.getAgent(agentType);
        if (agent != null) {
            ConfigStore configStore = agent.getAccount();
            if (configStore != null) {
                HashMap<String, String> result = new HashMap<>();
                configStore.setData(result);
                return result;
            }
        }
        return null;
    }

    /**
     * Loading happens inside a lock on this, guarded by inited, so concurrent callers cannot load
     * the agents twice. After the agents are loaded, a second asset XML picks the default login
     * type.
     */
    public void init()
    {
        synchronized (this) {
            if (inited) {
                return;
            }

            inited = true;
            this.loadConfig(ClassLookup.getInstance().getContext());
            for (String clazzName : agentClassNames) {
                this.loadAgent(clazzName);
            }

            // Default value that stays in force when the asset is missing, cannot be parsed, or
            // holds text matching none of the four names.
            this.defaultAgentType = 1;

            try {
                InputStream agentIn = ClassLookup.getInstance().getContext().getAssets().open(StringDecoder.decode(new byte[]{}, 51));
                DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document document = documentBuilder.parse(agentIn);
                Element root = document.getDocumentElement();
                if (root != null) {
                    NodeList nodeList = root.getElementsByTagName(Placeholder.decode(new byte[]{}, 235));
                    Element element = (Element) nodeList.item(0);
                    if (element != null) {
                        // The text is compared case-insensitively but is not trimmed, so
                        // surrounding whitespace makes all four checks fail and leaves the default
                        // at 1.
                        String loginType = element.getTextContent();
                        if (loginType.equalsIgnoreCase(Placeholder.decode(new byte[]{}, 70))) {
                            this.defaultAgentType = 1;
                        } else if (loginType.equalsIgnoreCase(Placeholder.decode(new byte[]{}, 68))) {
                            this.defaultAgentType = 2;
                        } else if (loginType.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 27))) {
                            this.defaultAgentType = 3;
                        } else if (loginType.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 239))) {
                            this.defaultAgentType = 4;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Runs on the main handler. It needs one key to be present, then parses the value under a key
     * as the platform id and passes the whole map to that agent's onOrderInfo. The completion
     * result is ignored. A missing or non-numeric id value makes Integer.parseInt throw
     * NumberFormatException inside the posted runnable.
     */
    public void invite(final HashMap<String, String> params)
    {
        MainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (params != null && params.get(StringDecoder.decode(new byte[]{}, 157)) != null) {
                    PluginBase agent = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 39))));
                    if (agent != null) {
                        agent.onOrderInfo(params, new ConfigCallback()
                        {

                            @Override
                            public void onComplete(ConfigStore configStore)
                            {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and returns the chosen agent's getLoginFlag. It returns false
     * when params is null, the checked key is missing, or no agent has the parsed id.
     */
    public Boolean inviteEnable(HashMap<String, String> params)
    {
        if (params != null && params.get(Placeholder.decode(new byte[]{}, 137)) != null) {
            AgentManager agentManager = getInstance();
            PluginBase agent = agentManager.getAgent(Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 196))));
            if (agent != null) {
                return agent.getLoginFlag();
            }
        }
        return false;
    }

    /**
     * Returns the agent's isInited result, or false when no agent has the id.
     */
    public boolean isInited(int agentType)
    {
        AgentManager agentManager = getInstance();
        PluginBase agent = agentManager.getAgent(agentType);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    /**
     * Returns the agent's isAvailable result, or false when no agent has the id.
     */
    public boolean isLogined(int agentType)
    {
        AgentManager agentManager = AgentManager.getInstance();
        PluginBase agent = agentManager.getAgent(agentType);
        if (agent != null) {
            return agent.isAvailable();
        }
        return false;
    }

    /**
     * Returns the agent's isSupported result, or false when no agent has the id.
     */
    public boolean isSupportSocialAgent(int agentType)
    {
        AgentManager agentManager = getInstance();
        PluginBase agent = agentManager.getAgent(agentType);
        if (agent != null) {
            return agent.isSupported();
        }
        return false;
    }

    /**
     * Passes appid and paramString to the agent's onEvent. An unknown id does nothing.
     */
    public void launchMiniProgram(int agentType, String appid, String paramString)
    {
        PluginBase agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.onEvent(appid, paramString);
        }
    }

    /**
     * Only type 3 does anything. getPackageInfo throws NameNotFoundException when the package is
     * not installed, and that sends control to the catch branch, which opens a second Uri built
     * from pkgMini. A failure of the first startActivity also falls through to that branch.
     */
    public void launchPage(int type, String pkgNative, String pkgMini)
    {
        if (type == 3) {
            try {
                ClassLookup.getInstance().getContext().getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, 207), 0);
                ClassLookup.getInstance().getContext().startActivity(
                    new Intent(
                        StringDecoder.decode(new byte[]{}, 68),
                        Uri.parse(Placeholder.decode(new byte[]{}, 225) + pkgNative)
                    )
                );
            } catch (Exception err) {
                ClassLookup.getInstance().getContext().startActivity(
                    new Intent(
                        StringDecoder.decode(new byte[]{}, 234),
                        Uri.parse(Placeholder.decode(new byte[]{}, 204) + pkgMini)
                    )
                );
            }
        }
    }

    /**
     * Posts to the main handler and registers a login callback on the agent. The filled map goes
     * to SdkBridge.JFrQDyzpJtmSetO with loginMethod. An unknown loginMethod reports nothing.
     */
    public void login(final int loginMethod)
    {
        MainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                PluginBase agent = AgentManager.getInstance().getAgent(loginMethod);
                if (agent != null) {
                    agent.registerCallback(new ConfigCallback()
                    {

                        @Override
                        public void onComplete(ConfigStore configStore)
                        {
                            HashMap<String, String> result = new HashMap<>();
                            configStore.setData(result);
                            SdkBridge.JFrQDyzpJtmSetO(loginMethod, result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Like login(int), but passes code to onPermissionResult and reports through
     * SdkBridge.fBQSpqhAjcmqidkU.
     */
    public void login(final int loginMethod, final int code)
    {
        MainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                PluginBase agent = AgentManager.getInstance().getAgent(loginMethod);
                if (agent != null) {
                    agent.onPermissionResult(code, new ConfigCallback()
                    {

                        @Override
                        public void onComplete(ConfigStore configStore)
                        {
                            HashMap<String, String> result = new HashMap<>();
                            configStore.setData(result);
                            SdkBridge.fBQSpqhAjcmqidkU(loginMethod, result);
                        }
                    });
                }
            }
        });
    }

    /**
     * The caller's callback receives the agent's result directly. When no agent has the id, it is
     * completed with null, so callers must handle a null ConfigStore.
     */
    public void login(final int loginMethod, final ConfigCallback configCallback)
    {
        MainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                PluginBase agent = AgentManager.getInstance().getAgent(loginMethod);
                if (agent != null) {
                    agent.registerCallback(configCallback);
                } else {
                    configCallback.onComplete(null);
                }
            }
        });
    }

    /**
     * Calls the agent's onDestroy on the main thread. The agent stays in agents and can still be
     * found by getAgent afterwards.
     */
    public void logout(final int loginMethod)
    {
        MainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                PluginBase agent = AgentManager.getInstance().getAgent(loginMethod);
                if (agent != null) {
                    agent.onDestroy();
                }
            }
        });
    }

    /**
     * Calls the agent's onPause on the main thread. An unknown id does nothing.
     */
    public void openApplication(final int loginMethod)
    {
        MainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                PluginBase agent = AgentManager.getInstance().getAgent(loginMethod);
                if (agent != null) {
                    agent.onPause();
                }
            }
        });
    }

    /**
     * Always uses platform id 1 and passes userName and pkgMini to onRequestResult. It completes
     * with null when that agent is absent.
     */
    public void openWxCustomer(final String userName, final String pkgMini, final ConfigCallback configCallback)
    {
        MainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                PluginBase agent = AgentManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.onRequestResult(userName, pkgMini, configCallback);
                } else {
                    configCallback.onComplete(null);
                }
            }
        });
    }

    /**
     * When an app id is already set and non-empty, the callback runs at once on the caller's
     * thread and is not queued. Otherwise it waits in wxConfigCallbacks for the next setWxAppid. A
     * null callback returns after the list has been created.
     */
    public void registerWxConfigCallback(StringCallback configCallback)
    {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (configCallback == null) {
            return;
        }
        final boolean isEmptyWxAppid = TextUtils.isEmpty(wxAppid);
        if (!isEmptyWxAppid) {
            configCallback.onResult(wxAppid);
            return;
        }
        wxConfigCallbacks.add(configCallback);
    }

    /**
     * Passes params to the agent's onUserInfo on the caller's thread. An unknown id does nothing.
     */
    public void setUserInfo(int agentType, HashMap<String, String> params)
    {
        AgentManager agentManager = AgentManager.getInstance();
        PluginBase agent = agentManager.getAgent(agentType);
        if (agent != null) {
            agent.onUserInfo(params);
        }
    }

    /**
     * Stores the value and then flushes the queue. A null or empty value is still handed to the
     * callbacks already queued, while later registrations go on queueing until a non-empty id
     * arrives.
     */
    public void setWxAppid(String wxAppid)
    {
        this.wxAppid = wxAppid;
        flushWxConfigCallbacks();
    }

    /**
     * Follows the same key-check and parseInt path as invite, but calls onShareResult. The result
     * goes to SdkBridge.GdsSuIhrWuMNFTUH only when the store is non-null, so a null completion
     * reports nothing.
     */
    public void share(final HashMap<String, String> params)
    {
        MainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (params != null && params.get(StringDecoder.decode(new byte[]{}, 187)) != null) {
                    PluginBase agent = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(Placeholder.decode(new byte[]{}, 81))));
                    if (agent != null) {
                        agent.onShareResult(params, new ConfigCallback()
                        {

                            @Override
                            public void onComplete(ConfigStore configStore)
                            {
                                if (configStore != null) {
                                    SdkBridge.GdsSuIhrWuMNFTUH(configStore.complete());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Code 0 calls the agent's updateUserInfo. Any other code, for example 5, calls onResult with
     * that code. Both paths report a filled map with loginType to SdkBridge.zlCWfM.
     */
    public void updateUserInfo(final int loginType, final int code)
    {
        MainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                PluginBase agent = AgentManager.getInstance().getAgent(loginType);
                if (agent != null) {
                    if (code == 0) {
                        agent.updateUserInfo(new ConfigCallback()
                        {
                            @Override
                            public void onComplete(ConfigStore configStore)
                            {
                                HashMap<String, String> result = new HashMap<>();
                                configStore.setData(result);
                                SdkBridge.zlCWfM(loginType, result);
                            }
                        });
                    } else {
                        agent.onResult(new ConfigCallback()
                        {

                            @Override
                            public void onComplete(ConfigStore configStore)
                            {
                                HashMap<String, String> result = new HashMap<>();
                                configStore.setData(result);
                                SdkBridge.zlCWfM(loginType, result);
                            }
                        }, code);
                    }
                }
            }
        });
    }

    /**
     * Passes the caller's callback straight to updateUserInfo. It completes with null when no
     * agent has the id.
     */
    public void updateUserInfo(final int loginType, final ConfigCallback configCallback)
    {
        MainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                PluginBase agent = AgentManager.getInstance().getAgent(loginType);
                if (agent != null) {
                    agent.updateUserInfo(configCallback);
                } else {
                    configCallback.onComplete(null);
                }
            }
        });
    }

}
