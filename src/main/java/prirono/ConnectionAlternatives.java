/*
 * Turns an ordered list of connection nodes from getParts into an XML tree. Consecutive nodes with
 * the same server id are grouped under a "serveraddrs" element carrying that id; nodes without an
 * id stay at top level. Each node goes through addMerged, which first tries to fold it into the
 * previous sibling with mergeIpp. A leaf that differs from that sibling only in port then extends
 * the sibling's port list instead of becoming a new element. asXmlNode returns a lone top-level
 * element as is, and otherwise wraps the list in "alternatives".
 */
package prirono;

import prirono.collect.util.CircularList;
import prirono.collect.util.HashMap;
import prirono.collect.util.IMapIterator;
import prirono.collect.util.ListBase;
import prirono.collect.util.MapBase;
import prirono.util.Appendable;
import prirono.util.TextBuilder;
import prirono.util.xml.XmlNode;

public abstract class ConnectionAlternatives implements Appendable {
    /**
     * Merges a node with an "ipp" attribute into a node with the same ip and
     * otherwise equal attributes by extending its port list.
     */
    private boolean mergeIpp(XmlNode fromDB, XmlNode b) {

        // Only childless nodes with the same name are merged, and only when the new node b carries
        // an "ipp" attribute.
        if (fromDB.getName() == b.getName()
            && fromDB.getChildren2().isEmpty()
            && b.getChildren2().isEmpty()) {

            String ipPortB = b.getAttribute("ipp", (String) null);

            if (ipPortB == null) {
                return false;
            }

            MapBase aAtt = b.getAttributes2();
            MapBase dbAtt = fromDB.getAttributes2();

            String reqIp;
            String reqPort;

            if (fromDB.hasAttribute("ipp") == true) {
                // When the stored node still has "ipp", both must have the same attribute count.
                // Otherwise it holds "ip" and "port" in place of one "ipp", so it needs exactly
                // one more. Example: b {ipp, proto} has 2 attributes, stored {ip, port, proto} has
                // 3.
                if (dbAtt.size() != aAtt.size()) return false;
                String ipp = fromDB.getAttribute("ipp", (String) null);
                int index = ipp.indexOf(':');
                reqIp = ipp.substring(0, index);
                reqPort = ipp.substring(index + 1);
            } else {
                if (dbAtt.size() != (aAtt.size() + 1)) return false;
                reqIp = fromDB.getAttribute("ip", (String) null);
                reqPort = fromDB.getAttribute("port", (String) null);

                if (reqIp == null || reqPort == null) return false;

            }

            int index = ipPortB.indexOf(':');

            if (reqIp.equals(ipPortB.substring(0, index)) == false) {
                return false;
            }

            // Every attribute of b except "ipp" must hold an equal value in the stored node.
            for (IMapIterator iter = aAtt.readOnlyMapIterator(); iter.hasNext();) {
                String key = (String) iter.next();
                if (key.equals("ipp")) continue;

                Object val = iter.value();
                if (val.equals(dbAtt.get(key)) == false) {
                    return false;
                }
            }

            dbAtt.remove("ipp");
            dbAtt.put("ip", reqIp);
            dbAtt.put("port", reqPort + "," + ipPortB.substring(index + 1));
            return true;
        }

        return false;
    }

    public final ListBase groupByServer() {
        var dest = new CircularList();
        // Resetting this on an anonymous node means a later node with the same id opens a fresh
        // "serveraddrs" group.
        String lastServerId = null;
        XmlNode lastServerAddr = null;
        ConnectionNode[] conns = getParts();

        for (ConnectionNode elt : conns) {
            String serverId = elt.getServerId();
            var node = elt.buildXmlNode();

            if (serverId == null) {
                // Anonymous connections stay at top level.
                lastServerId = null;
                addMerged(dest, node);
                continue;
            }

            // When the server id changes, open a new XmlNode
            if (serverId.equals(lastServerId) == false) {
                lastServerAddr = new XmlNode("serveraddrs");
                lastServerAddr.setAttribute("id", serverId);
                dest.add(lastServerAddr);
                lastServerId = serverId;
            }

            addMerged(lastServerAddr.getChildren2(), node);
        }

        return dest;
    }

    public XmlNode asXmlNode() {
        ListBase set = groupByServer();
        // A single top-level entry is returned unwrapped. Otherwise the list becomes the children
        // of an "alternatives" node with an empty attribute map.
        return set.size() == 1? (XmlNode) set.getFirstKey() : new XmlNode("alternatives", new HashMap(), set);
    }

    private void addMerged(ListBase dest, XmlNode newNode) {
        // Merging only looks at the last element, so only adjacent nodes can be folded together.
        if (!dest.isEmpty() && mergeIpp((XmlNode) dest.getLastKey(), newNode)) {
            return;
        }

        dest.addLast(newNode);
    }

    public abstract ConnectionNode[] getParts();

    @Override
    public abstract boolean equals(Object other);

    @Override
    public abstract int hashCode();

    @Override
    public final String toString() {
        return appendTo(new TextBuilder()).toString();
    }

 }
