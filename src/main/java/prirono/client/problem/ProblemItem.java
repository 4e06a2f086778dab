/*
 * One identifier of a problem with optional string arguments. It converts to and from a "pitem"
 * element whose arguments are "parg" children kept in order. Fields are final, but the args array
 * itself is shared, not copied.
 */
package prirono.client.problem;

import prirono.collect.util.Collection;
import prirono.collect.util.IIterator;
import prirono.util.AbstractAppender;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlNodeView;

public final class ProblemItem implements prirono.util.xml.XmlSerializable {
	
	public final String[] args;
	public final String problemId;
	
	@Override
	public XmlNode toXmlNode() {
		XmlNode n = new XmlNode("pitem");
		n.setAttribute("problemid",problemId);
		// Null args gives a pitem with no parg children, and fromXmlView reads that back as null.
		if (args != null) {
			for (int c = 0; c < args.length; c++) {
				n.addChild(new XmlNode("parg").setAttribute("arg",args[c]));
			}
		}
		
		return n;
	}
	
	public static ProblemItem fromXmlView(final XmlNodeView fromNode) throws prirono.util.OctoException {
		fromNode.requireName("pitem");
		Collection col = fromNode.childrenNamed("parg");
		String[] args;
		// No parg children gives null rather than an empty array, matching items built without
		// arguments.
		if (!col.isEmpty()) {
			int argCount = col.size();
			args = new String[argCount];
			IIterator iter = col.iterator();
			for (int i = 0; i < argCount; i++) {
				args[i] = ((XmlNodeView)iter.next()).requireAttribute("arg");
			}
		} else {
			args = null;
		}
		String problemId = fromNode.requireAttribute("problemid");
		return new ProblemItem(problemId,args);
	}
	
	public ProblemItem(String problemId, String[] args) {
		this.problemId = problemId;
		this.args = args;
	}
	
	
	/**
	 * Human-readable description.
	 */
	@Override
	public String toString() {
		// For example, id "unknowntype" with the argument "x" prints "unknowntype{x}", and no args
		// prints the bare id.
		AbstractAppender sb = new prirono.util.TextBuilder();
		sb.appendString(problemId);
		if (args != null) {
			sb.appendString("{");
			for (int i = 0; i < args.length; i++) {
				if (i != 0) sb.appendString(",");
				sb.appendString(args[i]);
			}
			sb.appendString("}");
		}
		return ""+sb;
	}

	/**
	 * Returns the nth element of this problem item's arguments, if it has any and it contains that many args. Otherwise returns the argument.
	 */
	public String getArgOrDefault(int argPosition, String argument) {
		// For example, with args {"a"}, position 0 gives "a" and position 1 gives the supplied
		// default.
		return (args == null || argPosition >= args.length) ? argument : args[argPosition]; 
	}
	
}
