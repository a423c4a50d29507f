package com.jalrilor.configurator.common;

/**
 * Definitions of NML file syntax is all stored in this interface.
 * This allows all the classes which use this syntax to have it (without
 * the <TT>public static</TT> crud). The various <TT>X_code</TT> constants
 * are the value of <TT>String.hashCode()</TT> on the values of strings
 * associated with them.
 */
interface NMLConstants
{
	/**
	 * Element and attribute names as they appear in NML files.
	 */
	final static String
		type = "type",
		extend = "extends",
		child = "child",
		model = "model",
		row = "row",
		ordered = "ordered",
		help = "help",
		group = "group",
		url = "url",
		link = "link",
		table = "table",
		integer = "integer",
		text = "text",
		bool = "boolean",
		format = "format",
		multiline = "multilinetext",
		choice = "choice",
		radio = "radio",
		option = "option",
		signature = "signature",
		sigelement = "sigelement",
		key = "key",
		defaultTag = "default",
		flags = "flags",
		secret = "secret",
		visible = "visible",
		enabled = "enabled",
		advanced = "advanced",
		confirmed = "confirmed",
		required = "required",
		paletteParent = "paletteParent",
		icon = "icon",
		isAbstract = "abstract",
		id = "id",
		min = "min",
		radix = "radix",
		max = "max",
		name = "name",
		moveable = "moveable",
		deleteable = "deleteable",
		renameable = "renameable",
		referenceOnly = "referenceOnly",
		autotext = "autotext";

	/**
	 * Handlers match element names by comparing hash codes alone. A new name must not share a hash
	 * code with any name it is compared against, or elements will be confused.
	 */
	final static int
		type_code = type.hashCode(),
		url_code = url.hashCode(),
		extend_code = extend.hashCode(),
		group_code = group.hashCode(),
		row_code = row.hashCode(),
		table_code = table.hashCode(),
		integer_code = integer.hashCode(),
		text_code = text.hashCode(),
		bool_code = bool.hashCode(),
		multiline_code = multiline.hashCode(),
		choice_code = choice.hashCode(),
		radio_code = radio.hashCode(),
		signature_code = signature.hashCode(),
		sigelement_code = sigelement.hashCode(),
		child_code = child.hashCode(),
		option_code = option.hashCode();
}
