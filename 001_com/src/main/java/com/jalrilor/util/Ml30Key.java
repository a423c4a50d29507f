package com.jalrilor.util;

/**
 * The key object handed to the MlGrid component (grid.enable). It holds no key.
 */
public class Ml30Key
{
}
