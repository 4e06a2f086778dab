/*
 * A StopCause that records a call-site name and target alongside its cause. describeShort prints
 * "..", then the name, then the target: a class by its name, "(just stop)" when the target is the
 * cause itself, "(null)", or the target as it is. withCause carries the name and target over to a
 * new cause. toString and describeWith print "[..]" followed by unwrap().
 */
package prirono;

public final class StopTrace extends StopCause implements Describable, prirono.util.Appendable {

    public final String name;
    public final Object target;

    public StopTrace(String callStackElementName, Object target, Object v) {
        // No second value is passed to the base, so only v is kept as the cause.
        super(v, null);
        this.name = callStackElementName;
        this.target = target;
    }

    @Override
    public void describeShort(prirono.util.AbstractAppender out) {
        out.appendString("..");
        if (name != null) {
            out.appendString(name);
        }
        if (target instanceof Class) {
            out.appendString(((Class) target).getName());
        } else if (target == cause) {
            out.appendString("(just stop)");
        } else if (target == null) {
            out.appendString("(null)");
        } else {
            out.append(target);
        }
    }

    @Override
    public String toString() {
        prirono.util.TextBuilder t = new prirono.util.TextBuilder();
        describeWith(t);
        return t.toString();
    }

    @Override
    public StopCause withCause(final Object cause2) {
        return new StopTrace(name, target, cause2);
    }

    @Override
    public prirono.util.AbstractAppender describeWith(prirono.util.AbstractAppender out) {
        return out.appendString("[..]").append(unwrap());
    }

    @Override
    public Object getValue() {
        return cause;
    }

}
