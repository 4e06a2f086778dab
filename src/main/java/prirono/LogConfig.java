/*
 * Holds the common log settings as nullable fields, where null means "not set". defaults() fills
 * every field, merge() overlays only the set fields of another config, and asXmlNode() writes the
 * result as a "log" element that SimpleLogInstance reads back.
 */
package prirono;

import prirono.util.xml.XmlConvertible;
import prirono.util.xml.XmlNode;

/** Internal class configuring the most common of log settings
 */
public final class LogConfig implements XmlConvertible
{

    public static LogConfig defaults()
    {
        LogConfig config=new LogConfig();
        config.console=Boolean.TRUE;
        config.consoleNoStdout=Boolean.FALSE;
        config.file=Boolean.TRUE;
        config.logPath=".";
        config.server=Boolean.FALSE;
        config.ratelimit=2000;
        config.mask=0L;
        return config;
    }
    
    /** Only set items of the given config override */
    public void merge( LogConfig newConfig )
    {
        if (newConfig.console!=null) this.console=newConfig.console;
        if (newConfig.consoleNoStdout!=null) this.consoleNoStdout=newConfig.consoleNoStdout;
        if (newConfig.file!=null) this.file=newConfig.file;
        if (newConfig.logPath!=null) this.logPath=newConfig.logPath;
        if (newConfig.server!=null) this.server=newConfig.server;
        if (newConfig.ratelimit!=null) this.ratelimit=newConfig.ratelimit;
        if (newConfig.mask!=null) this.mask=newConfig.mask;
    }
    
    /**
     * All fields are boxed so that null can mark an unset value for merge and asXmlNode.
     */
    public Long mask;
    public Boolean console;
    public Boolean consoleNoStdout;
    public Boolean file;
    public Boolean server;
    public String logPath;
    public Integer ratelimit;
    
    /**
     * Each setter returns this so calls can be chained.
     */
    public LogConfig setConsoleEnabled(boolean enable){
        this.console=enable;
        return this;
    }
    public LogConfig setFileEnabled(boolean enable){
        this.file=enable;
        return this;
    }
    public LogConfig setServerEnabled(boolean enable){
        this.server=enable;
        return this;
    }
    
    /** False only when console and file are disabled and server is not enabled */
    public boolean isAnyEnabled(){
        // Unset flags count as enabled: with console=false and file=null this returns true, and
        // with console=false, file=false and server=null it returns false.
        if( console!=null && !console && file!=null && !file ) return server!=null && server;
        return true;
    }
     
    @Override
    public XmlNode asXmlNode()
    {
        XmlNode tree = new XmlNode("log");
        tree.setAttribute("type", "NORMAL");
        // ratelimit and mask are written even when every output is disabled.
        if (ratelimit!=null) tree.setAttribute("ratelimit",""+ratelimit);
        if (mask!=null) tree.setAttribute("mask",""+mask);
        // When nothing is enabled, no server, console or file child is written.
        if (isAnyEnabled())
        {
            if (server!=null)
            {
                XmlNode serverNode = new XmlNode("server");
                // Any server child written here carries useold="true", whatever the value of
                // server.
                serverNode.setAttribute("useold","true");
                serverNode.setAttribute("enabled",""+server);
                tree.addChild(serverNode);
            }
            if (console!=null)
            {
                XmlNode consoleNode = new XmlNode("console");
                consoleNode.setAttribute("enabled",""+console);
                if (consoleNoStdout!=null) consoleNode.setAttribute("nostdout",""+consoleNoStdout);
                tree.addChild(consoleNode);
            }
            // A file child is written when either the flag or the path is set.
            if (file!=null||logPath!=null)
            {
                XmlNode fileNode = new XmlNode("file");
                fileNode.setAttribute("enabled",""+file);
                if (logPath!=null) fileNode.setAttribute("logpath",logPath);
                tree.addChild(fileNode);
            }
        }
        return tree;
    }
    
    @Override
    public String toString()
    {
        // The text form is the XML form, so two configs that print alike also serialize alike.
        return asXmlNode().toXmlString();
    }
}
