package com.jalrilor.configurator.common;

/**
 * This is only a cosmetic class; it adds nothing to GetAbsolutePathCommand, but lets
 * jump to operations be told apart from other absolute path commands.
 */
public class JumpToCommand extends GetAbsolutePathCommand {

}
