/*
 * Defines the configurable "Transparent Bridge" device type: populatePropertySet builds its
 * property layout of named single and multi-row properties with their fields and defaults, and
 * getHelpText answers help lookups keyed as "PROPERTY.FIELD" using those same names. validate
 * reacts to edits of a few fields by setting or clearing flags on related fields, then always
 * stores the whole set through the current PropertySetService. migrateTags applies the
 * concurrent-routing flag rule from validate to a stored property set when migrating tags for
 * version 1007. inheritsFrom and isAbstract report the type as abstract, with
 * DeviceNetworkProtocol as its base.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.IPXAddressField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;
import com.jalrilor.util.NsTagValueRepresentation;

import java.util.Vector;

public final class DeviceTB extends NsConfigurableObject implements DeviceTBConstants {

    /**
     * Hands back the static baseClasses array itself, not a copy, so every instance returns the
     * same array object and a caller writing into it would change what all instances report.
     */
    public Class[] inheritsFrom() {
        return baseClasses;
    }

    /////////////////////////
    // NsConfigurableObject
    /////////////////////////

    public boolean isAbstract() {
        	return true;
        }

    public String getDefaultText() {
        	return "Transparent Bridge";
        }

    /**
     * Matches propertyName against "PROPERTY.FIELD" keys whose parts are the property and field
     * names added in populatePropertySet; any other name, including a correct property with an
     * unlisted field, falls through to null. propertyName must be non-null, since equals is called
     * on it directly.
     */
    public String getHelpText(int maxWidth, String propertyName) {
        	if (propertyName.equals("BRIDGE_ACQUIRE.ENABLED"))
            		return
                		"Enables forwarding of frames for stations that " +
                		"the system has learned about dynamically.";
        	else if (propertyName.equals("BRIDGE_ADDRESS.FORWARD"))
            		return
                		"forward - Frame sent from or destined to the MAC address " +
                		"is forwarded as appropriate.  " +
                		"discard - Frame sent from or destined to the MAC address " +
                		"is discarded without further processing.";
        	else if (propertyName.equals("BRIDGE_ADDRESS.INTERFACE_NAME"))
            		return
                		"The interface name specifies the interface " +
                		"on which the MAC address can be reached.";
        	else if (propertyName.equals("BRIDGE_ADDRESS.MAC_ADDRESS"))
            		return
                		"The MAC address specifies the MAC-layer station " +
                		"source or destination address to filter frames for.";
        	else if (propertyName.equals("BRIDGE_AGING_TIME.AGING_TIME"))
            		return
                		"The length of time that a dynamic entry " +
                		"can remain in the bridge table.";
        	else if (propertyName.equals("BRIDGE_BRIDGE.ROUTING"))
            		return
                		"Enables bridging of a protocol among the interfaces of the bridge group.";
        	else if (propertyName.equals("BRIDGE_CIRCUIT_GROUP_SOURCE_BASED.CIRCUIT_GROUP"))
				return
				"A circuit group provides a means for load distribution " +
				"across parallel bridges.";
        	else if (propertyName.equals("BRIDGE_CIRCUIT_GROUP.CIRCUIT_GROUP"))
            		return
                		"A circuit group provides a means for load distribution " +
                		"across parallel bridges.";
        	else if (propertyName.equals("BRIDGE_CIRCUIT_GROUP.SECONDS"))
            		return
                		"The forward delay interval for packets " +
                		"within this circuit group. " +
                		"This delay has effect whenever changes are made " +
                		"to the circuit group.";
        	else if (propertyName.equals("BRIDGE_CMF.ENABLED"))
            		return
                		"Enables constrained multicast flooding.";
        	else if (propertyName.equals("BRIDGE_CRB.ENABLED"))
				return
				"Enables concurrent routing and bridging. " +
				"When enabled all protocols will be bridged unless " +
				"specified as being explicitly routed by adding to " +
				"the routing protocols.";
        	else if (propertyName.equals("BRIDGE_DOMAIN.DOMAIN"))
            		return
                		"Domain ID which groups routers " +
                		"so that only routers in the group " +
                		"will share spanning-tree information.";
        	else if (propertyName.equals("BRIDGE_LAT_FILTERING.ENABLED"))
            		return
                		"Enables LAT group-code filtering.";
        	else if (propertyName.equals("BRIDGE_PRIORITY.PRIORITY"))
            		return
                		"The priority is the likelihood that a bridge " +
                		"will be selected as the root bridge. " +
                		"Lower priorities are more likely to be " +
                		"selected as the root.";
        	else if (propertyName.equals("BRIDGE_PROTOCOL.BRIDGE_GROUP"))
            		return
                		"The bridge group specifies a group of bridged interfaces. " +
                		"Bridging occurs among interfaces in the same group.";
        	else if (propertyName.equals("BRIDGE_PROTOCOL.PROTOCOL"))
            		return
                		"ieee - standard ethernet spanning tree protocol.  " +
                		"dec - Digital spanning tree protocol, provided " +
                		"for backward compatibility.";
        	else if (propertyName.equals("BRIDGE_ROUTE.ROUTING"))
            		return
                		"Enables routing of a protocol among the interfaces " +
                		"of the bridge group.";
        	else if (propertyName.equals("FORWARD_TIME.SECONDS"))
            		return
                		"The forward time specifies the forward delay interval.";
        	else if (propertyName.equals("HELLO_TIME.SECONDS"))
            		return
                		"The hello time specifies the interval between hello " +
                		"bridge protocol data units.";
        	else if (propertyName.equals("MAX_AGE.SECONDS"))
            		return
                		"The maximum age specifies how long the bridge will wait " +
                		"to hear BPDUs from the root bridge before recomputing " +
                		"the spanning tree.";
        	else if (propertyName.equals("MULTICAST_SOURCE.ENABLED"))
            		return
                		"Enables forwarding of frames received with multicast " +
                		"source addresses.";
        	else // only return help text for those properties for
            		// which helptext is specifically defined
            		return null;
        }

    /**
     * Appends each property to propertySet in turn, giving each its own fresh field Vector in tem.
     * Properties added before "Protocol Routing" use the constructor without a group title; later
     * ones carry the current groupTitle, so moving an addElement between sections changes its
     * grouping.
     */
    public void populatePropertySet(PropertySet propertySet) {

        String groupTitle;

        // Bridge Protocol

        Vector tem = new Vector();

        tem.addElement(
            new NumericField(
                "BRIDGE_GROUP",
                "Bridge Group",
                10,
                false,
                10L,
                1L,
                9L,
                0L));

        // The order here is the order the choices are offered in; the default "ieee" must match
        // one of these strings exactly.
        Vector values = new Vector();
        values.addElement("ieee");
        values.addElement("dec");

        tem.addElement(
            new NsChoicePropertyField(
                "PROTOCOL",
                "Protocol",
                values,
                "ieee",
                0L));

        propertySet.addElement(
            new NsSingleProperty("BRIDGE_PROTOCOL", "Bridge Protocol", tem));

        // This flag change targets a field of the property added just above, so it has to stay
        // after that addElement, where "BRIDGE_PROTOCOL.BRIDGE_GROUP" already exists in the set.
        propertySet.unsetFlag(
            "BRIDGE_PROTOCOL.BRIDGE_GROUP",
            16L);

        // Bridge Domain

        tem = new Vector();
        tem.addElement(
            new NumericField(
                "DOMAIN",
                "Domain",
                10,
                true,
                0L,
                0L,
                65535L,
                0L));

        propertySet.addElement(
            new NsSingleProperty("BRIDGE_DOMAIN", "Bridge Domain", tem));

        // Bridge Acquire

        tem = new Vector();
        // Bridge Acquire is the only boolean field here that defaults to "true"; Multicast Source,
        // CMF, CRB and LAT filtering all start as "false".
        tem.addElement(new NsBooleanPropertyField("ENABLED", "Enabled", "true", 0));

        propertySet.addElement(
            new NsSingleProperty("BRIDGE_ACQUIRE", "Bridge Acquire", tem));
        // Multicast Source

        tem = new Vector();
        tem.addElement(
            new NsBooleanPropertyField("ENABLED", "Enabled", "false", 0));

        propertySet.addElement(
            new NsSingleProperty(
                "MULTICAST_SOURCE",
                "Multicast Source",
                tem));
        // Bridge Aging Time

        tem = new Vector();
        tem.addElement(
            new NumericField(
                "AGING_TIME",
                "Seconds",
                10,
                true,
                300L,
                0L,
                1000000L,
                0L));

        propertySet.addElement(
            new NsSingleProperty("BRIDGE_AGING_TIME", "Aging Time", tem));
        // Bridge Priority

        tem = new Vector();

        tem.addElement(
            new NumericField(
                "PRIORITY",
                "Bridge Group",
                10,
                true,
                32768L,
                0L,
                65535L,
                0L));

        propertySet.addElement(
            new NsSingleProperty("BRIDGE_PRIORITY", "Bridge Priority", tem));

        // Hello Time

        tem = new Vector();
        tem.addElement(
            new NumericField(
                "SECONDS",
                "Seconds",
                10,
                true,
                1L,
                1L,
                10L,
                0L));

        propertySet.addElement(
            new NsSingleProperty("HELLO_TIME", "Hello Time", tem));
        // Forward Time

        tem = new Vector();
        tem.addElement(
            new NumericField(
                "SECONDS",
                "Seconds",
                10,
                true,
                30L,
                10L,
                200L,
                0L));

        propertySet.addElement(
            new NsSingleProperty("FORWARD_TIME", "Forward Time", tem));

        // Maximum Age

        tem = new Vector();
        tem.addElement(
            new NumericField(
                "SECONDS",
                "Seconds",
                10,
                true,
                15L,
                10L,
                200L,
                0L));

        propertySet.addElement(
            new NsSingleProperty("MAX_AGE", "Maximum Age", tem));

        // CMF - Constrained Multicast Flooding

        tem = new Vector();
        tem.addElement(
            new NsBooleanPropertyField("ENABLED", "Enabled", "false", 0));

        propertySet.addElement(
            new NsSingleProperty(
                "BRIDGE_CMF",
                "Constrained Multicast Flooding",
                tem));
        // CRB - Concurrent Routing and Bridging

        groupTitle = "Protocol Routing";
        // This group title is shared by the CRB switch and the two protocol lists that follow,
        // which validate and migrateTags tie together through flags on BRIDGE_ROUTE.ROUTING.
        tem = new Vector();
        tem.addElement(
            new NsBooleanPropertyField("ENABLED", "Enabled", "false", 0));

        propertySet.addElement(
            new NsSingleProperty(
                "BRIDGE_CRB",
                "Concurrent Routing and Bridging",
                tem,
                groupTitle));

        // Bridge Routing

        tem = new Vector();

        // The empty string comes first so that the "" default given to both protocol choice fields
        // selects this blank entry rather than a real protocol.
        values = new Vector();
        values.addElement("");
        values.addElement("apollo");
        values.addElement("appletalk");
        values.addElement("clns");
        values.addElement("decnet");
        values.addElement("ip");
        values.addElement("ipx");
        values.addElement("vines");
        values.addElement("xns");

        // The routing field starts with flag value 2L, while the bridging field at 353 gets 0L;
        // validate and migrateTags later set or clear flags 2 and 16 on this field according to
        // BRIDGE_CRB.ENABLED.
        tem.addElement(
            new NsChoicePropertyField(
                "ROUTING",
                "Protocol",
                values,
                "" /* first element */
                ,
                2L));

        propertySet.addElement(
            new NsMultipleProperty(
                "BRIDGE_ROUTE",
                "Routing Protocols",
                tem,
                0,
                -1,
                groupTitle));

        // Bridge Bridging

        tem = new Vector();

        // Both protocol list fields receive the same values Vector object, which is why the
        // forward/discard choices below are built in a new Vector instead of reusing it.
        tem.addElement(
            new NsChoicePropertyField(
                "ROUTING",
                "Protocol",
                values,
                "" /* first element */
                ,
                0L));

        propertySet.addElement(
            new NsMultipleProperty(
                "BRIDGE_BRIDGE",
                "Bridging Protocols",
                tem,
                0,
                -1,
                groupTitle));

        // Circuit Groups

        groupTitle = "Circuit Groups";
        tem = new Vector();

        tem.addElement(
            new NumericField(
                "CIRCUIT_GROUP",
                "Circuit Group",
                10,
                false,
                0L,
                1L,
                9L,
                0L));

        tem.addElement(
            new NumericField(
                "SECONDS",
                "Millieconds",
                10,
                true,
                0L,
                0L,
                10000L,
                0L));

        propertySet.addElement(
            new NsMultipleProperty(
                "BRIDGE_CIRCUIT_GROUP",
                "Circuit Group Pause",
                tem,
                0,
                -1,
                groupTitle));

        // The source-based circuit group property repeats the CIRCUIT_GROUP field of the one above
        // but has no delay field of its own.
        tem = new Vector();

        tem.addElement(
            new NumericField(
                "CIRCUIT_GROUP",
                "Circuit Group",
                10,
                false,
                0L,
                1L,
                9L,
                0L));

        propertySet.addElement(
            new NsMultipleProperty(
                "BRIDGE_CIRCUIT_GROUP_SOURCE_BASED",
                "Circuit Group Source Based",
                tem,
                0,
                -1,
                groupTitle));

        // Filters

        groupTitle = "Filters";
        tem = new Vector();

        tem.addElement(new NsBooleanPropertyField("ENABLED", "Enabled", "false", 0));

        propertySet.addElement(
            new NsSingleProperty(
                "BRIDGE_LAT_FILTERING",
                "LAT Service Filtering",
                tem,
                groupTitle));

        tem = new Vector();

        tem.addElement(
            new IPXAddressField("MAC_ADDRESS", "MAC Address", ""));

        // A new Vector rather than clearing the old one, so the protocol list given to the two
        // routing and bridging fields is left untouched.
        values = new Vector();

        values.addElement("forward");
        values.addElement("discard");

        // The default here is "", which is not one of the two choices, unlike the Protocol field
        // above whose default "ieee" is in its list.
        tem.addElement(
            new NsChoicePropertyField(
                "FORWARD",
                "Forward / Discard",
                values,
                "",
                0L));

        tem.addElement(
            new NsTextPropertyField(
                "INTERFACE_NAME",
                "Interface Name",
                "",
                0));

        propertySet.addElement(
            new NsMultipleProperty(
                "BRIDGE_ADDRESS",
                "Bridge Address",
                tem,
                0,
                -1,
                groupTitle));

        tem = new Vector();

        // END properties
    }

    /**
     * Returns true only when property_name is one of the four handled keys: protocol, priority,
     * bridge-address interface name, or CRB enabled. Whatever the name, the set is passed to
     * PropertySetService at the end, so an unhandled name still stores the set but reports false.
     * row_instance is used only for the per-row interface name check.
     */
    public boolean validate(String property_name, int row_instance, PropertySet propertySet, NsKey nsKey) {
        boolean bModified = false;

        if (property_name.equals("BRIDGE_PROTOCOL.PROTOCOL") || property_name.equals("BRIDGE_PRIORITY.PRIORITY")) {
            // validate and setup flags

            bModified = true;

            // Edits to either the protocol or the priority rerun the same check, because whether
            // the priority gets flag 4 depends on both values together.
            String s = propertySet.getValue("BRIDGE_PROTOCOL.PROTOCOL");
            if (s.equals("dec")) {
                s = propertySet.getValue("BRIDGE_PRIORITY.PRIORITY");

                int priority;
                try {
                    // A priority that does not parse is treated as 0: with protocol "dec", "300"
                    // gives 300 > 255 and clears flag 4, while "abc" becomes 0 and sets it, as
                    // does "255".
                    priority = Integer.parseInt(s);
                } catch (NumberFormatException e) {
                    priority = 0;
                }
                
                // The 255 bound applies only under "dec"; with "ieee" the branch at 507 sets flag
                // 4 whatever the priority is, even 65535.
                if (priority > 255) {
                    propertySet.unsetFlag("BRIDGE_PRIORITY.PRIORITY", 4L);
                } else {
                    propertySet.setFlag("BRIDGE_PRIORITY.PRIORITY", 4L);
                }
            } else {
                propertySet.setFlag("BRIDGE_PRIORITY.PRIORITY", 4L);
            }
        } else if (property_name.equals("BRIDGE_ADDRESS.INTERFACE_NAME")) {
            bModified = true;

            // Each bridge address row is checked on its own: the flag is cleared only on the row
            // whose interface name is exactly "[Not Valid]", and set on that row for any other
            // text, including an empty name.
            if (propertySet.getValue("BRIDGE_ADDRESS.INTERFACE_NAME", row_instance).equals("[Not Valid]")) {
                propertySet.unsetFlag("BRIDGE_ADDRESS.INTERFACE_NAME", row_instance, 4L);
            } else {
                propertySet.setFlag("BRIDGE_ADDRESS.INTERFACE_NAME", row_instance, 4L);
            }
        } else if (property_name.equals("BRIDGE_CRB.ENABLED")) {
            bModified = true;
            // validate and setup flags

            if (propertySet.getValue("BRIDGE_CRB.ENABLED").equals("true")) {
                // With CRB on, both flags 2 and 16 are cleared on the routing list field; with it
                // off, both are set. validate and migrateTags must keep this rule identical, since
                // each applies it independently.
                propertySet.unsetFlag("BRIDGE_ROUTE.ROUTING", 2L);
                propertySet.unsetFlag("BRIDGE_ROUTE.ROUTING", 16L);
            } else {
                propertySet.setFlag("BRIDGE_ROUTE.ROUTING", 2L);
                propertySet.setFlag("BRIDGE_ROUTE.ROUTING", 16L);
            }
        }

        // set the new property set & return bModified

        PropertySetService svc = PropertySetService.getCurrent();
        // Runs for every call, including names no branch handled, so the caller's set becomes the
        // current one for nsKey even when nothing was changed and false is returned.
        svc.setPropertySet(propertySet, nsKey);

        return bModified;
    }

    /**
     * The superclass migration always runs first; only version 1007 gets extra work here, and any
     * other nsMvVer leaves the tags as super left them, since the switch has no other case.
     */
    public void migrateTags(NsTagValueRepresentation target, int nsmVer) {
        super.migrateTags(target, nsmVer);

        switch (nsmVer) {
            case 1007:
                PropertySet property_set = null;
                {
                    // The stored set is read back from the "propertySet" subtag; if that tag is
                    // absent, property_set stays null and nothing beyond the super call happens.
                    NsTagValueRepresentation property_set_tag = target.getSubTag("propertySet");
                    if (property_set_tag != null) {
                        property_set = (PropertySet) property_set_tag.inflate();
                    }
                }

                // Applies the same CRB rule as validate to the stored set, so a migrated set ends
                // up with the flags on BRIDGE_ROUTE.ROUTING that validate would have given it for
                // its saved BRIDGE_CRB.ENABLED value.
                if (property_set != null) {
                    // validate and setup flags
                    if (property_set.getValue("BRIDGE_CRB.ENABLED").equals("true")) {
                        property_set.unsetFlag("BRIDGE_ROUTE.ROUTING", 2L);
                        property_set.unsetFlag("BRIDGE_ROUTE.ROUTING", 16L);
                    } else {
                        property_set.setFlag("BRIDGE_ROUTE.ROUTING", 2L);
                        property_set.setFlag("BRIDGE_ROUTE.ROUTING", 16L);
                    }

                    // The adjusted set only reaches target by being flattened and added back under
                    // the same "propertySet" name; changing the inflated copy alone does not
                    // update target.
                    NsTagValueRepresentation property_set_tag = property_set.flatten();
                    target.addTag("propertySet", property_set_tag);
                }
        }
    }

    /**
     * The one base class listed here is what inheritsFrom reports for every instance.
     */
    private static final Class[]baseClasses = {
        com.jalrilor.configurator.common.types.DeviceNetworkProtocol.class,
    };

}
