/*
 * Orders XML node views: identical or null references are settled first, then name, text,
 * attribute count and child count, then attribute maps and child lists. The child list comparator
 * wraps this same instance, so children are compared recursively by the same rules.
 */
package prirono.util.xml;

import prirono.Assertions;
import prirono.collect.util.Comparator;
import prirono.collect.util.ListComparator;
import prirono.collect.util.ObjectComparator;
import prirono.collect.util.StringMapComparator;

public class NodeComparator implements Comparator
{
    @Override
    public int compare(Object o1, Object o2)
    {
        if (o1 == o2)
        {
            return 0;
        }
        else if (o1 == null)
        {
            return -1;
        }
        else if (o2 == null)
        {
            return 1;
        }

        XmlNodeView l = (XmlNodeView)o1;
        XmlNodeView r = (XmlNodeView)o2;

        // Names are expected to be interned, so distinct references that still compare equal are
        // logged as an assertion before falling through to the text.
        if (l.getName() != r.getName())
        {
            int c = ObjectComparator.instance.compare(l.getName(), r.getName());
            if (c != 0)
                return c;
            else
                Assertions.logAssertion(false, "XmlNode names not properly interned!");
        }
        if (l.getText() != r.getText())
        {
            int c = ObjectComparator.instance.compare(l.getText(), r.getText());
            if (c != 0)
                return c;
        }

        // Sizes come before contents, so a node with 2 attributes sorts before one with 3 without
        // either map being walked.
        int attribs = l.getAttributes().size() - r.getAttributes().size();
        if (attribs != 0)
            return attribs;
        int children = l.childCount() - r.childCount();
        if (children != 0)
            return children;

        int attribsCmp = nameComparator.compare(l.getAttributes(), r.getAttributes());
        if (attribsCmp != 0)
            return attribsCmp;
        return listComparator.compare(l.getChildren(), r.getChildren());
    }

    private final Comparator nameComparator;
    private final Comparator listComparator;
    public NodeComparator()
    {
        nameComparator = new StringMapComparator(ObjectComparator.instance, ObjectComparator.instance);
        // Passing this makes the list comparator recurse into grandchildren through compare.
        listComparator = new ListComparator(this);
    }
}
