package com.jalrilor.util;

/**
 * A directed graph (TypeBrowser declares its type hierarchy as one but never builds it).
 */
public class DirectedGraph
{
}
