/*
 * Filters an option map in place, removing each option whose flag bits do not fit the mask,
 * required and forbidden sets.
 */
package prirono;

import prirono.collect.util.MapBase;

/**
 * Removes the options whose flags do not match the configured pattern.
 */
public final class FlagFilter extends OptionSet {
    private final int mask;
    private final int required;
    private final int forbidden;

    public FlagFilter(boolean enabled, int mask, int required, int forbidden) {
        super(enabled);
        this.mask = mask;
        this.required = required;
        this.forbidden = forbidden;
        // The check demands that mask and required use only bits also present in forbidden.
        if ((mask | required | forbidden) != forbidden) {
            Asserts.assertTrueOrThrow(false, "prirono.socket3.properties.PropertyMapper.java(PropertyMapper.java:185)");
        }
    }

    @Override
    public void apply(MapBase dest, ConnectionNode node) {

        for (var iter = dest.mapIterator(); iter.hasNext();) {
            int flags = ((Option) iter.next()).flags;
            // An option is kept when all mask bits are set, at least one required bit is set, and
            // no bit lies outside forbidden. Example: mask 0, required 8, forbidden 0x3F keeps
            // flags 0x09 and drops 0x48.
            if ((flags & mask) == mask && (required & flags) != 0 && (flags | forbidden) == forbidden) {
                continue;
            }

            iter.remove();
        }
    }
}
