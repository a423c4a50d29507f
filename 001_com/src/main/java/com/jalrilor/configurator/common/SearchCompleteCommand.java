/*
 * Command with no fields or methods of its own; all its behavior comes from GenericCommand.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;

public class SearchCompleteCommand extends GenericCommand {

}
