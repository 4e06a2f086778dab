/*
 * Option subclass whose accepts test passes only for the Boolean.TRUE instance itself, compared by
 * identity; the chaining constructors keep just the name and id.
 */
package prirono;

public class ChoicePolicy extends Option {
    private ChoicePolicy(String name, int id) {
        super(name, id);
    }

    @Override
    public final boolean accepts(Object value) {
        return value == Boolean.TRUE;
    }

    public ChoicePolicy(String name, int id, ChoicePolicy first, ChoicePolicy second) {
        this(name, id);
    }

    public ChoicePolicy(String name, int id, ChoicePolicy parent) {
        this(name, id);
    }
}
