package prirono.util;

import prirono.Assertions;
import prirono.UnsupportedOperation;
import prirono.collect.util.CircularList;
import prirono.collect.util.Collection;
import prirono.collect.util.IIterator;

/**
 * Keys held in per-level lists. count is the total over all levels and must change with every add
 * and removal. Iteration is not supported.
 */
public final class LevelArray implements Collection
	{
	private int count;
	// one list per level; lower levels are taken first
	private final CircularList[] levels;

	@Override
	public IIterator iterator()
		{
		throw new UnsupportedOperation();
		}

	public LevelArray(int levelCount)
		{
		// A negative level count gives no levels, so every addToLevel fails the assertion.
		levels = new CircularList[Math.max(0, levelCount)];
		for(int i = 0; i < levels.length; i++)
			{
			levels[i] = new CircularList(0);
			}
		}

	@Override
	public int keys(Object[] dest)
		{
		return keys(dest, 0);
		}

	@Override
	public boolean isEmpty()
		{
		return count == 0;
		
		}

	@Override
	public int keys(Object[] dest, int offset)
		{
		for(int i = 0; i < levels.length; i++)
			{
			CircularList level = levels[i];
			offset += level.keys(dest, offset);
			}
		// Returns count, not the number copied here. Levels are copied lowest first.
		return count;
		
		}

	/** Removes and returns the first key of the lowest non-empty level, or null. */
	public Object poll()
		{
		return pop();
		}

	public void enqueue(int level, Object key)
		{
		addToLevel(level, key);
		}

	public Object pop()
		{
		if(isEmpty())
			{
			return null;
			}
		/**
		 * If empty on this level, go down. Always choose lowest. Return first on
		 * that one.
		 */
		count--;
		// count was lowered before the search. Finding every level empty means count was out of
		// step with the lists.
		for(int i = 0; i < levels.length; i++)
			{
			CircularList sublist = levels[i];
			if(!sublist.isEmpty())
				{
				return sublist.removeFirst();
				}
			}
		Assertions.assertTrueOrThrow(false,
				"Concurrent error in LevelArray? " + count);
		return null;
	
		}

	@Override
	public int size()
		{
		return count;
		}

	@Override
	public Object getFirstKey()
		{
		if(isEmpty())
			{
			return null;
			}
		for(int i = 0; i < levels.length; i++)
			{
			CircularList level = levels[i];
			if(!level.isEmpty())
				{
				return level.getFirstKey();
				}
			}
		Assertions.assertTrueOrThrow(false,
				"Concurrent error in LevelArray? " + count);
		return null;
	
		}

	@Override
	public Object[] keys()
		{
		Object[] result = new Object[count];
		keys(result, 0);
		return result;
		
		}

	@Override
	public boolean containsKey(Object key)
		{
		for(int i = 0; i < levels.length; i++)
			{
			if(levels[i].containsKey(key))
				{
				return true;
				}
			}
		return false;
		
		}

	/** Removes key from the level holding it; returns true if it was found. */
	public boolean remove(Object key)
		{
		for(int i = 0; i < levels.length; i++)
			{
			if(levels[i].remove(key))
				{
				count--;
				return true;
				}
			}
		return false;
		}

	/** Adds key at the end of the given level */
	public void addToLevel(int level, Object key)
		{
		if((level < 0) || (level >= levels.length))
			{
			// level must be in [0, levels.length).
			Assertions.assertTrueOrThrow(false, "Got wrong level " + level);
			}
		levels[level].add(key);
		count++;
		}
	}
