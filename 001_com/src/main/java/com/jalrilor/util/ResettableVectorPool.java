/*
 * Supplies new, empty ResettableVectors to the ObjectPool base, sized at construction.
 */
package com.jalrilor.util;

/**
 * A pool of ResettableVectors.
 */
public class ResettableVectorPool extends ObjectPool
{
	public ResettableVectorPool(int size)
	{
		super(size);
	}

	public Resettable newInstance()
	{
		return new ResettableVector();
	}
}
