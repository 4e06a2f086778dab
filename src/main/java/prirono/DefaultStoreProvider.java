/*
 * Hands every caller the same MemoryStore, whatever application is passed.
 */
package prirono;

public  
class DefaultStoreProvider implements StoreProvider {
public final AbstractTimed store= new MemoryStore();

@Override
public AbstractTimed getStore(AppBase o) {
	return store;}
}
