/*
 * Defines a source-route bridging interface configuration: a fixed help-text lookup, a builder
 * that fills a PropertySet with property templates, and a validate hook that keeps dependent
 * fields in step with their controlling fields. getHelpText and validate both address fields by
 * PROPERTY.FIELD keys, where PROPERTY is a name passed to an NsSingleProperty or
 * NsMultipleProperty in populatePropertySet and FIELD is the name of one of its fields. Validate
 * works mostly by setting or clearing flag 2 on a dependent field according to the value of
 * another field. The initial flag argument given to each dependent field in populatePropertySet
 * matches what validate would produce for the field defaults, so a freshly built set already
 * agrees with a validated one. Every validate call ends by passing the PropertySet and its key to
 * the current PropertySetService, whether or not the property was recognised.
 */
package com.jalrilor.configurator.common.types;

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

import java.util.Vector;

/**
 * Declared final, and marked abstract through isAbstract rather than the Java keyword. Its
 * property names, flags and help texts live in the methods below. Anything it takes from
 * InterfaceSRBConstants is not referenced in this body.
 */
public final class InterfaceSRB extends NsConfigurableObject implements InterfaceSRBConstants
{
   /**
    * Single-entry list of base types returned by inheritsFrom. Adding a class here adds it to what
    * this type reports as inherited.
    */
   private static final Class[] baseClasses =
   {
      DeviceNetworkProtocol.class
   };

   /**
    * Returns the static array itself rather than a copy, so every caller shares one instance, and
    * a write into it would change the answer for all later calls.
    */
   public Class[] inheritsFrom()
   {
      return baseClasses;
   }

   /**
    * Reports this type as abstract through the framework method; the Java class is still final and
    * concrete.
    */
   public boolean isAbstract()
   {
      return true;
   }

   /**
    * Fixed display label, independent of any property values.
    */
   public String getDefaultText()
   {
      return "Interface SRB";
   }

   /**
    * Maps a PROPERTY.FIELD key to its help string by a chain of exact, case-sensitive equals tests
    * and returns at the first match. The index argument plays no part in the lookup, so every row
    * of the indexed MULTIRING property gets the same text. A null name throws NullPointerException
    * on the first equals call.
    */
   public String getHelpText(int index,String name)
   {
      // Keys here must match the names built in populatePropertySet exactly; for example
      // ETHERNET_TRANSIT_OUI plus field OUI gives this key, and a renamed field there would
      // silently fall through to null here.
      if(name.equals("ETHERNET_TRANSIT_OUI.OUI"))
         return "90-compatible - Specifies that you are communicating with Cisco routers.  standard - Specifies that you are communicating with non-Cisco equipment.  cisco - Provided for compatibility with future hardware.";
      // The listed protocol words correspond to entries in the PROTOCOL choice vector, where "all"
      // and "other" are also the values that make validate set flag 2 on ROUTE.
      if(name.equals("MULTIRING.PROTOCOL"))
         return "Enables collection and use of RIF information for the specified protocol(s).  all - specifies all frames.  other - specifies all frames not already specified for other protocols.";
      // The "named protocols only" note matches validate, which clears flag 2 on ROUTE only for
      // protocols other than "", "all" and "other".
      if(name.equals("MULTIRING.ROUTE"))
         return "(Specifically named protocols only)  all - Use all-routes explorers.  spanning - Use spanning-tree explorers.";
      if(name.equals("NETBIOS_INPUT_ACCESS_FILTER_BYTES.ENABLED"))
         return "Enable incoming message filtering for byte patterns defined globally using NetBIOS Access List Bytes entries.";
      if(name.equals("NETBIOS_INPUT_ACCESS_FILTER_BYTES.NAME"))
         return "The name of a NetBIOS bytes access filter.";
      if(name.equals("NETBIOS_INPUT_ACCESS_FILTER_HOST.ENABLED"))
         return "Enable incoming message filtering for station names defined globally using NetBIOS Access List Host entries.";
      if(name.equals("NETBIOS_INPUT_ACCESS_FILTER_HOST.NAME"))
         return "The name of a NetBIOS host access filter.";
      // Returns an empty string rather than null for this key, so callers can tell a known field
      // with no text from an unknown one.
      if(name.equals("NETBIOS_NAME_CACHE_ENABLE.ENABLED"))
         return "";
      if(name.equals("NETBIOS_OUTPUT_ACCESS_FILTER_BYTES.ENABLED"))
         return "Enable outgoing message filtering for byte patterns defined globally using NetBIOS Access List Bytes entries.";
      if(name.equals("NETBIOS_OUTPUT_ACCESS_FILTER_BYTES.NAME"))
         return "The name of a NetBIOS bytes access filter.";
      if(name.equals("NETBIOS_OUTPUT_ACCESS_FILTER_HOST.ENABLED"))
         return "Enable outgoing message filtering for station names defined globally using NetBIOS Access List Host entries.";
      if(name.equals("NETBIOS_OUTPUT_ACCESS_FILTER_HOST.NAME"))
         return "The name of a NetBIOS host access filter.";
      if(name.equals("PROXY_EXPLORER.ENABLED"))
         return "Enables responding to any explorer packets from a valid source node.";
      if(name.equals("SOURCE_BRIDGE_INPUT_ADDRESS_LIST.ENABLED"))
         return "Enables input filtering of Token Ring and IEEE 802.2 source addresses.";
      if(name.equals("SOURCE_BRIDGE_INPUT_ADDRESS_LIST.LIST_NUMBER"))
         return "The number of the access list. Specified globally using Access List entries.";
      if(name.equals("SOURCE_BRIDGE_INPUT_LSAP_LIST.ENABLED"))
         return "Enables input filtering of FDDI and IEEE 802-encapsulated packets which include DSAP and SSAP fields in their frame formats.";
      if(name.equals("SOURCE_BRIDGE_INPUT_LSAP_LIST.LIST_NUMBER"))
         return "The number of the access list. Specified globally using Access List entries.";
      if(name.equals("SOURCE_BRIDGE_INPUT_TYPE_LIST.ENABLED"))
         return "Enables input filtering of SNAP-encapsulated packets.";
      if(name.equals("SOURCE_BRIDGE_INPUT_TYPE_LIST.LIST_NUMBER"))
         return "The number of the access list. Specified globally using Access List entries.";
      // The three hop properties reuse this COUNT text; only their ENABLED texts differ, naming
      // all-routes, inbound spanning-tree or outbound spanning-tree frames.
      if(name.equals("SOURCE_BRIDGE_MAX_HOPS.COUNT"))
         return "The maximum number of bridges an explorer packet can traverse.";
      if(name.equals("SOURCE_BRIDGE_MAX_HOPS.ENABLED"))
         return "Controls the forwarding and blocking of all-routes explorer frames received on this interface.";
      if(name.equals("SOURCE_BRIDGE_MAX_IN_HOPS.COUNT"))
         return "The maximum number of bridges an explorer packet can traverse.";
      if(name.equals("SOURCE_BRIDGE_MAX_IN_HOPS.ENABLED"))
         return "Controls the forwarding and blocking of spanning-tree explorer frames received on this interface.";
      if(name.equals("SOURCE_BRIDGE_MAX_OUT_HOPS.COUNT"))
         return "The maximum number of bridges an explorer packet can traverse.";
      if(name.equals("SOURCE_BRIDGE_MAX_OUT_HOPS.ENABLED"))
         return "Controls the forwarding and blocking of spanning-tree explorer frames sent from this interface.";
      if(name.equals("SOURCE_BRIDGE_OUTPUT_ADDRESS_LIST.ENABLED"))
         return "Enables output filtering of Token Ring and IEEE 802.2 source addresses.";
      if(name.equals("SOURCE_BRIDGE_OUTPUT_ADDRESS_LIST.LIST_NUMBER"))
         return "The number of the access list. Specified globally using Access List entries.";
      if(name.equals("SOURCE_BRIDGE_OUTPUT_LSAP_LIST.ENABLED"))
         return "Enables output filtering of FDDI and IEEE 802-encapsulated packets which include DSAP and SSAP fields in their frame formats.";
      if(name.equals("SOURCE_BRIDGE_OUTPUT_LSAP_LIST.LIST_NUMBER"))
         return "The number of the access list. Specified globally using Access List entries.";
      if(name.equals("SOURCE_BRIDGE_OUTPUT_TYPE_LIST.ENABLED"))
         return "Enables output filtering of SNAP-encapsulated packets.";
      if(name.equals("SOURCE_BRIDGE_OUTPUT_TYPE_LIST.LIST_NUMBER"))
         return "The number of the access list. Specified globally using Access List entries.";
      if(name.equals("SOURCE_BRIDGE_ROUTE_CACHE_CBUS.ENABLED"))
         return "Enables autonomous switching which provides higher switching rates than fast switching between 4/16megabit token ring cards on two-port bridges and multiport bridges that use ciscoBus token ring cards.";
      if(name.equals("SOURCE_BRIDGE_ROUTE_CACHE_SSE.ENABLED"))
         return "Enables Cisco's silicon switching engine.";
      if(name.equals("SOURCE_BRIDGE_ROUTE_CACHE.ENABLED"))
         return "Enables fast switching which allows for faster local source route bridging between 4/16megabit token ring cards.";
      // BRIDGE_GROUP and PATH_COST texts are marked automatic-mode only, tying them to the
      // "Automatic" entry of the MANUAL choice, though validate does not react to that choice.
      if(name.equals("SOURCE_BRIDGE_SPANNING.BRIDGE_GROUP"))
         return "(Automatic mode only) Indicates a particular group of bridged interfaces. This must correspond to the global value entered for the IBM protocol bridge.";
      if(name.equals("SOURCE_BRIDGE_SPANNING.MANUAL"))
         return "manual - Puts the interface into a forwarding or active state with respect to the spanning tree.  automatic - Allows for automatic spanning tree function for a specified group of bridged interfaces.";
      if(name.equals("SOURCE_BRIDGE_SPANNING.PATH_COST"))
         return "(Automatic mode only) Path cost for the interface. (Optional)";
      if(name.equals("SOURCE_BRIDGE_SPANNING.SPANNING"))
         return "Enables the use of spanning explorers.";
      if(name.equals("SOURCE_BRIDGE.BRIDGE_NUMBER"))
         return "The bridge number uniquely identifies the bridge connecting the local and target rings.";
      if(name.equals("SOURCE_BRIDGE.LOCAL_RING"))
         return "The local ring number uniquely identifies a network segment or ring within the bridged Token Ring network.";
      if(name.equals("SOURCE_BRIDGE.TARGET_RING"))
         return "The target ring number identifies the destination ring or ring group on this router/bridge.";
      // Reached for any key not listed above, including keys of fields that do exist, so callers
      // must cope with null.
      return null;
   }

   /**
    * Appends every property of this type to ps in a fixed order: each block builds a Vector of
    * field templates, wraps it in an NsSingleProperty or NsMultipleProperty, and adds it. The
    * order of addElement calls is the order the properties enter ps. Each call adds new objects,
    * so calling it twice on one set adds every property a second time.
    */
   public void populatePropertySet(PropertySet ps)
   {
      /* Build property template for this field */
      Vector InterfaceSRB_Source_Bridge_pf=new Vector();
      // LOCAL_RING and TARGET_RING are built with the same literal arguments (1L and 4095L among
      // them), while BRIDGE_NUMBER uses 15L in that place; keep the two ring fields in step when
      // changing either.
      NumericField InterfaceSRB_Source_Bridge_Local_Ring_pf=new NumericField("LOCAL_RING","Local Ring",10,false,0L,1L,4095L,0L);
      InterfaceSRB_Source_Bridge_pf.addElement(InterfaceSRB_Source_Bridge_Local_Ring_pf);
      NumericField InterfaceSRB_Source_Bridge_Bridge_Number_pf=new NumericField("BRIDGE_NUMBER","Bridge Number",10,false,0L,1L,15L,0L);
      InterfaceSRB_Source_Bridge_pf.addElement(InterfaceSRB_Source_Bridge_Bridge_Number_pf);
      NumericField InterfaceSRB_Source_Bridge_Target_Ring_pf=new NumericField("TARGET_RING","Target Ring",10,false,0L,1L,4095L,0L);
      InterfaceSRB_Source_Bridge_pf.addElement(InterfaceSRB_Source_Bridge_Target_Ring_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_Source_Bridge_prop=new NsSingleProperty("SOURCE_BRIDGE","Source Bridge",InterfaceSRB_Source_Bridge_pf);
      // Flags on these three fields are adjusted below only after the SOURCE_BRIDGE property has
      // been added, so the dotted keys refer to fields already in ps.
      ps.addElement(InterfaceSRB_Source_Bridge_prop);
      // Clears flag 16 on each SOURCE_BRIDGE field; no other property in this method gets this
      // treatment, and validate never sets flag 16 back.
      ps.unsetFlag("SOURCE_BRIDGE.LOCAL_RING",16L);
      ps.unsetFlag("SOURCE_BRIDGE.BRIDGE_NUMBER",16L);
      ps.unsetFlag("SOURCE_BRIDGE.TARGET_RING",16L);
      /* Build property template for this field */
      Vector InterfaceSRB_Source_Bridge_Route_Cache_pf=new Vector();
      // The route-cache field defaults to "true", while the CBUS and SSE variants below default to
      // "false". Each of the three properties has its own ENABLED field, and none of them is
      // checked in validate.
      NsBooleanPropertyField InterfaceSRB_Source_Bridge_Route_Cache_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","true",0L);
      InterfaceSRB_Source_Bridge_Route_Cache_pf.addElement(InterfaceSRB_Source_Bridge_Route_Cache_Enabled_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_Source_Bridge_Route_Cache_prop=new NsSingleProperty("SOURCE_BRIDGE_ROUTE_CACHE","Source Bridge Route Cache",InterfaceSRB_Source_Bridge_Route_Cache_pf);
      ps.addElement(InterfaceSRB_Source_Bridge_Route_Cache_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_Source_Bridge_Route_Cache_CBUS_pf=new Vector();
      NsBooleanPropertyField InterfaceSRB_Source_Bridge_Route_Cache_CBUS_SubProp_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","false",0L);
      InterfaceSRB_Source_Bridge_Route_Cache_CBUS_pf.addElement(InterfaceSRB_Source_Bridge_Route_Cache_CBUS_SubProp_Enabled_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_Source_Bridge_Route_Cache_CBUS_prop=new NsSingleProperty("SOURCE_BRIDGE_ROUTE_CACHE_CBUS","Source Bridge Route Cache CBUS",InterfaceSRB_Source_Bridge_Route_Cache_CBUS_pf);
      ps.addElement(InterfaceSRB_Source_Bridge_Route_Cache_CBUS_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_Source_Bridge_Route_Cache_SSE_pf=new Vector();
      NsBooleanPropertyField InterfaceSRB_Source_Bridge_Route_Cache_SSE_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","false",0L);
      InterfaceSRB_Source_Bridge_Route_Cache_SSE_pf.addElement(InterfaceSRB_Source_Bridge_Route_Cache_SSE_Enabled_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_Source_Bridge_Route_Cache_SSE_prop=new NsSingleProperty("SOURCE_BRIDGE_ROUTE_CACHE_SSE","Source Bridge Route Cache SSE",InterfaceSRB_Source_Bridge_Route_Cache_SSE_pf);
      ps.addElement(InterfaceSRB_Source_Bridge_Route_Cache_SSE_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_Source_Bridge_Spanning_pf=new Vector();
      // SOURCE_BRIDGE_SPANNING groups four fields under one key prefix: a boolean, the MANUAL
      // choice, and the BRIDGE_GROUP and PATH_COST numbers that the help text ties to automatic
      // mode.
      NsBooleanPropertyField InterfaceSRB_Source_Bridge_Spanning_Spanning_pf=new NsBooleanPropertyField("SPANNING","Spanning","false",0L);
      InterfaceSRB_Source_Bridge_Spanning_pf.addElement(InterfaceSRB_Source_Bridge_Spanning_Spanning_pf);
      // Choice order is the order the values are added; the default "Manual" passed below must
      // equal one of these strings exactly.
      Vector InterfaceSRB_Source_Bridge_Spanning_Manual_tv=new Vector();
      InterfaceSRB_Source_Bridge_Spanning_Manual_tv.addElement("Manual");
      InterfaceSRB_Source_Bridge_Spanning_Manual_tv.addElement("Automatic");
      NsChoicePropertyField InterfaceSRB_Source_Bridge_Spanning_Manual_pf=new NsChoicePropertyField("MANUAL","Manual / Auto",InterfaceSRB_Source_Bridge_Spanning_Manual_tv,"Manual",0L);
      InterfaceSRB_Source_Bridge_Spanning_pf.addElement(InterfaceSRB_Source_Bridge_Spanning_Manual_pf);
      NumericField InterfaceSRB_Source_Bridge_Spanning_Bridge_Group_pf=new NumericField("BRIDGE_GROUP","Bridge Group",10,false,0L,1L,9L,0L);
      InterfaceSRB_Source_Bridge_Spanning_pf.addElement(InterfaceSRB_Source_Bridge_Spanning_Bridge_Group_pf);
      // PATH_COST differs from the other numeric fields here in passing true and 16L where they
      // pass false and 0L, with 0L and 65535L in the following places.
      NumericField InterfaceSRB_Source_Bridge_Spanning_Path_Cost_pf=new NumericField("PATH_COST","Path Cost",10,true,16L,0L,65535L,0L);
      InterfaceSRB_Source_Bridge_Spanning_pf.addElement(InterfaceSRB_Source_Bridge_Spanning_Path_Cost_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_Source_Bridge_Spanning_prop=new NsSingleProperty("SOURCE_BRIDGE_SPANNING","Source Bridge Spanning",InterfaceSRB_Source_Bridge_Spanning_pf);
      ps.addElement(InterfaceSRB_Source_Bridge_Spanning_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_Multiring_pf=new Vector();
      // Protocol choices for each MULTIRING row. The empty string comes first and is also the
      // default, so a new row starts with no protocol named.
      Vector InterfaceSRB_Multiring_Protocol_tv=new Vector();
      InterfaceSRB_Multiring_Protocol_tv.addElement("");
      InterfaceSRB_Multiring_Protocol_tv.addElement("apollo");
      InterfaceSRB_Multiring_Protocol_tv.addElement("appletalk");
      InterfaceSRB_Multiring_Protocol_tv.addElement("clns");
      InterfaceSRB_Multiring_Protocol_tv.addElement("decnet");
      InterfaceSRB_Multiring_Protocol_tv.addElement("ip");
      InterfaceSRB_Multiring_Protocol_tv.addElement("ipx");
      InterfaceSRB_Multiring_Protocol_tv.addElement("vines");
      InterfaceSRB_Multiring_Protocol_tv.addElement("xns");
      InterfaceSRB_Multiring_Protocol_tv.addElement("all");
      InterfaceSRB_Multiring_Protocol_tv.addElement("other");
      // The PROTOCOL default "" is one of the three values for which validate sets flag 2 on
      // ROUTE, which is why ROUTE below is created with flag 2 already set.
      NsChoicePropertyField InterfaceSRB_Multiring_Protocol_pf=new NsChoicePropertyField("PROTOCOL","Protocol",InterfaceSRB_Multiring_Protocol_tv,"",0L);
      InterfaceSRB_Multiring_pf.addElement(InterfaceSRB_Multiring_Protocol_pf);
      Vector InterfaceSRB_Multiring_Route_tv=new Vector();
      InterfaceSRB_Multiring_Route_tv.addElement("all-routes");
      InterfaceSRB_Multiring_Route_tv.addElement("spanning");
      // Created with flag argument 2L to match validate's result for the default protocol. For
      // example, a new row with PROTOCOL "" validated at its index sets flag 2 on ROUTE again, so
      // nothing changes.
      NsChoicePropertyField InterfaceSRB_Multiring_Route_pf=new NsChoicePropertyField("ROUTE","Which Routes",InterfaceSRB_Multiring_Route_tv,"all-routes",2L);
      InterfaceSRB_Multiring_pf.addElement(InterfaceSRB_Multiring_Route_pf);
      /* Create NsMultipleProperty with the property template and add to PropertySet */
      NsMultipleProperty InterfaceSRB_Multiring_prop=new NsMultipleProperty("MULTIRING","Multiring",InterfaceSRB_Multiring_pf,0,-1);
      // MULTIRING is the only NsMultipleProperty here, so it is the only property validate reads
      // and flags by row index; the 0 and -1 passed to its constructor are not consulted anywhere
      // in this class.
      ps.addElement(InterfaceSRB_Multiring_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_Ethernet_Transit_OUI_pf=new Vector();
      Vector InterfaceSRB_Ethernet_Transit_OUI_OUI_tv=new Vector();
      InterfaceSRB_Ethernet_Transit_OUI_OUI_tv.addElement("90-compatible");
      InterfaceSRB_Ethernet_Transit_OUI_OUI_tv.addElement("standard");
      InterfaceSRB_Ethernet_Transit_OUI_OUI_tv.addElement("cisco");
      // Default "90-compatible" is the first of three choices; validate has no branch for this
      // field.
      NsChoicePropertyField InterfaceSRB_Ethernet_Transit_OUI_OUI_pf=new NsChoicePropertyField("OUI","OUI",InterfaceSRB_Ethernet_Transit_OUI_OUI_tv,"90-compatible",0L);
      InterfaceSRB_Ethernet_Transit_OUI_pf.addElement(InterfaceSRB_Ethernet_Transit_OUI_OUI_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_Ethernet_Transit_OUI_prop=new NsSingleProperty("ETHERNET_TRANSIT_OUI","Ethernet Transit OUI",InterfaceSRB_Ethernet_Transit_OUI_pf);
      ps.addElement(InterfaceSRB_Ethernet_Transit_OUI_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_Proxy_Explorer_pf=new Vector();
      // Built with the three-argument boolean constructor, with no flag value, unlike most ENABLED
      // fields; the name-cache field below is the other such case.
      NsBooleanPropertyField InterfaceSRB_Proxy_Explorer_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","false");
      InterfaceSRB_Proxy_Explorer_pf.addElement(InterfaceSRB_Proxy_Explorer_Enabled_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_Proxy_Explorer_prop=new NsSingleProperty("PROXY_EXPLORER","Source Bridge Proxy Explorer",InterfaceSRB_Proxy_Explorer_pf);
      ps.addElement(InterfaceSRB_Proxy_Explorer_prop);
      // Group label handed to each following property constructor. The variable is reassigned
      // before the NetBIOS and Filters blocks, and each constructor receives the String current at
      // its call, so later reassignments do not move properties already built. Properties added
      // before this line use the constructor without a group.
      String MISC_GROUP="SRB Hops";
      /* Build property template for this field */
      Vector InterfaceSRB_Source_Bridge_Max_Hops_pf=new Vector();
      // Hop properties default to enabled with flag 0 on COUNT, matching validate, which clears
      // flag 2 on COUNT when ENABLED is "true".
      NsBooleanPropertyField InterfaceSRB_Source_Bridge_Max_Hops_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","true",0L);
      InterfaceSRB_Source_Bridge_Max_Hops_pf.addElement(InterfaceSRB_Source_Bridge_Max_Hops_Enabled_pf);
      // All three COUNT fields share the literal arguments 7L, 1L, 7L, so their values stay
      // identical across the max, in and out variants.
      NumericField InterfaceSRB_Source_Bridge_Max_Hops_Count_pf=new NumericField("COUNT","Count",10,true,7L,1L,7L,0L);
      InterfaceSRB_Source_Bridge_Max_Hops_pf.addElement(InterfaceSRB_Source_Bridge_Max_Hops_Count_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_Source_Bridge_Max_Hops_prop=new NsSingleProperty("SOURCE_BRIDGE_MAX_HOPS","Max Hops",InterfaceSRB_Source_Bridge_Max_Hops_pf,MISC_GROUP);
      ps.addElement(InterfaceSRB_Source_Bridge_Max_Hops_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_Source_Bridge_Max_In_Hops_pf=new Vector();
      NsBooleanPropertyField InterfaceSRB_Source_Bridge_Max_In_Hops_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","true",0L);
      InterfaceSRB_Source_Bridge_Max_In_Hops_pf.addElement(InterfaceSRB_Source_Bridge_Max_In_Hops_Enabled_pf);
      NumericField InterfaceSRB_Source_Bridge_Max_In_Hops_Count_pf=new NumericField("COUNT","Count",10,true,7L,1L,7L,0L);
      InterfaceSRB_Source_Bridge_Max_In_Hops_pf.addElement(InterfaceSRB_Source_Bridge_Max_In_Hops_Count_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_Source_Bridge_Max_In_Hops_prop=new NsSingleProperty("SOURCE_BRIDGE_MAX_IN_HOPS","Max In Hops",InterfaceSRB_Source_Bridge_Max_In_Hops_pf,MISC_GROUP);
      ps.addElement(InterfaceSRB_Source_Bridge_Max_In_Hops_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_Source_Bridge_Max_Out_Hops_pf=new Vector();
      NsBooleanPropertyField InterfaceSRB_Source_Bridge_Max_Out_Hops_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","true",0L);
      InterfaceSRB_Source_Bridge_Max_Out_Hops_pf.addElement(InterfaceSRB_Source_Bridge_Max_Out_Hops_Enabled_pf);
      NumericField InterfaceSRB_Source_Bridge_Max_Out_Hops_Count_pf=new NumericField("COUNT","Count",10,true,7L,1L,7L,0L);
      InterfaceSRB_Source_Bridge_Max_Out_Hops_pf.addElement(InterfaceSRB_Source_Bridge_Max_Out_Hops_Count_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_Source_Bridge_Max_Out_Hops_prop=new NsSingleProperty("SOURCE_BRIDGE_MAX_OUT_HOPS","Max Out Hops",InterfaceSRB_Source_Bridge_Max_Out_Hops_pf,MISC_GROUP);
      ps.addElement(InterfaceSRB_Source_Bridge_Max_Out_Hops_prop);
      // Switches the group for the five NetBIOS properties that follow; the name-cache property is
      // the one whose value, in validate, sets or clears flag 2 on the four filter properties.
      MISC_GROUP="NetBIOS";
      /* Build property template for this field */
      Vector InterfaceSRB_NetBIOS_Name_Cache_Enable_pf=new Vector();
      // Name caching defaults to "false", which is why each of the four filter properties below
      // gives flag 2L to both its ENABLED and its NAME field: that is the state validate's else
      // branch produces for a disabled cache.
      NsBooleanPropertyField InterfaceSRB_NetBIOS_Name_Cache_Enable_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","false");
      InterfaceSRB_NetBIOS_Name_Cache_Enable_pf.addElement(InterfaceSRB_NetBIOS_Name_Cache_Enable_Enabled_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_NetBIOS_Name_Cache_Enable_prop=new NsSingleProperty("NETBIOS_NAME_CACHE_ENABLE","NetBIOS Name Caching",InterfaceSRB_NetBIOS_Name_Cache_Enable_pf,MISC_GROUP);
      ps.addElement(InterfaceSRB_NetBIOS_Name_Cache_Enable_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_NetBIOS_Input_Access_Filter_Host_pf=new Vector();
      // Starting with flag 2 keeps this filter in line with validate's result for the default
      // name-cache value "false", which sets flag 2 on ENABLED.
      NsBooleanPropertyField InterfaceSRB_NetBIOS_Input_Access_Filter_Host_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","false",2L);
      InterfaceSRB_NetBIOS_Input_Access_Filter_Host_pf.addElement(InterfaceSRB_NetBIOS_Input_Access_Filter_Host_Enabled_pf);
      // NAME starts with flag 2 because its ENABLED defaults to "false"; validate clears flag 2 on
      // NAME only when ENABLED becomes "true".
      NsTextPropertyField InterfaceSRB_NetBIOS_Input_Access_Filter_Host_Name_pf=new NsTextPropertyField("NAME","Name","",2L);
      InterfaceSRB_NetBIOS_Input_Access_Filter_Host_pf.addElement(InterfaceSRB_NetBIOS_Input_Access_Filter_Host_Name_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_NetBIOS_Input_Access_Filter_Host_prop=new NsSingleProperty("NETBIOS_INPUT_ACCESS_FILTER_HOST","NetBIOS Input Access Filter Host",InterfaceSRB_NetBIOS_Input_Access_Filter_Host_pf,MISC_GROUP);
      ps.addElement(InterfaceSRB_NetBIOS_Input_Access_Filter_Host_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_NetBIOS_Output_Access_Filter_Host_pf=new Vector();
      NsBooleanPropertyField InterfaceSRB_NetBIOS_Output_Access_Filter_Host_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","false",2L);
      InterfaceSRB_NetBIOS_Output_Access_Filter_Host_pf.addElement(InterfaceSRB_NetBIOS_Output_Access_Filter_Host_Enabled_pf);
      NsTextPropertyField InterfaceSRB_NetBIOS_Output_Access_Filter_Host_Name_pf=new NsTextPropertyField("NAME","Name","",2L);
      InterfaceSRB_NetBIOS_Output_Access_Filter_Host_pf.addElement(InterfaceSRB_NetBIOS_Output_Access_Filter_Host_Name_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_NetBIOS_Output_Access_Filter_Host_prop=new NsSingleProperty("NETBIOS_OUTPUT_ACCESS_FILTER_HOST","NetBIOS Output Access Filter Host",InterfaceSRB_NetBIOS_Output_Access_Filter_Host_pf,MISC_GROUP);
      ps.addElement(InterfaceSRB_NetBIOS_Output_Access_Filter_Host_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_NetBIOS_Input_Access_Filter_Bytes_pf=new Vector();
      NsBooleanPropertyField InterfaceSRB_NetBIOS_Input_Access_Filter_Bytes_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","false",2L);
      InterfaceSRB_NetBIOS_Input_Access_Filter_Bytes_pf.addElement(InterfaceSRB_NetBIOS_Input_Access_Filter_Bytes_Enabled_pf);
      NsTextPropertyField InterfaceSRB_NetBIOS_Input_Access_Filter_Bytes_Name_pf=new NsTextPropertyField("NAME","Name","",2L);
      InterfaceSRB_NetBIOS_Input_Access_Filter_Bytes_pf.addElement(InterfaceSRB_NetBIOS_Input_Access_Filter_Bytes_Name_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_NetBIOS_Input_Access_Filter_Bytes_prop=new NsSingleProperty("NETBIOS_INPUT_ACCESS_FILTER_BYTES","NetBIOS Input Access Filter Bytes",InterfaceSRB_NetBIOS_Input_Access_Filter_Bytes_pf,MISC_GROUP);
      ps.addElement(InterfaceSRB_NetBIOS_Input_Access_Filter_Bytes_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_NetBIOS_Output_Access_Filter_Bytes_pf=new Vector();
      NsBooleanPropertyField InterfaceSRB_NetBIOS_Output_Access_Filter_Bytes_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","false",2L);
      InterfaceSRB_NetBIOS_Output_Access_Filter_Bytes_pf.addElement(InterfaceSRB_NetBIOS_Output_Access_Filter_Bytes_Enabled_pf);
      NsTextPropertyField InterfaceSRB_NetBIOS_Output_Access_Filter_Bytes_Name_pf=new NsTextPropertyField("NAME","Name","",2L);
      InterfaceSRB_NetBIOS_Output_Access_Filter_Bytes_pf.addElement(InterfaceSRB_NetBIOS_Output_Access_Filter_Bytes_Name_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_NetBIOS_Output_Access_Filter_Bytes_prop=new NsSingleProperty("NETBIOS_OUTPUT_ACCESS_FILTER_BYTES","NetBIOS Output Access Filter Bytes",InterfaceSRB_NetBIOS_Output_Access_Filter_Bytes_pf,MISC_GROUP);
      ps.addElement(InterfaceSRB_NetBIOS_Output_Access_Filter_Bytes_prop);
      // Remaining properties fall in the Filters group; each pairs an ENABLED boolean with a
      // LIST_NUMBER whose flag 2 validate toggles from that boolean.
      MISC_GROUP="Filters";
      /* Build property template for this field */
      Vector InterfaceSRB_Source_Bridge_Input_Lsap_List_pf=new Vector();
      NsBooleanPropertyField InterfaceSRB_Source_Bridge_Input_Lsap_List_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","false",0L);
      InterfaceSRB_Source_Bridge_Input_Lsap_List_pf.addElement(InterfaceSRB_Source_Bridge_Input_Lsap_List_Enabled_pf);
      // Created with flag argument 2L because ENABLED defaults to "false". The LSAP and type lists
      // all use the pair 200L and 299L, while the address lists below use 700L and 799L.
      NumericField InterfaceSRB_Source_Bridge_Input_Lsap_Ring_List_List_Number_pf=new NumericField("LIST_NUMBER","Access List Number",10,false,0L,200L,299L,2L);
      InterfaceSRB_Source_Bridge_Input_Lsap_List_pf.addElement(InterfaceSRB_Source_Bridge_Input_Lsap_Ring_List_List_Number_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_Source_Bridge_Input_Lsap_List_prop=new NsSingleProperty("SOURCE_BRIDGE_INPUT_LSAP_LIST","Source Bridge Input LSAP List",InterfaceSRB_Source_Bridge_Input_Lsap_List_pf,MISC_GROUP);
      ps.addElement(InterfaceSRB_Source_Bridge_Input_Lsap_List_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_Source_Bridge_Output_Lsap_List_pf=new Vector();
      NsBooleanPropertyField InterfaceSRB_Source_Bridge_Output_Lsap_List_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","false",0L);
      InterfaceSRB_Source_Bridge_Output_Lsap_List_pf.addElement(InterfaceSRB_Source_Bridge_Output_Lsap_List_Enabled_pf);
      NumericField InterfaceSRB_Source_Bridge_Output_Lsap_Ring_List_List_Number_pf=new NumericField("LIST_NUMBER","Access List Number",10,false,0L,200L,299L,2L);
      InterfaceSRB_Source_Bridge_Output_Lsap_List_pf.addElement(InterfaceSRB_Source_Bridge_Output_Lsap_Ring_List_List_Number_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_Source_Bridge_Output_Lsap_List_prop=new NsSingleProperty("SOURCE_BRIDGE_OUTPUT_LSAP_LIST","Source Bridge Ouput LSAP List",InterfaceSRB_Source_Bridge_Output_Lsap_List_pf,MISC_GROUP);
      ps.addElement(InterfaceSRB_Source_Bridge_Output_Lsap_List_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_Source_Bridge_Input_Type_List_pf=new Vector();
      NsBooleanPropertyField InterfaceSRB_Source_Bridge_Input_Type_List_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","false",0L);
      InterfaceSRB_Source_Bridge_Input_Type_List_pf.addElement(InterfaceSRB_Source_Bridge_Input_Type_List_Enabled_pf);
      NumericField InterfaceSRB_Source_Bridge_Input_Type_Ring_List_List_Number_pf=new NumericField("LIST_NUMBER","Access List Number",10,false,0L,200L,299L,2L);
      InterfaceSRB_Source_Bridge_Input_Type_List_pf.addElement(InterfaceSRB_Source_Bridge_Input_Type_Ring_List_List_Number_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_Source_Bridge_Input_Type_List_prop=new NsSingleProperty("SOURCE_BRIDGE_INPUT_TYPE_LIST","Source Bridge Input Type List",InterfaceSRB_Source_Bridge_Input_Type_List_pf,MISC_GROUP);
      ps.addElement(InterfaceSRB_Source_Bridge_Input_Type_List_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_Source_Bridge_Output_Type_List_pf=new Vector();
      NsBooleanPropertyField InterfaceSRB_Source_Bridge_Output_Type_List_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","false",0L);
      InterfaceSRB_Source_Bridge_Output_Type_List_pf.addElement(InterfaceSRB_Source_Bridge_Output_Type_List_Enabled_pf);
      NumericField InterfaceSRB_Source_Bridge_Output_Type_Ring_List_List_Number_pf=new NumericField("LIST_NUMBER","Access List Number",10,false,0L,200L,299L,2L);
      InterfaceSRB_Source_Bridge_Output_Type_List_pf.addElement(InterfaceSRB_Source_Bridge_Output_Type_Ring_List_List_Number_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_Source_Bridge_Output_Type_List_prop=new NsSingleProperty("SOURCE_BRIDGE_OUTPUT_TYPE_LIST","Source Bridge Ouput Type List",InterfaceSRB_Source_Bridge_Output_Type_List_pf,MISC_GROUP);
      ps.addElement(InterfaceSRB_Source_Bridge_Output_Type_List_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_Source_Bridge_Input_Address_List_pf=new Vector();
      NsBooleanPropertyField InterfaceSRB_Source_Bridge_Input_Address_List_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","false",0L);
      InterfaceSRB_Source_Bridge_Input_Address_List_pf.addElement(InterfaceSRB_Source_Bridge_Input_Address_List_Enabled_pf);
      // Address lists differ from the LSAP and type lists only in the 700L and 799L literals; the
      // flag handling in validate is the same for all six lists.
      NumericField InterfaceSRB_Source_Bridge_Input_Address_Ring_List_List_Number_pf=new NumericField("LIST_NUMBER","Access List Number",10,false,0L,700L,799L,2L);
      InterfaceSRB_Source_Bridge_Input_Address_List_pf.addElement(InterfaceSRB_Source_Bridge_Input_Address_Ring_List_List_Number_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_Source_Bridge_Input_Address_List_prop=new NsSingleProperty("SOURCE_BRIDGE_INPUT_ADDRESS_LIST","Source Bridge Input Address List",InterfaceSRB_Source_Bridge_Input_Address_List_pf,MISC_GROUP);
      ps.addElement(InterfaceSRB_Source_Bridge_Input_Address_List_prop);
      /* Build property template for this field */
      Vector InterfaceSRB_Source_Bridge_Output_Address_List_pf=new Vector();
      NsBooleanPropertyField InterfaceSRB_Source_Bridge_Output_Address_List_Enabled_pf=new NsBooleanPropertyField("ENABLED","Enabled","false",0L);
      InterfaceSRB_Source_Bridge_Output_Address_List_pf.addElement(InterfaceSRB_Source_Bridge_Output_Address_List_Enabled_pf);
      NumericField InterfaceSRB_Source_Bridge_Output_Address_Ring_List_List_Number_pf=new NumericField("LIST_NUMBER","Access List Number",10,false,0L,700L,799L,2L);
      InterfaceSRB_Source_Bridge_Output_Address_List_pf.addElement(InterfaceSRB_Source_Bridge_Output_Address_Ring_List_List_Number_pf);
      /* Create NsSingleProperty with the property template and add to PropertySet */
      NsSingleProperty InterfaceSRB_Source_Bridge_Output_Address_List_prop=new NsSingleProperty("SOURCE_BRIDGE_OUTPUT_ADDRESS_LIST","Source Bridge Ouput Address List",InterfaceSRB_Source_Bridge_Output_Address_List_pf,MISC_GROUP);
      ps.addElement(InterfaceSRB_Source_Bridge_Output_Address_List_prop);
   }

   /**
    * Reacts to a change in one field, named by interestedProperty, and updates flags on the fields
    * that depend on it, returning whether the name was recognised. Only the MULTIRING branch uses
    * interestedIndex; every other branch reads and flags the field by key alone. A null
    * interestedProperty throws on the first equals call.
    */
   public boolean validate(String interestedProperty,int interestedIndex,PropertySet ps,NsKey nsKey)
   {
      // Stays false when no branch matches, but the PropertySetService call at the end still runs.
      boolean isHandled=false;
      // Branches are exclusive: the first key that equals interestedProperty decides the outcome,
      // and each of them handles a single controlling field.
      if(interestedProperty.equals("MULTIRING.PROTOCOL"))
      {
         String prop;
         isHandled=true;
         // Reads the protocol of the row being validated. Set and unset below use the same index,
         // so each MULTIRING row's ROUTE is driven only by that row's PROTOCOL.
         prop=ps.getValue("MULTIRING.PROTOCOL", interestedIndex);
         // Worked cases: "ip" clears flag 2 on ROUTE at this index; "", "all" or "other" set it.
         // The comparison is exact, so a value like "IP" counts as a named protocol and clears the
         // flag.
         if(prop.equals("") || prop.equals("all") || prop.equals("other"))
            ps.setFlag("MULTIRING.ROUTE", interestedIndex, 2L);
         else
            ps.unsetFlag("MULTIRING.ROUTE", interestedIndex, 2L);
      }
      else if(interestedProperty.equals("SOURCE_BRIDGE_INPUT_LSAP_LIST.ENABLED"))
      {
         // This and the following five list branches follow one pattern: ENABLED equal to "true"
         // clears flag 2 on the matching LIST_NUMBER, and any other value, including "false", sets
         // it.
         isHandled=true;
         // Compares against the string "true" exactly, so only that exact value counts as enabled.
         if(ps.getValue("SOURCE_BRIDGE_INPUT_LSAP_LIST.ENABLED").equals("true"))
            ps.unsetFlag("SOURCE_BRIDGE_INPUT_LSAP_LIST.LIST_NUMBER",2L);
         else
            ps.setFlag("SOURCE_BRIDGE_INPUT_LSAP_LIST.LIST_NUMBER",2L);
      }
      else if(interestedProperty.equals("SOURCE_BRIDGE_OUTPUT_LSAP_LIST.ENABLED"))
      {
         isHandled=true;
         if(ps.getValue("SOURCE_BRIDGE_OUTPUT_LSAP_LIST.ENABLED").equals("true"))
            ps.unsetFlag("SOURCE_BRIDGE_OUTPUT_LSAP_LIST.LIST_NUMBER",2L);
         else
            ps.setFlag("SOURCE_BRIDGE_OUTPUT_LSAP_LIST.LIST_NUMBER",2L);
      }
      else if(interestedProperty.equals("SOURCE_BRIDGE_INPUT_TYPE_LIST.ENABLED"))
      {
         isHandled=true;
         if(ps.getValue("SOURCE_BRIDGE_INPUT_TYPE_LIST.ENABLED").equals("true"))
            ps.unsetFlag("SOURCE_BRIDGE_INPUT_TYPE_LIST.LIST_NUMBER",2L);
         else
            ps.setFlag("SOURCE_BRIDGE_INPUT_TYPE_LIST.LIST_NUMBER",2L);
      }
      else if(interestedProperty.equals("SOURCE_BRIDGE_OUTPUT_TYPE_LIST.ENABLED"))
      {
         isHandled=true;
         if(ps.getValue("SOURCE_BRIDGE_OUTPUT_TYPE_LIST.ENABLED").equals("true"))
            ps.unsetFlag("SOURCE_BRIDGE_OUTPUT_TYPE_LIST.LIST_NUMBER",2L);
         else
            ps.setFlag("SOURCE_BRIDGE_OUTPUT_TYPE_LIST.LIST_NUMBER",2L);
      }
      else if(interestedProperty.equals("SOURCE_BRIDGE_INPUT_ADDRESS_LIST.ENABLED"))
      {
         isHandled=true;
         if(ps.getValue("SOURCE_BRIDGE_INPUT_ADDRESS_LIST.ENABLED").equals("true"))
            ps.unsetFlag("SOURCE_BRIDGE_INPUT_ADDRESS_LIST.LIST_NUMBER",2L);
         else
            ps.setFlag("SOURCE_BRIDGE_INPUT_ADDRESS_LIST.LIST_NUMBER",2L);
      }
      else if(interestedProperty.equals("SOURCE_BRIDGE_OUTPUT_ADDRESS_LIST.ENABLED"))
      {
         isHandled=true;
         if(ps.getValue("SOURCE_BRIDGE_OUTPUT_ADDRESS_LIST.ENABLED").equals("true"))
            ps.unsetFlag("SOURCE_BRIDGE_OUTPUT_ADDRESS_LIST.LIST_NUMBER",2L);
         else
            ps.setFlag("SOURCE_BRIDGE_OUTPUT_ADDRESS_LIST.LIST_NUMBER",2L);
      }
      else if(interestedProperty.equals("SOURCE_BRIDGE_MAX_HOPS.ENABLED"))
      {
         // Same pattern as the list branches, applied to the hop COUNT fields. For example, if
         // SOURCE_BRIDGE_MAX_HOPS.ENABLED becomes "false", COUNT gains flag 2 and keeps its value.
         isHandled=true;
         if(ps.getValue("SOURCE_BRIDGE_MAX_HOPS.ENABLED").equals("true"))
            ps.unsetFlag("SOURCE_BRIDGE_MAX_HOPS.COUNT",2L);
         else
            ps.setFlag("SOURCE_BRIDGE_MAX_HOPS.COUNT",2L);
      }
      else if(interestedProperty.equals("SOURCE_BRIDGE_MAX_IN_HOPS.ENABLED"))
      {
         isHandled=true;
         if(ps.getValue("SOURCE_BRIDGE_MAX_IN_HOPS.ENABLED").equals("true"))
            ps.unsetFlag("SOURCE_BRIDGE_MAX_IN_HOPS.COUNT",2L);
         else
            ps.setFlag("SOURCE_BRIDGE_MAX_IN_HOPS.COUNT",2L);
      }
      else if(interestedProperty.equals("SOURCE_BRIDGE_MAX_OUT_HOPS.ENABLED"))
      {
         isHandled=true;
         if(ps.getValue("SOURCE_BRIDGE_MAX_OUT_HOPS.ENABLED").equals("true"))
            ps.unsetFlag("SOURCE_BRIDGE_MAX_OUT_HOPS.COUNT",2L);
         else
            ps.setFlag("SOURCE_BRIDGE_MAX_OUT_HOPS.COUNT",2L);
      }
      else if(interestedProperty.equals("NETBIOS_INPUT_ACCESS_FILTER_HOST.ENABLED"))
      {
         // NetBIOS filter branches toggle flag 2 on NAME from the filter's own ENABLED value; this
         // branch itself does not read NETBIOS_NAME_CACHE_ENABLE.
         isHandled=true;
         if(ps.getValue("NETBIOS_INPUT_ACCESS_FILTER_HOST.ENABLED").equals("true"))
            ps.unsetFlag("NETBIOS_INPUT_ACCESS_FILTER_HOST.NAME",2L);
         else
            ps.setFlag("NETBIOS_INPUT_ACCESS_FILTER_HOST.NAME",2L);
      }
      else if(interestedProperty.equals("NETBIOS_OUTPUT_ACCESS_FILTER_HOST.ENABLED"))
      {
         isHandled=true;
         if(ps.getValue("NETBIOS_OUTPUT_ACCESS_FILTER_HOST.ENABLED").equals("true"))
            ps.unsetFlag("NETBIOS_OUTPUT_ACCESS_FILTER_HOST.NAME",2L);
         else
            ps.setFlag("NETBIOS_OUTPUT_ACCESS_FILTER_HOST.NAME",2L);
      }
      else if(interestedProperty.equals("NETBIOS_INPUT_ACCESS_FILTER_BYTES.ENABLED"))
      {
         isHandled=true;
         if(ps.getValue("NETBIOS_INPUT_ACCESS_FILTER_BYTES.ENABLED").equals("true"))
            ps.unsetFlag("NETBIOS_INPUT_ACCESS_FILTER_BYTES.NAME",2L);
         else
            ps.setFlag("NETBIOS_INPUT_ACCESS_FILTER_BYTES.NAME",2L);
      }
      else if(interestedProperty.equals("NETBIOS_OUTPUT_ACCESS_FILTER_BYTES.ENABLED"))
      {
         isHandled=true;
         if(ps.getValue("NETBIOS_OUTPUT_ACCESS_FILTER_BYTES.ENABLED").equals("true"))
            ps.unsetFlag("NETBIOS_OUTPUT_ACCESS_FILTER_BYTES.NAME",2L);
         else
            ps.setFlag("NETBIOS_OUTPUT_ACCESS_FILTER_BYTES.NAME",2L);
      }
      else if(interestedProperty.equals("NETBIOS_NAME_CACHE_ENABLE.ENABLED"))
      {
         // Name caching drives all four NetBIOS filters at once, on both their ENABLED and NAME
         // fields.
         isHandled=true;
         // Only the exact string "true" takes the first path; any other value falls to the branch
         // that flags all eight fields.
         if(ps.getValue("NETBIOS_NAME_CACHE_ENABLE.ENABLED").equals("true"))
         {
            // Each filter's ENABLED has flag 2 cleared, and its NAME is cleared only when that
            // filter is enabled, repeating the filter's own branch. For example, with cache on,
            // input host filter "true" and output host filter "false", the input NAME loses flag 2
            // and the output NAME keeps whatever flag it had, which is 2 after the cache was last
            // off.
            ps.unsetFlag("NETBIOS_INPUT_ACCESS_FILTER_HOST.ENABLED",2L);
            // Reads the value, not the flag, so clearing the flag on ENABLED just before does not
            // change this test.
            if(ps.getValue("NETBIOS_INPUT_ACCESS_FILTER_HOST.ENABLED").equals("true"))
               ps.unsetFlag("NETBIOS_INPUT_ACCESS_FILTER_HOST.NAME",2L);
            ps.unsetFlag("NETBIOS_OUTPUT_ACCESS_FILTER_HOST.ENABLED",2L);
            if(ps.getValue("NETBIOS_OUTPUT_ACCESS_FILTER_HOST.ENABLED").equals("true"))
               ps.unsetFlag("NETBIOS_OUTPUT_ACCESS_FILTER_HOST.NAME",2L);
            ps.unsetFlag("NETBIOS_INPUT_ACCESS_FILTER_BYTES.ENABLED",2L);
            if(ps.getValue("NETBIOS_INPUT_ACCESS_FILTER_BYTES.ENABLED").equals("true"))
               ps.unsetFlag("NETBIOS_INPUT_ACCESS_FILTER_BYTES.NAME",2L);
            ps.unsetFlag("NETBIOS_OUTPUT_ACCESS_FILTER_BYTES.ENABLED",2L);
            if(ps.getValue("NETBIOS_OUTPUT_ACCESS_FILTER_BYTES.ENABLED").equals("true"))
               ps.unsetFlag("NETBIOS_OUTPUT_ACCESS_FILTER_BYTES.NAME",2L);
         }
         else
         {
            // Turning caching off sets flag 2 on all eight fields regardless of their values.
            // Values are left as they are, so turning caching back on restores flags from the
            // stored ENABLED values.
            ps.setFlag("NETBIOS_INPUT_ACCESS_FILTER_HOST.ENABLED",2L);
            ps.setFlag("NETBIOS_INPUT_ACCESS_FILTER_HOST.NAME",2L);
            ps.setFlag("NETBIOS_OUTPUT_ACCESS_FILTER_HOST.ENABLED",2L);
            ps.setFlag("NETBIOS_OUTPUT_ACCESS_FILTER_HOST.NAME",2L);
            ps.setFlag("NETBIOS_INPUT_ACCESS_FILTER_BYTES.ENABLED",2L);
            ps.setFlag("NETBIOS_INPUT_ACCESS_FILTER_BYTES.NAME",2L);
            ps.setFlag("NETBIOS_OUTPUT_ACCESS_FILTER_BYTES.ENABLED",2L);
            ps.setFlag("NETBIOS_OUTPUT_ACCESS_FILTER_BYTES.NAME",2L);
         }
      }
      // Runs after any flag changes, so the set passed to the service, together with nsKey,
      // includes them; it also runs for unrecognised properties.
      PropertySetService.getCurrent().setPropertySet(ps,nsKey);
      // True only when one of the branches above matched; for example SOURCE_BRIDGE.LOCAL_RING or
      // PROXY_EXPLORER.ENABLED return false.
      return(isHandled);
   }
}
