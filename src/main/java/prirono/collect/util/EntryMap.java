package prirono.collect.util;

/** A map whose entries can be walked with an entry iterator. */
public interface EntryMap {

  IMapIterator entryIterator();
}
